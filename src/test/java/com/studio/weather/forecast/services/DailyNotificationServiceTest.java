/*
 * Checks the morning and afternoon notifications. Their jobs enqueue DailyNotificationService, and
 * the service posts a forecast for each chosen location only when the local clock is inside the
 * slot. setLocalTime moves the clock to a slot, chooseLocation stores one address and selects it,
 * and runJob and runServiceWork play the job and its work in that order. Posted notifications are
 * looked up by address id plus 1100.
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
import com.studio.weather.forecast.notification.DailyNotificationHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DailyNotificationServiceTest extends BackgroundTestBase {
    private static final String MORNING = "job_morning_notification";
    private static final String AFTERNOON = "job_afternoon_notification";

    /**
     * The location setting holds the chosen ids as a string; here it is just the one id.
     */
    private long chooseLocation(String name) {
        long id = storeAddress(name, 48.8566, 2.3522);
        AppSettings.setDailyNotificationEnabled(app, true);
        AppSettings.setDailyNotificationLocations(app, String.valueOf(id));
        return id;
    }

    private void runServiceWork() throws InterruptedException {
        DailyNotificationService service = Robolectric.buildService(DailyNotificationService.class).create().get();
        runWork(() -> service.onHandleWork(new Intent()));
    }

    @Test
    public void morningJobPostsTheForecastOncePerSlot() throws Exception {
        // The local clock is set before anything is scheduled, so the 7:00 slot is the current
        // minute.
        setLocalTime(7, 0);
        long id = chooseLocation("Paris, France");
        AppSettings.setMorningNotificationTime(app, 7, 0);
        DailyNotificationHelper.enableNotifications(app);

        assertEquals(Job.Result.SUCCESS, runJob(MORNING));
        assertTrue(takeEnqueuedWork(DailyNotificationService.class));
        runServiceWork();
        // The notification id is the address id plus 1100.
        Notification notification = notification(id + 1100);
        assertNotNull(notification);
        assertEquals("Paris, France", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        // the daily job stays scheduled for the next day
        assertEquals(1, jobsForTag(MORNING).size());

        // After clearing, a second run in the same slot must post nothing, because the slot has
        // already been served.
        clearNotifications();
        runServiceWork();
        assertNull(notification(id + 1100));
    }

    @Test
    public void outsideItsSlotNothingIsPosted() throws Exception {
        // Ten minutes past the 7:00 slot is already outside it.
        setLocalTime(7, 10);
        long id = chooseLocation("Paris, France");
        AppSettings.setMorningNotificationTime(app, 7, 0);

        runServiceWork();

        assertNull(notification(id + 1100));
    }

    @Test
    public void jobOffEndsTheDailyChain() {
        chooseLocation("Paris, France");
        DailyNotificationHelper.enableNotifications(app);
        // The setting is turned off after the jobs were scheduled. The afternoon job still reports
        // SUCCESS, but must enqueue no work and leave no afternoon job behind.
        AppSettings.setDailyNotificationEnabled(app, false);

        assertEquals(Job.Result.SUCCESS, runJob(AFTERNOON));

        assertFalse(takeEnqueuedWork(DailyNotificationService.class));
        assertTrue(jobsForTag(AFTERNOON).isEmpty());
    }

    @Test
    public void slotsJustBeforeMidnightAreScheduled() {
        // Times in the last two minutes of the day must still each produce one job, and disabling
        // must remove both.
        AppSettings.setMorningNotificationTime(app, 23, 58);
        AppSettings.setAfternoonNotificationTime(app, 23, 59);

        DailyNotificationHelper.enableNotifications(app);

        assertEquals(1, jobsForTag(MORNING).size());
        assertEquals(1, jobsForTag(AFTERNOON).size());
        DailyNotificationHelper.disableNotifications(app);
        assertTrue(jobsForTag(MORNING).isEmpty());
        assertTrue(jobsForTag(AFTERNOON).isEmpty());
    }
}
