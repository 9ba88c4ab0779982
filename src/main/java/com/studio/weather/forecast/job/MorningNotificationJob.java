/*
 * Same pattern as the afternoon job, for the morning time. scheduleMorningJob reads the stored
 * DailyTime and registers a network-bound daily window under a tag that NotificationJobCreator
 * turns back into this class. At run time the job enqueues DailyNotificationService work when
 * daily notifications are enabled.
 */
package com.studio.weather.forecast.job;

import android.content.Context;
import android.content.Intent;

import com.evernote.android.job.DailyJob;
import com.evernote.android.job.JobManager;
import com.evernote.android.job.JobRequest;
import com.studio.weather.forecast.data.settings.AppSettings;
import com.studio.weather.forecast.model.DailyTime;
import com.studio.weather.forecast.services.DailyNotificationService;

import java.util.concurrent.TimeUnit;

import common.utils.Logger;

public class MorningNotificationJob extends DailyJob {

    public static void cancelMorningJob() {
        JobManager.instance().cancelAllForTag("job_morning_notification");
    }

    public static void scheduleMorningJob(Context context) {
        DailyTime dailyTime = AppSettings.getMorningNotificationTime(context);
        Logger.debug("\njob_morning_notification\ntime: " + dailyTime.hours + ":" + dailyTime.minutes);
        JobRequest.Builder jobRequest = new JobRequest.Builder("job_morning_notification")
                .setRequiredNetworkType(JobRequest.NetworkType.CONNECTED)
                .setUpdateCurrent(true);

        // Start and end are offsets from midnight, with a two-minute window; e.g. 7:30 gives
        // 27,000,000 to 27,120,000 ms, and the modulo only matters when the end crosses midnight.
        DailyJob.schedule(jobRequest,
                TimeUnit.HOURS.toMillis(dailyTime.hours) + TimeUnit.MINUTES.toMillis(dailyTime.minutes),
                (TimeUnit.HOURS.toMillis(dailyTime.hours) + TimeUnit.MINUTES.toMillis(dailyTime.minutes + 2)) % TimeUnit.DAYS.toMillis(1));
    }

    @Override
    protected DailyJobResult onRunDailyJob(Params params) {
        Logger.info("job_morning_notification");
        // A disabled setting yields CANCEL, ending the daily cycle instead of skipping one day.
        if (AppSettings.isDailyNotificationEnabled(getContext())) {
            Intent intent = new Intent();
            DailyNotificationService.enqueueWork(getContext(), intent);
            return DailyJobResult.SUCCESS;
        }
        return DailyJobResult.CANCEL;
    }

}
