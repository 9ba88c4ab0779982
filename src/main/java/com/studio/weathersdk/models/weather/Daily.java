/*
 * Wraps the day rows that WeatherEntity.getDaily loads for its id; getData returns the
 * constructor's list, or null after the no-argument constructor.
 */
package com.studio.weathersdk.models.weather;

import java.util.List;

/**
 * The "daily" block of a forecast. Only its rows are stored (table DATA_DAY, by DAILY_ID).
 */
public class Daily {
    private List<DataDay> data;

    public Daily() {
    }

    public Daily(List<DataDay> data) {
        this.data = data;
    }

    public List<DataDay> getData() {
        return data;
    }
}
