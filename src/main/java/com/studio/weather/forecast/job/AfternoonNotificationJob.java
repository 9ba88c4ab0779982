/*
 * Schedules, cancels and runs a once-a-day job for the user's stored afternoon time. When it runs,
 * it hands an empty intent to DailyNotificationService, but only if daily notifications are
 * enabled in AppSettings. scheduleAfternoonJob builds the request under the same tag that
 * NotificationJobCreator maps back to this class, so the job manager can later create it and call
 * onRunDailyJob.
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

public class AfternoonNotificationJob extends DailyJob {

    public static void cancelAfternoonJob() {
        JobManager.instance().cancelAllForTag("job_afternoon_notification");
    }

    public static void scheduleAfternoonJob(Context context) {
        DailyTime dailyTime = AppSettings.getAfternoonNotificationTime(context);
        Logger.debug("\njob_afternoon_notification\ntime: " + dailyTime.hours + ":" + dailyTime.minutes);
        // The tag must match both the NotificationJobCreator case and cancelAfternoonJob.
        // setUpdateCurrent(true) makes a new schedule replace the earlier one for this tag.
        JobRequest.Builder jobRequest = new JobRequest.Builder("job_afternoon_notification")
                .setRequiredNetworkType(JobRequest.NetworkType.CONNECTED)
                .setUpdateCurrent(true);

        // The window runs from the stored time to two minutes later, in milliseconds after
        // midnight; the modulo wraps the end past midnight, e.g. 23:59 gives start 86,340,000 and
        // end 86,460,000 % 86,400,000 = 60,000, i.e. 00:01.
        DailyJob.schedule(jobRequest,
                TimeUnit.HOURS.toMillis(dailyTime.hours) + TimeUnit.MINUTES.toMillis(dailyTime.minutes),
                (TimeUnit.HOURS.toMillis(dailyTime.hours) + TimeUnit.MINUTES.toMillis(dailyTime.minutes + 2)) % TimeUnit.DAYS.toMillis(1));
    }

    @Override
    protected DailyJobResult onRunDailyJob(Params params) {
        Logger.info("job_afternoon_notification");
        // When the setting is off the run returns CANCEL, which for a DailyJob stops the daily
        // repetition, so scheduleAfternoonJob must be called again to resume.
        if (AppSettings.isDailyNotificationEnabled(getContext())) {
            Intent intent = new Intent();
            DailyNotificationService.enqueueWork(getContext(), intent);
            return DailyJobResult.SUCCESS;
        }
        return DailyJobResult.CANCEL;
    }

}
