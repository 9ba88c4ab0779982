/*
 * Turns an address's daily forecast into one chart series, chosen by the LINE_CHART_TYPE argument,
 * and sends it with matching line and fill colors to a LineChartView. attach reads the address,
 * chart type and graphs-screen flag from the Bundle once, draws, and then registers on EventBus;
 * detachView unregisters it. Weather-data events for the shown address, and unit-setting events
 * that match the current chart type, clear the chart and redraw it. getDailyData, getDataCount and
 * getTimezone feed the fragment's axis setup, and like the chart entries they skip the first
 * forecast day.
 */
package com.studio.weather.forecast.ui.home.views.graphs;

import android.content.Context;
import android.os.Bundle;

import androidx.core.content.ContextCompat;

import com.github.mikephil.charting.data.Entry;
import com.storevn.weather.forecast.prp.R;
import com.studio.weather.forecast.event.SettingChangeEvent;
import com.studio.weather.forecast.event.SettingChangeType;
import com.studio.weather.forecast.ui.base.BasePresenter;
import com.studio.weather.forecast.util.WeatherUtils;
import com.studio.weathersdk.models.Address;
import com.studio.weathersdk.models.weather.DataDay;
import com.studio.weathersdk.models.weather.WeatherEntity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import com.weather.sdk.AppContainer;
import sdk.weather.core.events.AddressSelectedEvent;
import sdk.weather.core.events.DataChangeEventType;

public class LineChartPresenter extends BasePresenter<LineChartView> {


    private Bundle arguments;
    private Address address;
    /**
     * Type 1 charts precipitation intensity, 2 pressure, 3 wind speed, 4 humidity and 5 dew point;
     * 0 or any other value gives zero-valued entries and the precipitation colors.
     */
    private int chartType = 0;
    private boolean fromGraphsScreen;

    LineChartPresenter(Context context, Bundle bundle) {
        super(context);
        this.arguments = bundle;
    }

    /**
     * Maps the chart type to its fill color through nested conditionals; types outside 1 to 5 fall
     * through to the precipitation color, the same as type 1. getLineColor uses the same mapping
     * for line colors.
     */
    private int getFillColor() {
        return chartType != 1 ? chartType != 2 ? chartType != 3 ? chartType != 4 ? chartType != 5 ? ContextCompat.getColor(this.context, R.color.precipitation_color_fill) : ContextCompat.getColor(this.context, R.color.dew_point_color_fill) : ContextCompat.getColor(this.context, R.color.humidity_color_fill) : ContextCompat.getColor(this.context, R.color.wind_color_fill) : ContextCompat.getColor(this.context, R.color.pressure_color_fill) : ContextCompat.getColor(this.context, R.color.precipitation_color_fill);
    }

    private int getLineColor() {
        return chartType != 1 ? chartType != 2 ? chartType != 3 ? chartType != 4 ? chartType != 5 ? ContextCompat.getColor(this.context, R.color.precipitation_color_line) : ContextCompat.getColor(this.context, R.color.dew_point_color_line) : ContextCompat.getColor(this.context, R.color.humidity_color_line) : ContextCompat.getColor(this.context, R.color.wind_color_line) : ContextCompat.getColor(this.context, R.color.pressure_color_line) : ContextCompat.getColor(this.context, R.color.precipitation_color_line);
    }

    /**
     * Sends the view an empty list whenever there is no address, weather entity, daily block or
     * remaining day, so the chart is cleared instead of keeping stale data.
     */
    private void updateChartData() {
        float value = 0.0f;
        if (this.address != null) {
            WeatherEntity weatherEntity = this.address.getWeatherEntity();
            if (weatherEntity == null || weatherEntity.getDaily() == null) {
                if (getView() != null) {
                    getView().showData(new ArrayList(), getLineColor(), getFillColor());
                }
                return;
            }
            List<DataDay> dailyData = getDailyData();
            if (WeatherUtils.isListEmpty(dailyData)) {
                if (getView() != null) {
                    getView().showData(new ArrayList(), getLineColor(), getFillColor());
                    return;
                }
                return;
            }
            // Each entry's x is the day's index in the trimmed list, so x 0 is the second forecast
            // day; a null day is plotted as 0 rather than skipped, so later entries keep their
            // positions.
            List<Entry> entries = new ArrayList<>();
            int size = dailyData.size();
            for (int i = 0; i < size; i++) {
                DataDay dataDay = dailyData.get(i);
                if (dataDay != null) {
                    switch (this.chartType) {
                        case 1:
                            value = (float) dataDay.getPrecipIntensity();
                            break;
                        case 2:
                            value = (float) dataDay.getPressure();
                            break;
                        case 3:
                            value = (float) dataDay.getWindSpeed();
                            break;
                        case 4:
                            value = (float) dataDay.getHumidity();
                            break;
                        case 5:
                            value = (float) dataDay.getDewPoint();
                            break;
                        default:
                            value = 0.0f;
                            break;
                    }
                } else {
                    value = 0.0f;
                }
                Entry entry = new Entry();
                entry.setX(i);
                entry.setY(value);
                entries.add(entry);
            }
            if (getView() != null) {
                getView().showData(entries, getLineColor(), getFillColor());
                return;
            }
            return;
        }
        if (getView() != null) {
            getView().showData(new ArrayList(), getLineColor(), getFillColor());
        }
    }

