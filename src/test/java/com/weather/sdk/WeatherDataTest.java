/*
 * Exercises the weather data layer end to end: WeatherFetcher and WeatherLoader for forecasts,
 * AddressSearcher and AddressSearchService for place search, and LocationFetcher for the current
 * address. Each result is checked first through its listener callback and then through the
 * repository. Every asynchronous call reports into an AtomicReference that await waits on, so a
 * test only goes on once its callback has fired. openStore runs before each test, so AppContainer
 * is initialised with the application before any fetcher or loader is built. Requests go to the
 * base URL held in the weather.backend.url system property.
 */
package com.weather.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import app.weather.net.WeatherLoader;

import com.studio.weather.forecast.AppTestBase;
import com.studio.weathersdk.models.Address;
import com.studio.weathersdk.models.ResultOpenStreetMap;
import com.studio.weathersdk.models.search.AddressComponent;
import com.studio.weathersdk.models.search.ResultSearch;
import com.studio.weathersdk.models.weather.DataDay;
import com.studio.weathersdk.models.weather.WeatherEntity;
import com.weather.core.helpers.AddressSearchService;
import com.weather.core.net.search.AddressSearcher;
import com.weather.sdk.net.listener.AddressSearchListener;
import com.weather.sdk.net.listener.WeatherListener;

