/*
 * Holds one hour's values in fields that are set only through setters, since the class declares no
 * argument constructor. DataHourDao.readEntity creates an instance with the default constructor
 * and fills every field from a DATA_HOUR row. Whether a row is the currently part is not a field:
 * it follows from the object being a Currently, which DataHourDao writes as IS_CURRENTLY and turns
 * back into the subclass when reading.
 */
package com.studio.weathersdk.models.weather;

/**
 * One hour of the "hourly" block (Dark Sky keys; times in seconds), stored in table DATA_HOUR
 * under the id of its weather entity (hourlyId). Its subclass Currently holds the "currently" block.
 */
public class DataHour {
    /**
     * Null until the DAO's insert stores the generated row id; DataHourDao.hasKey reports false
     * while it is null.
     */
    private Long id;
    /**
     * Holds the owning WeatherEntity's id. The hourly rows and the Currently row share this value
     * and are told apart only by IS_CURRENTLY, which _queryHourly_Data and
     * WeatherEntity.getCurrently filter on.
     */
    private long hourlyId;
    /**
     * Seconds; _queryHourly_Data returns rows in ascending order of this value.
     */
    private long time;
    private String icon;
    private String summary;
    private double temperature;
    private double apparentTemperature;
    private String precipType;
    private double precipIntensity;
    /**
     * precipProbability, cloudCover and uvIndex are float. DataHourDao writes them with bindDouble
     * and reads them back with getFloat, so a value round-trips only to float precision.
     */
    private float precipProbability;
    private double dewPoint;
    private double humidity;
    private double pressure;
    private double windSpeed;
    private double windBearing;
    private float cloudCover;
    private float uvIndex;
    private double visibility;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getHourlyId() {
        return hourlyId;
    }

    public void setHourlyId(long hourlyId) {
        this.hourlyId = hourlyId;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public double getTemperature() {
        return temperature;
    }

    public void setTemperature(double temperature) {
        this.temperature = temperature;
    }

    public double getApparentTemperature() {
        return apparentTemperature;
    }

    public void setApparentTemperature(double apparentTemperature) {
        this.apparentTemperature = apparentTemperature;
    }

    public String getPrecipType() {
        return precipType;
    }

    public void setPrecipType(String precipType) {
        this.precipType = precipType;
    }

    public double getPrecipIntensity() {
        return precipIntensity;
    }

    public void setPrecipIntensity(double precipIntensity) {
        this.precipIntensity = precipIntensity;
    }

    public float getPrecipProbability() {
        return precipProbability;
    }

    public void setPrecipProbability(float precipProbability) {
        this.precipProbability = precipProbability;
    }

    public double getDewPoint() {
        return dewPoint;
    }

    public void setDewPoint(double dewPoint) {
        this.dewPoint = dewPoint;
    }

    public double getHumidity() {
        return humidity;
    }

    public void setHumidity(double humidity) {
        this.humidity = humidity;
    }

    public double getPressure() {
        return pressure;
    }

    public void setPressure(double pressure) {
        this.pressure = pressure;
    }

    public double getWindSpeed() {
        return windSpeed;
    }

    public void setWindSpeed(double windSpeed) {
        this.windSpeed = windSpeed;
    }

    public double getWindBearing() {
        return windBearing;
    }

    public void setWindBearing(double windBearing) {
        this.windBearing = windBearing;
    }

    public float getCloudCover() {
        return cloudCover;
    }

    public void setCloudCover(float cloudCover) {
        this.cloudCover = cloudCover;
    }

    public float getUvIndex() {
        return uvIndex;
    }

    public void setUvIndex(float uvIndex) {
        this.uvIndex = uvIndex;
    }

    public double getVisibility() {
        return visibility;
    }

    public void setVisibility(double visibility) {
        this.visibility = visibility;
    }
}
