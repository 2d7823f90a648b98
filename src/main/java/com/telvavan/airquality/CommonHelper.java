/*
 * Static helpers shared by screens. They read and compare trimmed view text, set colours,
 * drawables and strings from resources, format dates, log errors, fill maps and lists, and build
 * small JSON arrays. The class is declared abstract and has only static members, so it is used
 * through its name and holds no state. Several helpers that take a builder or a map change it in
 * place and also return a value, so callers can chain steps.
 */
package com.telvavan.airquality;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.telvavan.helpdesktickets.model.DataListvalue;
import com.telvavan.utils.Utils;

import java.io.PrintStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONArray;

public abstract class CommonHelper {

    /**
     * The listener a sheet rebuilt by the system takes back in onAttach: its parent fragment if
     * that is one, else its activity if that is one, else null.
     */
    public static <T> T hostListener(Fragment sheet, Context context, Class<T> type) {
        Fragment parent = sheet.getParentFragment();
        // isInstance is false for null, so a sheet with no parent fragment falls through to the
        // context check.
        if (type.isInstance(parent)) {
            return type.cast(parent);
        }
        return type.isInstance(context) ? type.cast(context) : null;
    }

    /**
     * The texts of the ticked check boxes in the layout, trimmed and joined with commas in layout
     * order, as a multiple-choice answer is stored.
     */
    public static String checkedTexts(LinearLayout layout) {
        StringBuilder texts = new StringBuilder();
        for (int i = 0; i < layout.getChildCount(); i++) {
            View child = layout.getChildAt(i);
            if (child instanceof CheckBox && ((CheckBox) child).isChecked()) {
                // The comma goes only between entries, so ticking "Dust " and "Smoke" gives
                // "Dust,Smoke", and ticking none gives an empty string.
                if (texts.length() > 0) {
                    texts.append(",");
                }
                texts.append(((CheckBox) child).getText().toString().trim());
            }
        }
        return texts.toString();
    }

    /**
     * Trims before comparing, so " Yes " matches "yes".
     */
    public static boolean textEqualsIgnoreCase(TextView textView, String value){
        return textView.getText().toString().trim().equalsIgnoreCase(value);
    }

    public static void setButtonBackground(Context context, int drawableId, Button button){
        button.setBackground(context.getResources().getDrawable(drawableId));
    }

    public static void setImageViewBackground(Context context, int drawableId, ImageView imageView){
        imageView.setBackground(context.getResources().getDrawable(drawableId));
    }

    public static void setTextViewColor(Context context, int color, TextView textView){
        textView.setTextColor(context.getResources().getColor(color));
    }

    /**
     * Counts characters after trimming, so text made only of spaces counts as 0.
     */
    public static int getEditTextLength(EditText editText){
        return editText.getText().toString().trim().length();
    }

    /**
     * Takes the absolute value before scaling, so the sign is lost. For example, "-1.25" with
     * scale 10 gives 12.5, which rounds to 13. Text that is not a number throws
     * NumberFormatException.
     */
    public static long parseScaledRounded(String text, double scale){
        return Math.round(Math.abs(Double.parseDouble(text)) * scale);
    }

    public static String getTrimmedEditText(EditText editText){
        return editText.getText().toString().trim();
    }

    public static String getTrimmedViewText(TextView textView){
        return textView.getText().toString().trim();
    }

    /**
     * The time zone is set on the format that was passed in, so it stays on that format for later
     * calls. An unknown zone id falls back to GMT.
     */
    public static String formatDateInZone(String timeZoneId, SimpleDateFormat dateFormat, Date date){
        dateFormat.setTimeZone(TimeZone.getTimeZone(timeZoneId));
        return dateFormat.format(date);
    }

    public static String formatCurrentDate(SimpleDateFormat dateFormat){
        return dateFormat.format(new Date());
    }

