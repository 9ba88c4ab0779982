/*
 * Receives the result of one Retrofit call and hands it to a listener chosen by runtime type. The
 * caller builds a loader with a listener, sets the place id, search id, hourly time and decoding
 * flags, then calls execute. Response text is decoded with PayloadCodec unless decoding is off or
 * places mode is on, and is then parsed according to the listener type. Weather results are first
 * saved through the repository on an IO thread and reported on the main thread. Failures, and
 * successes with a listener, end in releaseSdk.
 */
package app.weather.net;

import android.annotation.SuppressLint;
import android.content.Context;

import com.weather.sdk.net.listener.AddressSearchListener;
import com.weather.sdk.net.listener.ApiKeyListener;
import com.weather.sdk.net.listener.BaseListener;
import com.weather.sdk.net.listener.PlaceListener;
import com.weather.sdk.net.listener.RawResponseListener;
import com.weather.sdk.net.listener.WeatherListener;

import com.weather.sdk.AppContainer;
import com.weather.sdk.data.WeatherRepository;
import com.weather.sdk.util.JsonUtils;
import com.weather.sdk.util.LocaleSettings;
import com.weather.sdk.util.JsonListParser;
import common.utils.Logger;

import com.studio.weathersdk.models.Address;
import com.studio.weathersdk.models.PlacesOSM;
import com.studio.weathersdk.models.ResultOpenStreetMap;
import com.studio.weathersdk.models.search.ResultSearch;
import com.studio.weathersdk.models.weather.WeatherEntity;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.List;

public class WeatherLoader<T extends BaseListener> implements Callback<ResponseBody> {
    /**
     * When false, the body is used as received; placesMode also skips decoding.
     */
    private boolean decodeResponse = true;
    private boolean placesMode = false;

    private Context context;
    private String language;

    /**
     * Zero means current weather; any other value saves the result as hourly weather for that
     * time.
     */
    private long hourlyTime = 0;
    private T listener;
    private long placeId;
    /**
     * Passed back with every search callback, on success or error.
     */
    private String searchId;

    private AppContainer weatherSdk;
    private WeatherRepository weatherRepository;

    public WeatherLoader(Context context, T listener) {
        this.context = context;
        this.listener = listener;
        this.language = LocaleSettings.getLanguage(context);

        // init runs on the shared container before its repository is read, and the language is
        // fixed at construction.
        AppContainer.getInstance().init(this.context);
        weatherSdk = AppContainer.getInstance();
        weatherRepository = weatherSdk.getRepository();
    }

    private void releaseSdk() {
        // Runs once a result has been reported, with the same context given to init.
        if (weatherSdk != null)
            weatherSdk.release(context);
    }

    private String formatPlaceName(Address address) {
        // Only the joined string is trimmed, so an empty city still leaves the comma, as in ",
        // France".
        return (address.getCity() + ", " + address.getCountry()).trim();
    }

    private void saveWeather(WeatherEntity weatherEntity, ObservableEmitter<Boolean> emitter) {
        try {
            if (context != null) {
                weatherEntity.setLanguage(language);

                // For current weather, the coordinates are copied from the stored address of
                // placeId; if no address comes back, this throws and is reported through onError.
                if (hourlyTime == 0) {
                    Address address = weatherRepository.getAddress(placeId);
                    weatherEntity.setLatitude(address.getLatitude());
                    weatherEntity.setLongitude(address.getLongitude());
                    weatherRepository.saveCurrentWeather(placeId, weatherEntity);
                } else {
                    weatherEntity.setUpdated(System.currentTimeMillis());
                    weatherEntity.setIsHourlyByTime(true);
                    weatherEntity.setTimeHourlyByTime(hourlyTime);

                    weatherRepository.saveHourlyWeather(placeId, weatherEntity);
                }

                // Reached only when saving succeeds; the subscriber then notifies the listener of
                // success.
                emitter.onNext(true);
            } else {
                emitter.onError(new NullPointerException("Context is null"));
            }
        } catch (Exception ex) {
            Logger.error(ex);
            emitter.onError(ex);
        }

        // Runs on every path; after onError the emitter is already disposed, so RxJava ignores
        // this call.
        emitter.onComplete();
    }

    private void notifyWeatherLoaded(String result, Object saved) {
        releaseSdk();

        if (listener instanceof WeatherListener) {
            ((WeatherListener) listener).onWeatherLoaded(result, placeId);
        }
    }

    private void notifyWeatherError(Throwable throwable) {
        releaseSdk();

        if (listener instanceof WeatherListener) {
            ((WeatherListener) listener).onWeatherError(throwable.getMessage(), placeId);
        }
    }

