/*
 * Stores the request language under one preference key and reads it back, falling back to the
 * device locale; it also URL-encodes query text for requests.
 */
package com.weather.sdk.util;

import android.content.Context;

import common.utils.PreferenceHelper;

import java.net.URLEncoder;
import java.util.Locale;

/**
 * The language the weather requests ask for (Dark Sky "lang"): the one chosen in the settings,
 * else the device language.
 */
public class LocaleSettings {
    private static final String KEY_LANGUAGE = "sdk_language";

    public static String getLanguage(Context context) {
        String language = PreferenceHelper.getString(context, KEY_LANGUAGE, "");
        // Both a stored null and the empty default fall through to the device locale's language
        // code, such as "de" on a German device.
        if (language == null || language.isEmpty()) {
            language = Locale.getDefault().getLanguage();
        }
        return language;
    }

    public static void applyLanguage(Context context, String languageKey) {
        PreferenceHelper.setString(context, KEY_LANGUAGE, languageKey);
    }

    public static String encodeQuery(String text) {
        try {
            // On any failure the text comes back unencoded, so the caller always gets the input or
            // its encoding back.
            return URLEncoder.encode(text, "UTF-8");
        } catch (Exception e) {
            return text;
        }
    }
}
