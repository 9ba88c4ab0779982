/*
 * Runs the rain and snow reminder under Robolectric. Each test stores addresses with cached
 * forecast JSON and sets the reminder settings, then runs the scheduled job by its tag. It hands
 * any queued work to a newly created service and looks up the notification under the address id
 * plus 1300, so address 7 posts as 1307.
 */
package com.studio.weather.forecast.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Notification;
import android.content.Intent;

import com.evernote.android.job.Job;
import com.studio.weather.forecast.data.settings.AppSettings;
import com.studio.weather.forecast.job.RainSnowReminderJob;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RainSnowReminderServiceTest extends BackgroundTestBase {
    private static final String TAG = "job_rain_snow_reminder_tag";

    /**
     * Builds the service through create and runs onHandleWork inside runWork, so its notifications
     * can be read once this returns.
     */
    private void runServiceWork() throws InterruptedException {
        RainSnowReminderService service = Robolectric.buildService(RainSnowReminderService.class).create().get();
        runWork(() -> service.onHandleWork(new Intent()));
    }

    private static String text(Notification notification, String key) {
        return notification.extras.getCharSequence(key).toString();
    }

    @Test
    public void jobRunRemindsOfTheComingRain() throws Exception {
        long id = storeAddress("Paris, France", 48.8566, 2.3522);
        storeWeather(id, forecastJson(60, "rain", 0.9));
        AppSettings.setRainSnowAlarmEnabled(app, true);
        AppSettings.setRainSnowAlarmLocations(app, String.valueOf(id));
        RainSnowReminderJob.scheduleRainSnowJob();

        assertEquals(Job.Result.SUCCESS, runJob(TAG));
        // takeEnqueuedWork tells whether the job queued work for this service; that work is not
        // run until runServiceWork below.
        assertTrue(takeEnqueuedWork(RainSnowReminderService.class));
        runServiceWork();

        Notification notification = notification(id + 1300);
        assertNotNull(notification);
        assertTrue(text(notification, Notification.EXTRA_TITLE).endsWith("Paris, France"));
    }

    @Test
    public void jobDoesNothingWhileTheReminderIsOff() {
        AppSettings.setRainSnowAlarmEnabled(app, false);
        RainSnowReminderJob.scheduleRainSnowJob();

        // With the reminder off, the job reports FAILURE and queues nothing, so the service never
        // gets a turn.
        assertEquals(Job.Result.FAILURE, runJob(TAG));
        assertFalse(takeEnqueuedWork(RainSnowReminderService.class));
    }

    @Test
    public void theNextHourChanceMustReachTheThreshold() throws Exception {
        // The service runs directly, without the job, and after useDeadBackend, so the outcome
        // depends on the forecasts stored below.
        useDeadBackend();
        long rainy = storeAddress("Rainy", 10, 10);
        storeWeather(rainy, forecastJson(60, "rain", 0.9));
        long drizzly = storeAddress("Drizzly", 11, 11);
        storeWeather(drizzly, forecastJson(60, "rain", 0.3));
        long dry = storeAddress("Dry", 12, 12);
        storeWeather(dry, forecastJson(60, null, 0.9));
        // With a threshold of 40, Rainy at 0.9 (90) passes, Drizzly at 0.3 (30) falls short, and
        // Dry has no precipitation type despite 0.9. Only Rainy is notified.
        AppSettings.setRainSnowChanceOfPrecipitation(app, "40");
        AppSettings.setRainSnowAlarmLocations(app, rainy + "," + drizzly + "," + dry);

        runServiceWork();

        Notification notification = notification(rainy + 1300);
        assertNotNull(notification);
        // The chance is shown as a percent, so 0.9 must read as 90. The text is passed as the
        // failure message.
        assertTrue(text(notification, Notification.EXTRA_TEXT), text(notification, Notification.EXTRA_TEXT).contains("90"));
        assertNull(notification(drizzly + 1300));
        assertNull(notification(dry + 1300));
    }
}
