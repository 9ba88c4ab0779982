/*
 * Either the IP-location answer with the id of its saved address, or an error message.
 */
package com.weather.sdk.net.listener;

/**
 * Result of an IP-location request: the answer and the id of the address it was saved as.
 */
public interface PlaceListener extends BaseListener {
    void onPlaceSaved(String result, long placeId);

    void onPlaceError(String message);
}
