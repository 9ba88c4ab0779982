/*
 * Callbacks that NavMenuPresenter makes into the drawer: show a full list, update one row, redraw
 * existing rows, and set whether the current-location switch row is visible.
 */
package com.studio.weather.forecast.ui.menu;

import com.studio.weather.forecast.ui.base.BaseView;
import com.studio.weathersdk.models.Address;

import java.util.List;

/**
 * The drawer. It is also the address adapter's listener, so the fragment hands itself to the
 * adapter.
 */
public interface NavMenuView extends BaseView, ItemAddressAdapter.AddressListener {

    void showAddresses(List<Address> addresses);

    void updateAddress(Address address);

    void refreshAddresses();

    void setActiveCurrentAddressVisible(boolean visible);
}
