// Short helpers that many screens share: dialogs from string resources, row inflating, the search
// debounce timer and the text pieces of request domains.
package com.telvavan.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.json.JSONArray;

import java.util.Map;
import java.util.Timer;

public final class SharedHelpers {

    private SharedHelpers() {
    }

    /** Loading dialog with the text of res (looked up through ctx), made on dialogContext. */
    public static Dialog loadingDialog(Context ctx, int res, Context dialogContext) {
        return Utils.showLoadingDialog(dialogContext, ctx.getString(res));
    }

    /** Alert with the text of res (looked up through ctx), shown on dialogContext. */
    public static void alertDialog(Context ctx, int res, Context dialogContext, String title, int type) {
        Utils.showAlertDialog(dialogContext, title, ctx.getString(res), type);
    }

    /** Inflates layout from the parent's context; callers pass the parent twice and false. */
    public static View inflate(ViewGroup parent, int layout, ViewGroup root, boolean attach) {
        return LayoutInflater.from(parent.getContext()).inflate(layout, root, attach);
    }

    /** Cancels the old debounce timer and hands back a new one. */
    public static Timer restartTimer(Timer timer) {
        if (timer != null) {
            timer.cancel();
        }
        return new Timer();
    }

    /** Appends the stored int setting key (def when unset) and then suffix. */
    public static StringBuilder appendSetting(int def, String key, String suffix, StringBuilder sb) {
        return sb.append(ApplicationSettings.read(key, def)).append(suffix);
    }

    /** As appendSetting, and returns the whole text. */
    public static String appendSettingText(int def, String key, String suffix, StringBuilder sb) {
        return appendSetting(def, key, suffix, sb).toString();
    }

    /** A domain term started as [field, op]; callers put the value. */
    public static JSONArray domainTerm(String field, String op) {
        return new JSONArray().put(field).put(op);
    }

    public static String wrap(int x, String prefix, String suffix) {
        return prefix + x + suffix;
    }

    public static String join(String a, String sep, String b) {
        return a + sep + b;
    }

    public static String appendText(StringBuilder sb, int x, String suffix) {
        return sb.append(x).append(suffix).toString();
    }

    public static String appendText(StringBuilder sb, String a, String b, String c) {
        return sb.append(a).append(b).append(c).toString();
    }

    /** Appends v and suffix, and puts the whole text into map under key. */
    public static void putAppended(StringBuilder sb, int v, String suffix, Map<String, String> map, String key) {
        map.put(key, sb.append(v).append(suffix).toString());
    }

    /** Closes a sync-log message with the current date and time. */
    public static String appendDateTime(StringBuilder sb) {
        return sb.append(" ").append(Utils.getCurrentDateTime()).toString();
    }
}
