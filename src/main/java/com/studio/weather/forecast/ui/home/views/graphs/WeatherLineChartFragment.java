/*
 * Fragment that draws one daily weather series as a filled line chart that ignores touch.
 * newInstance packs the address ID, chart type and graphs-screen flag into the arguments.
 * onCreateView binds the views and attaches a LineChartPresenter, which can push data and the
 * chart type at once; onViewCreated then styles the chart and axes from the presenter's data.
 * Later data arrives through showData and clearData, reloadAddress switches address through the
 * presenter, and onDestroyView unbinds the views and detaches the presenter.
 */
package com.studio.weather.forecast.ui.home.views.graphs;

import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.blankj.utilcode.util.ConvertUtils;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.storevn.weather.forecast.prp.R;
import com.studio.weather.forecast.chart.DayAxisFormatter;
import com.studio.weather.forecast.chart.ValueAxisFormatter;
import com.studio.weather.forecast.util.WeatherUtils;
import com.studio.weather.forecast.ui.base.BaseFragment;

import java.util.List;

public class WeatherLineChartFragment extends BaseFragment implements LineChartView {

    @BindView(R.id.lineChart)
    LineChart lineChart;
    private Unbinder unbinder;
    private LineChartPresenter presenter;
    /**
     * Set by the presenter through setChartType during attach, before configureAxes reads it for
     * the left-axis formatter.
     */
    private int chartType;


    /**
     * One unlabeled data set, filled below the line, with no point circles, value labels or
     * highlighting.
     */
    private LineData createLineData(List<Entry> entryList, int colorLine, int colorFill) {
        LineDataSet lineDataSet = new LineDataSet(entryList, null);
        lineDataSet.setColor(colorLine);
        lineDataSet.setDrawCircles(false);
        lineDataSet.setFillColor(colorFill);
        lineDataSet.setDrawFilled(true);
        LineData lineData = new LineData(lineDataSet);
        lineData.setDrawValues(false);
        lineData.setHighlightEnabled(false);
        return lineData;
    }

    private void invalidateChart() {
        if (lineChart != null) {
            lineChart.invalidate();
        }
    }

    public static WeatherLineChartFragment newInstance(long addressId, int chartType, boolean fromGraphsScreen) {
        Bundle bundle = new Bundle();
        bundle.putLong("ADDRESS_ID", addressId);
        bundle.putInt("LINE_CHART_TYPE", chartType);
        bundle.putBoolean("IS_FROM_GRAPHS_SCREEN", fromGraphsScreen);
        WeatherLineChartFragment weatherLineChartFragment = new WeatherLineChartFragment();
        weatherLineChartFragment.setArguments(bundle);
        return weatherLineChartFragment;
    }

    /**
     * An empty list clears the chart instead of drawing an empty set. In both cases a second
     * invalidate is posted to the current thread's Handler, so the chart redraws again after the
     * current message is handled; invalidateChart checks for null because the view may have been
     * unbound by then.
     */
    private void setChartData(List<Entry> entryList, int colorLine, int colorFill) {
        if (!WeatherUtils.isListEmpty(entryList)) {
            lineChart.setData(createLineData(entryList, colorLine, colorFill));
            lineChart.invalidate();
        } else {
            lineChart.invalidate();
            lineChart.clear();
        }
        new Handler().post(this::invalidateChart);
    }

    private void configureAxes() {
        XAxis xAxis = lineChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(true);
        xAxis.setDrawAxisLine(false);
        // Forces exactly one x label per charted day, using the presenter's count when the chart
        // is set up; the day formatter receives the same trimmed day list and time zone.
        xAxis.setLabelCount(this.presenter.getDataCount(), true);
        xAxis.setTextSize(11.0f);
        xAxis.setGranularity(1.0f);
        xAxis.setGranularityEnabled(true);
        xAxis.setValueFormatter(new DayAxisFormatter(this.presenter.getTimezone(), this.presenter.getDailyData()));
        YAxis axisRight = lineChart.getAxisRight();
        axisRight.setDrawLabels(false);
        axisRight.setDrawGridLines(false);
        axisRight.setDrawAxisLine(false);
        YAxis axisLeft = lineChart.getAxisLeft();
        axisLeft.setDrawAxisLine(true);
        axisLeft.setDrawGridLines(true);
        axisLeft.setDrawLabels(false);
        // Left-axis labels are turned off above, so this formatter and the text settings take
        // effect only if labels are enabled; the dashed grid uses 8 dp dashes, 3 dp gaps and a 3
        // dp phase.
        axisLeft.setValueFormatter(new ValueAxisFormatter(this.chartType, getBaseActivity()));
        axisLeft.setGridDashedLine(new DashPathEffect(new float[]{ConvertUtils.dp2px(8.0f), ConvertUtils.dp2px(3.0f)}, ConvertUtils.dp2px(3.0f)));
        axisLeft.setGridColor(ContextCompat.getColor(getContext(), R.color.color_dash_path));
        axisLeft.setLabelCount(5, true);
        axisLeft.setTextSize(11.0f);
        if (this.presenter.useWhiteText()) {
            axisLeft.setTextColor(Color.WHITE);
            xAxis.setTextColor(Color.WHITE);
        } else {
            int color = ContextCompat.getColor(getBaseActivity(), R.color.black);
            axisLeft.setTextColor(color);
            xAxis.setTextColor(color);
        }
        // Keeps the left axis from starting below zero when its current minimum is negative.
        if (Float.compare(axisLeft.getAxisMinimum(), 0.0f) < 0) {
            axisLeft.setAxisMinimum(0.0f);
        }
    }

    /**
     * Turns off touch, drag, zoom, legend and description, reserves a wide left offset plus top
     * and bottom offsets in dp, and shows blank text when there is no data, then configures the
     * axes.
     */
    private void setupChart() {
        lineChart.setDescription(null);
        lineChart.getLegend().setEnabled(false);
        lineChart.setDragEnabled(false);
        lineChart.setScaleEnabled(false);
        lineChart.setPinchZoom(false);
        lineChart.setTouchEnabled(false);
        lineChart.setDrawGridBackground(false);
        lineChart.setDragDecelerationEnabled(false);
        lineChart.setBackgroundColor(Color.TRANSPARENT);
        lineChart.setExtraOffsets(ConvertUtils.dp2px(72.0f), ConvertUtils.dp2px(6.0f), 0.0f, ConvertUtils.dp2px(20.0f));
        lineChart.setNoDataText("");
        configureAxes();
    }

    /**
     * Delegates to the presenter, which replaces the address and redraws through showData.
     */
    public void reloadAddress(long addressId) {
        this.presenter.loadAddress(addressId);
    }

    @Override
    public void clearData() {
        this.lineChart.clear();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }


    @Override
    public void showData(List<Entry> entries, int lineColor, int fillColor) {
        setChartData(entries, lineColor, fillColor);
    }

    /**
     * The presenter is created and attached here, before onViewCreated, so it can call showData
     * and setChartType before the chart is styled; setupChart later runs on the same bound chart.
     */
    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view = layoutInflater.inflate(R.layout.fragment_weather_line_chart, viewGroup, false);
        this.unbinder = ButterKnife.bind(this, view);
        this.presenter = new LineChartPresenter(getActivity(), getArguments());
        this.presenter.attach(this);
        return view;
    }

    @Override
    public void setChartType(int chartType) {
        this.chartType = chartType;
    }

    /**
     * Detaching the presenter also unregisters it from EventBus, so no more events reach this
     * fragment's cleared views.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
        }
        if (presenter != null) {
            presenter.detachView();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        setupChart();
    }
}
