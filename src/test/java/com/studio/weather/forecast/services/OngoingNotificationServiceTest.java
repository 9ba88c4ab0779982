/*
 * Checks the ongoing notification. Enabling it and calling startOngoingNotification starts
 * OngoingNotificationService and schedules its restart job. The service shows a placeholder in the
 * foreground and then replaces it once weather has been fetched. startedService takes the recorded
 * start and creates the service as the system would. Tests then poll the last foreground
 * notification with await, because the update finishes after startCommand returns.
 */
package com.studio.weather.forecast.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.evernote.android.job.Job;
import com.storevn.weather.forecast.prp.R;
import com.studio.weather.forecast.data.settings.AppSettings;
import com.studio.weather.forecast.job.OngoingNotificationJob;
import com.studio.weather.forecast.notification.OngoingNotificationHelper;
import com.studio.weather.forecast.util.WeatherUtils;
import com.studio.weather.forecast.util.WidgetServiceUtils;
import com.studio.weathersdk.models.weather.WeatherEntity;

import sdk.weather.core.events.AddressSelectedEvent;
import sdk.weather.core.events.DataChangeEventType;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OngoingNotificationServiceTest extends BackgroundTestBase {
    private static final String TAG = "job_ongoing_notification_tag";

    /**
     * Stores the address, enables the feature and makes this address the one displayed.
     */
    private long enableFor(String name) {
        long id = storeAddress(name, 48.8566, 2.3522);
        AppSettings.setOngoingNotificationEnabled(app, true);
        AppSettings.setOngoingLocationDisplayed(app, id);
        return id;
    }

    private OngoingNotificationService startedService() {
        // Removes the recorded start, so a later call sees only starts made after this one.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(OngoingNotificationService.class.getName(), started.getComponent().getClassName());
        // Created and started with startId 1, as the system would do for the first start.
        return Robolectric.buildService(OngoingNotificationService.class, started).create().startCommand(0, 1).get();
    }

    private String iconName(Notification notification) {
        // A null notification maps to an empty name, so await predicates can poll before anything
        // is in the foreground.
        return notification == null ? "" : app.getResources().getResourceEntryName(notification.getSmallIcon().getResId());
    }

    @Test
    public void startPostsTheAddressTemperature() throws Exception {
        long id = enableFor("Paris, France");

        OngoingNotificationHelper.startOngoingNotification(app);
        OngoingNotificationService service = startedService();
        assertEquals(1, jobsForTag(TAG).size());

        // First the "getting data" placeholder, then the fetched temperature as the status-bar icon.
        await(() -> iconName(shadowOf(service).getLastForegroundNotification()).matches("t_?\\d+"));
        Notification notification = shadowOf(service).getLastForegroundNotification();
        assertEquals(OngoingNotificationHelper.notificationId, shadowOf(service).getLastForegroundNotificationId());
        // The repository holds the temperature in Fahrenheit; the icon and the notification text
        // both use the Celsius value converted from it.
        long celsius = WeatherUtils.fahrenheitToCelsius(repository().getAddress(id).getWeatherEntity().getCurrently().getTemperature());
        assertEquals((celsius < 0 ? "t_" : "t") + Math.abs(celsius), iconName(notification));

        View view = notification.contentView.apply(app, null);
        assertEquals("Paris, France", ((TextView) view.findViewById(R.id.tv_notification_address_name)).getText().toString());
        assertEquals(String.valueOf(celsius), ((TextView) view.findViewById(R.id.tv_notification_temperature)).getText().toString());
    }

    /** Deletes an address as soon as fetched weather is saved for it, before its fetcher reports. */
    public static class DeleteOnWeatherSaved {
        @Subscribe
        public void onEvent(AddressSelectedEvent event) {
            // Other event types pass through untouched.
            if (event.type == DataChangeEventType.WEATHER_DATA_CHANGED) {
                repository().deleteAddress(event.addressId);
            }
        }
    }

    @Test
    public void addressDeletedDuringItsFetchEndsTheUpdate() throws Exception {
        long id = storeAddress("Paris, France", 48.8566, 2.3522);
        // Stored weather of 60 gives the notification something to show before the fetch
        // completes.
        storeWeather(id, forecastJson(60, null, 0));
        AppSettings.setOngoingNotificationEnabled(app, true);
        DeleteOnWeatherSaved deleter = new DeleteOnWeatherSaved();
        // The subscriber is registered on the shared default bus before the service starts, and
        // removed in finally so it cannot delete addresses in later tests.
        EventBus.getDefault().register(deleter);
        try {
            OngoingNotificationHelper.startOngoingNotification(app);
            OngoingNotificationService service = startedService();
            await(() -> repository().getAddress(id) == null);
            // With the address gone, the update must end with the refresh control shown.
            await(() -> shadowOf(service).getLastForegroundNotification().contentView.apply(app, null)
                    .findViewById(R.id.iv_refresh_notification).getVisibility() == View.VISIBLE);
        } finally {
            EventBus.getDefault().unregister(deleter);
        }
    }

    @Test
    public void conditionsModeShowsTheWeatherIcon() throws Exception {
        long id = enableFor("Paris, France");
        // In conditions mode the small icon changes from the placeholder, whose name is forecast,
        // to the weather image for the current icon and hour.
        AppSettings.setNotificationAppearOnOngoingNotification(app, "conditions");

        OngoingNotificationHelper.startOngoingNotification(app);
        OngoingNotificationService service = startedService();

        await(() -> !iconName(shadowOf(service).getLastForegroundNotification()).equals("forecast"));
        WeatherEntity weather = repository().getAddress(id).getWeatherEntity();
        assertEquals(WidgetServiceUtils.getWeatherImage(weather.getCurrently().getIcon(), WidgetServiceUtils.getCurrentHour(weather)),
                shadowOf(service).getLastForegroundNotification().getSmallIcon().getResId());
    }

    @Test
    public void startCommandWithTheSettingOffRemovesIt() throws Exception {
        enableFor("Paris, France");
        OngoingNotificationHelper.startOngoingNotification(app);
        OngoingNotificationService service = startedService();
        await(() -> iconName(shadowOf(service).getLastForegroundNotification()).matches("t_?\\d+"));

        // startId 2 stands for a later start. With the setting off, that start must remove the
        // notification, cancel the restart job and stop the service.
        AppSettings.setOngoingNotificationEnabled(app, false);
        service.onStartCommand(new Intent(app, OngoingNotificationService.class), 0, 2);

        assertNull(notification(OngoingNotificationHelper.notificationId));
        assertTrue(jobsForTag(TAG).isEmpty());
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void jobRestartsTheServiceOnlyWhileEnabled() {
        AppSettings.setOngoingNotificationEnabled(app, true);
        // The job is scheduled directly here, without starting the service.
        OngoingNotificationJob.scheduleOngoingJob(app);

        assertEquals(Job.Result.SUCCESS, runJob(TAG));
        assertEquals(OngoingNotificationService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());

        AppSettings.setOngoingNotificationEnabled(app, false);
        assertEquals(Job.Result.SUCCESS, runJob(TAG));
        // The earlier start has already been taken, so null shows that the disabled run still
        // succeeded but started nothing.
        assertNull(shadowOf(app).getNextStartedService());
    }
}
