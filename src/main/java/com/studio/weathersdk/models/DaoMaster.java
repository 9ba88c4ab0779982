/*
 * Builds the schema from the five DAOs and opens sessions over it. The constructor registers each
 * DAO class, which fills the daoConfigMap that every DaoSession copies its configs from, so a DAO
 * a session uses must be registered here first. OpenHelper runs createAllTables when the database
 * is new. On a version change it drops and recreates every table, ADDRESS included.
 */
package com.studio.weathersdk.models;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.studio.weathersdk.models.weather.AlertDao;
import com.studio.weathersdk.models.weather.DataDayDao;
import com.studio.weathersdk.models.weather.DataHourDao;
import com.studio.weathersdk.models.weather.WeatherEntityDao;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 2): knows all DAOs.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed to both AbstractDaoMaster and DatabaseOpenHelper; raising it makes onUpgrade run on
     * existing databases, which empties all five tables.
     */
    public static final int SCHEMA_VERSION = 1;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        AddressDao.createTable(db, ifNotExists);
        WeatherEntityDao.createTable(db, ifNotExists);
        DataHourDao.createTable(db, ifNotExists);
        DataDayDao.createTable(db, ifNotExists);
        AlertDao.createTable(db, ifNotExists);
    }

    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        AddressDao.dropTable(db, ifExists);
        WeatherEntityDao.dropTable(db, ifExists);
        DataHourDao.dropTable(db, ifExists);
        DataDayDao.dropTable(db, ifExists);
        AlertDao.dropTable(db, ifExists);
    }

    public DaoMaster(SQLiteDatabase db) {
        // Wraps a raw Android database in greenDAO's Database interface.
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(AddressDao.class);
        registerDaoClass(WeatherEntityDao.class);
        registerDaoClass(DataHourDao.class);
        registerDaoClass(DataDayDao.class);
        registerDaoClass(AlertDao.class);
    }

    public DaoSession newSession() {
        // In Session scope, entities loaded in this session are cached by key, so loading the same
        // id twice returns the same object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * Creates all tables on first open. The stored weather is only a cache of the back end, so a
     * schema upgrade drops every table and creates them again.
     */
    public static class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            createAllTables(db, false);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            // ifExists true keeps the drop from failing on a table an older schema lacked;
            // onCreate then creates without IF NOT EXISTS because the tables are gone.
            dropAllTables(db, true);
            onCreate(db);
        }
    }
}
