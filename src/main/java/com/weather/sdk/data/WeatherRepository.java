/*
 * Works through one DaoSession: addresses, weather rows whose hours and days refer to the weather
 * row's id, and alerts keyed by address id. A weather row is either the current weather of an
 * address (IsHourlyByTime false), whose newest instance saveCurrentWeather replaces, or a forecast
 * for one time (IsHourlyByTime true) keyed by TimeHourlyByTime. Writes that touch several tables
 * run in one transaction, and events are posted only after it commits. lastSavedAddressId is kept
 * in memory only, so each new repository starts with it at 0.
 */
package com.weather.sdk.data;

import com.studio.weathersdk.models.Address;
import com.studio.weathersdk.models.AddressDao;
import com.studio.weathersdk.models.DaoSession;
import com.studio.weathersdk.models.weather.Alert;
import com.studio.weathersdk.models.weather.AlertDao;
import com.studio.weathersdk.models.weather.Currently;
import com.studio.weathersdk.models.weather.DataDay;
import com.studio.weathersdk.models.weather.DataDayDao;
import com.studio.weathersdk.models.weather.DataHour;
import com.studio.weathersdk.models.weather.DataHourDao;
import com.studio.weathersdk.models.weather.WeatherEntity;
import com.studio.weathersdk.models.weather.WeatherEntityDao;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

import sdk.weather.core.events.AddressSelectedEvent;
import sdk.weather.core.events.DataChangeEventType;

/**
 * The stored addresses and their weather. Changes are announced on the EventBus:
 * ADDRESS_LIST_CHANGED when an address is saved or deleted, WEATHER_DATA_CHANGED (with the
 * address id) when the current weather of an address is saved.
 */
public class WeatherRepository {
    private final DaoSession daoSession;
    /**
     * 0 means no address has been saved through this instance.
     */
    private long lastSavedAddressId;

    public WeatherRepository(DaoSession daoSession) {
        this.daoSession = daoSession;
    }

    public Address getAddress(long id) {
        // load returns null when no address has that id.
        return daoSession.getAddressDao().load(id);
    }

    /** All addresses, the current-location one first, the others in the order they were added. */
    public List<Address> getAddresses() {
        // IsCurrentAddress is stored as 1 or 0, so descending order puts the current-location
        // address first; the rest follow by ascending id.
        return daoSession.getAddressDao().queryBuilder()
                .orderDesc(AddressDao.Properties.IsCurrentAddress)
                .orderAsc(AddressDao.Properties.Id)
                .list();
    }

    public Address getCurrentAddress() {
        List<Address> list = daoSession.getAddressDao().queryBuilder()
                .where(AddressDao.Properties.IsCurrentAddress.eq(true))
                .limit(1)
                .list();
        return list.isEmpty() ? null : list.get(0);
    }

