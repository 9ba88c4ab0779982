/*
 * Builds the calls the app sends to its three services, returning each Call without executing it.
 * Most requests are packed into one string holding the version, a numeric type, a rotating app id
 * and the target URL. PayloadCodec.encodePayload turns that string into the single param value
 * sent through ApiService. fetchAuthKey and searchPlaces instead pass plain parameters to the
 * location and place-search services.
 */
package app.weather.net;

import android.content.Context;

import com.weather.sdk.AppContainer;

import com.weather.sdk.util.LocaleSettings;

import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;
import retrofit2.Call;

public class WeatherApiRequests {
    /**
     * Used only when AppContainer.overrideAppIds is null or empty.
     */
    private static final String[] appIds = {
        "APP_ID_PLACEHOLDER_1",
        "APP_ID_PLACEHOLDER_2",
        "APP_ID_PLACEHOLDER_3",
        "APP_ID_PLACEHOLDER_4",
        "APP_ID_PLACEHOLDER_5"
    };

    /**
     * Static, so all instances share the rotation position and it carries over between requests.
     */
    private static int appIdIndex = 0;

    // Rotates through the configured app ids, falling back to the built-in list
    private static String nextAppId() {
        String[] ids = AppContainer.overrideAppIds != null && AppContainer.overrideAppIds.length != 0 ? AppContainer.overrideAppIds : appIds;

        // Because of the pre-increment, the first id returned is at index 1: with five ids the
        // order is 1, 2, 3, 4, 0, 1. The bound check also resets the index when a shorter override
        // list replaces a longer one.
        if (++appIdIndex >= ids.length) {
            appIdIndex = 0;
        }

        return ids[appIdIndex];
    }

    private final ApiService apiService;
    private final IpFinderService ipFinderService;
    private final GeocodingService geocodingService;

    public WeatherApiRequests(ApiService apiService, IpFinderService ipFinderService, GeocodingService geocodingService) {
        this.apiService = apiService;
        this.ipFinderService = ipFinderService;
        this.geocodingService = geocodingService;
    }

    // type = 4
    public Call<ResponseBody> reverseGeocode(double lat, double lon) {
        String appId = nextAppId();
        // Coordinates go through Double.toString, so 51.5 and -0.12 give latlng=51.5,-0.12, while
        // magnitudes below 0.001 appear in E notation such as 1.0E-4.
        String url = "https://maps.googleapis.com/maps/api/geocode/json?latlng=" + lat + "," + lon + "&key=SERVER_KEY";
        String param = "version=1&type=4&app_id=" + appId + "&request=" + url;
        
        Map<String, String> params = new HashMap<>();
        params.put("param", PayloadCodec.encodePayload(param));

        return apiService.callApi(params);
    }

    public Call<ResponseBody> fetchAuthKey(Context context) {
        Map<String, String> params = new HashMap<>();
        // Sends the key stored by PayloadCodec.saveApiKey as a plain auth value outside the
        // encoded payload; Retrofit encodes it.
        params.put("auth", PayloadCodec.getApiKey(context));

        return ipFinderService.getMyLocation(params);
    }

    // type = 1
    public Call<ResponseBody> fetchIpLocation() {
        String appId = nextAppId();
        Map<String, String> params = new HashMap<>();
        String param = "version=1&type=1&app_id=" + appId + "&request=https://ipfind.co/me?auth=SERVER_KEY";

        params.put("param", PayloadCodec.encodePayload(param));
        return apiService.callApi(params);
    }

    // type = 9
    public Call<ResponseBody> fetchHistoricalForecast(double lat, double lon, long timeInSeconds, String lang) {
        String appId = nextAppId();
        Map<String, String> params = new HashMap<>();
        // The time is appended as a third comma-separated segment after latitude and longitude.
        String url = "https://api.forecast.io/forecast/SERVER_KEY/" + lat + "," + lon + "," + timeInSeconds
                + "?lang=" + lang;
        String param = "version=1&type=9&app_id=" + appId + "&request=" + url;

        params.put("param", PayloadCodec.encodePayload(param));
        return apiService.callApi(params);
    }

    // type = 8
    public Call<ResponseBody> fetchForecast(double lat, double lon, String lang) {
        String appId = nextAppId();
        Map<String, String> params = new HashMap<>();
        String url = "https://api.forecast.io/forecast/SERVER_KEY/" + lat + "," + lon + "?lang=" + lang;
        String param = "version=1&type=8&app_id=" + appId + "&request=" + url;

        params.put("param", PayloadCodec.encodePayload(param));
        return apiService.callApi(params);
    }

    // type = 4
    public Call<ResponseBody> geocodeAddress(String address) {
        String appId = nextAppId();

        // The address goes through encodeQuery before it is placed inside the request URL.
        address = LocaleSettings.encodeQuery(address);
        
        Map<String, String> params = new HashMap<>();
        String url = "https://maps.googleapis.com/maps/api/geocode/json?address=" + address + "&key=SERVER_KEY";
        String param = "version=1&type=4&app_id=" + appId + "&request=" + url;
        
        params.put("param", PayloadCodec.encodePayload(param));
        return apiService.callApi(params);
    }

    public Call<ResponseBody> searchPlaces(String address) {
        Map<String, String> params = new HashMap<>();
        params.put("format", "json");
        // These are plain parameters that Retrofit encodes; they ask for at most ten results in
        // JSON.
        params.put("limit", "10");
        params.put("q", address);

        return geocodingService.search(params);
    }
}
