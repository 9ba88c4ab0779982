/*
 * Covers the severe alerts path under Robolectric. Cached forecast JSON carries alerts whose start
 * and end are in epoch seconds, and the job is run by its tag. The service posts active alerts as
 * notifications under the address id plus 1200. Tapping a notification reopens MainActivity with
 * the address id and the parcelled alert. Alerts whose window does not hold the current time are
 * never posted, and nothing is queued while alerts are off.
 */
package com.studio.weather.forecast.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Intent;

import com.evernote.android.job.Job;
import com.studio.weather.forecast.data.settings.AppSettings;
import com.studio.weather.forecast.job.SevereAlertsJob;
import com.studio.weather.forecast.ui.main.MainActivity;
import com.studio.weathersdk.models.weather.Alert;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SevereAlertsServiceTest extends BackgroundTestBase {
    private static final String TAG = "job_severe_alerts_tag";

    private void runServiceWork() throws InterruptedException {
        SevereAlertsService service = Robolectric.buildService(SevereAlertsService.class).create().get();
        runWork(() -> service.onHandleWork(new Intent()));
    }

    /**
     * Returns epoch seconds, the unit alertJson takes. For example, now() - 3600 to now() + 3600
     * is a window of one hour on either side of the run.
     */
    private static long now() {
        return System.currentTimeMillis() / 1000L;
    }

    @Test
    public void jobRunPostsTheActiveAlertWhichOpensTheMainScreen() throws Exception {
        long id = storeAddress("Paris, France", 48.8566, 2.3522);
        storeWeather(id, forecastJson(60, null, 0, alertJson("Storm Warning", now() - 3600, now() + 3600)));
        AppSettings.setSevereAlertsEnabled(app, true);
        AppSettings.setSevereAlertsLocations(app, String.valueOf(id));
        SevereAlertsJob.scheduleSevereAlertsJob();

        assertEquals(Job.Result.SUCCESS, runJob(TAG));
        assertTrue(takeEnqueuedWork(SevereAlertsService.class));
        runServiceWork();

        Notification notification = notification(id + 1200);
        assertNotNull(notification);
        // The shadow of the content PendingIntent exposes the Intent it wraps, so the target and
        // extras can be read without sending it.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals(id, tap.getLongExtra("ADDRESS_ID", 0));
        Alert alert = tap.getParcelableExtra("ALERT");
        // The parcelled alert's title must equal the notification title, which ties what the user
        // reads to what MainActivity receives.
        assertEquals(notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString(), alert.getTitle());
    }

    @Test
    public void jobDoesNothingWhileAlertsAreOff() {
        AppSettings.setSevereAlertsEnabled(app, false);
        SevereAlertsJob.scheduleSevereAlertsJob();

        // With alerts disabled, the job fails and enqueues no work.
        assertEquals(Job.Result.FAILURE, runJob(TAG));
        assertFalse(takeEnqueuedWork(SevereAlertsService.class));
    }

    @Test
    public void onlyAlertsActiveNowArePosted() throws Exception {
        useDeadBackend();
        long stormy = storeAddress("Stormy", 10, 10);
        // Stormy has one active alert and one that ended an hour ago, while Calm has only the
        // ended one. So only Stormy is notified, and its title must come from the active alert.
        storeWeather(stormy, forecastJson(60, null, 0,
                alertJson("Storm Warning", now() - 3600, now() + 3600),
                alertJson("Old Warning", now() - 7200, now() - 3600)));
        long calm = storeAddress("Calm", 11, 11);
        storeWeather(calm, forecastJson(60, null, 0, alertJson("Old Warning", now() - 7200, now() - 3600)));
        AppSettings.setSevereAlertsLocations(app, stormy + "," + calm);

        runServiceWork();

        Notification notification = notification(stormy + 1200);
        assertNotNull(notification);
        assertEquals("Storm Warning", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertNull(notification(calm + 1200));
    }
}
