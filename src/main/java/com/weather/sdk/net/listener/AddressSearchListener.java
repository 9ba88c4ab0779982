/*
 * A WeatherLoader set up by AddressSearcher reports through one of these callbacks with the query
 * as searchId: the geocoding answer, the OpenStreetMap places, or an error message.
 */
package com.weather.sdk.net.listener;

import com.studio.weathersdk.models.ResultOpenStreetMap;
import com.studio.weathersdk.models.search.ResultSearch;

/**
 * Result of a place search: the geocoding answer or the OpenStreetMap places, under the search id
 * (the query).
 */
public interface AddressSearchListener extends BaseListener {
    void onSearchLoaded(String searchId, ResultSearch resultSearch);

    void onPlacesLoaded(String searchId, ResultOpenStreetMap resultOpenStreetMap);

    void onSearchError(String searchId, String message);
}
