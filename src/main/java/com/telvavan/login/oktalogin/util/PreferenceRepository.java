/*
 * Reads and writes one flag, "smart_lock_enabled", in the private "okta_preferences"
 * SharedPreferences file.
 */
package com.telvavan.login.oktalogin.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps whether the Okta session is unlocked with the device lock (smart lock).
 */
public class PreferenceRepository {

    private static final String PREFERENCES_NAME = "okta_preferences";
    private static final String KEY_SMART_LOCK = "smart_lock_enabled";
    private final SharedPreferences mPreferences;

    public PreferenceRepository(Context context) {
        mPreferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public boolean isEnabledSmartLock() {
        // False until enableSmartLock has stored a value.
        return mPreferences.getBoolean(KEY_SMART_LOCK, false);
    }

    public void enableSmartLock(boolean enable) {
        // apply() writes in the background. A read right after this call already sees the new
        // value in memory.
        mPreferences.edit().putBoolean(KEY_SMART_LOCK, enable).apply();
    }
}
