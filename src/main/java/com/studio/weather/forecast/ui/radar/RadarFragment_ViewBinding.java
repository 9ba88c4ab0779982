/*
 * Binds RadarFragment's fields to views in the inflated layout and routes their clicks to the
 * fragment's handler methods, then undoes both in unbind. Every view is looked up as required, so
 * a missing id fails during binding rather than later. The clicked views are also kept here so
 * unbind can remove their listeners after the fragment's fields are cleared. unbind may run only
 * once; a second call throws.
 */
package com.studio.weather.forecast.ui.radar;

import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.storevn.weather.forecast.prp.R;

public class RadarFragment_ViewBinding implements Unbinder {
  private RadarFragment target;

  private View viewLayers;
  private View viewPrevious;
  private View viewNext;
  private View viewBack;
  private View viewFragmentContainer;

  /**
   * source is the view passed to ButterKnife.bind in RadarFragment.onCreateView.
   */
  public RadarFragment_ViewBinding(final RadarFragment target, View source) {
    this.target = target;

    View view;
    // Throws if the id is absent or the view has another type; the quoted text names the member in
    // that error.
    target.webView = Utils.findRequiredViewAsType(source, R.id.wv_radar, "field 'webView'", WebView.class);
    target.tvAddressName = Utils.findRequiredViewAsType(source, R.id.tv_radar_address_name, "field 'tvAddressName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_radar_previous, "field 'ivPrevious' and method 'onPreviousClicked'");
    target.ivPrevious = view;
    viewPrevious = view;
    // DebouncingOnClickListener ignores clicks that come too soon after one it has just passed on,
    // so a double tap steps only one address.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPreviousClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_radar_next, "field 'ivNext' and method 'onNextClicked'");
    target.ivNext = view;
    viewNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNextClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_radar_layers, "field 'ivLayers' and method 'onLayersClicked'");
    target.ivLayers = view;
    viewLayers = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLayersClicked();
      }
    });
    target.frRadarLayers = Utils.findRequiredViewAsType(source, R.id.fr_radar_layers, "field 'frRadarLayers'", FrameLayout.class);
    // The back button and the root container have no field in the fragment, so only this object
    // keeps them, for unbind.
    view = Utils.findRequiredView(source, R.id.iv_radar_back, "method 'onBackClicked'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_container, "method 'fakeClick'");
    viewFragmentContainer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.fakeClick();
      }
    });
  }

  @Override
  public void unbind() {
    RadarFragment target = this.target;
    // target doubles as the bound flag: it is null after the first unbind, so a second call fails
    // loudly.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields leaves the fragment holding no views after onDestroyView; the null check
    // in onHidden relies on this.
    target.webView = null;
    target.tvAddressName = null;
    target.ivPrevious = null;
    target.ivNext = null;
    target.ivLayers = null;
    target.frRadarLayers = null;

    // Removing listeners stops clicks on views still on screen from reaching a fragment whose
    // fields are now null.
    viewPrevious.setOnClickListener(null);
    viewPrevious = null;
    viewNext.setOnClickListener(null);
    viewNext = null;
    viewLayers.setOnClickListener(null);
    viewLayers = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewFragmentContainer.setOnClickListener(null);
    viewFragmentContainer = null;
  }
}
