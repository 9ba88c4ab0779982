/*
 * Handles the local side of the daily weather-news feature. It registers a screen-state receiver
 * when the setting is on, decides whether news should show this morning, and keeps a preference
 * counter of turn-off description events. The last news date is stored as a dd/MM/yyyy string and
 * shouldShowWeatherNews compares it with today. Until saveWeatherNewsDate stores today, the check
 * keeps returning true for the rest of the morning window.
 */
package com.studio.weather.forecast.helpers;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import common.utils.PreferenceHelper;

import com.studio.weather.forecast.data.settings.AppSettings;
import com.studio.weather.forecast.receivers.ScreenStateReceiver;

import java.util.Locale;

import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class HomeHelper {

    /**
     * At app start: listens for the screen turning on when daily weather news is enabled, as
     * CheckSettingService does at boot.
     */
    public static void init(Context context) {
        if (AppSettings.isDailyWeatherNewsEnabled(context)) {
            registerScreenStateReceiver(context);
        }
    }

    public static boolean shouldShowTurnOffDescription(Context context) {
        // The counter is read, but the description is never shown
        PreferenceHelper.getInt(context, "count_turn_off_description", 0);
        return false;
    }

    public static boolean shouldShowWeatherNews(Context context) {
        String oldDate = PreferenceHelper.getString(context, "show_weather_news_flag", "");
        // The first check ever only records today's date, so no news shows on the day of the first
        // run.
        if (oldDate.isEmpty()) {
            saveWeatherNewsDate(context);
            return false;
        }
        if (!AppSettings.isDailyWeatherNewsEnabled(context)) {
            return false;
        }
        // The hour runs 0 to 23 in Joda's default time zone, and the inclusive range 5 to 8 covers
        // 05:00 through 08:59. At 07:30 with yesterday's date stored the result is true; at 09:10
        // it is false whatever date is stored.
        int hour = Integer.parseInt(formatDate(System.currentTimeMillis(), "HH"));
        if(hour >= 5 && hour <= 8){
            return !oldDate.equals(formatDate(System.currentTimeMillis(), "dd/MM/yyyy"));
        }
        return false;
    }

    private static String formatDate(long milli, String pattern) {
        // The pattern formats the millisecond instant in the default time zone.
        DateTimeFormatter dtfOut = DateTimeFormat.forPattern(pattern);
        dtfOut.withLocale(Locale.ENGLISH);
        return dtfOut.print(milli);
    }

    public static void registerScreenStateReceiver(Context context) {
        try {
            // Every call creates and registers a new receiver instance on the given context.
            ScreenStateReceiver screenStateReceiver = new ScreenStateReceiver();
            final IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_SCREEN_OFF);
            filter.addAction(Intent.ACTION_SCREEN_ON);
            filter.addAction(Intent.ACTION_USER_PRESENT);
            // ACTION_USER_UNLOCKED exists only from API 24 (N), so it is added only there.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                filter.addAction(Intent.ACTION_USER_UNLOCKED);
            }
            context.registerReceiver(screenStateReceiver, filter);

        } catch (Exception e) {
            // A registration failure is printed and swallowed; the caller gets no signal.
            e.printStackTrace();
        }
    }

    public static void incrementTurnOffCount(Context context) {
        // Reads, increments and writes back the same counter key that shouldShowTurnOffDescription
        // reads.
        int count = PreferenceHelper.getInt(context, "count_turn_off_description", 0);
        count++;
        PreferenceHelper.setInt(context, "count_turn_off_description", count);
    }

    public static void saveWeatherNewsDate(Context context) {
        PreferenceHelper.setString(context, "show_weather_news_flag", formatDate(System.currentTimeMillis(), "dd/MM/yyyy"));
    }

}
