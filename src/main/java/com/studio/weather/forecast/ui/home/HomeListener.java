/*
 * HomePresenter sends it the address to show and fetch errors; the other methods carry taps from
 * the home cards, such as a day row or the daily card's more link.
 */
package com.studio.weather.forecast.ui.home;

import com.studio.weather.forecast.ui.base.BaseView;
import com.studio.weathersdk.models.Address;
import com.studio.weathersdk.models.weather.DataDay;

/**
 * The home screen as HomePresenter and the home subviews see it.
 */
public interface HomeListener extends BaseView {

    /**
     * A null address means there is nothing to show.
     */
    void setAddress(Address address);

    void onLoadError(String error);

    void onDayClicked(DataDay dataDay);

    void onDailyClicked();

    void onHourlyClicked();

    void onRadarClicked();
}
