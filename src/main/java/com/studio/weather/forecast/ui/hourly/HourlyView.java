/*
 * Callbacks the presenter uses to hand results to the screen: showWeather sets the entity and
 * background, showHourly fills the list, and showError reports a failure.
 */
package com.studio.weather.forecast.ui.hourly;

import com.studio.weather.forecast.ui.base.BaseView;
import com.studio.weathersdk.models.weather.DataHour;
import com.studio.weathersdk.models.weather.WeatherEntity;

import java.util.List;

public interface HourlyView extends BaseView {

    void showHourly(List<DataHour> hourlyList);

    void showError();

    void showWeather(WeatherEntity weatherEntity, String icon);
}
