package com.studio.weathersdk.models.weather;

/**
 * The "currently" block of a forecast: the same Dark Sky keys as an hour of the "hourly" block,
 * stored in table DATA_HOUR under the id of its weather entity, marked by IS_CURRENTLY.
 */
public class Currently extends DataHour {
}
