/*
 * Periodically triggers the severe-weather alert check. scheduleSevereAlertsJob sets up a
 * connected-network job every 30 minutes under the tag that NotificationJobCreator maps to this
 * class. Each run passes an empty intent to SevereAlertsService while severe alerts are enabled.
 */
package com.studio.weather.forecast.job;

import android.content.Intent;

import com.evernote.android.job.Job;
import com.evernote.android.job.JobManager;
import com.evernote.android.job.JobRequest;
import com.studio.weather.forecast.data.settings.AppSettings;
import com.studio.weather.forecast.services.SevereAlertsService;

import java.util.concurrent.TimeUnit;

import common.utils.Logger;

public class SevereAlertsJob extends Job {

    public static void cancelSevereAlertsJob() {
        JobManager.instance().cancelAllForTag("job_severe_alerts_tag");
    }

    public static void scheduleSevereAlertsJob() {
        JobRequest.Builder jobRequest = new JobRequest.Builder("job_severe_alerts_tag");
        // Uses the same 30-minute period and 5-minute flex as the rain/snow job; setUpdateCurrent
        // keeps one schedule per tag.
        jobRequest.setPeriodic(TimeUnit.MINUTES.toMillis(30), TimeUnit.MINUTES.toMillis(5))
                .setRequiredNetworkType(JobRequest.NetworkType.CONNECTED)
                .setUpdateCurrent(true).build().schedule();
    }

    @Override
    protected Result onRunJob(Params params) {
        Logger.info("");
        // A disabled setting only skips this run's enqueue and reports FAILURE;
        // cancelSevereAlertsJob removes the schedule.
        if (AppSettings.isSevereAlertsEnabled(getContext())) {
            Intent intent = new Intent();
            SevereAlertsService.enqueue(getContext(), intent);
            return Result.SUCCESS;
        } else {
            return Result.FAILURE;
        }
    }

}
