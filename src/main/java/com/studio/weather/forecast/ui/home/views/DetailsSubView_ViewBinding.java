/*
 * Binds the ten view fields of a DetailsSubView to the views in its layout and clears them again.
 * Every id is looked up as required and type-checked, so a missing view or one of the wrong class
 * fails when binding, not later in setDataForViews. There are no click handlers, so unbind only
 * has fields to null.
 */
package com.studio.weather.forecast.ui.home.views;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.storevn.weather.forecast.prp.R;

public class DetailsSubView_ViewBinding implements Unbinder {
  private DetailsSubView target;

  public DetailsSubView_ViewBinding(DetailsSubView target, View source) {
    this.target = target;

    target.ivSummary = Utils.findRequiredViewAsType(source, R.id.iv_details_summary, "field 'ivSummary'", ImageView.class);
    target.tvTemperature = Utils.findRequiredViewAsType(source, R.id.tv_details_temperature, "field 'tvTemperature'", TextView.class);
    target.tvTemperatureUnit = Utils.findRequiredViewAsType(source, R.id.tv_details_temperature_unit, "field 'tvTemperatureUnit'", TextView.class);
    target.tvSummary = Utils.findRequiredViewAsType(source, R.id.tv_details_summary, "field 'tvSummary'", TextView.class);
    target.tvMaxMin = Utils.findRequiredViewAsType(source, R.id.tv_details_max_min, "field 'tvMaxMin'", TextView.class);
    target.tvFeelsLike = Utils.findRequiredViewAsType(source, R.id.tv_details_feels_like, "field 'tvFeelsLike'", TextView.class);
    target.tvChanceOfRain = Utils.findRequiredViewAsType(source, R.id.tv_details_chance_of_rain, "field 'tvChanceOfRain'", TextView.class);
    target.tvHumidity = Utils.findRequiredViewAsType(source, R.id.tv_details_humidity, "field 'tvHumidity'", TextView.class);
    target.tvDewPoint = Utils.findRequiredViewAsType(source, R.id.tv_details_dew_point, "field 'tvDewPoint'", TextView.class);
    target.tvUvIndex = Utils.findRequiredViewAsType(source, R.id.tv_details_uv_index, "field 'tvUvIndex'", TextView.class);
  }

  @Override
  public void unbind() {
    DetailsSubView target = this.target;
    // Clearing target first makes a repeated unbind throw instead of nulling the fields twice.
    // After unbind, the view's fields are null, so setDataForViews must not run on it.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivSummary = null;
    target.tvTemperature = null;
    target.tvTemperatureUnit = null;
    target.tvSummary = null;
    target.tvMaxMin = null;
    target.tvFeelsLike = null;
    target.tvChanceOfRain = null;
    target.tvHumidity = null;
    target.tvDewPoint = null;
    target.tvUvIndex = null;
  }
}
