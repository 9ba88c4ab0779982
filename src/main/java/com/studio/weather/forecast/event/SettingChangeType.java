/*
 * Kinds of change a SettingChangeEvent can report; the unit and format setters in AppSettings post
 * six of them after storing the new value.
 */
package com.studio.weather.forecast.event;

public enum SettingChangeType {
    DATA_CHANGED,
    WIND_SPEED_UNIT_CHANGED,
    TEMPERATURE_UNIT_CHANGED,
    TIME_FORMAT_CHANGED,
    LOCK_SCREEN_ENABLE,
    USING_GPS_ENABLE,
    ONGOING_NOTIFICATION_ENABLE,
    DAILY_NOTIFICATION_ENABLE,
    LIVE_WALLPAPER_ENABLE,
    TIME_CLOCK,
    DATE_FORMAT_CHANGED,
    PRESSURE_FORMAT_CHANGED,
    PRECIPITATION_FORMAT_CHANGED,
    OPEN_NAV_MENU,
    INTERSTITIAL_LOADING,
}
