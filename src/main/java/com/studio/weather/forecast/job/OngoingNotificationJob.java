/*
 * Keeps the ongoing-notification service alive by checking it periodically. scheduleOngoingJob
 * registers a repeating job with no network requirement. Each run starts
 * OngoingNotificationService only when the ongoing notification is enabled and the service is not
 * already running. The tag here must match the NotificationJobCreator case for the job to be
 * recreated.
 */
package com.studio.weather.forecast.job;

import android.content.Context;

import com.evernote.android.job.Job;
import com.evernote.android.job.JobManager;
import com.evernote.android.job.JobRequest;
import com.studio.weather.forecast.data.settings.AppSettings;
import com.studio.weather.forecast.services.OngoingNotificationService;

import java.util.concurrent.TimeUnit;

import common.utils.Logger;
import lib.utils.ToastUtils2;

public class OngoingNotificationJob extends Job {

    public static void cancelOngoingJob() {
        JobManager.instance().cancelAllForTag("job_ongoing_notification_tag");
    }

    public static void scheduleOngoingJob(Context context) {
        JobRequest.Builder jobRequest = new JobRequest.Builder("job_ongoing_notification_tag");
        // Repeats every 15 minutes with a 5-minute flex window; setUpdateCurrent replaces an
        // existing schedule under this tag instead of adding a second one.
        jobRequest.setPeriodic(TimeUnit.MINUTES.toMillis(15), TimeUnit.MINUTES.toMillis(5))
                .setUpdateCurrent(true).build().schedule();
    }

    @Override
    protected Result onRunJob(Params params) {
        Logger.info("");
        Context context = getContext();
        // The running-service check keeps repeated runs from starting the service again while it
        // is up.
        if (AppSettings.isOngoingNotificationEnabled(context)
                && !ToastUtils2.isServiceRunning(context, OngoingNotificationService.class)) {
            OngoingNotificationService.startOngoing(context);
        }
        // SUCCESS is returned whether or not the service was started.
        return Result.SUCCESS;
    }
}
