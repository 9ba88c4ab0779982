/*
 * Refreshes the weather behind home-screen widgets for one address per work item. onHandleWork
 * acts only on work that carries the widget-refresh extra: it sets isRuning, calls updateWidget,
 * then waits until a callback or a finish step clears isRuning. updateWidget does one of four
 * things: it resolves the current location first, finishes from fresh stored weather, skips the
 * address, or starts a fetch. The listener methods record the finished address in WidgetPrefs,
 * redraw the widgets and end the wait. locationLookupStarted tells the location callbacks whether
 * they should end the wait.
 */
package com.studio.weather.forecast.services;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import androidx.core.app.JobIntentService;

import com.weather.sdk.net.listener.WeatherListener;
import common.weather.sdk.network.fetcher.WeatherFetcher;
import com.weather.sdk.AppContainer;
import common.weather.sdk.location.LocationListener;
import lib.weather.core.location.LocationFetcher;
import common.utils.Logger;
import com.studio.weather.forecast.util.LocationPermissionUtils;
import lib.utils.ToastUtils2;

import com.storevn.weather.forecast.prp.R;
import com.studio.weather.forecast.appwidgets.providers.WidgetPrefs;
import com.studio.weather.forecast.appwidgets.providers.WidgetRefresher;
import com.studio.weathersdk.models.Address;
import com.studio.weathersdk.models.weather.WeatherEntity;

public class WidgetDataService extends JobIntentService implements WeatherListener, LocationListener {
    private Context appContext;
    private boolean locationLookupStarted = false;
    /**
     * Cleared by the callbacks while the work thread spins on it; volatile makes that write
     * visible.
     */
    private volatile boolean isRuning = false;
    private LocationFetcher locationLoader;
    /**
     * Created at construction, so posted tasks run on that thread's looper and not on the work
     * thread.
     */
    private Handler handler = new Handler();

    /**
     * Starts the shared loader; the result arrives in onAddressLoaded or onLoadError.
     */
    private void refreshCurrentLocation() {
        locationLoader.start(appContext);
    }

    private void refreshWeather() {
        locationLoader.start(appContext);
    }

    /**
     * The same finishing steps as onWeatherLoaded, used when the stored weather is fresh enough.
     */
    private void finishUpdate(long addressId) {
        WidgetPrefs.setWidgetAddress(appContext, WidgetPrefs.REFRESH_FINISHED, addressId);
        WidgetRefresher.refreshAll(appContext);
        isRuning = false;
    }

    public static void enqueue(Context context, Intent work) {
        Logger.debug("");
        // 17 is the job id JobIntentService uses for this service's work.
        JobIntentService.enqueueWork(context, WidgetDataService.class, 17, work);
    }

