/*
 * Gives each of the five entity DAOs its own copy of the registered config, all over one shared
 * database connection. The constructor clones each config from the master's map, sets the identity
 * scope on the copy, builds the DAO with a reference back to this session, and registers it by
 * entity class. Entities attached by these DAOs keep that reference, which is how Address reaches
 * WeatherEntityDao for its weather.
 */
package com.studio.weathersdk.models;

import com.studio.weathersdk.models.weather.Alert;
import com.studio.weathersdk.models.weather.AlertDao;
import com.studio.weathersdk.models.weather.DataDay;
import com.studio.weathersdk.models.weather.DataDayDao;
import com.studio.weathersdk.models.weather.DataHour;
import com.studio.weathersdk.models.weather.DataHourDao;
import com.studio.weathersdk.models.weather.WeatherEntity;
import com.studio.weathersdk.models.weather.WeatherEntityDao;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

/**
 * Holds one DAO per entity for one database connection.
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig addressDaoConfig;
    private final DaoConfig weatherEntityDaoConfig;
    private final DaoConfig dataHourDaoConfig;
    private final DaoConfig dataDayDaoConfig;
    private final DaoConfig alertDaoConfig;

    private final AddressDao addressDao;
    private final WeatherEntityDao weatherEntityDao;
    private final DataHourDao dataHourDao;
    private final DataDayDao dataDayDao;
    private final AlertDao alertDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning keeps the identity scope per session, so two sessions never share cached
        // entities and the master's map is left unchanged. A class missing from the map makes get
        // return null, and clone then throws.
        addressDaoConfig = daoConfigMap.get(AddressDao.class).clone();
        addressDaoConfig.initIdentityScope(type);

        weatherEntityDaoConfig = daoConfigMap.get(WeatherEntityDao.class).clone();
        weatherEntityDaoConfig.initIdentityScope(type);

        dataHourDaoConfig = daoConfigMap.get(DataHourDao.class).clone();
        dataHourDaoConfig.initIdentityScope(type);

        dataDayDaoConfig = daoConfigMap.get(DataDayDao.class).clone();
        dataDayDaoConfig.initIdentityScope(type);

        alertDaoConfig = daoConfigMap.get(AlertDao.class).clone();
        alertDaoConfig.initIdentityScope(type);

        // The DAOs are built after all configs are ready and receive this session, which
        // attachEntity passes on to each entity.
        addressDao = new AddressDao(addressDaoConfig, this);
        weatherEntityDao = new WeatherEntityDao(weatherEntityDaoConfig, this);
        dataHourDao = new DataHourDao(dataHourDaoConfig, this);
        dataDayDao = new DataDayDao(dataDayDaoConfig, this);
        alertDao = new AlertDao(alertDaoConfig, this);

        // Registering by entity class lets the session's generic insert, load and delete calls
        // find the right DAO.
        registerDao(Address.class, addressDao);
        registerDao(WeatherEntity.class, weatherEntityDao);
        registerDao(DataHour.class, dataHourDao);
        registerDao(DataDay.class, dataDayDao);
        registerDao(Alert.class, alertDao);
    }

    public AddressDao getAddressDao() {
        return addressDao;
    }

    public WeatherEntityDao getWeatherEntityDao() {
        return weatherEntityDao;
    }

    public DataHourDao getDataHourDao() {
        return dataHourDao;
    }

    public DataDayDao getDataDayDao() {
        return dataDayDao;
    }

    public AlertDao getAlertDao() {
        return alertDao;
    }
}
