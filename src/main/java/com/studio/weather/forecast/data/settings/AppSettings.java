/*
 * Static accessors keep the app's user settings in PreferenceHelper. Each accessor reads or writes
 * one string key, with a fixed default that applies when the key is unset. The unit and format
 * setters write their key first and then post a SettingChangeEvent on the default EventBus, so a
 * subscriber that rereads the setting sees the new value; the other setters post nothing. Morning
 * and afternoon notification times share one JSON string, which is seeded with 08:00 and 18:00 the
 * first time either is read or written. Location lists are written as raw comma-separated strings
 * and read back as lists of Long by one shared parser.
 */
package com.studio.weather.forecast.data.settings;

import android.content.Context;

import common.utils.Logger;
import common.utils.PreferenceHelper;

import com.studio.weather.forecast.config.RemoteConfigManager;
import com.studio.weather.forecast.event.SettingChangeEvent;
import com.studio.weather.forecast.event.SettingChangeType;
import com.studio.weather.forecast.model.DailyTime;
import com.studio.weather.forecast.model.PrecipitationUnit;
import com.studio.weather.forecast.model.PressureUnit;
import com.studio.weather.forecast.model.WindSpeedUnit;
import com.studio.weather.forecast.util.date.DateFormats;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * Holds no state of its own; every value lives in preferences, so any caller with a Context sees
 * the same setting.
 */
public class AppSettings {

    public static boolean isDarkBackgroundEnabled(Context context) {
        return PreferenceHelper.getBoolean(context, "dark_background_enable", false);
    }

    /**
     * Only the exact stored string "F" counts as Fahrenheit; any other value, including the
     * default "C" or a lowercase "f", reads as Celsius. Its default must stay equal to the one in
     * getTemperatureUnit.
     */
    public static boolean isFahrenheit(Context context) {
        return PreferenceHelper.getString(context, "temperature_unit", "C").equals("F");
    }

    public static boolean isLocationPermissionDoNotAskAgain(Context context) {
        return PreferenceHelper.getBoolean(context, "pref_location_permission_do_not_asked_again", false);
    }

    public static boolean isOngoingNotificationEnabled(Context context) {
        return PreferenceHelper.getBoolean(context, "ongoing_notification_enable", false);
    }

    public static boolean isRainSnowAlarmEnabled(Context context) {
        return PreferenceHelper.getBoolean(context, "rain_snow_alarm_enable", false);
    }

    /**
     * Unlike most flags here, an unset key reads as true, so the current location counts as on
     * until setCurrentLocationEnabled stores false.
     */
    public static boolean isCurrentLocationEnabled(Context context) {
        return PreferenceHelper.getBoolean(context, "current_location_enable", true);
    }

    public static boolean isSevereAlertsEnabled(Context context) {
        return PreferenceHelper.getBoolean(context, "severe_alerts_enable", false);
    }

    /**
     * Unset reads as true; setShowDialogEnableGps writes the same key.
     */
    public static boolean isEnableGpsDialogShown(Context context) {
        return PreferenceHelper.getBoolean(context, "show_dialog_enable_gps", true);
    }

    public static boolean isProVersionDialogShown(Context context) {
        return PreferenceHelper.getBoolean(context, "show_dialog_get_pro_version", Boolean.TRUE);
    }

    public static boolean isRateAppDialogShown(Context context) {
        return PreferenceHelper.getBoolean(context, "show_dialog_rate_app", true);
    }

    /**
     * Unlike the other dialog flags this one defaults to false; setExitAppAgainDialogShown writes
     * the same key.
     */
    public static boolean isExitAppAgainDialogShown(Context context) {
        return PreferenceHelper.getBoolean(context, "show_dialog_exit_app_again", false);
    }

