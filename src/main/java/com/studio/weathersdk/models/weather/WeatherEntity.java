/*
 * Keeps the scalar fields of one stored forecast and loads its four child parts only when asked.
 * Each getter for currently, hourly, daily and alerts queries the database only when its field is
 * still null, a DaoSession has been attached through __setDaoSession and id is set. The result is
 * then kept in the field, so later calls return the same objects and do not see later changes to
 * those tables. Without a session or id, those getters return whatever the field holds, which is
 * null for a new instance.
 */
package com.studio.weathersdk.models.weather;

import com.studio.weathersdk.models.DaoSession;

import java.util.List;

/**
 * One forecast answer (Dark Sky keys: latitude, longitude, timezone, offset, currently, hourly,
 * daily, alerts), stored in table WEATHER_ENTITY for the address addressId. Either the current
 * weather of that address or, with isHourlyByTime, the forecast for the time timeHourlyByTime.
 * Its currently and hourly parts are stored in table DATA_HOUR and its daily part in DATA_DAY
 * under this id, its alerts under the address id.
 */
public class WeatherEntity {
    private Long id;
    private long addressId;
    private double latitude;
    private double longitude;
    private String timezone;
    /** Hours from UTC. */
    private double offset;
    /** Milliseconds. */
    private long updated;
    private String language;
    private boolean isHourlyByTime;
    /** Seconds. */
    private long timeHourlyByTime;

    private Currently currently;
    private Hourly hourly;
    private Daily daily;
    private List<Alert> alerts;

    /**
     * transient keeps the session out of Java serialization, so a deserialized instance has no
     * session and cannot load parts that were not loaded before.
     */
    private transient DaoSession daoSession;

    public WeatherEntity() {
    }

    public WeatherEntity(Long id, long addressId, double latitude, double longitude, String timezone,
                         double offset, long updated, String language, boolean isHourlyByTime,
                         long timeHourlyByTime) {
        this.id = id;
        this.addressId = addressId;
        this.latitude = latitude;
        this.longitude = longitude;
        this.timezone = timezone;
        this.offset = offset;
        this.updated = updated;
        this.language = language;
        this.isHourlyByTime = isHourlyByTime;
        this.timeHourlyByTime = timeHourlyByTime;
    }

    /** Called by the DAO when the entity is loaded or inserted. */
    public void __setDaoSession(DaoSession daoSession) {
        // Must be called before the child getters can load anything.
        this.daoSession = daoSession;
    }

    public Currently getCurrently() {
        // unique() returns null when no row matches, in which case currently stays null and the
        // next call queries again.
        if (currently == null && daoSession != null && id != null) {
            // The cast relies on DataHourDao.readEntity, which creates a Currently for every row
            // with IS_CURRENTLY non-zero, and this condition selects only such rows.
            currently = (Currently) daoSession.getDataHourDao().queryBuilder().where(
                    DataHourDao.Properties.HourlyId.eq(id), DataHourDao.Properties.IsCurrently.eq(true)).unique();
        }
        return currently;
    }

    public Hourly getHourly() {
        if (hourly == null && daoSession != null && id != null) {
            // The list is wrapped even when it is empty, so hourly becomes non-null and is not
            // queried again.
            hourly = new Hourly(daoSession.getDataHourDao()._queryHourly_Data(id));
        }
        return hourly;
    }

    public Daily getDaily() {
        if (daily == null && daoSession != null && id != null) {
            // Like getHourly: an empty day list still leaves daily non-null, so the query runs
            // only once.
            daily = new Daily(daoSession.getDataDayDao()._queryDaily_Data(id));
        }
        return daily;
    }

    public List<Alert> getAlerts() {
        if (alerts == null && daoSession != null && id != null) {
            // Queried by addressId rather than id, so every WeatherEntity of the same address gets
            // the same alerts in ascending TIME, and an empty list still prevents a second query.
            alerts = daoSession.getAlertDao()._queryWeatherEntity_Alerts(addressId);
        }
        return alerts;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getAddressId() {
        return addressId;
    }

    public void setAddressId(long addressId) {
        this.addressId = addressId;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getTimezone() {
        return timezone;
    }

    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }

    public double getOffset() {
        return offset;
    }

    public void setOffset(double offset) {
        this.offset = offset;
    }

    public long getUpdated() {
        return updated;
    }

    public void setUpdated(long updated) {
        this.updated = updated;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public boolean getIsHourlyByTime() {
        return isHourlyByTime;
    }

    public void setIsHourlyByTime(boolean isHourlyByTime) {
        this.isHourlyByTime = isHourlyByTime;
    }

    public long getTimeHourlyByTime() {
        return timeHourlyByTime;
    }

    public void setTimeHourlyByTime(long timeHourlyByTime) {
        this.timeHourlyByTime = timeHourlyByTime;
    }
}
