/*
 * Posts a notification for each weather alert that is active now, for each location chosen for
 * severe-weather alerts. onHandleWork initialises the shared AppContainer, and startProcessing
 * loads the location ids. processNext then takes one address at a time from nextAddress: it
 * notifies from stored weather, fetches fresh weather, and notifies again from the callback before
 * it moves on. addressIds and queueIndex form the queue shared by nextAddress and processNext.
 * isRuning keeps the work thread waiting until the queue runs out.
 */
package com.studio.weather.forecast.services;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.JobIntentService;
import androidx.core.app.NotificationCompat;

import com.weather.sdk.net.listener.WeatherListener;
import common.weather.sdk.network.fetcher.WeatherFetcher;
import com.weather.sdk.AppContainer;
import common.utils.Logger;

import com.storevn.weather.forecast.prp.R;
import com.studio.weather.forecast.data.settings.AppSettings;
import com.studio.weather.forecast.ui.main.MainActivity;
import com.studio.weather.forecast.util.ContextUtils;
import com.studio.weather.forecast.util.WeatherUtils;
import com.studio.weathersdk.models.Address;
import com.studio.weathersdk.models.weather.Alert;
import com.studio.weathersdk.models.weather.WeatherEntity;

import java.util.List;

public class SevereAlertsService extends JobIntentService {
    private AppContainer dataManager;
    private List<Long> addressIds;

    private int requestCode = 0;
    private Context appContext;
    /**
     * Advanced from fetch callbacks and read by the work thread, hence volatile.
     */
    private volatile int queueIndex = 0;

    /**
     * Cleared when the queue ends; volatile so the spinning loop in onHandleWork sees the write.
     */
    private volatile boolean isRuning = false;

    /**
     * Returns the address at queueIndex and always advances the index in finally, including after
     * a null result or an exception. With no ids selected, the first call falls back to the first
     * stored address and later calls return null. With ids [3] it returns address 3, then null,
     * and queueIndex ends at 2.
     */
    private Address nextAddress() {
        try {
            Logger.debug("queue: " + queueIndex);
            if (addressIds.isEmpty() && queueIndex == 0) {
                return dataManager.getRepository().getAddresses().get(0);
            } else {
                if (addressIds.isEmpty() || queueIndex >= addressIds.size()) {
                    return null;
                }

                return dataManager.getRepository().getAddress(addressIds.get(queueIndex));
            }
        } catch (Exception e) {
            Logger.error(e);
            return null;
        } finally {
            queueIndex++;
        }
    }

    private void processNext() {
        Address addr = nextAddress();
        if (addr != null) {
            // Notifying from cached alerts first means a warning can still appear if the fetch
            // fails.
            notifyAlerts(addr);
            new WeatherFetcher(this, new WeatherListener() {
                @Override
                public void onWeatherLoaded(String source, long addressId) {
                    // Read again by id so the check sees the alerts the fetch stored.
                    notifyAlerts(dataManager.getRepository().getAddress(addressId));
                    processNext();
                }

                @Override
                public void onWeatherError(String source, long addressId) {
                    processNext();
                }
            }).fetch(addr.getLatitude(), addr.getLongitude(), addr.getId());
        } else {
            // A missing address in the middle of the list is skipped. Only an exhausted queue
            // clears isRuning.
            if (queueIndex < addressIds.size() && !addressIds.isEmpty()) {
                processNext();
            } else {
                isRuning = false;
            }
        }
    }

    /**
     * For each non-null alert, posts a notification when the current time lies between the alert's
     * start and its expiry, both given in seconds. Example: a time of 1000 and an expiry of 4600
     * cover now = 2000 s, so the alert is shown; at 5000 s it is skipped.
     */
    private void notifyAlerts(Address addr) {
        if (addr == null || addr.getWeatherEntity() == null) {
            return;
        }

        WeatherEntity weatherEntity = addr.getWeatherEntity();
        List<Alert> alerts = weatherEntity.getAlerts();
        if (WeatherUtils.isListEmpty(alerts)) {
            return;
        }
        for (Alert alert : alerts) {
            if (alert == null) {
                continue;
            }
            // only alerts that are active right now
            long current = System.currentTimeMillis();
            if (current < alert.getTime() * 1000L || current > alert.getExpires() * 1000L) {
                continue;
            }

            Intent intent = new Intent(this, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("ALERT", alert);
            intent.putExtra("ADDRESS_ID", addr.getId());
            // Distinct request codes keep each PendingIntent separate, so FLAG_UPDATE_CURRENT does
            // not overwrite the ALERT extra of another alert's intent.
            PendingIntent pendingIntent = PendingIntent.getActivity(this, requestCode++, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "severe_weather_warning_notification")
                    .setContentTitle(alert.getTitle())
                    .setContentText(alert.getDescription())
                    .setContentIntent(pendingIntent)
                    .setSmallIcon(R.drawable.ic_alert);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                builder.setColor(appContext.getResources().getColor(R.color.notification_color));
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                builder.setGroup("GROUP_KEY_SEVERE_NOTIFICATIONS");
            }
            Notification notification = builder.build();
            // Replaces any flags the builder set, leaving only auto-cancel.
            notification.flags = Notification.FLAG_AUTO_CANCEL;
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            if (manager == null) {
                // Without a NotificationManager the method returns and skips every remaining
                // alert.
                return;
            }
            // On O and later the channel matching the builder's id must exist before notify shows
            // anything.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel notificationChannel = new NotificationChannel("severe_weather_warning_notification", getString(R.string.pref_severe_alerts), NotificationManager.IMPORTANCE_HIGH);
                manager.createNotificationChannel(notificationChannel);

            }
            // All alerts of one address share this id. Each active alert replaces the previous
            // one, so the last active alert in the list is the one left showing.
            manager.notify((int) (addr.getId() + 1200L), notification);

        }

    }

    private void startProcessing() {
        // Location ids are read from settings on each run.
        addressIds = AppSettings.getSevereAlertsLocations(appContext);
        processNext();
    }

    public static void enqueue(Context context, Intent work) {
        // 12 is the job id JobIntentService uses for this service's work.
        JobIntentService.enqueueWork(context, SevereAlertsService.class, 12, work);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Strings fetched with getString here resolve through the context returned by
        // ContextUtils.applyLocale.
        super.attachBaseContext(ContextUtils.applyLocale(newBase));
    }

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = this;
    }

    @Override
    public void onDestroy() {
        if (dataManager != null) {
            dataManager.release(appContext);
        }
        Logger.debug("Destroy SevereAlertsService");
        super.onDestroy();
    }

    @Override
    protected void onHandleWork(Intent work) {
        // Must run before getRepository is read. With no repository nothing is checked and the
        // work returns.
        AppContainer.getInstance().init(appContext);
        dataManager = AppContainer.getInstance();
        if (dataManager.getRepository() == null) {
            return;
        }
        isRuning = true;
        startProcessing();
        // keep the work alive until the asynchronous queue has been processed
        while (isRuning) {

        }
    }
}
