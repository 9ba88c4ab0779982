/*
 * Binds the day label of an adapter row by looking up the required tv_day TextView in the row
 * view, and releases it on unbind. The first unbind drops the target reference, so a second call
 * finds it null and throws IllegalStateException.
 */
package com.studio.weather.forecast.ui.home.views.graphs;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.storevn.weather.forecast.prp.R;

public class WeatherDailyAdapter$ViewHolder_ViewBinding implements Unbinder {
    private WeatherDailyAdapter.ViewHolder target;

    public WeatherDailyAdapter$ViewHolder_ViewBinding(WeatherDailyAdapter.ViewHolder viewHolder, View view) {
        this.target = viewHolder;
        viewHolder.tvDay = Utils.findRequiredViewAsType(view, R.id.tv_day, "field 'tvDay'", TextView.class);
    }

    @Override
    public void unbind() {
        WeatherDailyAdapter.ViewHolder viewHolder = this.target;
        if (viewHolder != null) {
            this.target = null;
            viewHolder.tvDay = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
