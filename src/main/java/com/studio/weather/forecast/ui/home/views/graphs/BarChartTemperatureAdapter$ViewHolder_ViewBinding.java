/*
 * Binds the four views of one daily bar-chart column into a BarChartTemperatureAdapter.ViewHolder
 * and releases them. Each view is required by id and type, so a layout lacking one fails at
 * binding. unbind nulls the holder's fields and throws if called a second time.
 */
package com.studio.weather.forecast.ui.home.views.graphs;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.storevn.weather.forecast.prp.R;

import me.grantland.widget.AutofitTextView;

public class BarChartTemperatureAdapter$ViewHolder_ViewBinding implements Unbinder {
  private BarChartTemperatureAdapter.ViewHolder target;

  public BarChartTemperatureAdapter$ViewHolder_ViewBinding(
      BarChartTemperatureAdapter.ViewHolder target, View source) {
    this.target = target;
    target.lnlItemBarChart = Utils.findRequiredViewAsType(source, R.id.lnl_item_bar_chart, "field 'lnlItemBarChart'", LinearLayout.class);
    // Both temperature labels are looked up as AutofitTextView, so the item layout must declare
    // that class for these ids.
    target.tvTempMax = Utils.findRequiredViewAsType(source, R.id.tv_temp_max, "field 'tvTempMax'", AutofitTextView.class);
    target.tvTempMin = Utils.findRequiredViewAsType(source, R.id.tv_temp_min, "field 'tvTempMin'", AutofitTextView.class);
    target.ivChart = Utils.findRequiredViewAsType(source, R.id.iv_chart_item_daily, "field 'ivChart'", ImageView.class);
  }

  @Override
  public void unbind() {
    BarChartTemperatureAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lnlItemBarChart = null;
    target.tvTempMax = null;
    target.tvTempMin = null;
    target.ivChart = null;
  }
}
