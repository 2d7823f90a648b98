package com.telvavan.utils;

import android.content.Context;
import android.content.SharedPreferences;

/** The app's second preference file, for values a screen keeps for a later step. */
public class IfmpPreference {

    private static final String PREFERENCE_NAME = "ifmp_preference";
    private final SharedPreferences preferences;

    public IfmpPreference(Context context) {
        preferences = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    public void saveSharedPreferences(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }
}
