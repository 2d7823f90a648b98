// The app's own outline helper holder (R8 style), written from its callers.
package androidx.activity.result;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telvavan.utils.ApplicationSettings;
import com.telvavan.utils.Utils;

import org.json.JSONArray;

import java.util.Map;
import java.util.Timer;

public final class d_2 {

    private d_2() {
    }

    /** Loading dialog with the text of res (looked up through ctx), made on dialogContext. */
    public static Dialog c(Context ctx, int res, Context dialogContext) {
        return Utils.showLoadingDialog(dialogContext, ctx.getString(res));
    }

    /** Alert with the text of res (looked up through ctx), shown on dialogContext. */
    public static void v(Context ctx, int res, Context dialogContext, String title, int type) {
        Utils.showAlertDialog(dialogContext, title, ctx.getString(res), type);
    }

    /** Inflates layout from the parent's context; callers pass the parent twice and false. */
    public static View d(ViewGroup parent, int layout, ViewGroup root, boolean attach) {
        return LayoutInflater.from(parent.getContext()).inflate(layout, root, attach);
    }

    /** Cancels the old debounce timer and hands back a new one. */
    public static Timer s(Timer timer) {
        if (timer != null) {
            timer.cancel();
        }
        return new Timer();
    }

    /** Appends the stored int setting key (def when unset) and then suffix. */
    public static StringBuilder u(int def, String key, String suffix, StringBuilder sb) {
        return sb.append(ApplicationSettings.read(key, def)).append(suffix);
    }

    /** As u, and returns the whole text. */
    public static String g(int def, String key, String suffix, StringBuilder sb) {
        return u(def, key, suffix, sb).toString();
    }

    /** A domain term started as [field, op]; callers put the value. */
    public static JSONArray t(String field, String op) {
        return new JSONArray().put(field).put(op);
    }

    public static String f(int x, String prefix, String suffix) {
        return prefix + x + suffix;
    }

    public static String k(String a, String sep, String b) {
        return a + sep + b;
    }

    public static String m(StringBuilder sb, int x, String suffix) {
        return sb.append(x).append(suffix).toString();
    }

    public static String n(StringBuilder sb, String a, String b, String c) {
        return sb.append(a).append(b).append(c).toString();
    }

    /** Appends v and suffix, and puts the whole text into map under key. */
    public static void A(StringBuilder sb, int v, String suffix, Map<String, String> map, String key) {
        map.put(key, sb.append(v).append(suffix).toString());
    }

    /** Closes a sync-log message with the current date and time. */
    public static String l(StringBuilder sb) {
        return sb.append(" ").append(Utils.getCurrentDateTime()).toString();
    }
}
