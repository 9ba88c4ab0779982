/*
 * Periodically triggers the rain and snow reminder work. scheduleRainSnowJob registers a 30-minute
 * repeating job that needs a network connection, under the tag NotificationJobCreator maps to this
 * class. Each run enqueues RainSnowReminderService work only while the rain/snow alarm setting is
 * on.
 */
package com.studio.weather.forecast.job;

import android.content.Intent;

import com.evernote.android.job.Job;
import com.evernote.android.job.JobManager;
import com.evernote.android.job.JobRequest;
import com.studio.weather.forecast.data.settings.AppSettings;
import com.studio.weather.forecast.services.RainSnowReminderService;

import java.util.concurrent.TimeUnit;

import common.utils.Logger;

public class RainSnowReminderJob extends Job {

    public static void cancelRainSnowJob() {
        JobManager.instance().cancelAllForTag("job_rain_snow_reminder_tag");
    }

    public static void scheduleRainSnowJob() {
        JobRequest.Builder jobRequest = new JobRequest.Builder("job_rain_snow_reminder_tag");
        // Interval 30 minutes, flex 5 minutes, and the job runs only while connected; updating the
        // current schedule avoids duplicates for the tag.
        jobRequest.setPeriodic(TimeUnit.MINUTES.toMillis(30), TimeUnit.MINUTES.toMillis(5))
                .setRequiredNetworkType(JobRequest.NetworkType.CONNECTED)
                .setUpdateCurrent(true).build().schedule();
    }

    @Override
    protected Result onRunJob(Params params) {
        Logger.info("");
        // With the setting off, the run enqueues nothing and reports FAILURE; removing the
        // schedule is left to cancelRainSnowJob.
        if (AppSettings.isRainSnowAlarmEnabled(getContext())) {
            Intent intent = new Intent();
            RainSnowReminderService.enqueue(getContext(), intent);
            return Result.SUCCESS;
        } else {
            return Result.FAILURE;
        }
    }

}
