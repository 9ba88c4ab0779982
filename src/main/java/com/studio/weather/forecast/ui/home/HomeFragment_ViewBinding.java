/*
 * Fills HomeFragment's view fields from its layout and wires six clickable views to its handlers,
 * then undoes both in unbind. Views that carry a click listener are also kept in the private
 * fields, so unbind can remove the listener. Every lookup is required: a missing id or a view of
 * another type fails binding at once, and the message quotes the field or method name. unbind may
 * run only once; a second call throws.
 */
package com.studio.weather.forecast.ui.home;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.widget.NestedScrollView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.storevn.weather.forecast.prp.R;
import com.studio.weather.forecast.ui.custom.WrapContentHeightViewPager;
import com.wang.avi.AVLoadingIndicatorView;

public class HomeFragment_ViewBinding implements Unbinder {
  private HomeFragment target;

  /**
   * Kept only so unbind can clear their listeners; the graph icon and the two menu views have no
   * field in the fragment.
   */
  private View viewLeft;
  private View viewRight;
  private View viewAddOrDetectLocation;
  private View viewGraphIco;
  private View viewSidebarMenuIco;
  private View viewBtnSidebarMenu;

  /**
   * target is final so the anonymous listeners can call it, and each listener keeps the fragment
   * reachable from its view until unbind removes it.
   */
  public HomeFragment_ViewBinding(final HomeFragment target, View source) {
    this.target = target;

    View view;
    // The scroll container for the weather cards; a view of another type in the layout fails here.
    target.containerWeatherData = Utils.findRequiredViewAsType(source, R.id.container_weather_data, "field 'containerWeatherData'", NestedScrollView.class);
    target.loadingIndicatorView = Utils.findRequiredViewAsType(source, R.id.loading_icon, "field 'loadingIndicatorView'", AVLoadingIndicatorView.class);
    target.tvAddNewLocations = Utils.findRequiredViewAsType(source, R.id.tv_add_new_locations, "field 'tvAddNewLocations'", TextView.class);
    target.frDetailWeather = Utils.findRequiredViewAsType(source, R.id.fr_detail_weather, "field 'frDetailWeather'", FrameLayout.class);
    target.ivBackground = Utils.findRequiredViewAsType(source, R.id.iv_background, "field 'ivBackground'", ImageView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.frDailyWeather = Utils.findRequiredViewAsType(source, R.id.fr_daily_weather, "field 'frDailyWeather'", FrameLayout.class);
    target.frHourlyWeather = Utils.findRequiredViewAsType(source, R.id.fr_hourly_weather, "field 'frHourlyWeather'", FrameLayout.class);
    target.frWindPressureWeather = Utils.findRequiredViewAsType(source, R.id.fr_wind_pressure_weather, "field 'frWindPressureWeather'", FrameLayout.class);
    // Bound as a plain View, so no type is checked.
    target.llGraphView = Utils.findRequiredView(source, R.id.ll_graph_view, "field 'llGraphView'");
    target.frRadar = Utils.findRequiredViewAsType(source, R.id.fr_radar, "field 'frRadar'", FrameLayout.class);
    // One lookup serves both the field and the click handler, and the message names both, so a
    // missing id reports each use.
    view = Utils.findRequiredView(source, R.id.iv_left, "field 'ivLeft' and method 'onClickPreviousGraph'");
    // castView checks the type of the view already found and fails with the field name if it
    // differs.
    target.ivLeft = Utils.castView(view, R.id.iv_left, "field 'ivLeft'", ImageView.class);
    viewLeft = view;
    // DebouncingOnClickListener drops clicks that follow too closely, then calls doClick, which
    // forwards to the fragment.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickPreviousGraph();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_right, "field 'ivRight' and method 'onClickNextGraph'");
    target.ivRight = Utils.castView(view, R.id.iv_right, "field 'ivRight'", ImageView.class);
    viewRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickNextGraph();
      }
    });
    target.tvTitleOfGraph = Utils.findRequiredViewAsType(source, R.id.tv_title_of_graph, "field 'tvTitleOfGraph'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_add_or_detect_location, "field 'ivAddOrDetectLocation' and method 'onAddOrDetectLocation'");
    target.ivAddOrDetectLocation = Utils.castView(view, R.id.iv_add_or_detect_location, "field 'ivAddOrDetectLocation'", AppCompatImageView.class);
    viewAddOrDetectLocation = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddOrDetectLocation();
      }
    });
    target.viewPagerGraphs = Utils.findRequiredViewAsType(source, R.id.viewPager_graphs, "field 'viewPagerGraphs'", WrapContentHeightViewPager.class);
    target.ivError = Utils.findRequiredViewAsType(source, R.id.iv_error, "field 'ivError'", ImageView.class);
    target.errorView = Utils.findRequiredView(source, R.id.rl_error, "field 'errorView'");
    target.tvError = Utils.findRequiredViewAsType(source, R.id.tv_error, "field 'tvError'", TextView.class);
    target.tvAddressName = Utils.findRequiredViewAsType(source, R.id.tv_address_name, "field 'tvAddressName'", TextView.class);
    target.ivBackgroundPermission = Utils.findRequiredView(source, R.id.iv_background_permission, "field 'ivBackgroundPermission'");
    // Found only for its click; the fragment keeps no field for this view.
    view = Utils.findRequiredView(source, R.id.iv_graph_ico, "method 'onGraphsDetail'");
    viewGraphIco = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGraphsDetail();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_sidebar_menu_ico, "method 'onMenuClicked'");
    viewSidebarMenuIco = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMenuClicked();
      }
    });
    // A second view with the same handler, so both views lead to onMenuClicked.
    view = Utils.findRequiredView(source, R.id.btn_sidebar_menu, "method 'onMenuClicked'");
    viewBtnSidebarMenu = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMenuClicked();
      }
    });
  }

  @Override
  public void unbind() {
    HomeFragment target = this.target;
    // Nulling target first makes a repeat call throw instead of clearing views that are already
    // cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The field order matches the constructor; a field added there needs a matching line here.
    target.containerWeatherData = null;
    target.loadingIndicatorView = null;
    target.tvAddNewLocations = null;
    target.frDetailWeather = null;
    target.ivBackground = null;
    target.swipeRefreshLayout = null;
    target.frDailyWeather = null;
    target.frHourlyWeather = null;
    target.frWindPressureWeather = null;
    target.llGraphView = null;
    target.frRadar = null;
    target.ivLeft = null;
    target.ivRight = null;
    target.tvTitleOfGraph = null;
    target.ivAddOrDetectLocation = null;
    target.viewPagerGraphs = null;
    target.ivError = null;
    target.errorView = null;
    target.tvError = null;
    target.tvAddressName = null;
    target.ivBackgroundPermission = null;

    // Removing the listeners drops the views' references to the fragment, which the listeners hold
    // through target.
    viewLeft.setOnClickListener(null);
    viewLeft = null;
    viewRight.setOnClickListener(null);
    viewRight = null;
    viewAddOrDetectLocation.setOnClickListener(null);
    viewAddOrDetectLocation = null;
    viewGraphIco.setOnClickListener(null);
    viewGraphIco = null;
    viewSidebarMenuIco.setOnClickListener(null);
    viewSidebarMenuIco = null;
    viewBtnSidebarMenu.setOnClickListener(null);
    viewBtnSidebarMenu = null;
  }
}
