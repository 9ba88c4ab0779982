/*
 * start marks a lookup as active and takes a hold on the container, then reads the cached last
 * fix. With a fix it asks the back end for reverse geocoding; without one it goes straight to the
 * IP location. Reverse geocoding falls back to the IP location on an empty result or an error, so
 * the IP lookup ends either path. finish and fail both clear the active flag and release the
 * container before calling the listener, so each started lookup gives back its single hold.
 */
package lib.weather.core.location;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.studio.weathersdk.models.ResultOpenStreetMap;
import com.studio.weathersdk.models.search.AddressComponent;
import com.studio.weathersdk.models.search.ResultSearch;
import com.weather.core.helpers.AddressSearchService;
import com.weather.sdk.AppContainer;
import com.weather.sdk.net.listener.AddressSearchListener;
import com.weather.sdk.net.listener.PlaceListener;

import common.utils.Logger;
import common.weather.sdk.location.LocationListener;

import app.weather.net.WeatherApiRequests;
import app.weather.net.WeatherLoader;

/**
 * Finds the device's location and stores it as the one current-location address: the last fix of
 * the location providers named through the back end's reverse geocoding, or, without a fix (or a
 * name for it), the IP location. The listener gets the address id, or the error when both fail.
 */
public class LocationFetcher {
    private final Context context;
    private final LocationListener listener;
    /**
     * Taken at construction; setContainer swaps it, and it must be set before start because start,
     * the loaders and finish all use this field.
     */
    private AppContainer container = AppContainer.getInstance();
    private boolean highAccuracy = true;
    /**
     * volatile, so a clear made in a loader callback is seen by isActive on any thread.
     */
    private volatile boolean active;

    public LocationFetcher(Context context, LocationListener listener) {
        // The application context is kept, so the fetcher never holds an Activity while a lookup
        // runs.
        this.context = context.getApplicationContext();
        this.listener = listener;
    }

    /** With high accuracy the GPS fix is preferred to the network one. */
    public void setHighAccuracy(boolean highAccuracy) {
        this.highAccuracy = highAccuracy;
    }

    public void setContainer(AppContainer container) {
        this.container = container;
    }

    /** True while a lookup runs. */
    public boolean isActive() {
        return active;
    }

    /** Starts a lookup; does nothing while one runs. */
    public void start(Context context) {
        // A second start during a lookup returns here, so no second container hold is taken.
        if (active) {
            return;
        }
        active = true;
        // Takes the container hold that finish or fail gives back with release; it uses the stored
        // application context, not the argument.
        container.init(this.context);

        // Only the cached fix is read and no new location update is requested, so a device that
        // never had a fix goes to the IP location.
        Location location = getLastLocation();
        if (location != null) {
            reverseGeocode(location.getLatitude(), location.getLongitude());
        } else {
            locateByIp();
        }
    }

    /**
     * Lint's permission check is suppressed; without the location permission getLastKnownLocation
     * throws SecurityException, which the loop logs before it tries the next provider.
     */
    @SuppressLint("MissingPermission")
    private Location getLastLocation() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return null;
        }
        // The order decides which cached fix wins: when both providers hold one, high accuracy
        // gives the GPS fix, otherwise the network fix.
        String[] providers = highAccuracy
                ? new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}
                : new String[]{LocationManager.NETWORK_PROVIDER, LocationManager.GPS_PROVIDER};
        for (String provider : providers) {
            try {
                // A provider without a fix gives null and a failing one throws; either way the
                // loop moves on to the next provider.
                Location location = manager.getLastKnownLocation(provider);
                if (location != null) {
                    return location;
                }
            } catch (Exception e) {
                Logger.error(e);
            }
        }
        return null;
    }

    private void reverseGeocode(double latitude, double longitude) {
        WeatherApiRequests requests = container.createApiRequests();
        new WeatherLoader<>(context, new AddressSearchListener() {
            @Override
            public void onSearchLoaded(String searchId, ResultSearch resultSearch) {
                // An empty search result counts as no name for the fix, so the IP location is
                // tried instead.
                if (AddressSearchService.isEmptyAddress(resultSearch)) {
                    locateByIp();
                    return;
                }
                // Only the first result is used as the address.
                AddressComponent place = resultSearch.results.get(0);
                // Stored with the fix's own coordinates rather than the result's, and the current
                // address read right after supplies the id handed to finish.
                container.getRepository().saveAddress(place.formatted_address, getCountry(place),
                        latitude, longitude, true);
                finish(container.getRepository().getCurrentAddress().getId());
            }

            @Override
            public void onPlacesLoaded(String searchId, ResultOpenStreetMap resultOpenStreetMap) {
            }

            @Override
            public void onSearchError(String searchId, String message) {
                // A failed reverse geocode is not reported to the listener; the IP location gets a
                // chance first.
                locateByIp();
            }
        }).execute(requests.reverseGeocode(latitude, longitude));
    }

    private void locateByIp() {
        WeatherApiRequests requests = container.createApiRequests();
        new WeatherLoader<>(context, new PlaceListener() {
            @Override
            public void onPlaceSaved(String result, long placeId) {
                finish(placeId);
            }

            @Override
            public void onPlaceError(String message) {
                // The back end's message is wrapped in an Exception, because the listener's
                // onLoadError takes an exception.
                fail(new Exception(message));
            }
        }).execute(requests.fetchIpLocation());
    }

    /** The long name of the part typed "country". */
    private static String getCountry(AddressComponent place) {
        // Returns the long name of the first part whose types include "country": parts [locality
        // "London", country "United Kingdom"] give "United Kingdom", and null when no part has
        // that type.
        if (place.address_components != null) {
            for (AddressComponent.Part part : place.address_components) {
                if (part.types != null && part.types.contains("country")) {
                    return part.long_name;
                }
            }
        }
        return null;
    }

    private void finish(long addressId) {
        // The flag is cleared before the listener runs, so a listener that calls start again
        // begins a fresh lookup.
        active = false;
        // Gives back the hold taken in start.
        container.release(context);
        listener.onAddressLoaded(addressId);
    }

    private void fail(Exception e) {
        // Same order as finish, so an error also leaves the fetcher free for another start.
        active = false;
        container.release(context);
        listener.onLoadError(e);
    }
}
