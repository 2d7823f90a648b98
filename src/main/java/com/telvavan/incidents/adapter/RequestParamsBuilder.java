// The app's own grab-bag helper holder (R8 style outlines), written from its callers.
package com.telvavan.incidents.adapter;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.util.HashMap;
import java.util.Map;

/**
 * Stateless static helpers; many members only forward to one base method (copyText,
 * isEditTextEmpty, buildParams, createBundle, logException, checkValue, appendAndPut), so changing
 * a base changes every name that calls it.
 */
public final class RequestParamsBuilder {

    /**
     * Private constructor: the class is used only through its static members.
     */
    private RequestParamsBuilder() {
    }

    // ---- Views

    public static void setViewBackgroundColor(Context context, View view, int colorRes) {
        // ContextCompat resolves the color resource id to a color int for the given context,
        // across API levels.
        view.setBackgroundColor(ContextCompat.getColor(context, colorRes));
    }

    /** Copies the text of from into to (a picked list row into its field). */
    public static void copyText(TextView from, TextView to) {
        // The text is copied as a plain String, so styling spans are not carried over.
        to.setText(from.getText().toString());
    }

    public static void setAutoCompleteText(TextView from, TextView to) {
        copyText(from, to);
    }

    public static boolean isEditTextEmpty(TextView editText) {
        // No trimming: text of only spaces counts as not empty.
        return TextUtils.isEmpty(editText.getText().toString());
    }

    public static boolean isEmpty(TextView editText) {
        return isEditTextEmpty(editText);
    }

    // ---- Zero padding: prefix is "0" below ten, else ""

    public static String prefixNumber(int n, String prefix) {
        // Plain concatenation with no padding logic; the caller picks the prefix, e.g. (7, "0")
        // gives "07" and (12, "") gives "12".
        return prefix + n;
    }

    public static String padNumber(int n, String prefix) {
        return prefix + n;
    }

    public static String prefixInt(int n, String prefix) {
        return prefix + n;
    }

    // ---- Strings

    public static String concat(String a, String b) {
        return a + b;
    }

    public static String concat(String a, String b, String c) {
        return a + b + c;
    }

    /** prefix + n (callers pass the number first). */
    public static String concat(int n, String prefix) {
        return prefix + n;
    }

    public static String concatNumber(int n, String prefix) {
        return prefix + n;
    }

    public static String prefixString(String prefix, String s) {
        return prefix + s;
    }

    public static String buildMessage(String a, String b, String c) {
        return a + b + c;
    }

    /**
     * e.g. wrap("(", "x", ")") gives "(x)".
     */
    public static String wrap(String open, String s, String close) {
        return open + s + close;
    }

    public static String buildDomain(String a, String b, String c) {
        return a + b + c;
    }

    public static String joinStrings(String a, String b, String c, String d, String e) {
        return a + b + c + d + e;
    }

    public static String buildQueryWithId(int id, String query) {
        // Number last: buildQueryWithId(5, "id=") gives "id=5".
        return query + id;
    }

    public static String buildUrlWithId(int id, String url, String query, StringBuilder sb) {
        // Appends to the caller's builder, which keeps the text afterwards; a builder reused
        // across calls grows each time.
        return sb.append(url).append(query).append(id).toString();
    }

    // ---- Builders

    public static StringBuilder newBuilder(String s) {
        // A new builder on each call, so no state is shared between callers.
        return new StringBuilder().append(s);
    }

    public static StringBuilder builderOf(String s) {
        return newBuilder(s);
    }

    public static StringBuilder builderOf(String a, String b) {
        return new StringBuilder().append(a).append(b);
    }

    public static StringBuilder buildNameWithSuffix(String name, String suffix) {
        return builderOf(name, suffix);
    }

    /** prefix + n + suffix, left open for the caller to finish. */
    public static StringBuilder newBuilder(int n, String prefix, String suffix) {
        // e.g. (3, "Photos (", ")") gives a builder holding "Photos (3)".
        return new StringBuilder(prefix).append(n).append(suffix);
    }

    public static StringBuilder buildCountText(int n, String prefix, String suffix) {
        return newBuilder(n, prefix, suffix);
    }

    public static StringBuilder startQueryBuilder(String query, int id, String a, String b, String c) {
        // Appends in the order query, id, a, b, c.
        return new StringBuilder(query).append(id).append(a).append(b).append(c);
    }

    public static void appendToBuilder(StringBuilder sb, String a, String b, String c, String d) {
        // Mutates the given builder; nothing is returned.
        sb.append(a).append(b).append(c).append(d);
    }

    public static void appendSearchClauses(StringBuilder sb, String a, String b, String c, String d) {
        appendToBuilder(sb, a, b, c, d);
    }

