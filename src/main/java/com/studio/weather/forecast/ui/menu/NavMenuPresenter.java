/*
 * Drives the drawer from the address repository and the settings. attachView registers the
 * presenter on the default EventBus and detachView unregisters it, so main-thread events arrive
 * only while a view is attached, and each handler still checks getView(). enableCurrentAddress
 * starts a LocationFetcher with the presenter as its listener. When that load finishes,
 * loadAddresses redraws the list.
 */
package com.studio.weather.forecast.ui.menu;

import android.content.Context;

import com.studio.weather.forecast.data.settings.AppSettings;
import com.studio.weather.forecast.event.SettingChangeEvent;
import com.studio.weather.forecast.event.SettingChangeType;
import com.studio.weather.forecast.ui.base.BasePresenter;
import com.studio.weathersdk.models.Address;
import com.weather.sdk.AppContainer;

import common.utils.Logger;
import common.weather.sdk.location.LocationListener;
import lib.weather.core.location.LocationFetcher;
import sdk.weather.core.events.AddressSelectedEvent;
import sdk.weather.core.events.DataChangeEventType;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * Drawer presenter: lists the stored addresses, deletes one, and turns current-location detection
 * back on. The list follows the repository's address-list and weather-data events.
 */
public class NavMenuPresenter extends BasePresenter<NavMenuView> implements LocationListener {

    NavMenuPresenter(Context context) {
        super(context);
    }

    @Override
    public void attachView(NavMenuView view) {
        super.attachView(view);
        // The guard stops a second attachView from registering again, which EventBus rejects with
        // an exception.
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
     * The switch row that re-enables current location shows only while detection is off.
     */
    void loadAddresses() {
        if (getView() == null) return;
        List<Address> addresses = AppContainer.getInstance().getRepository().getAddresses();
        // A null list from the repository is shown as an empty list.
        getView().showAddresses(addresses != null ? addresses : new ArrayList<>());
        getView().setActiveCurrentAddressVisible(!AppSettings.isCurrentLocationEnabled(context));
    }

    void enableCurrentAddress() {
        // The setting is saved and the switch row hidden before the fetch starts, so the row stays
        // hidden while detection runs.
        AppSettings.setCurrentLocationEnabled(context, true);
        if (getView() != null) {
            getView().setActiveCurrentAddressVisible(false);
        }
        // The fetcher reports back through onAddressLoaded or onLoadError on this presenter.
        new LocationFetcher(context, this).start(context);
    }

    /**
     * Deleting the current-location address also turns detection off, so it is not detected
     * again at the next start; the switch row then offers to turn it back on.
     */
    void deleteAddress(Address address) {
        // isCurrentAddress is read from the passed object after the delete, so the caller's copy
        // decides whether detection is turned off.
        AppContainer.getInstance().getRepository().deleteAddress(address.getId());
        if (address.isCurrentAddress()) {
            AppSettings.setCurrentLocationEnabled(context, false);
            if (getView() != null) {
                getView().setActiveCurrentAddressVisible(true);
            }
        }
    }

    @Override
    public void onAddressLoaded(long addressId) {
        loadAddresses();
    }

    @Override
    public void onLoadError(Exception e) {
        Logger.error(e);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(AddressSelectedEvent event) {
        if (getView() == null) return;
        // A list change reloads everything, while a weather change updates only the row for
        // event.addressId. Other event types are ignored.
        if (event.type == DataChangeEventType.ADDRESS_LIST_CHANGED) {
            loadAddresses();
        } else if (event.type == DataChangeEventType.WEATHER_DATA_CHANGED) {
            getView().updateAddress(AppContainer.getInstance().getRepository().getAddress(event.addressId));
        }
    }

    /**
     * Rows show the temperature in the chosen unit, so a unit change redraws them.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSettingChanged(SettingChangeEvent event) {
        // Other setting types are ignored, and nothing is redrawn while no view is attached.
        if (getView() != null && event.type == SettingChangeType.TEMPERATURE_UNIT_CHANGED) {
            getView().refreshAddresses();
        }
    }
}
