/*
 * Holds one saved place for both greenDAO and Gson. The DAO fills fields through the
 * seven-argument constructor or the setters, then gives the entity its DaoSession so
 * getWeatherEntity can look up the weather row for this id. Gson fills fields straight from the
 * JSON keys, and because daoSession is transient, parsing and serialisation skip it.
 */
package com.studio.weathersdk.models;

import com.studio.weathersdk.models.weather.WeatherEntity;

/**
 * A stored location (table ADDRESS). Also the Gson target of the IP-location answer, whose city,
 * country, latitude and longitude keys fill the fields of the same names; city is not stored.
 */
public class Address {
    private Long id;
    private String addressName;
    private String country;
    private double latitude;
    private double longitude;
    private boolean isCurrentAddress;
    /**
     * Defaults to true through the no-argument constructor, so an address built here or parsed by
     * Gson starts active unless the JSON sets isActive.
     */
    private boolean isActive = true;

    /**
     * Not a column: AddressDao neither binds nor reads it, so it is null on every address loaded
     * from the database.
     */
    private String city;

    /** Used to resolve the weather of this address. */
    private transient DaoSession daoSession;

    public Address() {
    }

    /**
     * Used by AddressDao.readEntity; city stays null on this path.
     */
    public Address(Long id, String addressName, String country, double latitude, double longitude,
                   boolean isCurrentAddress, boolean isActive) {
        this.id = id;
        this.addressName = addressName;
        this.country = country;
        this.latitude = latitude;
        this.longitude = longitude;
        this.isCurrentAddress = isCurrentAddress;
        this.isActive = isActive;
    }

    /** Called by the DAO when the entity is loaded or inserted. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
    }

    /**
     * The current weather stored for this address, read from the database on each call so that a
     * newer save is seen; null before the first save or for an address not stored.
     */
    public WeatherEntity getWeatherEntity() {
        // An address that was never inserted has a null id and no session, so this returns null
        // instead of running a query.
        if (daoSession == null || id == null) {
            return null;
        }
        return daoSession.getWeatherEntityDao()._queryAddress_WeatherEntity(id);
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getAddressName() {
        return addressName;
    }

    public void setAddressName(String addressName) {
        this.addressName = addressName;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getCity() {
        return city;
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

    public boolean isCurrentAddress() {
        return isCurrentAddress;
    }

    /**
     * Returns the same value as isCurrentAddress(); it pairs with setIsCurrentAddress for the
     * DAO's binding code.
     */
    public boolean getIsCurrentAddress() {
        return isCurrentAddress;
    }

    public void setIsCurrentAddress(boolean isCurrentAddress) {
        this.isCurrentAddress = isCurrentAddress;
    }

    public boolean getIsActive() {
        return isActive;
    }

    public void setIsActive(boolean isActive) {
        this.isActive = isActive;
    }
}
