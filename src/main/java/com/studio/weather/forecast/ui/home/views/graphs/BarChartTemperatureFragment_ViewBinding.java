/*
 * Binds the fragment's two RecyclerViews and its chart container from the inflated layout, and
 * clears them on unbind. Lookups are by id and type and fail if a view is absent. unbind may run
 * once, after which the fragment's view fields stay null until the next onCreateView binds a new
 * view.
 */
package com.studio.weather.forecast.ui.home.views.graphs;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.storevn.weather.forecast.prp.R;

public class BarChartTemperatureFragment_ViewBinding implements Unbinder {
  private BarChartTemperatureFragment target;

  public BarChartTemperatureFragment_ViewBinding(BarChartTemperatureFragment target,
      View source) {
    this.target = target;
    // The id strings match the fragment's @BindView ids, so changing one means changing both.
    target.rvGraphTemperature = Utils.findRequiredViewAsType(source, R.id.rvGraphTemperature, "field 'rvGraphTemperature'", RecyclerView.class);
    target.rvDay = Utils.findRequiredViewAsType(source, R.id.rvDay, "field 'rvDay'", RecyclerView.class);
    target.lnlBarChart = Utils.findRequiredViewAsType(source, R.id.lnl_bar_chart, "field 'lnlBarChart'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    BarChartTemperatureFragment target = this.target;
    // Clearing target first makes a repeated unbind fail fast.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvGraphTemperature = null;
    target.rvDay = null;
    target.lnlBarChart = null;
  }
}