    // Saves the weather off the main thread and reports back on the main thread
    @SuppressLint("CheckResult")
    private void persistWeather(WeatherEntity weatherEntity, String result) {
        // The returned Disposable is not kept, hence the CheckResult suppression. saveWeather
        // emits either one true value or one error, and each is routed to its notify method.
        Observable.<Boolean>create(emitter -> saveWeather(weatherEntity, emitter))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(saved -> notifyWeatherLoaded(result, saved),
                        err -> notifyWeatherError(err));
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        if (response.isSuccessful()) {
            try {
                // Retrofit delivers this callback on the Android main thread; string() reads the
                // whole body and closes it.
                String result = response.body().string();
                if (decodeResponse && !placesMode) {
                    // A payload that fails to decode becomes null here instead of throwing.
                    result = PayloadCodec.decodePayload(result);
                }

                if (listener != null) {
                    // For a listener that implements several interfaces, this instanceof order
                    // decides the dispatch. onFailure checks in a different order, placing
                    // PlaceListener before AddressSearchListener.
                    if (listener instanceof WeatherListener) {
                        WeatherEntity weatherEntity = JsonUtils.fromJson(result, WeatherEntity.class);

                        if (weatherRepository != null && weatherEntity != null) {
                            persistWeather(weatherEntity, result);
                            // Returning skips releaseSdk below; the notify methods release once
                            // saving finishes.
                            return;
                        } else {
                            // onFailure reports and releases.
                            onFailure(call, new NullPointerException("weatherEntity NULL"));
                            return;
                        }

                    } else if (listener instanceof AddressSearchListener) {
                        if (placesMode) {
                            List list = JsonListParser.parseList(result, PlacesOSM.class);

                            ResultOpenStreetMap searchPlacesResult = new ResultOpenStreetMap();
                            searchPlacesResult.placesOSMArrayList = new ArrayList<>(list);

                            ((AddressSearchListener) listener).onPlacesLoaded(searchId, searchPlacesResult);
                        } else {
                            ResultSearch searchResult = JsonUtils.fromJson(result, ResultSearch.class);
                            ((AddressSearchListener) listener).onSearchLoaded(searchId, searchResult);
                        }

                    } else if (listener instanceof RawResponseListener) {
                        ((RawResponseListener) listener).onRawResponse(result);

                    } else if (listener instanceof PlaceListener) {

                        Address address = JsonUtils.fromJson(result, Address.class);
                        // This local shadows the placeId field and stays 0 without a repository.
                        // Otherwise it takes the id of the repository's last address, read right
                        // after saving.
                        long placeId = 0;
                        if (weatherRepository != null) {
                            weatherRepository.saveAddress(formatPlaceName(address), address.getCountry(),
                                    address.getLatitude(), address.getLongitude(), true);
                            placeId = weatherRepository.getLastAddress().getId();
                        }
                        ((PlaceListener) listener).onPlaceSaved(result, placeId);

                    } else if (listener instanceof ApiKeyListener) {
                        // The stored text is what fetchAuthKey later sends as its auth value.
                        PayloadCodec.saveApiKey(context, result);
                        ((ApiKeyListener) listener).onApiKeyReceived(result);
                    }

                    releaseSdk();
                }
            } catch (Exception ex) {
                Logger.error(ex);
                // Any parse or listener exception is logged and reported with the generic message,
                // so the listener never sees the original text.
                onFailure(call, new Exception("Error!"));
            }
        } else {
            // A status outside 200 to 299 is reported the same way, without its code or body.
            onFailure(call, new Exception("Error!"));
        }
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        // Retrofit also calls this for network failures and timeouts; the SDK is released even
        // when no listener is set.
        if (listener != null) {
            if (listener instanceof WeatherListener) {
                ((WeatherListener) listener).onWeatherError(t.getMessage(), placeId);
            } else if (listener instanceof PlaceListener) {
                ((PlaceListener) listener).onPlaceError(t.getMessage());
            } else if (listener instanceof AddressSearchListener) {
                ((AddressSearchListener) listener).onSearchError(searchId, t.getMessage());
            } else if (listener instanceof RawResponseListener) {
                ((RawResponseListener) listener).onRawError(t.getMessage());
            } else if (listener instanceof ApiKeyListener) {
                ((ApiKeyListener) listener).onApiKeyError(t.getMessage());
            }
        }

        releaseSdk();
    }

    public void execute(Call<ResponseBody> call) {
        // Runs asynchronously; a Call can be enqueued only once, so each request needs a fresh
        // Call.
        call.enqueue(this);
    }

    /**
     * These setters must be called before execute, because the callbacks read the fields they set.
     */
    public void setPlaceId(long placeId) {
        this.placeId = placeId;
    }

    public void setDecodeResponse(boolean decodeResponse) {
        this.decodeResponse = decodeResponse;
    }

    public void setPlacesMode(boolean placesMode) {
        this.placesMode = placesMode;
    }

    public void setSearchId(String searchId) {
        this.searchId = searchId;
    }

    /**
     * A nonzero time switches saveWeather to the hourly path.
     */
    public void setHourlyTime(long hourlyTime) {
        this.hourlyTime = hourlyTime;
    }
}
