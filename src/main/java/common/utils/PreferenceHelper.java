/*
 * Wraps the package's default SharedPreferences in typed getters and setters that look the file up
 * again on every call. Getters return the caller's default when a key is absent, and setters write
 * through apply, so every class reading a key sees what any other class stored under it.
 */
package common.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Typed access to the app's one SharedPreferences file (the default file of the package), so every
 * class that stores settings reads the same keys.
 */
public class PreferenceHelper {

    public enum Mode {
        MODE_DEFAULT
    }

    private static Mode mode = Mode.MODE_DEFAULT;

    public static void setMode(Context context, Mode newMode) {
        mode = newMode;
    }

    private static SharedPreferences getPreferences(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        // SharedPreferences throws ClassCastException when a key was stored with another type, for
        // example getInt on a key written through setString.
        return getPreferences(context).getBoolean(key, defaultValue);
    }

    public static String getString(Context context, String key, String defaultValue) {
        return getPreferences(context).getString(key, defaultValue);
    }

    public static int getInt(Context context, String key, int defaultValue) {
        return getPreferences(context).getInt(key, defaultValue);
    }

    public static long getLong(Context context, String key, long defaultValue) {
        return getPreferences(context).getLong(key, defaultValue);
    }

    public static void setBoolean(Context context, String key, boolean value) {
        // apply updates the in-memory values at once and writes the file in the background, so a
        // getter called right after already sees the new value.
        getPreferences(context).edit().putBoolean(key, value).apply();
    }

    public static void setString(Context context, String key, String value) {
        getPreferences(context).edit().putString(key, value).apply();
    }

    public static void setInt(Context context, String key, int value) {
        getPreferences(context).edit().putInt(key, value).apply();
    }

    public static void setLong(Context context, String key, long value) {
        getPreferences(context).edit().putLong(key, value).apply();
    }
}
