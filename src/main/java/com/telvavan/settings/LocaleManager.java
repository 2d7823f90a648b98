/*
 * Stores a language code in ApplicationSettings and returns contexts whose configuration carries
 * that locale. setLocale applies the stored code again, and setNewLocale stores a new code and
 * applies it. Both go through updateResources.
 */
package com.telvavan.settings;

import android.content.Context;
import android.content.res.Configuration;

import androidx.annotation.StringDef;

import com.telvavan.utils.ApplicationSettings;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Locale;

/**
 * Keeps the language the user chose and wraps contexts so their resources use it. An empty
 * language means the device's own.
 */
public class LocaleManager {

    public static final String DEVICE_DEFAULT = "";
    public static final String ENGLISH = "en";
    public static final String GERMAN = "de";
    public static final String SPANISH = "es";

    // Its own key: the language screen keeps a separate code under Utils.SELECTLANGUAGE.
    private static final String LANGUAGE_KEY = "LOCALE_LANGUAGE";

    /**
     * Source-only marker for lint: a parameter annotated with it should be one of the four
     * constants.
     */
    @Retention(RetentionPolicy.SOURCE)
    @StringDef({DEVICE_DEFAULT, ENGLISH, GERMAN, SPANISH})
    public @interface LocaleDef {
    }

    /** The context with the saved language applied. */
    public static Context setLocale(Context context) {
        return updateResources(context, ApplicationSettings.read(LANGUAGE_KEY, DEVICE_DEFAULT));
    }

    /** Saves the language and returns the context with it applied. */
    public static Context setNewLocale(Context context, @LocaleDef String language) {
        ApplicationSettings.write(LANGUAGE_KEY, language);
        return updateResources(context, language);
    }

    private static Context updateResources(Context context, String language) {
        // A null or empty code returns the context untouched, so the device language stays in
        // effect.
        if (language == null || language.isEmpty()) {
            return context;
        }
        Locale locale = new Locale(language);
        // This also changes the process-wide default Locale, which later Locale-dependent
        // formatting picks up.
        Locale.setDefault(locale);
        // The configuration is copied, so the passed context's own resources are not changed; only
        // the returned context uses the new locale.
        Configuration config = new Configuration(context.getResources().getConfiguration());
        config.setLocale(locale);
        return context.createConfigurationContext(config);
    }
}
