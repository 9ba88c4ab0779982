/*
 * Shows the navigation menu: the saved addresses, a switch to turn current location back on, and
 * buttons to add a location, open settings or close. It serves as the NavMenuView for a
 * NavMenuPresenter and as the adapter's AddressListener. The presenter is created and attached in
 * onCreateView, the adapter is built in onViewCreated, and loadAddresses is called last, so the
 * results have somewhere to go. onDestroyView detaches the presenter and unbinds the views.
 */
package com.studio.weather.forecast.ui.menu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.storevn.weather.forecast.prp.R;
import com.studio.weather.forecast.ui.base.BaseFragment;
import com.studio.weather.forecast.ui.search.SearchActivity;
import com.studio.weather.forecast.ui.settings.SettingsActivity;
import com.studio.weather.forecast.util.WeatherUtils;
import com.studio.weathersdk.models.Address;

import java.util.ArrayList;
import java.util.List;

public class NavMenuFragment extends BaseFragment implements NavMenuView {
    @BindView(R.id.rv_address)
    RecyclerView rvAddress;
    @BindView(R.id.tv_active_current_address)
    TextView tvActiveCurrentAddress;
    @BindView(R.id.switch_current_address_active)
    SwitchCompat switchCurrentAddressActive;
    @BindView(R.id.rl_active_current_address)
    RelativeLayout rlActiveCurrentAddress;
    /**
     * Set in onCreate. Every Activity cast here assumes the fragment is hosted by an Activity.
     */
    private Context context;
    private Unbinder unbinder;
    /**
     * Shared with the adapter by reference, so showAddresses refills it in place instead of
     * replacing it.
     */
    private List<Address> addresses = new ArrayList<>();
    private ItemAddressAdapter addressAdapter;
    private NavMenuPresenter presenter;

    private void closeFromAddLocation() {
        ((Activity) context).onBackPressed();
    }

    private void closeFromSettings() {
        ((Activity) context).onBackPressed();
    }

    @OnCheckedChanged(R.id.switch_current_address_active)
    void onActiveCurrentAddressCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only switching on is acted on. When setActiveCurrentAddressVisible resets the switch to
        // off, this handler does nothing.
        if (isChecked && presenter != null) {
            presenter.enableCurrentAddress();
        }
    }

    @OnClick(R.id.btn_add)
    public void onAddLocationClicked() {
        // The menu closes 1 s after the search screen starts, through back on the host activity.
        new Handler().postDelayed(() -> closeFromAddLocation(), 1000);
        startActivity(new Intent(context, SearchActivity.class));
    }

    @OnClick(R.id.iv_close_nav)
    public void onIvCloseNavClicked() {
        ((Activity) context).onBackPressed();
    }

    @OnClick(R.id.ll_settings)
    public void onSettingsClicked() {
        // Same one-second delayed close as adding a location, here after opening settings.
        new Handler().postDelayed(this::closeFromSettings, 1000);
        startActivity(new Intent(context, SettingsActivity.class));
    }

    @Override
    public void showAddresses(List<Address> addresses) {
        // Cleared and refilled rather than reassigned, so the adapter keeps seeing the same list.
        this.addresses.clear();
        this.addresses.addAll(addresses);
        addressAdapter.notifyDataSetChanged();
    }

    @Override
    public void onAddressDeleted(Address address) {
        if (presenter != null) {
            presenter.deleteAddress(address);
        }
    }

    @Override
    public void updateAddress(Address address) {
        if (addressAdapter != null && address != null) {
            addressAdapter.updateAddress(address);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getContext();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_nav_menu, container, false);
        presenter = new NavMenuPresenter(context);
        presenter.attachView(this);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with attachView in onCreateView, where a new presenter is made each time the view
        // is recreated.
        presenter.detachView();
        unbinder.unbind();
    }

    @Override
    public void onAddressChosen(Address address) {
        ((Activity) context).onBackPressed();
        // The menu closes first, then the chosen address id is posted through WeatherUtils.
        WeatherUtils.postAddressSelected(address.getId());
    }

    @Override
    public void refreshAddresses() {
        if (addressAdapter != null) {
            addressAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setActiveCurrentAddressVisible(boolean visible) {
        if (visible) {
            rlActiveCurrentAddress.setVisibility(View.VISIBLE);
            // The switch starts unchecked each time the row is shown.
            switchCurrentAddressActive.setChecked(false);
        } else {
            rlActiveCurrentAddress.setVisibility(View.GONE);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        addressAdapter = new ItemAddressAdapter(context, addresses, this);
        rvAddress.setLayoutManager(new LinearLayoutManager(context));
        rvAddress.setAdapter(addressAdapter);
        // Stays hidden until the presenter calls setActiveCurrentAddressVisible(true).
        rlActiveCurrentAddress.setVisibility(View.GONE);
        tvActiveCurrentAddress.setSelected(true);

        // Called after the adapter exists, since showAddresses and refreshAddresses notify it.
        presenter.loadAddresses();
    }
}
