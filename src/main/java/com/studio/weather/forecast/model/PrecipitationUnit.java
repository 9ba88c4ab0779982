/*
 * Precipitation units, each storing a display symbol equal to its name.
 */
package com.studio.weather.forecast.model;

public enum PrecipitationUnit {

    mm("mm"),
    in("in");

    protected String symbol;

    PrecipitationUnit(String symbol) {
        this.symbol = symbol;
    }

}