    /**
     * Returns everything in the builder, including anything it held before this call, not just the
     * newly added time.
     */
    public static String appendFormattedTime(Calendar calendar, SimpleDateFormat dateFormat, StringBuilder builder, String suffix){
        builder.append(dateFormat.format(calendar.getTime()));
        builder.append(suffix);
        return builder.toString();
    }

    /**
     * Logs the error under the tag and returns a fresh builder seeded with baseAsset; the error
     * plays no part in the builder.
     */
    public static StringBuilder logVolleyError(VolleyError error, String tag, String baseAsset){
        Log.d(tag, error.toString());
        return new StringBuilder(baseAsset);
    }

    /**
     * Puts the entry first, then returns a new builder starting with baseDomain, ready for the
     * caller to go on building a domain string.
     */
    public static StringBuilder putMapEntryAndBuild(Map params, String key, String value, String baseDomain){
        params.put(key, value);
        return new StringBuilder(baseDomain);
    }

    /**
     * Builds a three-item array in argument order, the shape of a domain term such as
     * ["space_name","ilike","ab"].
     */
    public static JSONArray buildJsonArray(String first, String second, String third){
        JSONArray array = new JSONArray();
        array.put(first);
        array.put(second);
        array.put(third);
        return array;
    }

    public static void setRecyclerLayoutManager(int orientation, boolean reverseLayout, RecyclerView recyclerView){
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext(), orientation, reverseLayout));
    }

    /**
     * The text is looked up through context, but the toast is shown through toastContext; the two
     * may differ.
     */
    public static void showToastFromResource(Context context, int resId, Context toastContext, int length){
        Toast.makeText(toastContext, context.getResources().getString(resId), length).show();
    }

    public static void putStringExtraFromResource(Context context, int resId, Intent intent, String key){
        intent.putExtra(key, context.getResources().getString(resId));
    }

    public static void setButtonTextColor(Context context, int color, Button button){
        button.setTextColor(context.getResources().getColor(color));
    }

    public static void setImageDrawableFromResource(Context context, int drawableId, ImageView imageView){
        imageView.setImageDrawable(context.getResources().getDrawable(drawableId));
    }

    public static void setLinearLayoutBackground(Context context, int drawableId, LinearLayout layout){
        layout.setBackground(context.getResources().getDrawable(drawableId));
    }

    public static void setTextFromResource(Context context, int resId, TextView textView){
        textView.setText(context.getResources().getString(resId));
    }

    public static void setDefaultItemAnimator(RecyclerView recyclerView){
        recyclerView.setItemAnimator(new DefaultItemAnimator());
    }

    public static void logException(Exception e, String prefix, String tag){
        Log.d(tag, new StringBuilder(prefix).append(e).toString());
    }

    public static void addDataListValue(String item, int dataCount, boolean status, List list){
        list.add(new DataListvalue(item, dataCount, status));
    }

    public static void printConcatenated(String prefix, String s, PrintStream printStream){
        printStream.println(new StringBuilder(prefix).append(s).toString());
    }

    public static void appendDateTimePrefix(String s, StringBuilder builder){
        builder.append(Utils.getCurrentDateTime());
        builder.append(s);
    }

    public static void printMapWithPrefix(String prefix, Map params, PrintStream printStream){
        printStream.println(new StringBuilder(prefix).append(params).toString());
    }

    /**
     * The hours are appended to the builder, which keeps them, and the whole builder text is
     * stored under key.
     */
    public static void putBuilderValue(StringBuilder builder, int hours, Map params, String key){
        builder.append(hours);
        params.put(key, builder.toString());
    }

    /**
     * The column value is compared ignoring case and is not trimmed.
     */
    public static boolean cursorColumnEquals(Cursor cursor, String columnName, String value){
        return cursor.getString(cursor.getColumnIndex(columnName)).equalsIgnoreCase(value);
    }

    /**
     * Trims and ignores case in the same way as textEqualsIgnoreCase, but for an EditText.
     */
    public static boolean editTextEquals(EditText editText, String value){
        return editText.getText().toString().trim().equalsIgnoreCase(value);
    }
}
