/*
 * Holds fixed setting values: eight date patterns and one radar layer name.
 */
package com.studio.weather.forecast.util.date;

/**
 * Stored-value constants: the date patterns offered in the unit settings and the default radar layer.
 */
public class DateFormats {

    /**
     * Written in Java date pattern letters, so EEE and MMM give short day and month names.
     */
    public static final String[] PATTERNS = {
            "dd/MM/yyyy", "MM/dd/yyyy", "yyyy/MM/dd", "dd-MM-yyyy", "MM-dd-yyyy", "yyyy-MM-dd",
            "dd.MM.yyyy", "EEE, MMM dd yyyy"};

    /** A RadarLayerType name. */
    public static final String RADAR_LAYER_DEFAULT = "RAIN_SNOW";
}
