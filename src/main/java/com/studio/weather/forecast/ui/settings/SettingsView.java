/*
 * Declares the three text setters through which the settings screen's summary rows are filled.
 */
package com.studio.weather.forecast.ui.settings;

import com.studio.weather.forecast.ui.base.BaseView;

public interface SettingsView extends BaseView {

    void setDefaultLanguage(String language);

    void setLocationWeatherNews(String address);

    void setUpdateFrequency(String frequency);

}