    /**
     * Writes the complete JSON with morning 08:00 and afternoon 18:00, replacing whatever the key
     * held; the callers invoke it only when the key is empty. If building the JSON fails, the
     * error is logged and the key is left untouched, so the caller's reread gets the empty string
     * and its own parse then fails into its catch.
     */
    private static void setDefaultDailyNotificationSettings(Context context) {
        try {
            JSONObject jo = new JSONObject();
            JSONObject morning = new JSONObject();
            JSONObject afternoon = new JSONObject();

            morning.put("hours", 8);
            morning.put("minutes", 0);

            afternoon.put("hours", 18);
            afternoon.put("minutes", 0);

            jo.put("morning", morning);
            jo.put("afternoon", afternoon);
            // The stored form holds a morning and an afternoon object, each with integer hours and
            // minutes, e.g. morning hours 8, minutes 0.
            PreferenceHelper.setString(context, "daily_notification_settings", jo.toString());
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    /**
     * Rewrites only the afternoon half of the shared JSON and keeps the morning half as stored;
     * hours and minutes are stored as given, without a range check. Example: on an empty key, a
     * call with 19 and 30 first seeds the defaults and then stores morning 08:00 with afternoon
     * 19:30.
     */
    public static void setAfternoonNotificationTime(Context context, int hours, int minutes) {
        try {

            String settings = PreferenceHelper.getString(context, "daily_notification_settings", "");
            // Seeding and rereading are needed because the JSON parser throws on an empty string.
            if (settings.isEmpty()) {
                setDefaultDailyNotificationSettings(context);
                settings = PreferenceHelper.getString(context, "daily_notification_settings", "");
            }

            JSONObject jo = new JSONObject(settings);
            // Throws if the stored JSON has no afternoon object; the catch logs it and nothing is
            // written.
            JSONObject afternoon = jo.getJSONObject("afternoon");
            afternoon.put("hours", hours);
            afternoon.put("minutes", minutes);
            jo.put("afternoon", afternoon);
            PreferenceHelper.setString(context, "daily_notification_settings", jo.toString());

        } catch (Exception e) {
            Logger.error(e);
        }
    }

    /**
     * Works like setAfternoonNotificationTime, for the morning half; the afternoon half keeps its
     * stored value, 18:00 if the key was just seeded.
     */
    public static void setMorningNotificationTime(Context context, int hours, int minutes) {
        try {
            String settings = PreferenceHelper.getString(context, "daily_notification_settings", "");
            if (settings.isEmpty()) {
                setDefaultDailyNotificationSettings(context);
                settings = PreferenceHelper.getString(context, "daily_notification_settings", "");
            }

            JSONObject jo = new JSONObject(settings);
            JSONObject morning = jo.getJSONObject("morning");
            morning.put("hours", hours);
            morning.put("minutes", minutes);
            jo.put("morning", morning);
            PreferenceHelper.setString(context, "daily_notification_settings", jo.toString());

        } catch (Exception e) {
            Logger.error(e);
        }
    }

    /**
     * Epoch milliseconds, compared by isOpaShowTimeExpired against System.currentTimeMillis().
     */
    public static void setOpaShowTime(Context context, long opaShowTime) {
        PreferenceHelper.setLong(context, "opa_show_time", opaShowTime);
    }

    public static void setRainSnowChanceOfPrecipitation(Context context, String chanceOfPrecipitation) {
        PreferenceHelper.setString(context, "rain_snow_chance_of_precipitation", chanceOfPrecipitation);
    }

    public static void setProVersionDialogCount(Context context, int count) {
        PreferenceHelper.setInt(context, "count_show_dialog_get_pro_version", count);
    }

    public static void setRateAppDialogCount(Context context, int count) {
        PreferenceHelper.setInt(context, "count_show_dialog_rate_app", count);
    }

    public static void setCountryCodeByIp(Context context, String countryCodeByIp) {
        PreferenceHelper.setString(context, "country_code_by_ip", countryCodeByIp);
    }

    public static void setCurrentLocationEnabled(Context context, boolean enabled) {
        PreferenceHelper.setBoolean(context, "current_location_enable", enabled);
    }

    public static void setDailyNotificationEnabled(Context context, boolean enabled) {
        PreferenceHelper.setBoolean(context, "daily_notification_enable", enabled);
    }

    public static void setDailyNotificationFlag(Context context, String flag) {
        PreferenceHelper.setString(context, "daily_notification_flag", flag);
    }

    /**
     * Expects comma-separated numeric ids without spaces, the form parseLongList reads back, e.g.
     * "12,7".
     */
    public static void setDailyNotificationLocations(Context context, String locations) {
        PreferenceHelper.setString(context, "daily_notification_locations", locations);
    }

    public static void setDailyWeatherNewsEnabled(Context context, boolean enabled) {
        PreferenceHelper.setBoolean(context, "daily_weather_news_enable", enabled);
    }

    public static void setDailyWeatherNewsLocation(Context context, Long location) {
        PreferenceHelper.setLong(context, "daily_weather_news_location", location);
    }

    /**
     * Writes before posting so a subscriber reacting to DATE_FORMAT_CHANGED reads the new value;
     * the event carries no value.
     */
    public static void setDateFormat(Context context, String dateFormat) {
        PreferenceHelper.setString(context, "date_format", dateFormat);
        EventBus.getDefault().post(new SettingChangeEvent(SettingChangeType.DATE_FORMAT_CHANGED));
    }

    public static void setRadarLayerType(Context context, String radarType) {
        PreferenceHelper.setString(context, "radar_layer_type", radarType);
    }

    /**
     * True once more than the remote frequency cap has passed since the stored show time. An unset
     * time reads as 0, so the elapsed time equals the current epoch time and the result is true
     * for any cap below that. Example: stored 1000, cap 60000: at 61000 the elapsed time equals
     * the cap and the result is false; at 61001 it is true.
     */
    public static boolean isOpaShowTimeExpired(Context context) {
        long opaShowTime = PreferenceHelper.getLong(context, "opa_show_time", 0L);
        return System.currentTimeMillis() - opaShowTime > RemoteConfigManager.getInstance().getInterOpaFreqCapMillis();
    }

    public static void setNotificationAppearOnOngoingNotification(Context context, String notification) {
        PreferenceHelper.setString(context, "notification_appear_on_ongoing_notification", notification);
    }

    /**
     * Splits on commas and parses each piece as a Long; an unset or empty key yields an empty
     * list. A piece that fails to parse stops the loop, the error is logged and the ids parsed
     * before it are returned: "12,abc,7" and "12,,7" give [12], and "12, 7" gives [12] because of
     * the leading space. A trailing comma, as in "12,7,", is dropped by split and gives [12, 7].
     */
    private static List<Long> parseLongList(Context context, String key) {
        List<Long> locations = new ArrayList<>();
        try {
            String setting = PreferenceHelper.getString(context, key, "");
            if (!setting.isEmpty()) {
                for (String location : setting.split(",")) {
                    locations.add(Long.parseLong(location));
                }
            }
        } catch (Exception e) {
            Logger.error(e);
        }
        return locations;
    }

    public static void setOngoingLocationDisplayed(Context context, Long location) {
        PreferenceHelper.setLong(context, "ongoing_location_displayed", location);
    }

    public static String getRainSnowChanceOfPrecipitation(Context context) {
        return PreferenceHelper.getString(context, "rain_snow_chance_of_precipitation", "40");
    }

    public static void setLocationPermissionDoNotAskAgain(Context context, boolean enabled) {
        PreferenceHelper.setBoolean(context, "pref_location_permission_do_not_asked_again", enabled);
    }

    public static int getProVersionDialogCount(Context context) {
        return PreferenceHelper.getInt(context, "count_show_dialog_get_pro_version", 0);
    }

    public static void setExitAppAgainDialogShown(Context context, boolean enabled) {
        PreferenceHelper.setBoolean(context, "show_dialog_exit_app_again", enabled);
    }

    public static int getRateAppDialogCount(Context context) {
        return PreferenceHelper.getInt(context, "count_show_dialog_rate_app", 0);
    }

    public static void setOngoingNotificationEnabled(Context context, boolean enabled) {
        PreferenceHelper.setBoolean(context, "ongoing_notification_enable", enabled);
    }

    /**
     * An empty string when never set, so isEmpty() tells an unknown country apart.
     */
    public static String getCountryCodeByIp(Context context) {
        return PreferenceHelper.getString(context, "country_code_by_ip", "");
    }

    /**
     * Posts PRECIPITATION_FORMAT_CHANGED only after the new unit is stored.
     */
    public static void setPrecipitationUnit(Context context, String precipitationUnit) {
        PreferenceHelper.setString(context, "precipitation_unit", precipitationUnit);
        EventBus.getDefault().post(new SettingChangeEvent(SettingChangeType.PRECIPITATION_FORMAT_CHANGED));
    }

    public static String getDailyNotificationFlag(Context context) {
        return PreferenceHelper.getString(context, "daily_notification_flag", "");
    }

    /**
     * Posts PRESSURE_FORMAT_CHANGED only after the new unit is stored.
     */
    public static void setPressureUnit(Context context, String pressureUnit) {
        PreferenceHelper.setString(context, "pressure_unit", pressureUnit);
        EventBus.getDefault().post(new SettingChangeEvent(SettingChangeType.PRESSURE_FORMAT_CHANGED));
    }

    public static List<Long> getDailyNotificationLocations(Context context) {
        return parseLongList(context, "daily_notification_locations");
    }

    public static void setRainSnowAlarmEnabled(Context context, boolean enabled) {
        PreferenceHelper.setBoolean(context, "rain_snow_alarm_enable", enabled);
    }

    /**
     * Returns 0 when unset, which cannot be told apart from a stored 0.
     */
    public static Long getDailyWeatherNewsLocation(Context context) {
        return PreferenceHelper.getLong(context, "daily_weather_news_location", 0L);
    }

    /**
     * Same comma-separated id format that getRainSnowAlarmLocations parses back.
     */
    public static void setRainSnowAlarmLocations(Context context, String locations) {
        PreferenceHelper.setString(context, "rain_snow_alarm_locations", locations);
    }

    public static String getDateFormat(Context context) {
        return PreferenceHelper.getString(context, "date_format", "SYSTEM_DATE_FORMAT");
    }

    public static void setSevereAlertsEnabled(Context context, boolean enabled) {
        PreferenceHelper.setBoolean(context, "severe_alerts_enable", enabled);
    }

    public static String getRadarLayerType(Context context) {
        return PreferenceHelper.getString(context, "radar_layer_type", DateFormats.RADAR_LAYER_DEFAULT);
    }

    /**
     * Same comma-separated id format that getSevereAlertsLocations parses back.
     */
    public static void setSevereAlertsLocations(Context context, String locations) {
        PreferenceHelper.setString(context, "severe_alerts_locations", locations);
    }

    public static String getNotificationAppearOnOngoingNotification(Context context) {
        return PreferenceHelper.getString(context, "notification_appear_on_ongoing_notification", "temperature");
    }

    public static void setPrefStartInBackgroundShowed(Context context, boolean enabled) {
        PreferenceHelper.setBoolean(context, "pref_start_in_background_showed", enabled);
    }

    public static Long getOngoingLocationDisplayed(Context context) {
        return PreferenceHelper.getLong(context, "ongoing_location_displayed", 0L);
    }

    public static void setShowDialogEnableGps(Context context, boolean enabled) {
        PreferenceHelper.setBoolean(context, "show_dialog_enable_gps", enabled);
    }

    /**
     * The default is the enum constant's toString(), so a stored unit matches only in that same
     * spelling.
     */
    public static String getPrecipitationUnit(Context context) {
        return PreferenceHelper.getString(context, "precipitation_unit", PrecipitationUnit.mm.toString());
    }

    public static void setShowDialogGetProVersion(Context context, boolean enabled) {
        PreferenceHelper.setBoolean(context, "show_dialog_get_pro_version", enabled);
    }

    public static String getPressureUnit(Context context) {
        return PreferenceHelper.getString(context, "pressure_unit", PressureUnit.mBar.toString());
    }

    public static void setShowDialogRateApp(Context context, boolean enabled) {
        PreferenceHelper.setBoolean(context, "show_dialog_rate_app", enabled);
    }

    public static List<Long> getRainSnowAlarmLocations(Context context) {
        return parseLongList(context, "rain_snow_alarm_locations");
    }

    /**
     * Posts TEMPERATURE_UNIT_CHANGED after writing; isFahrenheit recognises only "F", so any other
     * spelling reads as Celsius.
     */
    public static void setTemperatureUnit(Context context, String temperatureUnit) {
        PreferenceHelper.setString(context, "temperature_unit", temperatureUnit);
        EventBus.getDefault().post(new SettingChangeEvent(SettingChangeType.TEMPERATURE_UNIT_CHANGED));
    }

    /**
     * Reads the afternoon half, seeding the defaults first if the key is empty, so a read can
     * itself write preferences. On any parse failure the exception is logged and a fresh DailyTime
     * with its own field defaults is returned. Example: on an empty key it returns 18:00 and
     * leaves the seeded JSON stored.
     */
    public static DailyTime getAfternoonNotificationTime(Context context) {
        DailyTime dailyTime = new DailyTime();

        try {
            String settings = PreferenceHelper.getString(context, "daily_notification_settings", "");
            if (settings.isEmpty()) {
                setDefaultDailyNotificationSettings(context);
                settings = PreferenceHelper.getString(context, "daily_notification_settings", "");
            }

            JSONObject jo = new JSONObject(settings);
            JSONObject afternoon = jo.getJSONObject("afternoon");
            dailyTime.hours = afternoon.getInt("hours");
            dailyTime.minutes = afternoon.getInt("minutes");
        } catch (Exception e) {
            Logger.error(e);
        }
        return dailyTime;
    }

    /**
     * Posts TIME_FORMAT_CHANGED after the write; is12HourFormat reads the same key.
     */
    public static void setTimeFormat(Context context, String timeFormat) {
        PreferenceHelper.setString(context, "time_format", timeFormat);
        EventBus.getDefault().post(new SettingChangeEvent(SettingChangeType.TIME_FORMAT_CHANGED));
    }

    /**
     * Works like getAfternoonNotificationTime, for the morning half; on an empty key it returns
     * 08:00.
     */
    public static DailyTime getMorningNotificationTime(Context context) {
        DailyTime dailyTime = new DailyTime();
        try {

            String settings = PreferenceHelper.getString(context, "daily_notification_settings", "");
            if (settings.isEmpty()) {
                setDefaultDailyNotificationSettings(context);
                settings = PreferenceHelper.getString(context, "daily_notification_settings", "");
            }

            JSONObject jo = new JSONObject(settings);
            JSONObject morning = jo.getJSONObject("morning");
            dailyTime.hours = morning.getInt("hours");
            dailyTime.minutes = morning.getInt("minutes");
        } catch (Exception e) {
            Logger.error(e);
        }
        return dailyTime;
    }

    /**
     * Posts WIND_SPEED_UNIT_CHANGED only after the new unit is stored.
     */
    public static void setWindSpeedUnit(Context context, String windSpeedUnit) {
        PreferenceHelper.setString(context, "wind_speed_unit", windSpeedUnit);
        EventBus.getDefault().post(new SettingChangeEvent(SettingChangeType.WIND_SPEED_UNIT_CHANGED));
    }

    public static List<Long> getSevereAlertsLocations(Context context) {
        return parseLongList(context, "severe_alerts_locations");
    }

    /**
     * The default "C" must stay equal to the default used by isFahrenheit.
     */
    public static String getTemperatureUnit(Context context) {
        return PreferenceHelper.getString(context, "temperature_unit", "C");
    }

    /**
     * The default "24h" must stay equal to the one in is12HourFormat.
     */
    public static String getTimeFormat(Context context) {
        return PreferenceHelper.getString(context, "time_format", "24h");
    }

    public static String getUpdateFrequency(Context context) {
        return PreferenceHelper.getString(context, "update_frequency", "30");
    }

    public static String getWindSpeedUnit(Context context) {
        return PreferenceHelper.getString(context, "wind_speed_unit", WindSpeedUnit.Kmh.toString());
    }

    /**
     * 12-hour only for the exact string "12h"; any other value, including the default "24h", means
     * 24-hour.
     */
    public static boolean is12HourFormat(Context context) {
        return PreferenceHelper.getString(context, "time_format", "24h").equals("12h");
    }

    /**
     * Defaults to true, while daily weather news defaults to false.
     */
    public static boolean isDailyNotificationEnabled(Context context) {
        return PreferenceHelper.getBoolean(context, "daily_notification_enable", true);
    }

    public static boolean isDailyWeatherNewsEnabled(Context context) {
        return PreferenceHelper.getBoolean(context, "daily_weather_news_enable", false);
    }
}
