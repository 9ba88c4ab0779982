/*
 * Builds a new SimpleDateFormat on every call, in the default Locale, with the zone taken from an
 * id or a fixed offset. getDateLabel uses the user's date pattern from AppSettings, or the system
 * date format when the setting is SYSTEM_DATE_FORMAT, and can put a weekday in front. A new
 * formatter per call means none is shared between threads, since SimpleDateFormat is not
 * thread-safe.
 */
package com.studio.weather.forecast.util;

import android.content.Context;

import com.studio.weather.forecast.data.settings.AppSettings;

import java.text.DateFormat;
import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

/**
 * Formats times in an address's time zone, given by its id or by its offset from UTC.
 */
public class DateFormatUtils {

    public static String formatTime(long millis, String timeZoneId, String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.getDefault());
        // A null id means the device's zone; TimeZone.getTimeZone gives GMT for ids it does not
        // know.
        format.setTimeZone(timeZoneId != null ? TimeZone.getTimeZone(timeZoneId) : TimeZone.getDefault());
        return format.format(new Date(millis));
    }

    public static String formatTime(long millis, int offsetMillis, String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.getDefault());
        // A fixed offset has no daylight saving: 19800000 ms is UTC+5:30 all year, and "UTC" is
        // only the zone's label.
        format.setTimeZone(new SimpleTimeZone(offsetMillis, "UTC"));
        return format.format(new Date(millis));
    }

    /** The AM (morning) or PM label of the current locale. */
    public static String getAmPmLabel(boolean morning) {
        String[] labels = DateFormatSymbols.getInstance().getAmPmStrings();
        // getAmPmStrings lists AM first and PM second.
        return morning ? labels[0] : labels[1];
    }

    /** Today's date with its weekday in the given time zone, in the user's chosen date format. */
    public static String getDateString(Context context, String timeZoneId) {
        return getDateLabel(context, System.currentTimeMillis(), timeZoneId, true);
    }

    /** The date in the user's chosen date format (or the system one), optionally with the weekday. */
    public static String getDateLabel(Context context, long millis, String timeZoneId, boolean withWeekday) {
        String pattern = AppSettings.getDateFormat(context);
        String date;
        if ("SYSTEM_DATE_FORMAT".equals(pattern)) {
            DateFormat format = android.text.format.DateFormat.getDateFormat(context);
            // The system format comes with the device zone, so it is set to the address's zone as
            // in the pattern branch.
            format.setTimeZone(timeZoneId != null ? TimeZone.getTimeZone(timeZoneId) : TimeZone.getDefault());
            date = format.format(new Date(millis));
        } else {
            date = formatTime(millis, timeZoneId, pattern);
        }
        // The weekday is formatted in the same zone as the date, so both agree near midnight.
        return withWeekday ? formatTime(millis, timeZoneId, "EEE") + ", " + date : date;
    }
}
