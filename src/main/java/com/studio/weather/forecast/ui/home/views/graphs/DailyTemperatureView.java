/*
 * View contract for the daily temperature presenter: it receives the scaled per-day ranges and the
 * raw weather entity.
 */
package com.studio.weather.forecast.ui.home.views.graphs;

import com.studio.weather.forecast.model.DailyTemperature;
import com.studio.weather.forecast.ui.base.BaseView;
import com.studio.weathersdk.models.weather.WeatherEntity;

import java.util.List;

public interface DailyTemperatureView extends BaseView {
    void showTemperatureRanges(List<DailyTemperature> temperatureRanges);

    void showWeather(WeatherEntity weatherEntity);
}