    /** The address saved last, or the newest one when none was saved since the database opened. */
    public Address getLastAddress() {
        if (lastSavedAddressId != 0) {
            // Gives null when that address has been deleted since it was saved.
            return getAddress(lastSavedAddressId);
        }
        List<Address> list = daoSession.getAddressDao().queryBuilder()
                .orderDesc(AddressDao.Properties.Id)
                .limit(1)
                .list();
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * Adds an address; with isCurrent the one current-location address is updated instead when it
     * exists already, so it keeps its id.
     */
    public void saveAddress(String name, String country, double latitude, double longitude, boolean isCurrent) {
        // Saves that are not the current location always insert, so the same place can be stored
        // twice.
        Address address = isCurrent ? getCurrentAddress() : null;
        if (address == null) {
            insertAddress(new Address(null, name, country, latitude, longitude, isCurrent, true));
            return;
        }
        address.setAddressName(name);
        address.setCountry(country);
        address.setLatitude(latitude);
        address.setLongitude(longitude);
        daoSession.getAddressDao().update(address);
        // Recorded just as insertAddress records it, so getLastAddress returns the address updated
        // here.
        lastSavedAddressId = address.getId();
        postEvent(new AddressSelectedEvent(DataChangeEventType.ADDRESS_LIST_CHANGED, address.getId()));
    }

    /** Stores a new address and sets its id. */
    public void insertAddress(Address address) {
        // insert writes the new id back onto address, and the next line reads it from there.
        daoSession.getAddressDao().insert(address);
        lastSavedAddressId = address.getId();
        postEvent(new AddressSelectedEvent(DataChangeEventType.ADDRESS_LIST_CHANGED, address.getId()));
    }

    /** Deletes an address with all weather stored for it. */
    public void deleteAddress(long addressId) {
        // Hours, days and weather rows go first, then alerts, then the address, all in one
        // transaction, so a failure leaves every table unchanged; the event is posted only after
        // the commit.
        daoSession.runInTx(() -> {
            for (WeatherEntity entity : daoSession.getWeatherEntityDao().queryBuilder()
                    .where(WeatherEntityDao.Properties.AddressId.eq(addressId)).list()) {
                deleteWeather(entity.getId());
            }
            deleteAlerts(addressId);
            daoSession.getAddressDao().deleteByKey(addressId);
        });
        postEvent(new AddressSelectedEvent(DataChangeEventType.ADDRESS_LIST_CHANGED, addressId));
    }

    /**
     * Replaces the current weather of an address; its alerts are stored under the address id.
     */
    public void saveCurrentWeather(long addressId, WeatherEntity weatherEntity) {
        daoSession.runInTx(() -> {
            // Finds only the newest current-weather row; forecasts stored for a time are left
            // alone.
            WeatherEntity old = daoSession.getWeatherEntityDao()._queryAddress_WeatherEntity(addressId);
            if (old != null) {
                deleteWeather(old.getId());
            }
            deleteAlerts(addressId);

            // Taken before insertWeather assigns the entity an id, for the same reason as the
            // parts read there.
            List<Alert> alerts = weatherEntity.getAlerts();
            // A fresh timestamp; onLanguageChanged sets it to 0 so this weather looks out of date.
            weatherEntity.setUpdated(System.currentTimeMillis());
            // Marked as current weather so that _queryAddress_WeatherEntity finds it on the next
            // save.
            weatherEntity.setIsHourlyByTime(false);
            insertWeather(addressId, weatherEntity);

            if (alerts != null) {
                for (Alert alert : alerts) {
                    // A null id makes each alert insert as a new row instead of colliding with an
                    // existing key.
                    alert.setId(null);
                    alert.setWeatherEntityId(addressId);
                    daoSession.getAlertDao().insert(alert);
                }
            }
        });
        postEvent(new AddressSelectedEvent(DataChangeEventType.WEATHER_DATA_CHANGED, addressId));
    }

    /** Stores the forecast of an address for the time weatherEntity.getTimeHourlyByTime(). */
    public void saveHourlyWeather(long addressId, WeatherEntity weatherEntity) {
        // The entity must arrive with IsHourlyByTime already true: this method does not set it,
        // and getWeatherAtTime, which finds the row to replace, matches only such rows. No event
        // is posted, and updated is stored as given.
        daoSession.runInTx(() -> {
            WeatherEntity old = getWeatherAtTime(addressId, weatherEntity.getTimeHourlyByTime());
            if (old != null) {
                deleteWeather(old.getId());
            }
            insertWeather(addressId, weatherEntity);
        });
    }

    /** The forecast saved by saveHourlyWeather for that address and time (seconds), or null. */
    public WeatherEntity getWeatherAtTime(long addressId, long time) {
        List<WeatherEntity> list = daoSession.getWeatherEntityDao().queryBuilder()
                .where(WeatherEntityDao.Properties.AddressId.eq(addressId),
                        WeatherEntityDao.Properties.IsHourlyByTime.eq(true),
                        WeatherEntityDao.Properties.TimeHourlyByTime.eq(time))
                .limit(1)
                .list();
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * Stored texts are in the old language: forecasts for a time are dropped and current weather
     * is marked out of date, so the next load fetches it again.
     */
    public void onLanguageChanged() {
        daoSession.runInTx(() -> {
            // Loads rows of both kinds for every address.
            for (WeatherEntity entity : daoSession.getWeatherEntityDao().loadAll()) {
                if (entity.getIsHourlyByTime()) {
                    deleteWeather(entity.getId());
                } else {
                    entity.setUpdated(0);
                    daoSession.getWeatherEntityDao().update(entity);
                }
            }
        });
    }

    private void insertWeather(long addressId, WeatherEntity weatherEntity) {
        // Read before the insert: once the entity has an id and a session it resolves its parts
        // from the database instead.
        Currently currently = weatherEntity.getCurrently();
        List<DataHour> hours = weatherEntity.getHourly() != null ? weatherEntity.getHourly().getData() : null;
        List<DataDay> days = weatherEntity.getDaily() != null ? weatherEntity.getDaily().getData() : null;

        // A null id makes the insert always create a new row; insert returns the new id, which the
        // parts below refer to.
        weatherEntity.setId(null);
        weatherEntity.setAddressId(addressId);
        long id = daoSession.getWeatherEntityDao().insert(weatherEntity);

        if (currently != null) {
            currently.setId(null);
            // The current conditions go into the DataHour table under the same HourlyId as the
            // hours, so deleteWeather removes them together with the hours.
            currently.setHourlyId(id);
            daoSession.getDataHourDao().insert(currently);
        }
        if (hours != null) {
            for (DataHour hour : hours) {
                hour.setId(null);
                hour.setHourlyId(id);
            }
            // insertInTx writes the whole list as one batch.
            daoSession.getDataHourDao().insertInTx(hours);
        }
        if (days != null) {
            for (DataDay day : days) {
                day.setId(null);
                day.setDailyId(id);
            }
            daoSession.getDataDayDao().insertInTx(days);
        }
    }

    private void deleteWeather(long weatherEntityId) {
        // Parts are removed by their parent id before the parent row itself, so no hour or day is
        // left pointing at a deleted id. These bulk deletes bypass the session's entity cache, of
        // which the session opened in AppContainer keeps none.
        daoSession.getDataHourDao().queryBuilder()
                .where(DataHourDao.Properties.HourlyId.eq(weatherEntityId))
                .buildDelete().executeDeleteWithoutDetachingEntities();
        daoSession.getDataDayDao().queryBuilder()
                .where(DataDayDao.Properties.DailyId.eq(weatherEntityId))
                .buildDelete().executeDeleteWithoutDetachingEntities();
        daoSession.getWeatherEntityDao().deleteByKey(weatherEntityId);
    }

    private void deleteAlerts(long addressId) {
        // Matches the address id that saveCurrentWeather stores in WeatherEntityId.
        daoSession.getAlertDao().queryBuilder()
                .where(AlertDao.Properties.WeatherEntityId.eq(addressId))
                .buildDelete().executeDeleteWithoutDetachingEntities();
    }

    private void postEvent(AddressSelectedEvent event) {
        EventBus.getDefault().post(event);
    }
}
