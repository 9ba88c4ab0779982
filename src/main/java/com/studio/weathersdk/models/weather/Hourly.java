/*
 * Holds the hour rows, in ascending TIME and without the currently row, that
 * WeatherEntity.getHourly loads through DataHourDao._queryHourly_Data.
 */
package com.studio.weathersdk.models.weather;

import java.util.List;

/**
 * The "hourly" block of a forecast. Only its rows are stored (table DATA_HOUR, by HOURLY_ID).
 */
public class Hourly {
    private List<DataHour> data;

    public Hourly() {
    }

    public Hourly(List<DataHour> data) {
        this.data = data;
    }

    public List<DataHour> getData() {
        return data;
    }
}
