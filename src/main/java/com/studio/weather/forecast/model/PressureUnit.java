/*
 * Four pressure units, each storing a symbol string identical to its constant name.
 */
package com.studio.weather.forecast.model;

public enum PressureUnit {

    mmHg("mmHg"),
    inHg("inHg"),
    hPa("hPa"),
    mBar("mBar");

    protected String symbol;

    PressureUnit(String symbol) {
        this.symbol = symbol;
    }

}
