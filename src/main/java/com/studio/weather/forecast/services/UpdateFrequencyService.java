/*
 * Refreshes the stored weather for every saved address. When current location is enabled and
 * permitted, it also resolves the device location. onHandleWork initialises the shared
 * AppContainer, then loadAddresses builds the id queue. processNext fetches one address at a time,
 * and each fetch callback starts the next fetch. The location lookup runs alongside on the
 * handler's thread and clears isLocating when it ends. The work thread waits until both isRuning
 * and isLocating are false.
 */
package com.studio.weather.forecast.services;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import androidx.core.app.JobIntentService;

import com.weather.sdk.net.listener.WeatherListener;
import common.weather.sdk.network.fetcher.WeatherFetcher;
import com.weather.sdk.AppContainer;
import common.weather.sdk.location.LocationListener;
import lib.weather.core.location.LocationFetcher;
import common.utils.Logger;
import com.studio.weather.forecast.util.LocationPermissionUtils;

import com.studio.weather.forecast.data.settings.AppSettings;
import com.studio.weather.forecast.util.WeatherUtils;
import com.studio.weathersdk.models.Address;

import java.util.ArrayList;
import java.util.List;

public class UpdateFrequencyService extends JobIntentService {
    private AppContainer dataManager;
    private List<Long> addressIds;
    private Context appContext;
    /**
     * Advanced from fetch callbacks while the work thread waits, hence volatile.
     */
    private volatile int queueIndex = 0;
    private volatile boolean isRuning = false;
    private volatile boolean isLocating = false;
    /**
     * Created when the service is constructed, so posted tasks run on that thread's looper and not
     * on the work thread that runs onHandleWork.
     */
    private Handler handler = new Handler();

    public static void enqueue(Context context, Intent work) {
        JobIntentService.enqueueWork(context, UpdateFrequencyService.class, 16, work);
    }

    /**
     * This step only fetches and stores. A success and an error both advance the queue, so one
     * failing address does not stop the rest.
     */
    private void processNext() {
        Address addr = nextAddress();
        if (addr != null) {

            new WeatherFetcher(this, new WeatherListener() {
                @Override
                public void onWeatherLoaded(String source, long addressId) {
                    processNext();
                }

                @Override
                public void onWeatherError(String source, long addressId) {
                    processNext();
                }
            }).fetch(addr.getLatitude(), addr.getLongitude(), addr.getId());
        } else {
            // An id that no longer resolves gives null and is skipped. Only an exhausted queue
            // clears isRuning.
            if (queueIndex < addressIds.size() && !addressIds.isEmpty()) {
                processNext();
            } else {
                isRuning = false;
            }
        }
    }

    private void refreshCurrentLocation() {
        LocationFetcher locationLoader = new LocationFetcher(this, new LocationListener() {
            @Override
            public void onAddressLoaded(long addressId) {
                // Either location outcome clears only the lookup's flag; the address queue clears
                // its own.
                isLocating = false;
            }

            @Override
            public void onLoadError(Exception e) {
                isLocating = false;
            }
        });
        // Gives the lookup the same container this run initialised.
        locationLoader.setContainer(dataManager);
        locationLoader.start(this);
    }

    private void loadAddresses() {
        // Rebuilt from all stored addresses on each run, with queueIndex reset so nextAddress
        // starts at the first id.
        addressIds = new ArrayList<>();
        queueIndex = 0;
        List<Address> addresses = dataManager.getRepository().getAddresses();
        if (WeatherUtils.isListEmpty(addresses)) {
            // With no addresses there is nothing to fetch, so the queue part ends here. A location
            // lookup can still keep the work alive.
            isRuning = false;
            return;
        }
        for (Address addr : addresses) {
            addressIds.add(addr.getId());
        }
        processNext();
    }

    /**
     * Returns the address at queueIndex, or null once the index passes the end, and advances the
     * index in finally even when a lookup throws. With ids [4, 7] the calls give address 4, then
     * address 7, then null.
     */
    private Address nextAddress() {
        try {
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
        Logger.debug("Destroy UpdateFrequencyService");
        super.onDestroy();
    }


    @Override
    protected void onHandleWork(Intent work) {
        AppContainer.getInstance().init(appContext);
        dataManager = AppContainer.getInstance();
        // With no repository the work returns before any fetch or lookup starts.
        if (dataManager.getRepository() == null) {
            return;
        }
        // Each flag is cleared when its part ends: isRuning by the fetch queue, isLocating by the
        // location lookup.
        isRuning = true;
        loadAddresses();

        // The lookup runs only when the setting is on and location permission is granted;
        // otherwise isLocating stays false.
        if (AppSettings.isCurrentLocationEnabled(this) && LocationPermissionUtils.hasLocationPermission(this)) {
            isLocating = true;
            // Posted rather than called, so the lookup starts on the handler's looper.
            handler.post(() -> refreshCurrentLocation());
        }

        // keep the work alive until the asynchronous updates have finished
        while (isRuning || isLocating) {

        }
    }
}
