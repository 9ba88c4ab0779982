/*
 * Maps two AppSettings flags onto their jobs: each job is scheduled when its setting is on and
 * cancelled when it is off. Calling check again after any settings change brings both jobs in
 * line, and init does the same.
 */
package com.studio.weather.forecast.util;

import android.content.Context;

import com.studio.weather.forecast.data.settings.AppSettings;
import com.studio.weather.forecast.job.RainSnowReminderJob;
import com.studio.weather.forecast.job.SevereAlertsJob;

/**
 * Schedules or cancels the rain/snow reminder and severe-alert jobs as the settings say.
 */
public class AlertNotifier {

    /** At app start. */
    public static void init(Context context) {
        check(context);
    }

    /** At boot, and wherever the alert settings must be re-applied. */
    public static void check(Context context) {
        // Both branches act every time, so a setting switched off also cancels a job scheduled
        // earlier.
        if (AppSettings.isRainSnowAlarmEnabled(context)) {
            RainSnowReminderJob.scheduleRainSnowJob();
        } else {
            RainSnowReminderJob.cancelRainSnowJob();
        }
        if (AppSettings.isSevereAlertsEnabled(context)) {
            SevereAlertsJob.scheduleSevereAlertsJob();
        } else {
            SevereAlertsJob.cancelSevereAlertsJob();
        }
    }
}
