package com.studio.weather.forecast.ui.main;

import com.studio.weather.forecast.ui.base.BaseView;
import com.studio.weather.forecast.util.ads.InterstitialAdManager;

// Main Screen Delegate
public interface MainView extends BaseView, InterstitialAdManager.InterstitialListener {

    /**
     * Shows the error state when no location is available
     */
    void showLocationError();

    /**
     * Shows the weather forecast for the given saved location
     */
    void showHome(long savedLocationId);
}
