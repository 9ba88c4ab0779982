/*
 * Loads hourly weather for an address from the repository and hands it to a HourlyView.
 * loadCachedHourly reads the address's stored entity. loadHourlyData looks for an entity at a
 * given time; when none exists, it shows the current weather and starts a network fetch whose
 * result arrives in onWeatherLoaded or onWeatherError. Both callbacks return early once the view
 * has been detached.
 */
package com.studio.weather.forecast.ui.hourly;

import android.content.Context;

import com.weather.sdk.net.listener.WeatherListener;
import common.weather.sdk.network.fetcher.WeatherFetcher;

import com.weather.sdk.AppContainer;
import com.weather.sdk.data.WeatherRepository;
import common.utils.Logger;

import com.studio.weather.forecast.ui.base.BasePresenter;
import com.studio.weather.forecast.util.WeatherUtils;
import com.studio.weathersdk.models.Address;
import com.studio.weathersdk.models.weather.DataHour;
import com.studio.weathersdk.models.weather.WeatherEntity;

import java.util.ArrayList;
import java.util.List;

public class HourlyPresenter extends BasePresenter<HourlyView> implements WeatherListener {
    private WeatherRepository dataManager;
    /**
     * These are saved by loadHourlyData so that onWeatherLoaded can look up the same entity again.
     */
    private long time;
    private long addressId;

    HourlyPresenter(Context context) {
        super(context);
        dataManager = AppContainer.getInstance().getRepository();
    }

    @Override
    public void onWeatherLoaded(String msg, long tag) {
        if (getView() == null) {
            return;
        }
        // Re-reads the repository rather than using the callback's arguments; if it still has
        // nothing for this time, nothing is shown.
        WeatherEntity weatherEntity = dataManager.getWeatherAtTime(addressId, time);
        if (weatherEntity != null) {
            getView().showWeather(weatherEntity, weatherEntity.getCurrently().getIcon());
            getView().showHourly(weatherEntity.getHourly().getData());
        }
    }


    @Override
    public void onWeatherError(String msg, long tag) {
        if (getView() == null) {
            return;
        }
        getView().showError();
    }

    void loadHourlyData(long addressId, long time) {
        this.time = time;
        this.addressId = addressId;
        Address address = dataManager.getAddress(addressId);

        WeatherEntity weatherEntity = dataManager.getWeatherAtTime(addressId, time);
        if (weatherEntity != null) {
            getView().showWeather(weatherEntity, weatherEntity.getCurrently().getIcon());
            getView().showHourly(weatherEntity.getHourly().getData());
        } else {
            // Gives the screen a background and adapter while the fetch runs; the hourly list
            // stays empty until onWeatherLoaded.
            WeatherEntity currentWeather = address.getWeatherEntity();
            if (currentWeather != null) {
                getView().showWeather(currentWeather, currentWeather.getCurrently().getIcon());
            }

            //bắt đầu call api lấy dữ liệu thời tiết
            // The result comes back through onWeatherLoaded or onWeatherError.
            new WeatherFetcher(context, this).fetchWeather(address.getLatitude(), address.getLongitude(), addressId, time);
        }
    }

    void loadCachedHourly(long addressId) {
        Address address = dataManager.getAddress(addressId);
        if (address == null) {
            return;
        }
        WeatherEntity weatherEntity = address.getWeatherEntity();
        // A missing entity or current block returns before anything is shown, since the icon comes
        // from getCurrently.
        if (weatherEntity == null || weatherEntity.getCurrently() == null) {
            return;
        }
        if (getView() == null) {
            return;
        }
        getView().showWeather(weatherEntity, weatherEntity.getCurrently().getIcon());
        // A copy is taken so that the sublist below is a view of this list and not of the entity's
        // data.
        List<DataHour> dataHourList = new ArrayList<>(weatherEntity.getHourly().getData());
        Logger.debug("dataHourList: " + dataHourList.size());
        if (WeatherUtils.isListEmpty(dataHourList)) {
            return;
        }
        // Skips the first hourly entry, so 48 entries show as 47 and a single entry shows an empty
        // list.
        getView().showHourly(dataHourList.subList(1, dataHourList.size()));
    }
}
