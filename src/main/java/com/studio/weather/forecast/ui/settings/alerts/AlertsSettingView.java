/*
 * Lets a presenter set the chance-of-precipitation summary text on the alerts settings screen.
 */
package com.studio.weather.forecast.ui.settings.alerts;

import com.studio.weather.forecast.ui.base.BaseView;

public interface AlertsSettingView extends BaseView {
    void setChanceOfPrecipitation(String chanceOfRain);
}
