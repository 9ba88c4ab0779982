/*
 * Keeps the radar screen's current address and lets the user step through every stored address.
 * selectAddress loads the chosen address and the full list from the repository held by
 * AppContainer and finds the chosen one's position. selectNextAddress and selectPreviousAddress
 * then move that position with wrap-around and send the result to the attached RadarView through
 * applySelectedAddress.
 */
package com.studio.weather.forecast.ui.radar;

import android.content.Context;

import com.weather.sdk.AppContainer;

import com.studio.weather.forecast.ui.base.BasePresenter;
import com.studio.weather.forecast.util.WeatherUtils;
import com.studio.weathersdk.models.Address;

import java.util.ArrayList;
import java.util.List;

class RadarPresenter extends BasePresenter<RadarView> {

  private Address selectedAddress;
  private List<Address> addresses = new ArrayList<>();
  /**
   * Position of selectedAddress inside addresses; it starts at 0 and changes only in
   * selectAddress's search or in the two step methods.
   */
  private int selectedIndex = 0;

  RadarPresenter(Context context) {
    super(context);
  }

  void selectAddress(Long addressID) {
    selectedAddress = AppContainer.getInstance().getRepository().getAddress(addressID);
    addresses = AppContainer.getInstance().getRepository().getAddresses();
    // Nothing is shown and selectedIndex is not searched unless a view is attached and the id
    // resolved to an address.
    if (getView() != null && selectedAddress != null) {
      getView().showSelectedAddress(selectedAddress);
      for (int i = 0; i < addresses.size(); i++) {
        // The ids are compared with equals because getId returns an object, and == would compare
        // references.
        if (addresses.get(i).getId().equals(selectedAddress.getId())) {
          selectedIndex = i;
          break;
        }
      }
      // The previous/next controls appear only when there is another address to move to, which
      // means 2 or more stored addresses.
      if (addresses.size() >= 2) {
        getView().setNavigationVisible(true);
      } else {
        getView().setNavigationVisible(false);
      }
    }
  }

  private void applySelectedAddress() {
    // Returns without changes when the list is empty or the index is out of range, so the get
    // below cannot throw.
    if (WeatherUtils.isListEmpty(addresses) || selectedIndex >= addresses.size()) {
      return;
    } else {
      selectedAddress = addresses.get(selectedIndex);
      if (getView() != null) {
        getView().showSelectedAddress(selectedAddress);
      }
    }
  }

  void selectNextAddress() {
    selectedIndex++;
    // Wraps forward: with 3 addresses, index 2 becomes 3 and is reset to 0.
    if (selectedIndex >= addresses.size()) {
      selectedIndex = 0;
    }
    applySelectedAddress();
  }

  void selectPreviousAddress() {
    selectedIndex--;
    // Wraps backward: from 0 the index goes to -1 and becomes size - 1, which is 2 for 3
    // addresses.
    if (selectedIndex < 0) {
      selectedIndex = addresses.size() - 1;
    }
    applySelectedAddress();
  }
}
