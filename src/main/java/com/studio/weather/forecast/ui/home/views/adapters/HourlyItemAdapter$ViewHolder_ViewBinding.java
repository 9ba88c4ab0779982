/*
 * Binds the six views of one hourly row into a HourlyItemAdapter.ViewHolder and releases them
 * again. The constructor looks up each view by id inside the given row view and writes it into the
 * matching holder field. A view that is missing or of the wrong type makes the lookup fail at bind
 * time. unbind nulls those fields and may run only once per binding.
 */
package com.studio.weather.forecast.ui.home.views.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.storevn.weather.forecast.prp.R;

public class HourlyItemAdapter$ViewHolder_ViewBinding implements Unbinder {
  private HourlyItemAdapter.ViewHolder target;

  public HourlyItemAdapter$ViewHolder_ViewBinding(HourlyItemAdapter.ViewHolder target,
      View source) {
    this.target = target;
    // The quoted field names are used only in the error message when a lookup fails, so they
    // should match the holder's field names.
    target.tvHour = Utils.findRequiredViewAsType(source, R.id.tv_hour, "field 'tvHour'", TextView.class);
    target.tvHourUnit = Utils.findRequiredViewAsType(source, R.id.tv_hour_unit, "field 'tvHourUnit'", TextView.class);
    target.ivSummary = Utils.findRequiredViewAsType(source, R.id.iv_summary, "field 'ivSummary'", ImageView.class);
    target.llChanceOfRain = Utils.findRequiredViewAsType(source, R.id.ll_chance_of_rain, "field 'llChanceOfRain'", LinearLayout.class);
    target.ivChanceOfRain = Utils.findRequiredViewAsType(source, R.id.iv_chance_of_rain, "field 'ivChanceOfRain'", ImageView.class);
    target.tvChanceOfRain = Utils.findRequiredViewAsType(source, R.id.tv_chance_of_rain, "field 'tvChanceOfRain'", TextView.class);
  }

  @Override
  public void unbind() {
    HourlyItemAdapter.ViewHolder target = this.target;
    // The target reference is cleared before the fields, so a second unbind throws instead of
    // silently nulling fields that may have been bound again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvHour = null;
    target.tvHourUnit = null;
    target.ivSummary = null;
    target.llChanceOfRain = null;
    target.ivChanceOfRain = null;
    target.tvChanceOfRain = null;
  }
}