    /** Appends value and suffix, and puts the builder's whole text into params under key. */
    public static void appendAndPut(StringBuilder sb, String value, String suffix, Map<String, String> params, String key) {
        // The builder keeps the appended text and the map gets its whole content, e.g. sb "[a"
        // with value "b" and suffix "]" puts "[ab]" under key; an existing entry under key is
        // replaced.
        params.put(key, sb.append(value).append(suffix).toString());
    }

    public static void buildDomain(StringBuilder sb, String value, String suffix, Map<String, String> params, String key) {
        appendAndPut(sb, value, suffix, params, key);
    }

    public static void putBuilderEntry(StringBuilder sb, String value, String suffix, Map<String, String> params, String key) {
        appendAndPut(sb, value, suffix, params, key);
    }

    public static void putBuilderValue(StringBuilder sb, String value, String suffix, Map<String, String> params, String key) {
        appendAndPut(sb, value, suffix, params, key);
    }

    // ---- Two-entry request maps and one-entry bundles

    public static HashMap<String, String> buildParams(String k1, String v1, String k2, String v2) {
        // A new HashMap on each call; if k1 equals k2, the second value replaces the first,
        // leaving one entry.
        HashMap<String, String> map = new HashMap<>();
        map.put(k1, v1);
        map.put(k2, v2);
        return map;
    }

    /**
     * All the two-pair builders below forward here and behave identically.
     */
    public static HashMap<String, String> build(String k1, String v1, String k2, String v2) { return buildParams(k1, v1, k2, v2); }

    public static HashMap<String, String> buildMap(String k1, String v1, String k2, String v2) { return buildParams(k1, v1, k2, v2); }

    public static HashMap<String, String> buildMapParams(String k1, String v1, String k2, String v2) { return buildParams(k1, v1, k2, v2); }

    public static HashMap<String, String> createParamMap(String k1, String v1, String k2, String v2) { return buildParams(k1, v1, k2, v2); }

    public static HashMap<String, String> createParams(String k1, String v1, String k2, String v2) { return buildParams(k1, v1, k2, v2); }

    public static HashMap<String, String> createParamsMap(String k1, String v1, String k2, String v2) { return buildParams(k1, v1, k2, v2); }

    public static HashMap<String, String> hashMapOf(String k1, String v1, String k2, String v2) { return buildParams(k1, v1, k2, v2); }

    public static HashMap<String, String> mapOf(String k1, String v1, String k2, String v2) { return buildParams(k1, v1, k2, v2); }

    public static HashMap<String, String> of(String k1, String v1, String k2, String v2) { return buildParams(k1, v1, k2, v2); }

    public static HashMap<String, String> paramsOf(String k1, String v1, String k2, String v2) { return buildParams(k1, v1, k2, v2); }

    public static HashMap<String, String> putMapEntryAndBuild(String k1, String v1, String k2, String v2) { return buildParams(k1, v1, k2, v2); }

    public static Bundle createBundle(String key, String value) {
        // A new Bundle with a single string entry.
        Bundle bundle = new Bundle();
        bundle.putString(key, value);
        return bundle;
    }

    public static Bundle bundleOf(String key, String value) {
        return createBundle(key, value);
    }

    public static Bundle buildBundle(String key, String value) {
        return createBundle(key, value);
    }

    // ---- Database

    public static void execAll(SQLiteDatabase db, String... statements) {
        // Runs the statements in the given order with no transaction here, so when one throws, the
        // earlier ones stay applied and the rest are skipped; with no statements nothing runs.
        for (String sql : statements) {
            db.execSQL(sql);
        }
    }

    // ---- Logging: message + exception message under tag

    public static void logException(Throwable e, StringBuilder sb, String tag) {
        // Appends the exception message to the caller's builder, changing it, and logs the whole
        // text at error level; a null message appends "null", and the stack trace is not logged.
        Log.e(tag, sb.append(e.getMessage()).toString());
    }

    /**
     * Every logging name below forwards here.
     */
    public static void logError(Throwable e, StringBuilder sb, String tag) { logException(e, sb, tag); }

    public static void logBuilderException(Throwable e, StringBuilder sb, String tag) { logException(e, sb, tag); }

    public static void logExceptionBuilder(Throwable e, StringBuilder sb, String tag) { logException(e, sb, tag); }

    public static void logExceptionWithBuilder(Throwable e, StringBuilder sb, String tag) { logException(e, sb, tag); }

    public static void logExceptionWithPrefix(Throwable e, StringBuilder sb, String tag) { logException(e, sb, tag); }

    public static void appendMessageAndLog(Throwable e, StringBuilder sb, String tag) { logException(e, sb, tag); }

    // ---- Null checks left by the library pieces (app.core, app.map)

    public static void checkValue(Object value) {
        // Throws a NullPointerException with no message on null and does nothing otherwise.
        if (value == null) {
            throw new NullPointerException();
        }
    }

    public static void checkEntry(Object value) {
        checkValue(value);
    }
}
