package com.studio.weather.forecast.ui.base;

public interface BaseView extends MvpView {

    void showMessage(String message);

    void dismissProgress();

    void showProgress(String message);

    /**
     * BaseActivity and BaseFragment implement this as a no-op; screens with a progress bar
     * override it.
     */
    void showProgressBar();

}
