/*
 * Binds the three text fields of a WindPressureSubView to required views by id and type. Binding
 * fails at once if a view is missing. unbind nulls the fields and throws if run twice.
 */
package com.studio.weather.forecast.ui.home.views;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.storevn.weather.forecast.prp.R;

public class WindPressureSubView_ViewBinding implements Unbinder {
  private WindPressureSubView target;

  public WindPressureSubView_ViewBinding(WindPressureSubView target, View source) {
    this.target = target;

    target.tvWindSpeed = Utils.findRequiredViewAsType(source, R.id.tv_wind_speed, "field 'tvWindSpeed'", TextView.class);
    target.tvWindDirection = Utils.findRequiredViewAsType(source, R.id.tv_wind_direction, "field 'tvWindDirection'", TextView.class);
    target.tvPressure = Utils.findRequiredViewAsType(source, R.id.tv_pressure, "field 'tvPressure'", TextView.class);
  }

  @Override
  public void unbind() {
    WindPressureSubView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvWindSpeed = null;
    target.tvWindDirection = null;
    target.tvPressure = null;
  }
}