import common.weather.sdk.location.LocationListener;
import common.weather.sdk.network.fetcher.WeatherFetcher;
import lib.weather.core.location.LocationFetcher;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The data layer against the back-end stand-in: forecasts, search and current location. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WeatherDataTest extends AppTestBase {
    @Before
    public void openStore() {
        AppContainer.getInstance().init(app);
    }

    /** Runs the main looper until the callback has set a result. */
    private static <T> T await(AtomicReference<T> result) throws InterruptedException {
        // A result only counts once it is non-null, so every listener here stores a string, an id
        // or an exception, never null.
        await(() -> result.get() != null);
        return result.get();
    }

    /**
     * Folds both callbacks into one string, "loaded ID" or "error ID", so a single equals checks
     * both which callback fired and for which address id. The JSON itself is dropped.
     */
    private static WeatherListener weatherListener(AtomicReference<String> result) {
        return new WeatherListener() {
            @Override
            public void onWeatherLoaded(String json, long addressId) {
                result.set("loaded " + addressId);
            }

            @Override
            public void onWeatherError(String message, long addressId) {
                result.set("error " + addressId);
            }
        };
    }

    @Test
    public void forecastIsStoredWithItsDaysAndHours() throws Exception {
        // The address is stored first so the forecast can be read back through getAddress(id).
        long id = storeAddress("Paris, France", 48.8566, 2.3522);
        AtomicReference<String> result = new AtomicReference<>();
        new WeatherFetcher(app, weatherListener(result)).fetch(48.8566, 2.3522, id);

        assertEquals("loaded " + id, await(result));
        WeatherEntity weather = repository().getAddress(id).getWeatherEntity();
        assertNotNull(weather.getCurrently().getIcon());
        // 49 hours and 8 days are what the back end returns for a current forecast: 49 hours from
        // the current hour and 8 days from today.
        assertEquals(49, weather.getHourly().getData().size());
        List<DataDay> days = weather.getDaily().getData();
        assertEquals(8, days.size());
        assertTrue(days.get(0).getTime() < days.get(7).getTime());
        assertTrue(days.get(0).getTemperatureMax() >= days.get(0).getTemperatureMin());
        // getUpdated is compared with the wall clock in milliseconds, so it must have been set
        // when the forecast was stored, within the last minute.
        assertTrue(System.currentTimeMillis() - weather.getUpdated() < 60000);
    }

    @Test
    public void forecastAtATimeIsStoredForThatTime() throws Exception {
        long id = storeAddress("Paris, France", 48.8566, 2.3522);
        // The time is in seconds. A request at a time returns the 24 hours of that time's local
        // day, which the size check below expects.
        long time = 1700000000L;
        AtomicReference<String> result = new AtomicReference<>();
        new WeatherFetcher(app, weatherListener(result)).fetchWeather(48.8566, 2.3522, id, time);

        assertEquals("loaded " + id, await(result));
        WeatherEntity weather = repository().getWeatherAtTime(id, time);
        assertEquals(time, weather.getCurrently().getTime());
        assertEquals(24, weather.getHourly().getData().size());
        // One day later has no stored entry, and the address's own current forecast stays unset,
        // so a forecast at a time is kept apart from it.
        assertNull(repository().getWeatherAtTime(id, time + 86400));
        assertNull(repository().getAddress(id).getWeatherEntity());
    }

    @Test
    public void failedRequestsReachTheErrorCallback() throws Exception {
        // The finally block puts weather.backend.url back to the test server's base URL even if
        // fetch throws, so the requests after this one reach that server again.
        useDeadBackend();
        AtomicReference<String> result = new AtomicReference<>();
        try {
            new WeatherFetcher(app, weatherListener(result)).fetch(48.8566, 2.3522, 7);
        } finally {
            System.setProperty("weather.backend.url", server.getBaseUrl());
        }
        // Address 7 was never stored, yet the error callback still carries the id that was passed
        // to fetch.
        assertEquals("error 7", await(result));

        // an answer that is no forecast: an error too, and the loader releases the container once
        AtomicReference<String> wrongAnswer = new AtomicReference<>();
        WeatherLoader<WeatherListener> loader = new WeatherLoader<>(app, weatherListener(wrongAnswer));
        loader.setPlaceId(8);
        loader.execute(AppContainer.getInstance().createApiRequests().searchPlaces("paris"));
        assertEquals("error 8", await(wrongAnswer));
        assertNotNull(AppContainer.getInstance().getRepository());
    }

    /**
     * All three callbacks write the same reference, and the caller casts it to the type the call
     * should produce: ResultSearch for search and ResultOpenStreetMap for searchOpenStreetMap. If
     * an error message string arrives instead, the cast fails the test with a ClassCastException.
     */
    private static AtomicReference<Object> search(boolean openStreetMap, String query) {
        AtomicReference<Object> result = new AtomicReference<>();
        AddressSearcher searcher = new AddressSearcher(RuntimeEnvironment.getApplication(), new AddressSearchListener() {
            @Override
            public void onSearchLoaded(String searchId, ResultSearch resultSearch) {
                result.set(resultSearch);
            }

            @Override
            public void onPlacesLoaded(String searchId, ResultOpenStreetMap resultOpenStreetMap) {
                result.set(resultOpenStreetMap);
            }

            @Override
            public void onSearchError(String searchId, String message) {
                result.set(message);
            }
        });
        if (openStreetMap) {
            searcher.searchOpenStreetMap(query);
        } else {
            searcher.search(query);
        }
        return result;
    }

    @Test
    public void nameSearchFindsPlacesAndOpenStreetMapIsTheFallback() throws Exception {
        ResultSearch found = (ResultSearch) await(search(false, "paris"));
        assertFalse(AddressSearchService.isEmptyAddress(found));
        assertEquals("Paris, France", found.results.get(0).formatted_address);
        // A query that matches no place still arrives through onSearchLoaded, as a result that
        // isEmptyAddress treats as empty.
        assertTrue(AddressSearchService.isEmptyAddress((ResultSearch) await(search(false, "Qwxyz"))));

        ResultOpenStreetMap places = (ResultOpenStreetMap) await(search(true, "paris"));
        // blockingFirst waits for the first value these observables emit, so both checks run
        // synchronously.
        assertTrue(AddressSearchService.searchAddress("paris", null, places).blockingFirst());
        AddressComponent place = AddressSearchService.searchComponents("paris").blockingFirst().get(0);
        assertEquals("Paris, France", place.formatted_address);
        assertEquals(48.8566, place.geometry.location.lat, 0.01);
    }

    /**
     * Checks that the fetcher reports active while it works and inactive once a callback has
     * fired. It then returns the address id; an onLoadError result fails at the Long cast.
     */
    private long locate() throws InterruptedException {
        AtomicReference<Object> result = new AtomicReference<>();
        LocationFetcher fetcher = new LocationFetcher(app, new LocationListener() {
            @Override
            public void onAddressLoaded(long addressId) {
                result.set(addressId);
            }

            @Override
            public void onLoadError(Exception e) {
                result.set(e);
            }
        });
        fetcher.start(app);
        assertTrue(fetcher.isActive());
        Object answer = await(result);
        assertFalse(fetcher.isActive());
        return (Long) answer;
    }

    @Test
    public void currentLocationComesFromTheIpWithoutAFixAndFromTheFixOtherwise() throws Exception {
        // Paris is stored before locating, so the order checks below show that the located address
        // is put first in getAddresses, ahead of the saved one.
        long paris = storeAddress("Paris, France", 48.8566, 2.3522);
        long id = locate();
        Address byIp = repository().getCurrentAddress();
        assertEquals(id, (long) byIp.getId());
        assertTrue(byIp.getAddressName().endsWith(", " + byIp.getCountry()));
        assertEquals(id, (long) repository().getAddresses().get(0).getId());
        assertEquals(paris, (long) repository().getAddresses().get(1).getId());

        // A second locate after a fix returns the same id and still leaves two addresses. The
        // current address is therefore updated in place with the place of the fixed point rather
        // than added anew.
        giveLocationFix(35.68, 139.69);
        assertEquals(id, locate());
        Address byFix = repository().getCurrentAddress();
        assertEquals("Tokyo, Japan", byFix.getAddressName());
        assertEquals("Japan", byFix.getCountry());
        assertEquals(139.69, byFix.getLongitude(), 1e-9);
        assertEquals(2, repository().getAddresses().size());
    }
}
