/*
 * Reads and writes widget preferences through PreferenceHelper; no key includes a widget id, so
 * every widget shares the same values.
 */
package com.studio.weather.forecast.appwidgets.providers;

import android.content.Context;

import common.utils.PreferenceHelper;

/**
 * Widget settings: background opacity, the gear icon, and what taps on the date and the clock open.
 */
public class OpacityPrefs {

    /**
     * Opacity 0..1, kept as a whole percent.
     */
    public static float getOpacity(Context context) {
        // The default of 50 gives 0.5.
        return PreferenceHelper.getInt(context, "widget_opacity_percent", 50) / 100f;
    }

    public static void setOpacity(Context context, float opacity) {
        // Rounded to a whole percent: 0.735 is stored as 74 and read back as 0.74.
        PreferenceHelper.setInt(context, "widget_opacity_percent", Math.round(opacity * 100));
    }

    public static boolean isSettingsIconShown(Context context) {
        // Shown unless turned off.
        return PreferenceHelper.getBoolean(context, "widget_settings_icon_shown", true);
    }

    public static void setSettingsIconShown(Context context, boolean shown) {
        PreferenceHelper.setBoolean(context, "widget_settings_icon_shown", shown);
    }

    public static boolean isOpenCalendarEnabled(Context context) {
        // Defaults to true, as does the alarm setting below.
        return PreferenceHelper.getBoolean(context, "widget_open_calendar", true);
    }

    public static void setOpenCalendarEnabled(Context context, boolean enabled) {
        PreferenceHelper.setBoolean(context, "widget_open_calendar", enabled);
    }

    public static boolean isOpenAlarmEnabled(Context context) {
        return PreferenceHelper.getBoolean(context, "widget_open_alarm", true);
    }

    public static void setOpenAlarmEnabled(Context context, boolean enabled) {
        PreferenceHelper.setBoolean(context, "widget_open_alarm", enabled);
    }
}
