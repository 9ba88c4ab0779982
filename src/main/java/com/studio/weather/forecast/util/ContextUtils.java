/*
 * Stores the chosen language code in preferences under language_key. applyLocale applies it by
 * setting the default Locale and updating the context's resource configuration, changing the given
 * context in place and returning the same object.
 */
package com.studio.weather.forecast.util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

import common.utils.PreferenceHelper;

/**
 * The UI language the user chose in settings ("auto" = the system language), applied to contexts.
 */
public class ContextUtils {

    private static final String KEY_LANGUAGE = "language_key";

    public static String getLanguageKey(Context context) {
        // With nothing saved the key reads as auto, so the system language is used.
        return PreferenceHelper.getString(context, KEY_LANGUAGE, "auto");
    }

    public static void saveLanguageKey(Context context, String languageKey) {
        PreferenceHelper.setString(context, KEY_LANGUAGE, languageKey);
    }

    @SuppressWarnings("deprecation")
    public static Locale getLocale(Resources resources) {
        return resources.getConfiguration().locale;
    }

    public static Context getApplicationContext(Context context) {
        Context appContext = context.getApplicationContext();
        // Falls back to the context itself when it has no application context.
        return appContext != null ? appContext : context;
    }

    /** Sets the chosen language on the context's resources; "auto" leaves the system language. */
    @SuppressWarnings("deprecation")
    public static Context applyLocale(Context context) {
        String key = getLanguageKey(context);
        // Null, empty and auto all return the context unchanged.
        if (key == null || key.isEmpty() || "auto".equals(key)) {
            return context;
        }
        // A key like pt-BR gives language pt and country BR; a key with no hyphen, such as vi, is
        // a language alone; parts after the second are ignored.
        String[] parts = key.split("-");
        Locale locale = parts.length > 1 ? new Locale(parts[0], parts[1]) : new Locale(key);
        // Also changes the process-wide default, which Locale.getDefault() callers such as
        // DateFormatUtils then use.
        Locale.setDefault(locale);
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        configuration.setLocale(locale);
        // updateConfiguration writes into this Resources object, so everything using these
        // resources sees the new locale.
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        return context;
    }
}
