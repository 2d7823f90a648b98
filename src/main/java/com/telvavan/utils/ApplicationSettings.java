package com.telvavan.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings, kept in one SharedPreferences file. init runs when the application starts.
 */
public class ApplicationSettings {

    private static final String PREFERENCES_NAME = "telvavan_settings";
    private static SharedPreferences preferences;

    public static void init(Context context) {
        preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        loadIds();
    }

    public static String read(String key, String defValue) {
        return preferences.getString(storedKey(key), defValue);
    }

    public static int read(String key, int defValue) {
        return preferences.getInt(storedKey(key), defValue);
    }

    public static boolean read(String key, boolean defValue) {
        return preferences.getBoolean(storedKey(key), defValue);
    }

    public static void write(String key, String value) {
        preferences.edit().putString(storedKey(key), value).apply();
    }

    public static void write(String key, int value) {
        String stored = storedKey(key);
        preferences.edit().putInt(stored, value).apply();
        setId(stored, value);
    }

    public static void write(String key, boolean value) {
        preferences.edit().putBoolean(storedKey(key), value).apply();
    }

    /** Clears every setting except where the account lookup points (a setting of the install). */
    public static void clear() {
        String accountUrl = preferences.getString(Utils.ACCOUNT_ACTIVATION_URL, null);
        SharedPreferences.Editor editor = preferences.edit().clear();
        if (accountUrl != null) {
            editor.putString(Utils.ACCOUNT_ACTIVATION_URL, accountUrl);
        }
        editor.apply();
        loadIds();
    }

    public static void clearOrderId(String key) {
        remove(key);
    }

    public static void clearTimeSheetId(String key) {
        remove(key);
    }

    public static void clearTimeSheetStartTime(String key) {
        remove(key);
    }

    private static void remove(String key) {
        preferences.edit().remove(storedKey(key)).apply();
    }

    /*
     * Utils.CURRENTCOMPANYID, USERID, PARENTCOMPANYID and SPACE_SELECTION_ID hold the current id
     * (the code pastes them into domains) and serve as keys as well. Passed as a key, each is known
     * by reference and stored under its fixed name; writing it refreshes the Utils value.
     */
    private static String storedKey(String key) {
        if (key == Utils.CURRENTCOMPANYID) {
            return "CURRENTCOMPANYID";
        } else if (key == Utils.USERID) {
            return "USERID";
        } else if (key == Utils.PARENTCOMPANYID) {
            return "PARENTCOMPANYID";
        } else if (key == Utils.SPACE_SELECTION_ID) {
            return "SPACE_SELECTION_ID";
        }
        return key;
    }

    private static void setId(String name, int id) {
        switch (name) {
            case "CURRENTCOMPANYID":
                Utils.CURRENTCOMPANYID = Utils.idText(id);
                break;
            case "USERID":
                Utils.USERID = Utils.idText(id);
                break;
            case "PARENTCOMPANYID":
                Utils.PARENTCOMPANYID = Utils.idText(id);
                break;
            case "SPACE_SELECTION_ID":
                Utils.SPACE_SELECTION_ID = Utils.idText(id);
                break;
        }
    }

    private static void loadIds() {
        for (String name : new String[]{"CURRENTCOMPANYID", "USERID", "PARENTCOMPANYID", "SPACE_SELECTION_ID"}) {
            setId(name, preferences.getInt(name, 0));
        }
    }
}
