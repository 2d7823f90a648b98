package com.microsoft.intune.mam.util;

import android.content.Intent;
import android.os.Build;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Helper for accessing features in {@link Intent} in a backwards compatible fashion.
 */
public final class IntentCompat {

    private IntentCompat() {
        // Not instantiable
    }

    /**
     * Returns the extended data value. This is a wrapper around
     * {@link Intent#getParcelableArrayExtra(String, Class)} that calls
     * the backwards compatible {@link Intent#getParcelableArrayExtra(String)}
     * before Android T and the typed overload otherwise.
     *
     * @param intent The {@link Intent} whose extended data to be returned.
     * @param name   The name of the desired item.
     * @param clazz  The type of the items inside the array. This is only used on Android T and higher.
     * @param <T>    The type of the items inside the array.
     * @return The array of Parcelables. Returns null if no such item is found.
     */
    public static <T extends Parcelable> Parcelable[] getParcelableArrayExtra(Intent intent,
                                                                              String name, Class<T> clazz) {
        // Level 33 is Android T, where the typed overloads first exist; below it only the untyped,
        // deprecated getters are available.
        if (isAndroidTOrHigher()) {
            // The typed getter returns null if the stored array doesn't match clazz, so callers
            // must handle null from a present but mistyped extra too.
            return intent.getParcelableArrayExtra(name, clazz);
        } else {
            //noinspection deprecation
            return intent.getParcelableArrayExtra(name);
        }
    }

    /**
     * Returns the extended data value. This is a wrapper around
     * {@link Intent#getParcelableArrayListExtra(String, Class)} that calls
     * the backwards compatible {@link Intent#getParcelableArrayListExtra(String)}
     * before Android T and the typed overload otherwise.
     *
     * @param intent The {@link Intent} whose extended data to be returned.
     * @param name   The name of the desired item.
     * @param clazz  The class object of type T.
     * @param <T>    The type of the item to return.
     * @return The ArrayList of Parcelables. Returns null if no such item is found.
     */
    public static <T extends Parcelable> ArrayList<T> getParcelableArrayListExtra(
            Intent intent,
            String name,
            Class<T> clazz) {
        // The same level 33 split; below it the element class is not checked, so a list of another
        // Parcelable type comes back unchecked as ArrayList<T>.
        if (isAndroidTOrHigher()) {
            return intent.getParcelableArrayListExtra(name, clazz);
        } else {
            //noinspection deprecation
            return intent.getParcelableArrayListExtra(name);
        }
    }

    /**
     * Returns the extended data value. This is a wrapper around
     * {@link Intent#getParcelableExtra(String, Class)} that calls
     * the backwards compatible {@link Intent#getParcelableExtra(String)}
     * before Android T and the typed overload otherwise.
     *
     * @param intent The {@link Intent} whose extended data to be returned.
     * @param name   The name of the desired item.
     * @param clazz  The class object of type T.
     * @param <T>    The type of the item to return.
     * @return The Parcelable value. Returns null if no such item is found.
     */
    public static <T extends Parcelable> T getParcelableExtra(Intent intent,
                                                              String name, Class<T> clazz) {
        // The legacy getter has no class argument, so on older releases a value of the wrong type
        // surfaces as a ClassCastException at the caller's assignment, not here.
        if (isAndroidTOrHigher()) {
            return intent.getParcelableExtra(name, clazz);
        } else {
            //noinspection deprecation
            return intent.getParcelableExtra(name);
        }
    }

    /**
     * Returns the extended data value. This is a wrapper around
     * {@link Intent#getSerializableExtra(String, Class)} that calls
     * the backwards compatible {@link Intent#getSerializableExtra(String)}
     * before Android T and the typed overload otherwise.
     *
     * @param intent The {@link Intent} whose extended data to be returned.
     * @param name   The name of the desired item.
     * @param clazz  The class object of type T.
     * @param <T>    The type of the item to return.
     * @return The Serializable value. Returns null if no such item is found.
     */
    public static <T extends Serializable> Serializable getSerializableExtra(
            Intent intent,
            String name,
            Class<T> clazz) {
        // The return type is Serializable, not T, so callers cast it themselves on both paths.
        if (isAndroidTOrHigher()) {
            return intent.getSerializableExtra(name, clazz);
        } else {
            //noinspection deprecation
            return intent.getSerializableExtra(name);
        }
    }

    private static boolean isAndroidTOrHigher() {
        // SDK level 33 is Android T, the release that added the typed extra getters.
        return Build.VERSION.SDK_INT >= 33;
    }
}
