/*
 * Lists the eight overlays the radar page can show, one per constant.
 */
package com.studio.weather.forecast.ui.radar.layers;

/**
 * Radar map overlays; the name is the stored layer id.
 */
public enum RadarLayerType {
    WIND, RAIN_SNOW, TEMPERATURE, CLOUDS, HUMIDITY, PRESSURE, WAVES, CURRENTS
}
