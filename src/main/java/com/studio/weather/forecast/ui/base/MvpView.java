package com.studio.weather.forecast.ui.base;

/**
 * Marker for any view a BasePresenter can be attached to.
 */
public interface MvpView {
}
