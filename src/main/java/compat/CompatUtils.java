/*
 * Static helpers for several unrelated jobs. They read typed members from a parsed JsonObject and
 * parse text into one. They report whether app tracing is on. They apply popup-window and tooltip
 * settings, using the platform call on newer API levels and a reflective fallback below them. Each
 * reflective lookup is done once and cached in a static field, with a boolean flag recording that
 * the lookup was tried so a failed lookup is not repeated on every call. The class also declares
 * abstract hooks over futures and waiter nodes, and holds one lazily created SharedPreferences
 * shared by all callers.
 */
package compat;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Trace;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.PopupWindow;

import androidx.camera.core.i0;
import androidx.camera.core.m0_2;

import cache.JsonCache;

import calls.Calls;

import futures.FutureBase;
import futures.ListenerNode;
import futures.WaiterNode;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URI;
import java.net.URISyntaxException;
import java.text.ParseException;
import java.util.Arrays;
import java.util.List;

import json.JsonArray;
import json.JsonObject;

import jsonparser.JsonParseException;
import jsonparser.JsonParser;

import popup.PopupWindowApi23;

import tasks.ContextTask;

import tooltip.TooltipApi26;
import tooltip.TooltipHandler;

public abstract class CompatUtils {
    /**
     * Null until the first getPreferences call creates it under a lock on SharedPreferences.class;
     * returned unchanged from then on.
     */
    public static SharedPreferences preferences;
    /**
     * Private PopupWindow field made accessible by setOverlapAnchor; stays null if the lookup
     * failed, and is only used below API 23.
     */
    public static Field overlapAnchorField;
    public static Method setWindowLayoutTypeMethod;
    public static String[] tagNames;
    /**
     * Cached reflective handle for Trace.isTagEnabled; once non-null, isTraceEnabled skips the
     * direct Trace.isEnabled attempt.
     */
    public static Method isTagEnabledMethod;
    public static volatile HandlerExecutor handlerExecutor;
    public static JsonCache jsonCache;
    /**
     * Value of Trace.TRACE_TAG_APP read by reflection and passed as the argument to isTagEnabled.
     */
    public static long traceTagAppValue;
    /**
     * Set after the first lookup attempt whether or not it found the field, so a missing field is
     * not searched for again.
     */
    public static boolean overlapAnchorChecked;
    public static boolean layoutTypeChecked;

    /**
     * Null-safe equality: two nulls are equal, null against non-null is false, and otherwise a's
     * equals decides.
     */
    public static boolean objectsEqual(Object a, Object b) {
        if (a == b) {
            return true;
        }
        return a != null && a.equals(b);
    }

    /**
     * Expects min <= max; clamp(15, 0, 10) gives 10 and clamp(-3, 0, 10) gives 0. If min exceeds
     * max, the min test runs first, so clamp(5, 10, 0) gives 10.
     */
    public static int clamp(int value, int min, int max) {
        if (value < min) {
            return min;
        }
        if (value > max) {
            return max;
        }
        return value;
    }

    public abstract void onCleared(WaiterNode p0, WaiterNode p1);

    public abstract boolean matchesPair(FutureBase p0, ListenerNode p1, ListenerNode p2);

    public abstract boolean matchesSelector(FutureBase p0, WaiterNode p1, WaiterNode p2);

    public abstract boolean matchesValue(FutureBase p0, Object p1, Object p2);

    public abstract void onThreadChange(WaiterNode p0, Thread p1);

    /**
     * Returns null when the key is absent or maps to null. Otherwise it checks that the value's
     * runtime class is type or a subtype, so a Long passes for Number.class but a String throws
     * ParseException at offset 0.
     */
    public static Object getTypedMember(JsonObject obj, String key, Class type) throws ParseException {
        if (obj.get(key) == null) {
            return null;
        }
        Object member = obj.get(key);
        if (!type.isAssignableFrom(member.getClass())) {
            throw new ParseException("Unexpected type of JSON object member with key \"" + key + "\"", 0);
        }
        return member;
    }

