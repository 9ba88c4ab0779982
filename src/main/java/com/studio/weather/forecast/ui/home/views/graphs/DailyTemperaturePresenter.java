/*
 * Turns an address's daily forecast into per-day minimum and maximum temperature bars that share
 * one scale, and sends them, together with the weather entity, to a DailyTemperatureView. attach
 * reads the graphs-screen flag and the address ID from the Bundle once, loads the address, and
 * then registers on EventBus; detachView unregisters it. A weather-data event for the address
 * already shown reloads it, and a temperature-unit event recomputes the bars from the stored
 * address.
 */
package com.studio.weather.forecast.ui.home.views.graphs;

import android.content.Context;
import android.os.Bundle;

import com.studio.weather.forecast.event.SettingChangeEvent;
import com.studio.weather.forecast.event.SettingChangeType;
import com.studio.weather.forecast.model.DailyTemperature;
import com.studio.weather.forecast.data.settings.AppSettings;
import com.studio.weather.forecast.ui.base.BasePresenter;
import com.studio.weather.forecast.util.WeatherUtils;
import com.studio.weathersdk.models.Address;
import com.studio.weathersdk.models.weather.DataDay;
import com.studio.weathersdk.models.weather.WeatherEntity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import com.weather.sdk.AppContainer;
import sdk.weather.core.events.AddressSelectedEvent;
import sdk.weather.core.events.DataChangeEventType;

public class DailyTemperaturePresenter extends BasePresenter<DailyTemperatureView> {

    /**
     * Creation arguments; attach reads them once and then sets them to null, so a later attach
     * does not reload from them.
     */
    private Bundle arguments;
    /**
     * Address last read from the repository; stays null until an ADDRESS_ID argument or
     * loadAddress supplies one, and updateTemperatures returns at once while it is null.
     */
    private Address address;
    private boolean fromGraphsScreen;

    DailyTemperaturePresenter(Context context, Bundle bundle) {
        super(context);
        this.arguments = bundle;
    }

    /**
     * Builds one DailyTemperature per forecast day and hands the list to the view; it returns
     * without calling the view when there is no address, no weather entity or no daily data.
     */
    private void updateTemperatures() {
        double temperatureMax;
        double temperatureMin;
        if (this.address == null) {
            return;
        }
        WeatherEntity weatherEntity = this.address.getWeatherEntity();
        if (weatherEntity != null && weatherEntity.getDaily() != null && !weatherEntity.getDaily().getData().isEmpty()) {
            List<DailyTemperature> temperatures = new ArrayList<>();
            int highestTemp = 0;
            int lowestTemp = 0;
            for (DataDay dataDay : weatherEntity.getDaily().getData()) {
                temperatureMax = dataDay.getTemperatureMax();
                temperatureMin = dataDay.getTemperatureMin();
                // Forecast values are treated as Fahrenheit and converted only when the setting is
                // not Fahrenheit, so a unit change only needs this method to run again on the same
                // data.
                if (!AppSettings.isFahrenheit(this.context)) {
                    temperatureMax = WeatherUtils.fahrenheitToCelsius(temperatureMax);
                    temperatureMin = WeatherUtils.fahrenheitToCelsius(temperatureMin);
                }
                // The comparison uses the unrounded double but stores the truncated int, e.g.
                // maxima of 30.6 and 25.2 give highestTemp 30; the first day seeds both extremes
                // because the list is still empty then.
                if (temperatures.isEmpty() || highestTemp < temperatureMax) {
                    highestTemp = (int) temperatureMax;
                }
                if (temperatures.isEmpty() || lowestTemp > temperatureMin) {
                    lowestTemp = (int) temperatureMin;
                }
                temperatures.add(new DailyTemperature(0, (int) temperatureMin, (int) temperatureMax));
            }
            // Every entry gets the same range, min and max so the view draws all days on one
            // scale; e.g. highest 30 and lowest 15 give range 18. The first day still counts
            // toward these extremes even though it is removed next, and a one-day forecast leaves
            // the view an empty list.
            int tempRange = Math.abs(highestTemp - lowestTemp) + 3;
            for (int i = 0; i < temperatures.size(); i++) {
                temperatures.get(i).setRange(tempRange);
                temperatures.get(i).setMin(lowestTemp);
                temperatures.get(i).setMax(highestTemp);
            }
            // the first day is not shown
            temperatures.remove(0);
            if (getView() != null) {
                getView().showTemperatureRanges(temperatures);
            }
        }
    }

    @Override
    public void detachView() {
        super.detachView();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(AddressSelectedEvent addressSelectedEvent) {
        // Only a weather-data change for the address already shown triggers a reload; events for
        // other addresses, or events that arrive before any address is loaded, are ignored.
        if (addressSelectedEvent.type == DataChangeEventType.WEATHER_DATA_CHANGED) {
            long addressId = addressSelectedEvent.addressId;
            if (this.address != null && addressId == this.address.getId()) {
                loadAddress(addressId);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEventSettings(SettingChangeEvent event) {
        // Other setting changes leave the bars as they are.
        if (event != null && event.type == SettingChangeType.TEMPERATURE_UNIT_CHANGED) {
            updateTemperatures();
        }
    }

    /**
     * The view is attached before loading so loadAddress can push weather to it, and EventBus
     * registration comes last, after the first load.
     */
    public void attach(DailyTemperatureView baseView) {
        super.attachView(baseView);
        if (this.arguments != null) {
            if (arguments.containsKey("IS_FROM_GRAPHS_SCREEN")) {
                this.fromGraphsScreen = this.arguments.getBoolean("IS_FROM_GRAPHS_SCREEN");
            }
            if (arguments.containsKey("ADDRESS_ID")) {
                loadAddress(arguments.getLong("ADDRESS_ID"));
            }
            arguments = null;
        }
        EventBus.getDefault().register(this);
    }

    boolean isFromGraphsScreen() {
        return this.fromGraphsScreen;
    }

    /**
     * Replaces the address with the repository's copy; a null result skips showWeather, and
     * updateTemperatures then returns without touching the view.
     */
    void loadAddress(long addressId) {
        this.address = AppContainer.getInstance().getRepository().getAddress(addressId);
        if (getView() != null && this.address != null) {
            getView().showWeather(this.address.getWeatherEntity());
        }
        updateTemperatures();
    }


}
