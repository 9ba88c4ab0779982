/*
 * Checks how the app reacts to boot and location-provider broadcasts. Each broadcast must enqueue
 * work on a particular job-intent service. The test then builds that service itself and runs its
 * onHandleWork through runWork. Results are read from the scheduled jobs, the started services,
 * the registered receivers and the stored weather.
 */
package com.studio.weather.forecast.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;

import com.studio.weather.forecast.data.settings.AppSettings;
import com.studio.weather.forecast.receivers.ScreenStateReceiver;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowApplication;

@RunWith(RobolectricTestRunner.class)
public class BootAndLocationChangeTest extends BackgroundTestBase {

    private void broadcast(String action) {
        app.sendBroadcast(new Intent(action));
        // Idling the main looper delivers the broadcast to its receivers before anything is
        // asserted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void bootReschedulesTheEnabledFeatures() throws Exception {
        AppSettings.setOngoingNotificationEnabled(app, true);
        AppSettings.setDailyNotificationEnabled(app, true);
        AppSettings.setRainSnowAlarmEnabled(app, true);
        AppSettings.setSevereAlertsEnabled(app, true);
        AppSettings.setDailyWeatherNewsEnabled(app, true);

        // Boot must only enqueue CheckSettingService. Its work, run directly, is what reschedules
        // each enabled feature.
        broadcast(Intent.ACTION_BOOT_COMPLETED);
        assertTrue(takeEnqueuedWork(CheckSettingService.class));
        CheckSettingService service = Robolectric.buildService(CheckSettingService.class).create().get();
        runWork(() -> service.onHandleWork(new Intent()));

        // Exactly one job per tag: daily notifications account for both the morning and afternoon
        // tags, and each other enabled feature has its own tag.
        for (String tag : new String[]{"job_ongoing_notification_tag", "job_morning_notification",
                "job_afternoon_notification", "job_rain_snow_reminder_tag", "job_severe_alerts_tag"}) {
            assertEquals(tag, 1, jobsForTag(tag).size());
        }
        List<String> started = new ArrayList<>();
        // getNextStartedService removes each intent it returns, so the loop drains every start
        // recorded so far.
        for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; ) {
            started.add(intent.getComponent().getClassName());
        }
        assertTrue(started.contains(OngoingNotificationService.class.getName()));
        boolean screenReceiver = false;
        for (ShadowApplication.Wrapper wrapper : shadowOf(app).getRegisteredReceivers()) {
            screenReceiver |= wrapper.broadcastReceiver instanceof ScreenStateReceiver;
        }
        assertTrue(screenReceiver);
    }

    @Test
    public void providersChangedRefreshesTheStoredWeather() throws Exception {
        // The address is stored without weather, so a current forecast afterwards can only come
        // from the work the broadcast enqueued.
        long id = storeAddress("Paris, France", 48.8566, 2.3522);

        broadcast(LocationManager.PROVIDERS_CHANGED_ACTION);
        assertTrue(takeEnqueuedWork(UpdateFrequencyService.class));
        UpdateFrequencyService service = Robolectric.buildService(UpdateFrequencyService.class).create().get();
        runWork(() -> service.onHandleWork(new Intent()));

        assertNotNull(repository().getAddress(id).getWeatherEntity().getCurrently());
    }

    @Test
    public void refreshWaitsForEveryStoredAddressAfterTheLocationIsFound() throws Exception {
        // With a location fix given first, one run of the work must both resolve the current
        // address and leave weather on all four stored addresses. So the work only returns after
        // every fetch has ended.
        giveLocationFix(51.5074, -0.1278);
        long[] ids = {storeAddress("Paris, France", 48.8566, 2.3522), storeAddress("Rome, Italy", 41.9028, 12.4964),
                storeAddress("Oslo, Norway", 59.9139, 10.7522), storeAddress("Lima, Peru", -12.0464, -77.0428)};
        UpdateFrequencyService service = Robolectric.buildService(UpdateFrequencyService.class).create().get();
        runWork(() -> service.onHandleWork(new Intent()));

        assertNotNull(repository().getCurrentAddress());
        for (long id : ids) {
            assertNotNull(repository().getAddress(id).getWeatherEntity());
        }
    }
}
