/*
 * Lets RadarPresenter show an address and toggle the previous/next buttons without knowing the
 * fragment; RadarFragment implements it.
 */
package com.studio.weather.forecast.ui.radar;

import com.studio.weather.forecast.ui.base.BaseView;
import com.studio.weathersdk.models.Address;

/**
 * The radar screen as RadarPresenter sees it.
 */
public interface RadarView extends BaseView {

    void showSelectedAddress(Address address);

    /**
     * Previous/next address buttons; shown only when there is more than one address.
     */
    void setNavigationVisible(boolean visible);
}
