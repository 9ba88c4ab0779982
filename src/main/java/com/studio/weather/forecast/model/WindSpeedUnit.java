/*
 * Five wind-speed units whose protected symbol field repeats each constant's name.
 */
package com.studio.weather.forecast.model;

public enum WindSpeedUnit {

    Kmh("Kmh"),
    Mph("Mph"),
    Ms("Ms"),
    Knot("Knot"),
    Fts("Fts");

    protected String symbol;
    WindSpeedUnit(String symbol) {
        this.symbol = symbol;
    }

}
