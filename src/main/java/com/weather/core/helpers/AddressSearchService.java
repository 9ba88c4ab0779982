/*
 * searchAddress takes both answers of one search. It keeps the geocoding places when
 * isEmptyAddress accepts them, otherwise converts the OpenStreetMap places, and records the
 * resulting list under the query. searchComponents later hands out a copy of that list. Both
 * methods do their work only when the returned Observable is subscribed, and both use
 * placesByQuery under its own lock.
 */
package com.weather.core.helpers;

import com.studio.weathersdk.models.PlacesOSM;
import com.studio.weathersdk.models.ResultOpenStreetMap;
import com.studio.weathersdk.models.search.AddressComponent;
import com.studio.weathersdk.models.search.ResultSearch;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps the places found for each query, from the geocoding answer or from OpenStreetMap (turned
 * into the same form), so a query asked again is answered without the network.
 */
public class AddressSearchService {
    /**
     * Static, so all callers and threads share it, and every access holds its lock. Searching the
     * same query again replaces its list.
     */
    private static final Map<String, List<AddressComponent>> placesByQuery = new HashMap<>();

    /**
     * Stores the places of one of the two answers (the other is null) for the query; emits whether
     * any place was found.
     */
    public static Observable<Boolean> searchAddress(String query, ResultSearch resultSearch,
                                                    ResultOpenStreetMap resultOpenStreetMap) {
        return Observable.fromCallable(() -> {
            List<AddressComponent> places = new ArrayList<>();
            // The geocoding answer wins whenever it is usable. When both answers are empty, an
            // empty list is stored and false is emitted.
            if (!isEmptyAddress(resultSearch)) {
                places.addAll(resultSearch.results);
            } else if (resultOpenStreetMap != null && resultOpenStreetMap.placesOSMArrayList != null) {
                for (PlacesOSM place : resultOpenStreetMap.placesOSMArrayList) {
                    // A place whose lat or lon is not a number makes parseDouble throw;
                    // fromCallable delivers that as an error, and nothing is stored for the query.
                    places.add(toAddressComponent(place));
                }
            }
            synchronized (placesByQuery) {
                // Empty lists are stored too, so searchComponents gives the same empty result for
                // a search with no places as for a query never searched.
                placesByQuery.put(query, places);
            }
            return !places.isEmpty();
        });
    }

    /** The places stored for the query; an empty list when it was not searched yet. */
    public static Observable<List<AddressComponent>> searchComponents(String query) {
        return Observable.fromCallable(() -> {
            synchronized (placesByQuery) {
                List<AddressComponent> places = placesByQuery.get(query);
                // A copy, so callers can change the list outside the lock without altering the
                // stored one.
                return places != null ? new ArrayList<>(places) : new ArrayList<AddressComponent>();
            }
        });
    }

    /** True when the geocoding answer is missing, not "OK" or has no place. */
    public static boolean isEmptyAddress(ResultSearch resultSearch) {
        // Any status other than exactly "OK" (case-sensitive) counts as empty, even when results
        // are present.
        return resultSearch == null || !"OK".equals(resultSearch.status)
                || resultSearch.results == null || resultSearch.results.isEmpty();
    }

    private static AddressComponent toAddressComponent(PlacesOSM place) {
        AddressComponent component = new AddressComponent();
        // Only the name and coordinates are filled in; the component's other fields keep their
        // defaults.
        component.formatted_address = place.display_name;
        component.geometry = new AddressComponent.Geometry();
        component.geometry.location = new AddressComponent.Location();
        component.geometry.location.lat = Double.parseDouble(place.lat);
        component.geometry.location.lng = Double.parseDouble(place.lon);
        return component;
    }
}
