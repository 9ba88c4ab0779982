/*
 * Serializable quiet-hours window; a new instance starts at 00:00 and ends at 22:00.
 */
package com.studio.weather.forecast.model;

import java.io.Serializable;

public class QuietHoursSettings implements Serializable {

    public int quietStartHour;
    public int quietStartMinute;

    public int quietEndHour = 22;
    public int quietEndMinute;

}
