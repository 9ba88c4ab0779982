/*
 * Plain holder for one day's values: every field is set through the all-argument constructor or a
 * setter and returned unchanged by its getter, with no checks or conversions. The no-argument
 * constructor leaves id null and every number 0. WeatherEntity.getDaily collects these objects
 * into a Daily through DataDayDao._queryDaily_Data, passing the weather entity's id, which is the
 * value dailyId holds.
 */
package com.studio.weathersdk.models.weather;

/**
 * One day of the "daily" block (Dark Sky keys; times in seconds), stored in table DATA_DAY
 * under the id of its weather entity (dailyId).
 */
public class DataDay {
    /**
     * A Long so it can be null; null means the object carries no row key yet.
     */
    private Long id;
    /**
     * A primitive, so it is never null and reads 0 when unset; it holds the id of the owning
     * WeatherEntity.
     */
    private long dailyId;
    private String icon;
    private String summary;
    /**
     * Seconds, while WeatherEntity.updated is in milliseconds, so a value of updated must be
     * divided by 1000 before it is compared with this one.
     */
    private long time;
    private long sunsetTime;
    private long sunriseTime;
    /**
     * ozone, cloudCover, precipProbability, precipAccumulation and uvIndex are float, unlike the
     * double fields beside them, so they keep only about seven significant digits.
     */
    private float ozone;
    private double pressure;
    private float cloudCover;
    private double visibility;
    private String precipType;
    private float precipProbability;
    private float precipAccumulation;
    private double precipIntensity;
    private double precipIntensityMax;
    private double precipIntensityMaxTime;
    private double temperatureMin;
    private double temperatureMax;
    /**
     * The four min/max time fields use the same seconds scale as time.
     */
    private long temperatureMinTime;
    private long temperatureMaxTime;
    private double apparentTemperatureMax;
    private double apparentTemperatureMin;
    private long apparentTemperatureMaxTime;
    private long apparentTemperatureMinTime;
    private double dewPoint;
    private double windSpeed;
    private double humidity;
    private double moonPhase;
    private double windBearing;
    private float uvIndex;

    public DataDay() {
    }