    @Override
    public void detachView() {
        super.detachView();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(AddressSelectedEvent addressSelectedEvent) {
        // Reloads only for a weather-data change to the address already shown, and clears the
        // chart first so the old series is not left on screen while the new one is built.
        if (addressSelectedEvent.type == DataChangeEventType.WEATHER_DATA_CHANGED) {
            long addressId = addressSelectedEvent.addressId;
            if (this.address != null && addressId == this.address.getId()) {
                this.address = AppContainer.getInstance().getRepository().getAddress(addressId);
                if (getView() != null) {
                    getView().clearData();
                }
                updateChartData();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEventSettings(SettingChangeEvent event) {
        // Redraws only when the changed unit applies to the current chart: temperature for dew
        // point (5), wind speed for wind (3), pressure format for pressure (2) and precipitation
        // format for precipitation (1); humidity charts ignore all of these.
        if (event != null && ((event.type == SettingChangeType.TEMPERATURE_UNIT_CHANGED && this.chartType == 5) || ((event.type == SettingChangeType.WIND_SPEED_UNIT_CHANGED && this.chartType == 3) || ((event.type == SettingChangeType.PRESSURE_FORMAT_CHANGED && this.chartType == 2) || (event.type == SettingChangeType.PRECIPITATION_FORMAT_CHANGED && this.chartType == 1))))) {
            getView().clearData();
            updateChartData();
        }
    }

    /**
     * The view is attached first so setChartType reaches it. The fragment calls this from
     * onCreateView, so the chart type and address are set before it configures its axes. Arguments
     * are set to null so a repeat attach keeps the current state, and the first draw happens
     * before EventBus registration.
     */
    public void attach(LineChartView baseView) {
        super.attachView(baseView);
        if (this.arguments != null) {
            if (this.arguments.containsKey("ADDRESS_ID")) {
                this.address =  AppContainer.getInstance().getRepository().getAddress(this.arguments.getLong("ADDRESS_ID"));
            }
            if (this.arguments.containsKey("LINE_CHART_TYPE")) {
                this.chartType = this.arguments.getInt("LINE_CHART_TYPE");
                if (getView() != null) {
                    getView().setChartType(this.chartType);
                }
            }
            if (this.arguments.containsKey("IS_FROM_GRAPHS_SCREEN")) {
                this.fromGraphsScreen = this.arguments.getBoolean("IS_FROM_GRAPHS_SCREEN");
            }
            this.arguments = null;
        }
        updateChartData();
        EventBus.getDefault().register(this);
    }

    /**
     * Called through the fragment's reloadAddress; unlike the event path it does not clear the
     * chart first, and relies on showData to replace or clear the series.
     */
    void loadAddress(long addressId) {
        this.address =  AppContainer.getInstance().getRepository().getAddress(addressId);
        updateChartData();
    }

    /**
     * Works on a copy, so removing the first day leaves the weather entity's own list intact. It
     * returns null rather than an empty list when there is nothing to chart, and a one-day
     * forecast yields an empty list.
     */
    List<DataDay> getDailyData() {
        if (this.address != null) {
            WeatherEntity weatherEntity = this.address.getWeatherEntity();
            if (!(weatherEntity == null || weatherEntity.getDaily() == null || WeatherUtils.isListEmpty(weatherEntity.getDaily().getData()))) {
                List<DataDay> days = new ArrayList<>(weatherEntity.getDaily().getData());
                // the first day is not shown
                days.remove(0);
                return days;
            }
        }
        return null;
    }

    /**
     * Returns null when there is no address or no weather entity.
     */
    String getTimezone() {
        if (this.address == null || this.address.getWeatherEntity() == null) {
            return null;
        }
        return this.address.getWeatherEntity().getTimezone();
    }

    /**
     * Counts the days left after the first is dropped, e.g. 8 forecast days give 7; returns 0 when
     * there is no address or no data.
     */
    int getDataCount() {
        int count = 0;
        if (this.address != null) {
            List<DataDay> dailyData = getDailyData();
            if (dailyData != null) {
                count = dailyData.size();
            }
        }
        return count;
    }

    /**
     * Always true, so the fragment always takes the white-text branch for axis labels.
     */
    boolean useWhiteText() {
        return true;
    }
}
