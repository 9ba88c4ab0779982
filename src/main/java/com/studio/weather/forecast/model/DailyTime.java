/*
 * Hour-and-minute pair for a daily trigger; a fresh instance holds 06:00.
 */
package com.studio.weather.forecast.model;

public class DailyTime {
    public int hours = 6;
    public int minutes = 0;
}
