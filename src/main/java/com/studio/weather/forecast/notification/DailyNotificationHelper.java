/*
 * Builds and posts a one-off weather notification for a saved address, and schedules or cancels
 * the morning and afternoon jobs that lead to it. showDailyNotification reads the address's stored
 * weather, formats the current temperature in the unit chosen in settings with a localized
 * summary, and posts a high-importance notification whose tap opens MainActivity for that address.
 * Nothing is posted when the setting is off or the address has no current weather.
 */
package com.studio.weather.forecast.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.storevn.weather.forecast.prp.R;
import com.studio.weather.forecast.data.settings.AppSettings;
import com.studio.weather.forecast.job.AfternoonNotificationJob;
import com.studio.weather.forecast.job.MorningNotificationJob;
import com.studio.weather.forecast.ui.main.MainActivity;
import com.studio.weather.forecast.util.WidgetServiceUtils;
import com.studio.weather.forecast.util.WeatherUtils;
import com.studio.weathersdk.models.Address;
import com.studio.weathersdk.models.weather.Currently;
import com.studio.weathersdk.models.weather.WeatherEntity;

public class DailyNotificationHelper {

    /**
     * notificationId is both the PendingIntent request code and the notification id, so each
     * distinct value keeps its own notification and extras.
     */
    public static void showDailyNotification(Context context, int notificationId, Address address) {
        if (address == null) {
            return;
        }

        WeatherEntity weatherEntity = address.getWeatherEntity();
        // The enable check runs on each call, so a notification queued before the user turned the
        // feature off is dropped here.
        if (!AppSettings.isDailyNotificationEnabled(context) || weatherEntity == null || weatherEntity.getCurrently() == null) {
            // daily notification disabled or no weather to show
            return;
        }

        // set pending intent
        Intent mainIntent = new Intent(context, MainActivity.class);
        mainIntent.putExtra("ADDRESS_ID", address.getId());
        // NEW_TASK is needed because context need not be an activity; CLEAR_TOP with SINGLE_TOP
        // brings a running MainActivity to the front, which then receives the address id through
        // onNewIntent instead of a new instance.
        mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TOP |
                Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent actionIntent = PendingIntent.getActivity(context,
                notificationId, mainIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);


        Currently currently = weatherEntity.getCurrently();
        // set weather temperature / summary / icon
        String temperature = Math.round(WeatherUtils.fahrenheitToCelsius(currently.getTemperature()))
                + context.getString(R.string.temp_c) + " ("
                + WidgetServiceUtils.localizeSummary(currently.getSummary(), context, true) + ")";
        // The Celsius text is built first and replaced for Fahrenheit; the stored temperature is
        // treated as Fahrenheit, so only the Celsius path converts it. The text is the rounded
        // value, the unit string, then the summary in parentheses.
        if (AppSettings.isFahrenheit(context)) {
            temperature = Math.round(currently.getTemperature())
                    + context.getString(R.string.temp_f) + " ("
                    + WidgetServiceUtils.localizeSummary(currently.getSummary(), context, true) + ")";
        }

        int resSummaryIcon = WidgetServiceUtils.getWeatherImage(currently.getIcon(), WidgetServiceUtils.getCurrentHour(weatherEntity));


        // show the notification
        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);


        Notification.Builder builder = new Notification.Builder(context)
                .setContentIntent(actionIntent)
                .setContentTitle(address.getAddressName())
                .setContentText(temperature)
                // Set the small icon
                .setSmallIcon(resSummaryIcon);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder.setColor(context.getResources().getColor(R.color.notification_color));
        }

        // On Android O and later a notification needs a channel; calling createNotificationChannel
        // again with an existing id does not reset its importance.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel("weather_daily_notification", context.getString(R.string.pref_daily_notification), NotificationManager.IMPORTANCE_HIGH);
            builder.setChannelId("weather_daily_notification");
            mNotificationManager.createNotificationChannel(channel);
        }

        Notification notification = builder.build();
        // AUTO_CANCEL removes the notification once tapped; the sound and vibration defaults act
        // below Android O, where no channel decides them.
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        notification.defaults |= Notification.DEFAULT_SOUND;
        notification.defaults |= Notification.DEFAULT_VIBRATE;
        mNotificationManager.notify(notificationId, notification);
    }

    public static void enableNotifications(Context context) {
        // Both jobs are scheduled here and cancelled together in disableNotifications, so the
        // morning and afternoon slots are on or off as a pair.
        MorningNotificationJob.scheduleMorningJob(context);
        AfternoonNotificationJob.scheduleAfternoonJob(context);
    }

    public static void disableNotifications(Context context) {
        MorningNotificationJob.cancelMorningJob();
        AfternoonNotificationJob.cancelAfternoonJob();
    }
}
