/*
 * Turns chart x-axis positions into short weekday labels. Each position is cut to an index into
 * the day list, that day's time is formatted as a weekday in the given time zone, and names longer
 * than four characters are shortened.
 */
package com.studio.weather.forecast.chart;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import com.studio.weather.forecast.util.DateFormatUtils;
import com.studio.weather.forecast.util.WeatherUtils;
import com.studio.weathersdk.models.weather.DataDay;

import java.util.List;

public class DayAxisFormatter implements IAxisValueFormatter {
    private String timeZone;
    private List<DataDay> dataDays;

    public DayAxisFormatter(String timeZone, List<DataDay> dataDays){
        this.timeZone = timeZone;
        this.dataDays = dataDays;
    }

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        // The cast truncates toward zero, so a position of 2.7 labels the third day.
        int index = (int) value;
        if (WeatherUtils.isListEmpty(dataDays) || index >= dataDays.size()) {
            return "";
        }
        // Day times are in seconds; multiplying by the long 1000L gives milliseconds without int
        // overflow.
        long epochMillis = dataDays.get(index).getTime() * 1000L;
        String dayOfWeekName = DateFormatUtils.formatTime(epochMillis, timeZone, "EEE");
        if (dayOfWeekName != null && dayOfWeekName.length() > 4) {
            // A six-character name keeps its first four characters and gains "…", so it becomes
            // five characters.
            return dayOfWeekName.substring(0, 4) + "…";
        }
        return dayOfWeekName;
    }
}