    /**
     * Parameters are assigned in declaration order with no checks. Neighbouring arguments of the
     * same type can be swapped without a compile error: passing a sunrise value in the sunsetTime
     * slot compiles and stores it as the sunset.
     */
    public DataDay(Long id, long dailyId, String icon, String summary, long time, long sunsetTime, long sunriseTime, float ozone, double pressure, float cloudCover, double visibility, String precipType, float precipProbability, float precipAccumulation, double precipIntensity, double precipIntensityMax, double precipIntensityMaxTime, double temperatureMin, double temperatureMax, long temperatureMinTime, long temperatureMaxTime, double apparentTemperatureMax, double apparentTemperatureMin, long apparentTemperatureMaxTime, long apparentTemperatureMinTime, double dewPoint, double windSpeed, double humidity, double moonPhase, double windBearing, float uvIndex) {
        this.id = id;
        this.dailyId = dailyId;
        this.icon = icon;
        this.summary = summary;
        this.time = time;
        this.sunsetTime = sunsetTime;
        this.sunriseTime = sunriseTime;
        this.ozone = ozone;
        this.pressure = pressure;
        this.cloudCover = cloudCover;
        this.visibility = visibility;
        this.precipType = precipType;
        this.precipProbability = precipProbability;
        this.precipAccumulation = precipAccumulation;
        this.precipIntensity = precipIntensity;
        this.precipIntensityMax = precipIntensityMax;
        this.precipIntensityMaxTime = precipIntensityMaxTime;
        this.temperatureMin = temperatureMin;
        this.temperatureMax = temperatureMax;
        this.temperatureMinTime = temperatureMinTime;
        this.temperatureMaxTime = temperatureMaxTime;
        this.apparentTemperatureMax = apparentTemperatureMax;
        this.apparentTemperatureMin = apparentTemperatureMin;
        this.apparentTemperatureMaxTime = apparentTemperatureMaxTime;
        this.apparentTemperatureMinTime = apparentTemperatureMinTime;
        this.dewPoint = dewPoint;
        this.windSpeed = windSpeed;
        this.humidity = humidity;
        this.moonPhase = moonPhase;
        this.windBearing = windBearing;
        this.uvIndex = uvIndex;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getDailyId() {
        return dailyId;
    }

    public void setDailyId(long dailyId) {
        this.dailyId = dailyId;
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

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public long getSunsetTime() {
        return sunsetTime;
    }

    public void setSunsetTime(long sunsetTime) {
        this.sunsetTime = sunsetTime;
    }

    public long getSunriseTime() {
        return sunriseTime;
    }

    public void setSunriseTime(long sunriseTime) {
        this.sunriseTime = sunriseTime;
    }

    public float getOzone() {
        return ozone;
    }

    public void setOzone(float ozone) {
        this.ozone = ozone;
    }

    public double getPressure() {
        return pressure;
    }

    public void setPressure(double pressure) {
        this.pressure = pressure;
    }

    public float getCloudCover() {
        return cloudCover;
    }

    public void setCloudCover(float cloudCover) {
        this.cloudCover = cloudCover;
    }

    public double getVisibility() {
        return visibility;
    }

    public void setVisibility(double visibility) {
        this.visibility = visibility;
    }

    public String getPrecipType() {
        return precipType;
    }

    public void setPrecipType(String precipType) {
        this.precipType = precipType;
    }

    public float getPrecipProbability() {
        return precipProbability;
    }

    public void setPrecipProbability(float precipProbability) {
        this.precipProbability = precipProbability;
    }

    public float getPrecipAccumulation() {
        return precipAccumulation;
    }

    public void setPrecipAccumulation(float precipAccumulation) {
        this.precipAccumulation = precipAccumulation;
    }

    public double getPrecipIntensity() {
        return precipIntensity;
    }

    public void setPrecipIntensity(double precipIntensity) {
        this.precipIntensity = precipIntensity;
    }

    public double getPrecipIntensityMax() {
        return precipIntensityMax;
    }

    public void setPrecipIntensityMax(double precipIntensityMax) {
        this.precipIntensityMax = precipIntensityMax;
    }

    public double getPrecipIntensityMaxTime() {
        return precipIntensityMaxTime;
    }

    public void setPrecipIntensityMaxTime(double precipIntensityMaxTime) {
        this.precipIntensityMaxTime = precipIntensityMaxTime;
    }

    public double getTemperatureMin() {
        return temperatureMin;
    }

    public void setTemperatureMin(double temperatureMin) {
        this.temperatureMin = temperatureMin;
    }

    public double getTemperatureMax() {
        return temperatureMax;
    }

    public void setTemperatureMax(double temperatureMax) {
        this.temperatureMax = temperatureMax;
    }

    public long getTemperatureMinTime() {
        return temperatureMinTime;
    }

    public void setTemperatureMinTime(long temperatureMinTime) {
        this.temperatureMinTime = temperatureMinTime;
    }

    public long getTemperatureMaxTime() {
        return temperatureMaxTime;
    }

    public void setTemperatureMaxTime(long temperatureMaxTime) {
        this.temperatureMaxTime = temperatureMaxTime;
    }

    public double getApparentTemperatureMax() {
        return apparentTemperatureMax;
    }

    public void setApparentTemperatureMax(double apparentTemperatureMax) {
        this.apparentTemperatureMax = apparentTemperatureMax;
    }

    public double getApparentTemperatureMin() {
        return apparentTemperatureMin;
    }

    public void setApparentTemperatureMin(double apparentTemperatureMin) {
        this.apparentTemperatureMin = apparentTemperatureMin;
    }

    public long getApparentTemperatureMaxTime() {
        return apparentTemperatureMaxTime;
    }

    public void setApparentTemperatureMaxTime(long apparentTemperatureMaxTime) {
        this.apparentTemperatureMaxTime = apparentTemperatureMaxTime;
    }

    public long getApparentTemperatureMinTime() {
        return apparentTemperatureMinTime;
    }

    public void setApparentTemperatureMinTime(long apparentTemperatureMinTime) {
        this.apparentTemperatureMinTime = apparentTemperatureMinTime;
    }

    public double getDewPoint() {
        return dewPoint;
    }

    public void setDewPoint(double dewPoint) {
        this.dewPoint = dewPoint;
    }

    public double getWindSpeed() {
        return windSpeed;
    }

    public void setWindSpeed(double windSpeed) {
        this.windSpeed = windSpeed;
    }

    public double getHumidity() {
        return humidity;
    }

    public void setHumidity(double humidity) {
        this.humidity = humidity;
    }

    public double getMoonPhase() {
        return moonPhase;
    }

    public void setMoonPhase(double moonPhase) {
        this.moonPhase = moonPhase;
    }

    public double getWindBearing() {
        return windBearing;
    }

    public void setWindBearing(double windBearing) {
        this.windBearing = windBearing;
    }

    public float getUvIndex() {
        return uvIndex;
    }

    public void setUvIndex(float uvIndex) {
        this.uvIndex = uvIndex;
    }
}
