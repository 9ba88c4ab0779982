/*
 * Rebinds a widget to the neighbouring saved address and then redraws every placed widget through
 * WidgetRefresher.
 */
package com.studio.weather.forecast.appwidgets.providers;

import android.content.Context;

import com.studio.weathersdk.models.Address;
import com.weather.sdk.data.WeatherRepository;

import java.util.List;

/**
 * Moves a widget to the next or previous saved address, wrapping around the list.
 */
public class WidgetNavigator {

    private final WeatherRepository repository;

    public WidgetNavigator(Context context, WeatherRepository repository) {
        this.repository = repository;
    }

    public void showNext(Context context, int appWidgetId) {
        move(context, appWidgetId, 1);
    }

    public void showPrevious(Context context, int appWidgetId) {
        move(context, appWidgetId, -1);
    }

    /**
     * Does nothing when there is no repository or no saved address.
     */
    private void move(Context context, int appWidgetId, int step) {
        List<Address> addresses = repository == null ? null : repository.getAddresses();
        if (addresses == null || addresses.isEmpty()) return;
        long addressId = WidgetPrefs.getAddressId(context, appWidgetId);
        // Stays 0 when the bound address is not in the list, so stepping starts from the first
        // address.
        int index = 0;
        for (int i = 0; i < addresses.size(); i++) {
            if (addresses.get(i).getId() == addressId) index = i;
        }
        // Adding the size before the modulo keeps a step of -1 in range: with 3 addresses, index 0
        // and step -1 give (0 - 1 + 3) % 3 = 2.
        int next = (index + step + addresses.size()) % addresses.size();
        WidgetPrefs.setWidgetAddress(context, appWidgetId, addresses.get(next).getId());
        // Broadcasts to all widgets, not only this one.
        WidgetRefresher.refreshAll(context);
    }
}