    /**
     * Decides how to refresh addressId. appWidgetId is 0 when the extra is missing and -1 when
     * called from onAddressLoaded; only values above 0 assign the address to a specific widget.
     */
    private void updateWidget(long addressId, int appWidgetId) {
        if (!ToastUtils2.isNetworkConnected(appContext)) {
            // The toast is posted to the handler so it is shown from that looper and not from the
            // work thread.
            handler.post(() -> showNetworkError());
            // onWeatherError serves as the shared failure path: it clears the widget's address,
            // marks the refresh finished and ends the wait.
            onWeatherError("", addressId);
            return;
        }
        AppContainer.getInstance().init(appContext);
        if (AppContainer.getInstance().getRepository() == null) {
            onWeatherError("", addressId);
            return;
        }

        Address address = AppContainer.getInstance().getRepository().getAddress(addressId);
        if (address == null) {
            onWeatherError("", addressId);
            return;
        }

        // current location not resolved yet: look it up first
        if (address.getLatitude() == 0 && address.getLongitude() == 0 && address.getIsCurrentAddress()) {
            handler.post(() -> refreshCurrentLocation());
            // Marks that the outcome of this lookup must end the wait, because onLoadError and
            // onAddressLoaded only clear isRuning when this is set.
            locationLookupStarted = true;
            // A real widget id gets the address assigned and is redrawn now, before any weather
            // arrives.
            if (appWidgetId > 0) {
                WidgetPrefs.setWidgetAddress(appContext, appWidgetId, addressId);
                WidgetRefresher.refreshWidget(appContext, appWidgetId);
            }
            // The wait continues until onAddressLoaded or onLoadError reacts to the lookup.
            return;
        }

        // For the current location, with permission and location services on, the location is
        // refreshed alongside the weather work.
        if (address.getIsCurrentAddress() && LocationPermissionUtils.hasLocationPermission(appContext) && ToastUtils2.isLocationEnabled(appContext)) {
            handler.post(() -> refreshWeather());
        }
        WeatherEntity entity = address.getWeatherEntity();
        // 900000 ms is 15 minutes, and younger data is not fetched again. Example: data updated 10
        // minutes ago leads to finishUpdate 1 s later.
        if (entity != null && System.currentTimeMillis() - entity.getUpdated() < 900000L) {
            Logger.debug("RETURN REFRESH_DATA_TIME");
            // Delayed by 1000 ms on the handler, and the work thread keeps waiting until it runs.
            handler.postDelayed(() -> finishUpdate(addressId), 1000);
            return;
        }

        // If a widget already exists for this address and it was not refreshed recently, the wait
        // ends without a fetch and WidgetPrefs is left unchanged.
        if (WidgetPrefs.hasWidgetForAddress(appContext, addressId) && !WidgetPrefs.isRecentlyRefreshed(appContext, addressId)) {
            isRuning = false;
            return;
        }
        new WeatherFetcher(appContext, this).fetch(address.getLatitude(), address.getLongitude(), addressId);
    }

    private void showNetworkError() {
        ToastUtils2.showToast(appContext, appContext.getString(R.string.msg_alert_network_not_found));
    }

    @Override
    public void onAddressLoaded(long addressId) {
        Address current = AppContainer.getInstance().getRepository().getCurrentAddress();

        if (current != null && current.getWeatherEntity() == null) {
            // If the current location still has no weather, updateWidget runs again with no
            // specific widget (-1). If the address now has coordinates, it goes on to the
            // freshness check and the fetch.
            updateWidget(addressId, -1);
        } else if (locationLookupStarted) {
            // The lookup for an unresolved current location ends here, as in onLoadError.
            isRuning = false;
        }

        // The widgets are redrawn after every location result.
        WidgetRefresher.refreshAll(appContext);
    }

    @Override
    public void onWeatherLoaded(String source, long addressId) {
        WidgetPrefs.setWidgetAddress(appContext, WidgetPrefs.REFRESH_FINISHED, addressId);
        WidgetRefresher.refreshAll(appContext);
        isRuning = false;
    }

    @Override
    public void onLoadError(Exception ex) {
        if (locationLookupStarted) {
            isRuning = false;
        }
    }

    @Override
    public void onWeatherError(String source, long addressId) {
        // The address is cleared first, then the refresh is marked as finished for it, then the
        // widgets are redrawn.
        WidgetPrefs.clearWidgetAddress(appContext, addressId);
        WidgetPrefs.setWidgetAddress(appContext, WidgetPrefs.REFRESH_FINISHED, addressId);
        WidgetRefresher.refreshAll(appContext);
        isRuning = false;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = this;
        // One loader per service instance, reporting to this service's LocationListener methods.
        locationLoader = new LocationFetcher(this, this);
    }

    @Override
    public void onDestroy() {
        AppContainer.getInstance().release(appContext);
        super.onDestroy();
    }

    @Override
    protected void onHandleWork(Intent work) {
        if (work.getExtras() != null) {
            Bundle bundle = work.getExtras();
            if (bundle.containsKey("com.storevn.weather.forecast.prp.WIDGET_REFRESH")) {
                isRuning = true;
                // getLong and getInt return 0 for missing keys, so a missing widget id skips the
                // per-widget assignment in updateWidget.
                updateWidget(bundle.getLong("ADDRESS_ID"), bundle.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID));
                // keep the work alive until the asynchronous update has finished
                while (isRuning) {

                }
            }
        }
    }
}
