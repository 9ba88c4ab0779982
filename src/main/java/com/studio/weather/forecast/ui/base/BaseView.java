package com.studio.weather.forecast.ui.base;

public interface BaseView extends MvpView {

    void showMessage(String message);

    void dismissProgress();

    void showProgress(String message);

    /**
     * Neither BaseActivity nor BaseFragment implements this; concrete subclasses must.
     */
    void showEmptyState();

}
