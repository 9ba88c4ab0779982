/*
 * Each call builds a request from the coordinates and the language in the settings, and runs it on
 * a new WeatherLoader bound to the single listener. The loader is given the address id, and for a
 * past forecast the time as well, so that the stored answer is keyed by them. The API requests
 * object is made once per fetcher, from the app container.
 */
package common.weather.sdk.network.fetcher;

import android.content.Context;

import com.weather.sdk.AppContainer;
import com.weather.sdk.net.listener.WeatherListener;
import com.weather.sdk.util.LocaleSettings;

import app.weather.net.WeatherApiRequests;
import app.weather.net.WeatherLoader;

/**
 * Fetches the forecast of an address from the back end. The answer is stored in the repository
 * before the listener hears of it (on the main thread).
 */
public class WeatherFetcher {
    private final Context context;
    private final WeatherListener listener;
    private final WeatherApiRequests requests;

    public WeatherFetcher(Context context, WeatherListener listener) {
        this.context = context;
        this.listener = listener;
        this.requests = AppContainer.getInstance().createApiRequests();
    }

    /** The current forecast, stored as the current weather of the address. */
    public void fetch(double latitude, double longitude, long addressId) {
        // A fresh loader on each call keeps each request's address id apart from other fetches
        // still in flight.
        WeatherLoader<WeatherListener> loader = new WeatherLoader<>(context, listener);
        loader.setPlaceId(addressId);
        // The language is read on every call, so a change in the settings applies to the next
        // fetch.
        loader.execute(requests.fetchForecast(latitude, longitude, LocaleSettings.getLanguage(context)));
    }

    /** The forecast for a time (seconds), stored for that address and time. */
    public void fetchWeather(double latitude, double longitude, long addressId, long time) {
        WeatherLoader<WeatherListener> loader = new WeatherLoader<>(context, listener);
        loader.setPlaceId(addressId);
        loader.setHourlyTime(time);
        loader.execute(requests.fetchHistoricalForecast(latitude, longitude, time, LocaleSettings.getLanguage(context)));
    }
}
