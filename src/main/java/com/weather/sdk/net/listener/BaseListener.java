package com.weather.sdk.net.listener;

/**
 * Common type of every listener a WeatherLoader reports to; the loader picks the callbacks by the
 * listener's interface.
 */
public interface BaseListener {
}
