/*
 * Connects NavMenuFragment to its inflated drawer layout: four view fields, a checked-change
 * callback on the switch, and debounced clicks for add, close and settings. Each view that carries
 * a listener is also kept in a private field, so unbind can detach the listener after the
 * fragment's fields are cleared. unbind clears target first, so a second call throws.
 */
package com.studio.weather.forecast.ui.menu;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.storevn.weather.forecast.prp.R;

/**
 * Wires NavMenuFragment fields, its three click handlers and the current-location switch to the
 * views of fragment_nav_menu. Every id is required.
 */
public class NavMenuFragment_ViewBinding implements Unbinder {
  private NavMenuFragment target;

  private View switchCurrentAddressActiveView;
  private View addView;
  private View closeNavView;
  private View settingsView;

  public NavMenuFragment_ViewBinding(final NavMenuFragment target, View source) {
    this.target = target;

    target.rvAddress = Utils.findRequiredViewAsType(source, R.id.rv_address, "field 'rvAddress'", RecyclerView.class);
    target.tvActiveCurrentAddress = Utils.findRequiredViewAsType(source, R.id.tv_active_current_address, "field 'tvActiveCurrentAddress'", TextView.class);
    // The switch is found once as a plain View for the listener, then cast for the field. castView
    // fails if the view is not a SwitchCompat.
    View view = Utils.findRequiredView(source, R.id.switch_current_address_active, "field 'switchCurrentAddressActive' and method 'onActiveCurrentAddressCheckedChanged'");
    target.switchCurrentAddressActive = Utils.castView(view, R.id.switch_current_address_active, "field 'switchCurrentAddressActive'", SwitchCompat.class);
    switchCurrentAddressActiveView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Checked changes are not debounced. They fire for setChecked calls in code as well as for
        // user taps, so the handler receives both.
        target.onActiveCurrentAddressCheckedChanged(buttonView, isChecked);
      }
    });
    target.rlActiveCurrentAddress = Utils.findRequiredViewAsType(source, R.id.rl_active_current_address, "field 'rlActiveCurrentAddress'", RelativeLayout.class);

    // Add, close and settings use debouncing listeners, which drop clicks that arrive in quick
    // succession.
    addView = Utils.findRequiredView(source, R.id.btn_add, "method 'onAddLocationClicked'");
    addView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAddLocationClicked();
      }
    });
    closeNavView = Utils.findRequiredView(source, R.id.iv_close_nav, "method 'onIvCloseNavClicked'");
    closeNavView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onIvCloseNavClicked();
      }
    });
    settingsView = Utils.findRequiredView(source, R.id.ll_settings, "method 'onSettingsClicked'");
    settingsView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSettingsClicked();
      }
    });
  }

  @Override
  public void unbind() {
    NavMenuFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvAddress = null;
    target.tvActiveCurrentAddress = null;
    target.switchCurrentAddressActive = null;
    target.rlActiveCurrentAddress = null;

    ((CompoundButton) switchCurrentAddressActiveView).setOnCheckedChangeListener(null);
    switchCurrentAddressActiveView = null;
    // Removing each listener drops the view's reference back to the fragment through that
    // listener.
    addView.setOnClickListener(null);
    addView = null;
    closeNavView.setOnClickListener(null);
    closeNavView = null;
    settingsView.setOnClickListener(null);
    settingsView = null;
  }
}
