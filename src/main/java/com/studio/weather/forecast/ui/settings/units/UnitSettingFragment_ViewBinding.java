/*
 * Binds UnitSettingFragment to its inflated layout in the ButterKnife style: the constructor looks
 * up each required view, assigns the fragment's fields and sets seven click listeners that call
 * the fragment's handlers. Each clicked view is also kept in a field of its own, so unbind can
 * detach those listeners without looking the views up again. unbind clears the fragment's fields
 * and this binding's references, and may run only once; a second call throws.
 */
package com.studio.weather.forecast.ui.settings.units;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.storevn.weather.forecast.prp.R;

public class UnitSettingFragment_ViewBinding implements Unbinder {
  /**
   * Becomes null in unbind, which marks the binding as cleared.
   */
  private UnitSettingFragment target;

  private View fragmentContainerView;

  private View temperatureUnitView;

  private View timeFormatView;

  private View dateFormatView;

  private View windSpeedUnitView;

  private View precipitationUnitView;

  private View pressureUnitView;

  /**
   * Every lookup is required: a missing id or wrong view type throws at once, with a message
   * naming the field or method bound to it.
   */
  public UnitSettingFragment_ViewBinding(final UnitSettingFragment target, View source) {
    this.target = target;

    View view;
    target.tvTemperatureUnit = Utils.findRequiredViewAsType(source, R.id.tv_temperature_unit, "field 'tvTemperatureUnit'", TextView.class);
    target.tvTimeFormat = Utils.findRequiredViewAsType(source, R.id.tv_time_format, "field 'tvTimeFormat'", TextView.class);
    target.tvDateFormat = Utils.findRequiredViewAsType(source, R.id.tv_date_format, "field 'tvDateFormat'", TextView.class);
    target.tvWindSpeedUnit = Utils.findRequiredViewAsType(source, R.id.tv_wind_speed_unit, "field 'tvWindSpeedUnit'", TextView.class);
    target.tvPressureUnit = Utils.findRequiredViewAsType(source, R.id.tv_pressure_unit, "field 'tvPressureUnit'", TextView.class);
    target.tvPrecipitationUnit = Utils.findRequiredViewAsType(source, R.id.tv_precipitation_unit, "field 'tvPrecipitationUnit'", TextView.class);
    // The container is both a field and a click target, so it is found once as a plain View and
    // then cast to RelativeLayout.
    view = Utils.findRequiredView(source, R.id.fragment_container, "field 'fragmentContainer' and method 'onFragmentContainerClicked'");
    target.fragmentContainer = Utils.castView(view, R.id.fragment_container, "field 'fragmentContainer'", RelativeLayout.class);
    fragmentContainerView = view;
    // DebouncingOnClickListener drops a click that arrives right after another it has handled, so
    // one double tap opens at most one dialog.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onFragmentContainerClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_temperature_unit, "method 'showDialogChangeTempUnit'");
    temperatureUnitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showDialogChangeTempUnit();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_time_format, "method 'onTimeFormatClicked'");
    timeFormatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTimeFormatClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_date_format, "method 'onDateFormatClicked'");
    dateFormatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDateFormatClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_wind_speed_unit, "method 'onWindSpeedUnitClicked'");
    windSpeedUnitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onWindSpeedUnitClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_pressure_unit, "method 'onPressureUnitClicked'");
    pressureUnitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPressureUnitClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_precipitation_unit, "method 'onPrecipitationUnitClicked'");
    precipitationUnitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPrecipitationUnitClicked();
      }
    });
  }

  @Override
  public void unbind() {
    UnitSettingFragment target = this.target;
    // A second unbind finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so the binding counts as unbound even if a later step fails.
    this.target = null;

    target.tvTemperatureUnit = null;
    target.tvTimeFormat = null;
    target.tvDateFormat = null;
    target.tvWindSpeedUnit = null;
    target.tvPressureUnit = null;
    target.tvPrecipitationUnit = null;
    target.fragmentContainer = null;

    // Each anonymous listener captures the fragment, so listeners are removed from views that may
    // outlive it; then the view references are dropped.
    fragmentContainerView.setOnClickListener(null);
    fragmentContainerView = null;
    temperatureUnitView.setOnClickListener(null);
    temperatureUnitView = null;
    timeFormatView.setOnClickListener(null);
    timeFormatView = null;
    dateFormatView.setOnClickListener(null);
    dateFormatView = null;
    windSpeedUnitView.setOnClickListener(null);
    windSpeedUnitView = null;
    pressureUnitView.setOnClickListener(null);
    pressureUnitView = null;
    precipitationUnitView.setOnClickListener(null);
    precipitationUnitView = null;
  }
}
