/*
 * Turns a job tag back into a fresh job instance whenever the job manager needs to run scheduled
 * work. Each case string must match exactly the tag its job class schedules and cancels with.
 */
package com.studio.weather.forecast.job;

import com.evernote.android.job.Job;
import com.evernote.android.job.JobCreator;

public class NotificationJobCreator implements JobCreator {

    @Override
    public Job create(String tag) {
        switch (tag) {
            case "job_rain_snow_reminder_tag":
                return new RainSnowReminderJob();
            case "job_severe_alerts_tag":
                return new SevereAlertsJob();
            case "job_ongoing_notification_tag":
                return new OngoingNotificationJob();
            case "job_morning_notification":
                return new MorningNotificationJob();
            case "job_afternoon_notification":
                return new AfternoonNotificationJob();
            default:
                // Unknown tags return null, so this creator leaves them unhandled.
                return null;
        }
    }

}
