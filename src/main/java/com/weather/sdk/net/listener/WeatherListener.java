/*
 * Callbacks for a forecast request, each carrying the address id: the result text or an error
 * message.
 */
package com.weather.sdk.net.listener;

/**
 * Result of a forecast request for an address; onWeatherLoaded comes after the forecast is stored.
 */
public interface WeatherListener extends BaseListener {
    void onWeatherLoaded(String result, long addressId);

    void onWeatherError(String message, long addressId);
}
