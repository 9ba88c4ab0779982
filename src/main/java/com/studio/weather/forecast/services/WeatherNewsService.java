/*
 * Runs as a started foreground service that shows a weather news dialog over other apps for one
 * saved address. onCreate registers with EventBus, initialises the shared AppContainer, starts the
 * foreground notification and calls loadWeather. loadWeather picks the address, shows its stored
 * weather, and may start a location lookup and a weather fetch. The fetch and location callbacks
 * update currentAddress and weatherEntity and then show or refresh the dialog. A failure with
 * nothing to show goes through onDismiss, which closes the dialog, clears appContext so later
 * callbacks return early, and stops the service. A setting event from EventBus holds the dialog
 * back while an interstitial is loading.
 */
package com.studio.weather.forecast.services;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import com.weather.sdk.net.listener.WeatherListener;
import common.weather.sdk.network.fetcher.WeatherFetcher;
import com.weather.sdk.AppContainer;
import com.weather.sdk.data.WeatherRepository;
import common.weather.sdk.location.LocationListener;
import lib.weather.core.location.LocationFetcher;
import common.utils.Logger;
import common.utils.PermissionChecker;
import com.studio.weather.forecast.util.LocationPermissionUtils;
import lib.utils.ToastUtils2;

import com.studio.weather.forecast.event.SettingChangeEvent;
import com.studio.weather.forecast.event.SettingChangeType;
import com.studio.weather.forecast.helpers.HomeHelper;
import com.studio.weather.forecast.data.settings.AppSettings;
import com.studio.weather.forecast.ui.news.WeatherNewsDialog;
import com.studio.weather.forecast.util.ContextUtils;
import com.studio.weathersdk.models.Address;
import com.studio.weathersdk.models.weather.WeatherEntity;
import com.storevn.weather.forecast.prp.R;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WeatherNewsService extends Service implements WeatherListener, LocationListener, DialogInterface.OnDismissListener {

    /**
     * Stays null when AppContainer setup threw in onCreate; loadWeather then stops the service.
     */
    private WeatherRepository addressRepository;
    private Context appContext;

    /**
     * The address the dialog shows; the location and fetch callbacks replace it.
     */
    private Address currentAddress;
    /**
     * The last weather shown. Null means nothing has been displayed, and that decides whether a
     * failure dismisses the dialog.
     */
    private WeatherEntity weatherEntity;
    private AppContainer dataManager;

    /**
     * Set from the INTERSTITIAL_LOADING event. While it is true, showNews does nothing.
     */
    private boolean interstitialShowing = false;
    /**
     * Created by the first showNews, updated by later calls, and set to null in onDismiss.
     */
    private WeatherNewsDialog dialog;

    /**
     * On O and later this binds the builder to a silent channel of default importance with no
     * vibration, lights or badge.
     */
    public static void ensureChannel(Context mContext, NotificationCompat.Builder builder) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager =
                    (NotificationManager) mContext.getSystemService(NOTIFICATION_SERVICE);
            NotificationChannel mChannel = new NotificationChannel("Weather News Channel_ID", "Weather News Channel_Name", NotificationManager.IMPORTANCE_DEFAULT);
            mChannel.setSound(null, null); // silent
            mChannel.enableVibration(false); // no vibration
            mChannel.enableLights(false); // no lights
            mChannel.setShowBadge(false); // no badging.
            // The builder must carry the id of the channel created below, or the notification has
            // no channel to post on.
            builder.setChannelId("Weather News Channel_ID");
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(mChannel);
            }
        }
    }

    private void stopNews() {
        // stopForeground(true) removes the ongoing notification before the service stops itself.
        stopForeground(true);
        stopSelf();
    }

    /**
     * The service is promoted to foreground only on O and later. 89 is the notification id, which
     * startForeground requires to be non-zero.
     */
    private void startForegroundNotification() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationCompat.Builder builder = new NotificationCompat.Builder(appContext, "Weather News Channel_ID");
            builder.setContentTitle(getString(R.string.app_name));
            builder.setContentText(getString(com.storevn.weather.forecast.prp.R.string.pref_ongoing_notification));
            builder.setOngoing(true);
            builder.setSmallIcon(com.storevn.weather.forecast.prp.R.drawable.cloudy);
            ensureChannel(appContext, builder);
            Notification notification = builder.build();
            startForeground(89, notification);

        }
    }

    protected void loadWeather() {
        // Stops when the repository is missing or HomeHelper reports that news should not be
        // shown.
        if (addressRepository == null || !HomeHelper.shouldShowWeatherNews(appContext)) {
            stopNews();
            return;
        }
        List<Address> addresses = null;
        try {
            addresses = addressRepository.getAddresses();
            if (addresses == null || addresses.isEmpty()) {
                stopNews();
                return;
            }
        } catch (Exception e) {
            // If reading the addresses throws, addresses stays null. The fallback to
            // addresses.get(0) below then throws, and the second catch turns that into stopNews.
            e.printStackTrace();
        }
        try {
            long addressId = AppSettings.getDailyWeatherNewsLocation(this);
            // A stored id of 0 or less, or one that no longer resolves, falls back to the first
            // saved address.
            if (addressId > 0) {
                currentAddress = addressRepository.getAddress(addressId);
            }
            if (currentAddress == null) {
                currentAddress = addresses.get(0);
            }
            weatherEntity = currentAddress.getWeatherEntity();
            if (weatherEntity != null) {
                // Cached weather is shown at once, before any refresh.
                showNews(weatherEntity);
            }

            // For the current-location address the device location is looked up; the result
            // arrives in onAddressLoaded or onLoadError.
            if (currentAddress.isCurrentAddress() && LocationPermissionUtils.hasLocationPermission(this) && ToastUtils2.isLocationEnabled(this)) {
                LocationFetcher locationLoader = new LocationFetcher(appContext, this);
                locationLoader.start(appContext);
            }
            // refresh when there is no data or it is older than 15 minutes
            if (weatherEntity == null || System.currentTimeMillis() - weatherEntity.getUpdated() > 900000L) {
                new WeatherFetcher(appContext, this).fetch(currentAddress.getLatitude(), currentAddress.getLongitude(), currentAddress.getId());
            }
        } catch (Exception e) {
            Logger.error(e);
            stopNews();
        }
    }

    private void showNews(WeatherEntity entity) {
        // Without overlay permission, or after onDismiss has cleared appContext, the service stops
        // instead of showing the dialog.
        if (appContext == null || !PermissionChecker.hasOverlayPermission(appContext)) {
            stopNews();
            return;
        }

        // The dialog is held back here; onMessageEvent shows it once the interstitial ends.
        if (interstitialShowing) {
            return;
        }
        if (dialog == null) {
            dialog = new WeatherNewsDialog();
            // This service is passed as the dismiss listener, so closing the dialog reaches
            // onDismiss.
            dialog.show(appContext, currentAddress, entity, this);
        } else {
            dialog.updateWeather(entity);
        }
    }

    @Override
    public void onAddressLoaded(long addressId) {
        // After onDismiss, appContext is null, so late callbacks do nothing.
        if (appContext == null || addressRepository == null) {
            return;
        }

        currentAddress = addressRepository.getAddress(addressId);
        // With no weather yet, weather is fetched for the resolved address. Otherwise only the
        // address shown in the dialog changes.
        if (weatherEntity == null) {
            new WeatherFetcher(appContext, this).fetch(currentAddress.getLatitude(), currentAddress.getLongitude(), currentAddress.getId());
        } else {
            if (dialog != null) {
                dialog.updateAddress(currentAddress);
            }
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ContextUtils.applyLocale(newBase));
    }

    @Override
    public void onWeatherLoaded(String source, long addressId) {
        if (appContext == null || addressRepository == null) {
            return;
        }
        currentAddress = addressRepository.getAddress(addressId);
        weatherEntity = currentAddress.getWeatherEntity();
        showNews(weatherEntity);
    }

    @Override
    public void onLoadError(Exception e) {
        if (currentAddress != null) {

            // If the location lookup failed, there is no weather and the coordinates are still
            // 0,0, there is nothing to fetch for, so the dialog is dismissed. Otherwise the fetch
            // runs with the known coordinates.
            if (weatherEntity == null && currentAddress.getLatitude() == 0 && currentAddress.getLongitude() == 0) {
                onDismiss(null);
            } else {
                new WeatherFetcher(appContext, this).fetch(currentAddress.getLatitude(), currentAddress.getLongitude(), currentAddress.getId());
            }
        } else {
            onDismiss(null);
        }

    }

    @Override
    public void onWeatherError(String source, long addressId) {
        // A failed refresh keeps the weather already shown. The service dismisses only when
        // nothing has been displayed.
        if (weatherEntity == null) {
            onDismiss(null);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Applies the locale again after a configuration change.
        ContextUtils.applyLocale(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = this;
        // Registered before loadWeather runs; onDestroy unregisters.
        EventBus.getDefault().register(this);
        try {
            AppContainer.getInstance().init(appContext);
            dataManager = AppContainer.getInstance();
            addressRepository = dataManager.getRepository();
        } catch (Exception e) {
            e.printStackTrace();
        }

        startForegroundNotification();
        loadWeather();
    }

    @Override
    public void onDestroy() {
        Logger.debug("onDestroy");
        if (dataManager != null) {
            dataManager.release(appContext);
        }
        // Clearing it makes the callbacks and showNews return early after destruction.
        appContext = null;
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        if (dialog != null) {
            dialog.close();
            dialog = null;
        }
        if (appContext != null) {
            appContext = null;
        }
        weatherEntity = null;
        stopNews();
        Logger.debug("");
    }

    /**
     * Sticky, so the last posted setting event is delivered when the service registers. MAIN
     * thread mode, so dialog updates run on the main thread.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(SettingChangeEvent messageEvent) {
        if (messageEvent.type == SettingChangeType.INTERSTITIAL_LOADING) {
            interstitialShowing = (boolean) messageEvent.getValue();
            // When the interstitial ends, the weather that was held back is shown.
            if (!interstitialShowing && weatherEntity != null) {
                showNews(weatherEntity);
            }
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Runs on every start command, not only in onCreate, so each start promotes the service to
        // foreground again on O and later.
        startForegroundNotification();
        if (!HomeHelper.shouldShowWeatherNews(this)) {
            stopNews();
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

}
