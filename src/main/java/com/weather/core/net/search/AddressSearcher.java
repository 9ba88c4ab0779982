/*
 * Each search builds a fresh WeatherLoader for the stored context and listener, tags it with the
 * query as the search id, and runs one request from the WeatherApiRequests created in the
 * constructor. The OpenStreetMap search also switches the loader to places mode before executing
 * it.
 */
package com.weather.core.net.search;

import android.content.Context;

import com.weather.sdk.AppContainer;
import com.weather.sdk.net.listener.AddressSearchListener;

import app.weather.net.WeatherApiRequests;
import app.weather.net.WeatherLoader;

/**
 * Searches places by name: through the back end's geocoding, or on OpenStreetMap. The query is the
 * search id the listener gets back.
 */
public class AddressSearcher {
    private final Context context;
    private final AddressSearchListener listener;
    private final WeatherApiRequests requests;

    public AddressSearcher(Context context, AddressSearchListener listener) {
        this.context = context;
        this.listener = listener;
        // Created once per searcher; createApiRequests does not depend on AppContainer.init having
        // run.
        this.requests = AppContainer.getInstance().createApiRequests();
    }

    public void search(String query) {
        WeatherLoader<AddressSearchListener> loader = new WeatherLoader<>(context, listener);
        loader.setSearchId(query);
        loader.execute(requests.geocodeAddress(query));
    }

    public void searchOpenStreetMap(String query) {
        WeatherLoader<AddressSearchListener> loader = new WeatherLoader<>(context, listener);
        loader.setSearchId(query);
        loader.setPlacesMode(true);
        loader.execute(requests.searchPlaces(query));
    }
}