    /**
     * Unlike getTypedMember, a missing or null member is an error here. Any Number is narrowed by
     * longValue, so 2.9 becomes 2.
     */
    public static long getLong2(JsonObject obj, String key) throws ParseException {
        Number n = (Number)getTypedMember(obj, key, Number.class);
        if (n == null) {
            throw new ParseException((String)("JSON object member with key \"" + key + "\" is missing or null"), (int)0);
        }
        return n.longValue();
    }

    /**
     * Null when missing; a non-string member throws ParseException.
     */
    public static String getString(JsonObject obj, String key) throws ParseException {
        return (String)CompatUtils.getTypedMember(obj, key, String.class);
    }

    /**
     * Returns null when the member is missing, and an empty list for an empty array.
     */
    public static List getStringList(JsonObject obj, String key) throws ParseException {
        JsonArray arr = (JsonArray)CompatUtils.getTypedMember(obj, key, JsonArray.class);
        if (arr == null) {
            return null;
        }
        String[] strings = null;
        try {
            // Storing into a String[] throws ArrayStoreException if any element is not a String
            // (nulls are allowed), and that becomes a ParseException.
            strings = (String[])arr.toArray(new String[0]);
        }
        catch (ArrayStoreException e) {
            throw new ParseException((String)("JSON object member with key \"" + key + "\" is not an array of strings"), (int)0);
        }
        if (strings == null) {
            return null;
        }
        // Arrays.asList gives a fixed-size list backed by the array, so callers cannot add to or
        // remove from it.
        List<String> list = Arrays.asList(strings);
        return list;
    }

    /**
     * A missing member gives null; malformed text gives a ParseException carrying the
     * URISyntaxException message at offset 0.
     */
    public static URI getUri(JsonObject obj, String key) throws ParseException {
        String uriString = CompatUtils.getString(obj, key);
        if (uriString == null) {
            return null;
        }
        try {
            return new URI(uriString);
        }
        catch (URISyntaxException e) {
            throw new ParseException(e.getMessage(), 0);
        }
    }

    /**
     * The direct Trace.isEnabled path is tried first. If the device lacks that API, the linkage
     * error is swallowed and the code falls through to reflection.
     */
    public static boolean isTraceEnabled() {
        try {
            if (isTagEnabledMethod == null) {
                return Trace.isEnabled();
            }
        }
        catch (NoSuchMethodError e) {
        }
        catch (NoClassDefFoundError invocationError) {}
        boolean enabled = false;
        try {
            if (isTagEnabledMethod == null) {
                // Both the tag value and the method are looked up once and then reused on later
                // calls.
                traceTagAppValue = Trace.class.getField("TRACE_TAG_APP").getLong(null);
                isTagEnabledMethod = Trace.class.getMethod("isTagEnabled", Long.TYPE);
            }
            enabled = (Boolean)isTagEnabledMethod.invoke((Object)null, new Object[] { traceTagAppValue });
        }
        catch (Exception ex) {
            // An exception thrown inside isTagEnabled itself is rethrown unchecked, unwrapped when
            // it is already a RuntimeException. Lookup or access failures are only logged, and the
            // result stays false.
            if (ex instanceof InvocationTargetException) {
                final Throwable target = ex.getCause();
                if (target instanceof RuntimeException) {
                    throw (RuntimeException)target;
                }
                throw new RuntimeException(target);
            }
            else {
                Log.v("Trace", "Unable to call isTagEnabled via reflection", (Throwable)ex);
            }
        }
        return enabled;
    }


    /**
     * Parse failures and any other exception become a ParseException at offset 0. Valid JSON that
     * is not an object, such as [1,2], is also rejected.
     */
    public static JsonObject parseJsonObject(String text) throws ParseException {
        Object object;
        try {
            JsonParser parser = new JsonParser();
            parser.mode = 640;
            object = parser.parse(text);
        }
        catch (JsonParseException ex) {
            throw new ParseException("Invalid JSON: " + ex.getMessage(), 0);
        }
        catch (Exception ex2) {
            throw new ParseException("Unexpected exception: " + ex2.getMessage(), 0);
        }
        if (object instanceof JsonObject) {
            return (JsonObject)object;
        }
        throw new ParseException("JSON entity is not an object", 0);
    }


