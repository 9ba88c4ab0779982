/*
 * Keeps a foreground service running for the widgets and forwards every time broadcast to
 * WidgetRefresher.refreshAll. Outside callers use start and stop; onCreate posts the foreground
 * notification and registers the receiver, and onDestroy unregisters it, so the receiver lives
 * exactly as long as the service.
 */
package com.studio.weather.forecast.services;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.storevn.weather.forecast.prp.R;
import com.studio.weather.forecast.appwidgets.providers.WidgetRefresher;

import common.utils.Logger;

/**
 * Runs while widgets are placed and redraws them when the minute, the time or the time zone
 * changes, so their clock and date stay current (those broadcasts reach only registered receivers).
 */
public class WidgetService extends Service {

    /**
     * Channel for the ongoing notification on Android 8.0 and later.
     */
    private static final String CHANNEL_ID = "weather_widget_service";

    /**
     * Reacts the same way to every action in the filter: all widgets are redrawn.
     */
    private final BroadcastReceiver timeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            WidgetRefresher.refreshAll(getApplicationContext());
        }
    };

    public static void start(Context context) {
        try {
            // Any exception from the start is logged and swallowed, so callers never fail here.
            ContextCompat.startForegroundService(context, new Intent(context, WidgetService.class));
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    public static void stop(Context context) {
        context.stopService(new Intent(context, WidgetService.class));
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // On Android 8.0 and later a service started with startForegroundService must call
        // startForeground soon, so this runs first.
        startForegroundNotification();
        IntentFilter filter = new IntentFilter(Intent.ACTION_TIME_TICK);
        filter.addAction(Intent.ACTION_TIME_CHANGED);
        filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
        filter.addAction(Intent.ACTION_DATE_CHANGED);
        // TIME_TICK arrives once a minute, so widgets are redrawn every minute while the service
        // runs.
        registerReceiver(timeReceiver, filter);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Posted again on every start request; START_STICKY asks the system to recreate the
        // service after it is killed.
        startForegroundNotification();
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        // Must match the registration in onCreate.
        unregisterReceiver(timeReceiver);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Not a bound service.
        return null;
    }

    private void startForegroundNotification() {
        // Below Android 8.0 no channel or notification is made and the service runs without one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            if (manager != null) {
                // Minimal importance keeps the notification quiet; creating an existing channel
                // again does not duplicate it.
                manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                        getString(R.string.lbl_widget_service_channel), NotificationManager.IMPORTANCE_MIN));
            }
            // startForeground needs a non-zero id; the same id on every call keeps it to one
            // notification.
            startForeground(90, new NotificationCompat.Builder(this, CHANNEL_ID)
                    .setContentTitle(getString(R.string.app_name))
                    .setContentText(getString(R.string.lbl_widget_service_running))
                    .setSmallIcon(R.drawable.cloudy)
                    .setOngoing(true)
                    .build());
        }
    }
}
