/*
 * Binds the fragment's lineChart field to the required LineChart view with the lineChart ID and
 * clears it on unbind. The first unbind drops the target reference, so a second call throws
 * IllegalStateException. Once unbound, the fragment's lineChart is null, which invalidateChart
 * checks for before redrawing.
 */
package com.studio.weather.forecast.ui.home.views.graphs;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.LineChart;
import com.storevn.weather.forecast.prp.R;

public class WeatherLineChartFragment_ViewBinding implements Unbinder {
    private WeatherLineChartFragment target;

    public WeatherLineChartFragment_ViewBinding(WeatherLineChartFragment weatherLineChartFragment, View view) {
        this.target = weatherLineChartFragment;
        weatherLineChartFragment.lineChart = Utils.findRequiredViewAsType(view, R.id.lineChart, "field 'lineChart'", LineChart.class);
    }

    @Override
    public void unbind() {
        WeatherLineChartFragment weatherLineChartFragment = this.target;
        if (weatherLineChartFragment != null) {
            this.target = null;
            weatherLineChartFragment.lineChart = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
