/*
 * Binds the four row views of a DailyItemAdapter.ViewHolder, each required and type-checked, and
 * nulls them on unbind. The holder's constructor calls ButterKnife.bind on its item view, and that
 * call is what assigns these fields, so they are set before any bindItem runs.
 */
package com.studio.weather.forecast.ui.home.views.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.storevn.weather.forecast.prp.R;

public class DailyItemAdapter$ViewHolder_ViewBinding implements Unbinder {
  private DailyItemAdapter.ViewHolder target;

  public DailyItemAdapter$ViewHolder_ViewBinding(DailyItemAdapter.ViewHolder target, View source) {
    this.target = target;

    target.tvDay = Utils.findRequiredViewAsType(source, R.id.tv_daily_day, "field 'tvDay'", TextView.class);
    target.ivSummary = Utils.findRequiredViewAsType(source, R.id.iv_daily_summary, "field 'ivSummary'", ImageView.class);
    target.tvChanceOfRain = Utils.findRequiredViewAsType(source, R.id.tv_daily_chance_of_rain, "field 'tvChanceOfRain'", TextView.class);
    target.tvMaxMin = Utils.findRequiredViewAsType(source, R.id.tv_daily_max_min, "field 'tvMaxMin'", TextView.class);
  }

  @Override
  public void unbind() {
    DailyItemAdapter.ViewHolder target = this.target;
    // A second unbind throws here because target was cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvDay = null;
    target.ivSummary = null;
    target.tvChanceOfRain = null;
    target.tvMaxMin = null;
  }
}