    /**
     * From API 23 this delegates to the platform call. Below that, it sets the private
     * mOverlapAnchor field through reflection, and does nothing if the field could not be found or
     * set.
     */
    public static void setOverlapAnchor(PopupWindow windowData, boolean overlap) {
        if (Build.VERSION.SDK_INT >= 23) {
            PopupWindowApi23.setOverlapAnchor(windowData, overlap);
            return;
        }
        if (!CompatUtils.overlapAnchorChecked) {
            try {
                (CompatUtils.overlapAnchorField = PopupWindow.class.getDeclaredField("mOverlapAnchor")).setAccessible(true);
            }
            catch (NoSuchFieldException e) {
                Log.i("PopupWindowCompatApi21", "Could not fetch mOverlapAnchor field from PopupWindow", (Throwable)e);
            }
            CompatUtils.overlapAnchorChecked = true;
        }
        if (CompatUtils.overlapAnchorField != null) {
            try {
                CompatUtils.overlapAnchorField.set(windowData, overlap);
            }
            catch (IllegalAccessException e2) {
                Log.i("PopupWindowCompatApi21", "Could not set overlap anchor field in PopupWindow", (Throwable)e2);
            }
        }
    }


    /**
     * From API 26 the platform tooltip is used. Below that, the pending and active TooltipHandler
     * statics are consulted so only tooltips anchored to this view are touched.
     */
    public static void setTooltipText(View view, CharSequence tooltipText) {
        if (Build.VERSION.SDK_INT >= 26) {
            TooltipApi26.setTooltipText(view, tooltipText);
        }
        else {
            // A pending tooltip for this same view is cleared first, so a stale one cannot appear
            // after the text changes.
            if (TooltipHandler.pendingHandler != null && TooltipHandler.pendingHandler.anchor == view) {
                TooltipHandler.setPendingHandler(null);
            }
            // Null or empty text removes the tooltip: it hides an active one on this view and
            // detaches the long-click and hover listeners.
            if (TextUtils.isEmpty(tooltipText)) {
                if (TooltipHandler.activeHandler != null && TooltipHandler.activeHandler.anchor == view) {
                    TooltipHandler.activeHandler.hide();
                }
                view.setOnLongClickListener(null);
                view.setLongClickable(false);
                view.setOnHoverListener(null);
            }
            else {
                // The new handler is not stored here.
                new TooltipHandler(view, tooltipText);
            }
        }
    }

    /**
     * Same pattern as setOverlapAnchor, but every reflective failure is silently ignored, so below
     * API 23 the call may do nothing.
     */
    public static void setWindowLayoutType(PopupWindow window, int layoutType) {
        if (Build.VERSION.SDK_INT >= 23) {
            PopupWindowApi23.setWindowLayoutType(window, layoutType);
            return;
        }
        if (!CompatUtils.layoutTypeChecked) {
            try {
                final Method method = PopupWindow.class.getDeclaredMethod("setWindowLayoutType", Integer.TYPE);
                (CompatUtils.setWindowLayoutTypeMethod = method).setAccessible(true);
            }
            catch (Exception ex) {}
            CompatUtils.layoutTypeChecked = true;
        }
        if (CompatUtils.setWindowLayoutTypeMethod != null) {
            try {
                CompatUtils.setWindowLayoutTypeMethod.invoke(window, layoutType);
            }
            catch (Exception ex2) {}
        }
    }


    /**
     * Each call builds a new i0 from a one-element list holding a new m0_2.
     */
    public static i0 createDefaultConfig() {
        final m0_2[] available = { new m0_2() };
        return new i0(Arrays.asList(available));
    }


    /**
     * The lock makes concurrent first calls create only one instance. If Calls.call throws, the
     * exception propagates and the field stays null, so the next call tries again.
     */
    public static SharedPreferences getPreferences(Context context) throws Exception {
        synchronized (SharedPreferences.class) {
            if (CompatUtils.preferences == null) {
                CompatUtils.preferences = (SharedPreferences) Calls.call(new ContextTask(3, context));
            }
            return CompatUtils.preferences;
        }
    }


}
