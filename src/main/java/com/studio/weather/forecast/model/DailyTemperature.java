/*
 * Holds plain int fields for one chart bar; the constructor sets the day's own values and the
 * setters fill in the shared span and extremes afterwards.
 */
package com.studio.weather.forecast.model;

/**
 * One day's bar in the temperature chart: its own min and max, and the week's span and extremes
 * shared by every bar.
 */
public class DailyTemperature {
    public int tempRange;
    public int minTemp;
    public int maxTemp;
    /**
     * 0 until setMin is called.
     */
    public int lowestTemp;
    public int highestTemp;

    public DailyTemperature(int tempRange, int minTemp, int maxTemp) {
        this.tempRange = tempRange;
        this.minTemp = minTemp;
        this.maxTemp = maxTemp;
    }

    public void setRange(int tempRange) {
        this.tempRange = tempRange;
    }

    /**
     * Sets the shared lowestTemp, not the day's minTemp.
     */
    public void setMin(int lowestTemp) {
        this.lowestTemp = lowestTemp;
    }

    /**
     * Sets highestTemp and leaves maxTemp unchanged.
     */
    public void setMax(int highestTemp) {
        this.highestTemp = highestTemp;
    }
}
