/*
 * View contract for the line chart presenter: clearing the chart, receiving the chart type, and
 * showing entries with line and fill colors.
 */
package com.studio.weather.forecast.ui.home.views.graphs;

import com.github.mikephil.charting.data.Entry;
import com.studio.weather.forecast.ui.base.BaseView;

import java.util.List;

public interface LineChartView extends BaseView {
    void clearData();

    void setChartType(int chartType);

    void showData(List<Entry> entries, int lineColor, int fillColor);
}
