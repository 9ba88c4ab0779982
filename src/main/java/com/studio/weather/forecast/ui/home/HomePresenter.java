/*
 * Holds the shown address and keeps the view in step with it. loadAddress resolves the id and
 * passes the result to setAddress. loadWeather starts a fetch that reports back through the
 * WeatherListener callbacks. addOrDetectLocation either relocates the current address, reporting
 * through the LocationListener callbacks, or opens search. Between attachView and detachView the
 * presenter is on the EventBus, where events change the id or re-read the same address. Each call
 * into the view first checks that one is attached.
 */
package com.studio.weather.forecast.ui.home;

import android.content.Context;
import android.content.Intent;

import com.storevn.weather.forecast.prp.R;
import com.studio.weather.forecast.event.SettingChangeEvent;
import com.studio.weather.forecast.ui.base.BasePresenter;
import com.studio.weather.forecast.ui.search.SearchActivity;
import com.studio.weather.forecast.util.WeatherUtils;
import com.studio.weathersdk.models.Address;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.List;

import com.weather.sdk.AppContainer;
import com.weather.sdk.data.WeatherRepository;
import com.weather.sdk.net.listener.WeatherListener;
import common.weather.sdk.location.LocationListener;
import common.weather.sdk.network.fetcher.WeatherFetcher;
import lib.utils.ToastUtils2;
import lib.weather.core.location.LocationFetcher;
import sdk.weather.core.events.AddressSelectedEvent;
import sdk.weather.core.events.DataChangeEventType;

/**
 * Finds the address Home shows (0 = the current address, else the first stored one), fetches its
 * weather when asked, and follows address selection, weather and setting changes on the bus.
 */
public class HomePresenter extends BasePresenter<HomeListener> implements WeatherListener, LocationListener {

    private final WeatherRepository repository;
    /**
     * 0 means no fixed address; an ADDRESS_SELECTED event replaces it.
     */
    private long addressId;
    /**
     * Null until loadAddress runs, or when no address could be found.
     */
    private Address address;
    private LocationFetcher locationFetcher;

    public HomePresenter(Context context, long addressId) {
        super(context);
        this.addressId = addressId;
        repository = AppContainer.getInstance().getRepository();
    }

    @Override
    public void attachView(HomeListener view) {
        super.attachView(view);
        // EventBus throws when the same subscriber registers twice, so a repeated attach would
        // fail without this check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void detachView() {
        super.detachView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * With id 0 the current address is tried, then the first stored one, and with none stored the
     * view gets null; any other id is looked up directly.
     */
    void loadAddress() {
        if (addressId == 0) {
            address = repository.getCurrentAddress();
            if (address == null) {
                List<Address> addresses = repository.getAddresses();
                address = WeatherUtils.isListEmpty(addresses) ? null : addresses.get(0);
            }
        } else {
            address = repository.getAddress(addressId);
        }
        if (getView() != null) {
            getView().setAddress(address);
        }
    }

    void loadWeather(Address address) {
        // address must be non-null; success or failure comes back on onWeatherLoaded or
        // onWeatherError.
        new WeatherFetcher(context, this).fetch(address.getLatitude(), address.getLongitude(), address.getId());
    }

    /**
     * The id of the address on screen, which the graph pages are built for.
     */
    long getShownAddressId() {
        // Before loadAddress has found an address, this falls back to the requested id, which may
        // be 0.
        return address != null ? address.getId() : addressId;
    }

    /**
     * The current-location address is located again; for any other address the search screen
     * opens to add one.
     */
    void addOrDetectLocation() {
        if (address != null && address.isCurrentAddress()) {
            // Created on first use and reused for later detections.
            if (locationFetcher == null) {
                locationFetcher = new LocationFetcher(context, this);
            }
            if (getView() != null) {
                getView().showProgress(context.getString(R.string.msg_detect_current_location));
            }
            // The result arrives on onAddressLoaded or onLoadError, which dismiss the progress
            // shown above.
            locationFetcher.start(context);
        } else if (!ToastUtils2.isNetworkConnected(context)) {
            ToastUtils2.showToast(context, context.getString(R.string.msg_alert_network_not_found));
        } else {
            context.startActivity(new Intent(context, SearchActivity.class));
        }
    }

    private void reloadAddress() {
        if (address == null) {
            return;
        }
        // Re-reads the same id from the repository, and the view gets whatever that returns.
        address = repository.getAddress(address.getId());
        if (getView() != null) {
            getView().setAddress(address);
        }
    }

    /**
     * The repository posts WEATHER_DATA_CHANGED for the saved weather, which shows it.
     */
    @Override
    public void onWeatherLoaded(String message, long placeId) {
        if (getView() != null) {
            getView().dismissProgress();
        }
    }

    @Override
    public void onWeatherError(String message, long placeId) {
        if (getView() != null) {
            getView().onLoadError(message);
            getView().dismissProgress();
        }
    }

    /**
     * The current address was located again: its position may have moved, so its weather is
     * fetched anew.
     */
    @Override
    public void onAddressLoaded(long addressId) {
        if (getView() != null) {
            getView().dismissProgress();
        }
        // A location result for another address is ignored, apart from dismissing the progress.
        if (address != null && addressId == address.getId()) {
            address = repository.getAddress(addressId);
            if (address != null) {
                loadWeather(address);
            }
        }
    }

    @Override
    public void onLoadError(Exception e) {
        if (getView() != null) {
            getView().dismissProgress();
        }
        // An exception without a message shows no toast.
        if (e != null && e.getMessage() != null) {
            ToastUtils2.showToast(context, e.getMessage());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(AddressSelectedEvent event) {
        if (event.type == DataChangeEventType.ADDRESS_SELECTED) {
            // WeatherUtils.postAddressSelected hands the id over as the event's value.
            addressId = event.getValue() instanceof Long ? (Long) event.getValue() : event.addressId;
            loadAddress();
        } else if (event.type == DataChangeEventType.WEATHER_DATA_CHANGED && address != null
                && event.addressId == address.getId()) {
            reloadAddress();
        }
    }

    /**
     * Unit and format changes show the same address again, so every card formats anew.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSettingChanged(SettingChangeEvent event) {
        switch (event.type) {
            case TEMPERATURE_UNIT_CHANGED:
            case WIND_SPEED_UNIT_CHANGED:
            case PRESSURE_FORMAT_CHANGED:
            case PRECIPITATION_FORMAT_CHANGED:
            case TIME_FORMAT_CHANGED:
            case DATE_FORMAT_CHANGED:
                reloadAddress();
                break;
            // Other setting changes leave the screen as it is.
            default:
                break;
        }
    }
}
