/*
 * Contract the address search presenter uses to show results; by extending the adapter's selection
 * listener it also receives row taps.
 */
package com.studio.weather.forecast.ui.search;

import com.studio.weather.forecast.ui.base.BaseView;
import com.studio.weathersdk.models.search.AddressComponent;

import java.util.List;

public interface AddressSearchView extends BaseView, ItemSearchAdapter.OnAddressSelectedListener {

  void showAddresses(String query, List<AddressComponent> addresses);
}
