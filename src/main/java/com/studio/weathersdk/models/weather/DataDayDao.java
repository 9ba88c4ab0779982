/*
 * Maps DataDay objects to rows of the DATA_DAY SQLite table through greenDAO's AbstractDao.
 * createTable and dropTable manage the schema, the two bindValues overloads copy an entity's
 * fields into a statement, and readKey and the readEntity overloads turn a cursor row back into an
 * entity. Each of the 31 fields has one position shared by the CREATE TABLE column list, the
 * Properties ordinals and the cursor offsets; statement parameters are one higher because they
 * count from 1. After an insert, the base class calls updateKeyAfterInsert to hand the
 * SQLite-assigned row id back to the entity. _queryDaily_Data lists the rows with one dailyId,
 * ordered by TIME, through a query built once and then shared.
 */
package com.studio.weathersdk.models.weather;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.studio.weathersdk.models.DaoSession;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

import java.util.List;

/**
 * Keyed by the nullable Long id; a null id marks an entity that has no row yet, which hasKey
 * reports as false.
 */
public class DataDayDao extends AbstractDao<DataDay, Long> {

    /**
     * Matches the quoted table name written into createTable and dropTable, so the three must
     * change together.
     */
    public static final String TABLENAME = "DATA_DAY";

    public DataDayDao(DaoConfig config) {
        super(config);
    }

    public DataDayDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS "DATA_DAY" and does
     * nothing when the table is already there; with false a second call fails. _id is INTEGER
     * PRIMARY KEY AUTOINCREMENT, so SQLite picks the key when none is bound. Every number column
     * but _id is NOT NULL, while ICON, SUMMARY and PRECIP_TYPE accept NULL, matching the three
     * string fields that bindValues may leave unbound.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"DATA_DAY\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"DAILY_ID\" INTEGER NOT NULL ," + // 1: dailyId
                "\"ICON\" TEXT," + // 2: icon
                "\"SUMMARY\" TEXT," + // 3: summary
                "\"TIME\" INTEGER NOT NULL ," + // 4: time
                "\"SUNSET_TIME\" INTEGER NOT NULL ," + // 5: sunsetTime
                "\"SUNRISE_TIME\" INTEGER NOT NULL ," + // 6: sunriseTime
                "\"OZONE\" REAL NOT NULL ," + // 7: ozone
                "\"PRESSURE\" REAL NOT NULL ," + // 8: pressure
                "\"CLOUD_COVER\" REAL NOT NULL ," + // 9: cloudCover
                "\"VISIBILITY\" REAL NOT NULL ," + // 10: visibility
                "\"PRECIP_TYPE\" TEXT," + // 11: precipType
                "\"PRECIP_PROBABILITY\" REAL NOT NULL ," + // 12: precipProbability
                "\"PRECIP_ACCUMULATION\" REAL NOT NULL ," + // 13: precipAccumulation
                "\"PRECIP_INTENSITY\" REAL NOT NULL ," + // 14: precipIntensity
                "\"PRECIP_INTENSITY_MAX\" REAL NOT NULL ," + // 15: precipIntensityMax
                "\"PRECIP_INTENSITY_MAX_TIME\" REAL NOT NULL ," + // 16: precipIntensityMaxTime
                "\"TEMPERATURE_MIN\" REAL NOT NULL ," + // 17: temperatureMin
                "\"TEMPERATURE_MAX\" REAL NOT NULL ," + // 18: temperatureMax
                "\"TEMPERATURE_MIN_TIME\" INTEGER NOT NULL ," + // 19: temperatureMinTime
                "\"TEMPERATURE_MAX_TIME\" INTEGER NOT NULL ," + // 20: temperatureMaxTime
                "\"APPARENT_TEMPERATURE_MAX\" REAL NOT NULL ," + // 21: apparentTemperatureMax
                "\"APPARENT_TEMPERATURE_MIN\" REAL NOT NULL ," + // 22: apparentTemperatureMin
                "\"APPARENT_TEMPERATURE_MAX_TIME\" INTEGER NOT NULL ," + // 23: apparentTemperatureMaxTime
                "\"APPARENT_TEMPERATURE_MIN_TIME\" INTEGER NOT NULL ," + // 24: apparentTemperatureMinTime
                "\"DEW_POINT\" REAL NOT NULL ," + // 25: dewPoint
                "\"WIND_SPEED\" REAL NOT NULL ," + // 26: windSpeed
                "\"HUMIDITY\" REAL NOT NULL ," + // 27: humidity
                "\"MOON_PHASE\" REAL NOT NULL ," + // 28: moonPhase
                "\"WIND_BEARING\" REAL NOT NULL ," + // 29: windBearing
                "\"UV_INDEX\" REAL NOT NULL );"); // 30: uvIndex
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true the statement reads DROP TABLE IF EXISTS "DATA_DAY" and succeeds on a
        // missing table; with false it fails there.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DATA_DAY\"";
        db.execSQL(sql);
    }

    /**
     * Parameter n holds the column at position n-1 in createTable, so the parameters run from 1 to
     * 31. This order must match the column list the base class uses for its insert and update SQL,
     * or values land in the wrong columns. Primitive fields are bound every time, while id, icon,
     * summary and precipType are bound only when non-null.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, DataDay entity) {
        // Clearing first makes a position skipped for a null field read as NULL rather than keep a
        // value bound for an earlier entity on the same statement.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id is left unbound, so the insert passes NULL for _id and SQLite assigns the next
        // AUTOINCREMENT value, which updateKeyAfterInsert then writes back.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getDailyId());

        String icon = entity.getIcon();
        if (icon != null) {
            stmt.bindString(3, icon);
        }

        String summary = entity.getSummary();
        if (summary != null) {
            stmt.bindString(4, summary);
        }
        stmt.bindLong(5, entity.getTime());
        stmt.bindLong(6, entity.getSunsetTime());
        stmt.bindLong(7, entity.getSunriseTime());
        // Float fields such as ozone are widened to double for binding; readEntity narrows them
        // again with getFloat.
        stmt.bindDouble(8, entity.getOzone());
        stmt.bindDouble(9, entity.getPressure());
        stmt.bindDouble(10, entity.getCloudCover());
        stmt.bindDouble(11, entity.getVisibility());

        String precipType = entity.getPrecipType();
        if (precipType != null) {
            stmt.bindString(12, precipType);
        }
        stmt.bindDouble(13, entity.getPrecipProbability());
        stmt.bindDouble(14, entity.getPrecipAccumulation());
        stmt.bindDouble(15, entity.getPrecipIntensity());
        stmt.bindDouble(16, entity.getPrecipIntensityMax());
        // precipIntensityMaxTime is bound as a double into a REAL column, unlike the other time
        // fields, which go in as longs to INTEGER columns.
        stmt.bindDouble(17, entity.getPrecipIntensityMaxTime());
        stmt.bindDouble(18, entity.getTemperatureMin());
        stmt.bindDouble(19, entity.getTemperatureMax());
        stmt.bindLong(20, entity.getTemperatureMinTime());
        stmt.bindLong(21, entity.getTemperatureMaxTime());
        stmt.bindDouble(22, entity.getApparentTemperatureMax());
        stmt.bindDouble(23, entity.getApparentTemperatureMin());
        stmt.bindLong(24, entity.getApparentTemperatureMaxTime());
        stmt.bindLong(25, entity.getApparentTemperatureMinTime());
        stmt.bindDouble(26, entity.getDewPoint());
        stmt.bindDouble(27, entity.getWindSpeed());
        stmt.bindDouble(28, entity.getHumidity());
        stmt.bindDouble(29, entity.getMoonPhase());
        stmt.bindDouble(30, entity.getWindBearing());
        stmt.bindDouble(31, entity.getUvIndex());
    }

    /**
     * Same bindings as the DatabaseStatement overload but against Android's SQLiteStatement; both
     * must keep identical positions, since either may be used for the same table.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, DataDay entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getDailyId());

        String icon = entity.getIcon();
        if (icon != null) {
            stmt.bindString(3, icon);
        }

        String summary = entity.getSummary();
        if (summary != null) {
            stmt.bindString(4, summary);
        }
        stmt.bindLong(5, entity.getTime());
        stmt.bindLong(6, entity.getSunsetTime());
        stmt.bindLong(7, entity.getSunriseTime());
        stmt.bindDouble(8, entity.getOzone());
        stmt.bindDouble(9, entity.getPressure());
        stmt.bindDouble(10, entity.getCloudCover());
        stmt.bindDouble(11, entity.getVisibility());

        String precipType = entity.getPrecipType();
        if (precipType != null) {
            stmt.bindString(12, precipType);
        }
        stmt.bindDouble(13, entity.getPrecipProbability());
        stmt.bindDouble(14, entity.getPrecipAccumulation());
        stmt.bindDouble(15, entity.getPrecipIntensity());
        stmt.bindDouble(16, entity.getPrecipIntensityMax());
        stmt.bindDouble(17, entity.getPrecipIntensityMaxTime());
        stmt.bindDouble(18, entity.getTemperatureMin());
        stmt.bindDouble(19, entity.getTemperatureMax());
        stmt.bindLong(20, entity.getTemperatureMinTime());
        stmt.bindLong(21, entity.getTemperatureMaxTime());
        stmt.bindDouble(22, entity.getApparentTemperatureMax());
        stmt.bindDouble(23, entity.getApparentTemperatureMin());
        stmt.bindLong(24, entity.getApparentTemperatureMaxTime());
        stmt.bindLong(25, entity.getApparentTemperatureMinTime());
        stmt.bindDouble(26, entity.getDewPoint());
        stmt.bindDouble(27, entity.getWindSpeed());
        stmt.bindDouble(28, entity.getHumidity());
        stmt.bindDouble(29, entity.getMoonPhase());
        stmt.bindDouble(30, entity.getWindBearing());
        stmt.bindDouble(31, entity.getUvIndex());
    }

    /**
     * offset is where this entity's columns start in the cursor, so a cursor that carries another
     * table's columns first still reads the right key. A NULL there comes back as null rather than
     * 0.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * Cursor column offset+k holds the field with Properties ordinal k, so summary is column 3
     * with offset 0 and column 8 with offset 5. NOT NULL columns are read straight into
     * primitives, and the nullable ones are checked with isNull first. ozone, cloudCover,
     * precipProbability, precipAccumulation and uvIndex are read with getFloat to fit their float
     * fields; every other REAL column uses getDouble.
     */
    @Override
    public DataDay readEntity(Cursor cursor, int offset) {
        DataDay entity = new DataDay(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.getLong(offset + 1), // dailyId
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // icon
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // summary
                cursor.getLong(offset + 4), // time
                cursor.getLong(offset + 5), // sunsetTime
                cursor.getLong(offset + 6), // sunriseTime
                cursor.getFloat(offset + 7), // ozone
                cursor.getDouble(offset + 8), // pressure
                cursor.getFloat(offset + 9), // cloudCover
                cursor.getDouble(offset + 10), // visibility
                cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // precipType
                cursor.getFloat(offset + 12), // precipProbability
                cursor.getFloat(offset + 13), // precipAccumulation
                cursor.getDouble(offset + 14), // precipIntensity
                cursor.getDouble(offset + 15), // precipIntensityMax
                cursor.getDouble(offset + 16), // precipIntensityMaxTime
                cursor.getDouble(offset + 17), // temperatureMin
                cursor.getDouble(offset + 18), // temperatureMax
                cursor.getLong(offset + 19), // temperatureMinTime
                cursor.getLong(offset + 20), // temperatureMaxTime
                cursor.getDouble(offset + 21), // apparentTemperatureMax
                cursor.getDouble(offset + 22), // apparentTemperatureMin
                cursor.getLong(offset + 23), // apparentTemperatureMaxTime
                cursor.getLong(offset + 24), // apparentTemperatureMinTime
                cursor.getDouble(offset + 25), // dewPoint
                cursor.getDouble(offset + 26), // windSpeed
                cursor.getDouble(offset + 27), // humidity
                cursor.getDouble(offset + 28), // moonPhase
                cursor.getDouble(offset + 29), // windBearing
                cursor.getFloat(offset + 30) // uvIndex
                );
        return entity;
    }

    /**
     * Refills an existing entity instead of building one, using the same offsets as the
     * constructor form. Every field is overwritten, including id, so no value from the entity's
     * previous row survives.
     */
    @Override
    public void readEntity(Cursor cursor, DataDay entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDailyId(cursor.getLong(offset + 1));
        entity.setIcon(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSummary(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setTime(cursor.getLong(offset + 4));
        entity.setSunsetTime(cursor.getLong(offset + 5));
        entity.setSunriseTime(cursor.getLong(offset + 6));
        entity.setOzone(cursor.getFloat(offset + 7));
        entity.setPressure(cursor.getDouble(offset + 8));
        entity.setCloudCover(cursor.getFloat(offset + 9));
        entity.setVisibility(cursor.getDouble(offset + 10));
        entity.setPrecipType(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setPrecipProbability(cursor.getFloat(offset + 12));
        entity.setPrecipAccumulation(cursor.getFloat(offset + 13));
        entity.setPrecipIntensity(cursor.getDouble(offset + 14));
        entity.setPrecipIntensityMax(cursor.getDouble(offset + 15));
        entity.setPrecipIntensityMaxTime(cursor.getDouble(offset + 16));
        entity.setTemperatureMin(cursor.getDouble(offset + 17));
        entity.setTemperatureMax(cursor.getDouble(offset + 18));
        entity.setTemperatureMinTime(cursor.getLong(offset + 19));
        entity.setTemperatureMaxTime(cursor.getLong(offset + 20));
        entity.setApparentTemperatureMax(cursor.getDouble(offset + 21));
        entity.setApparentTemperatureMin(cursor.getDouble(offset + 22));
        entity.setApparentTemperatureMaxTime(cursor.getLong(offset + 23));
        entity.setApparentTemperatureMinTime(cursor.getLong(offset + 24));
        entity.setDewPoint(cursor.getDouble(offset + 25));
        entity.setWindSpeed(cursor.getDouble(offset + 26));
        entity.setHumidity(cursor.getDouble(offset + 27));
        entity.setMoonPhase(cursor.getDouble(offset + 28));
        entity.setWindBearing(cursor.getDouble(offset + 29));
        entity.setUvIndex(cursor.getFloat(offset + 30));
    }

    /**
     * Receives the row id SQLite returned for the insert. Because _id is INTEGER PRIMARY KEY, that
     * row id is the _id value: an insert that produced row 7 sets the entity's id to 7 and returns
     * 7.
     */
    @Override
    protected final Long updateKeyAfterInsert(DataDay entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    /**
     * Tolerates a null entity by returning null.
     */
    @Override
    public Long getKey(DataDay entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * Unlike getKey, this dereferences the entity directly, so the caller must pass a non-null
     * one.
     */
    @Override
    public boolean hasKey(DataDay entity) {
        return entity.getId() != null;
    }

    /**
     * Returning true lets the base class run updates against existing rows of this entity.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /** Properties of entity DataDay.<br/>
     * Can be used for QueryBuilder and for referencing column names.*/
    public static class Properties {
        /**
         * Each Property takes an ordinal, a Java type, a field name, a primary-key flag and a
         * column name. The ordinal must equal the column's position in createTable and its cursor
         * offset. Id is the only one flagged as primary key, which ties it to _id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * This is the column that _queryDaily_Data filters on.
         */
        public final static Property DailyId = new Property(1, long.class, "dailyId", false, "DAILY_ID");
        public final static Property Icon = new Property(2, String.class, "icon", false, "ICON");
        public final static Property Summary = new Property(3, String.class, "summary", false, "SUMMARY");
        public final static Property Time = new Property(4, long.class, "time", false, "TIME");
        public final static Property SunsetTime = new Property(5, long.class, "sunsetTime", false, "SUNSET_TIME");
        public final static Property SunriseTime = new Property(6, long.class, "sunriseTime", false, "SUNRISE_TIME");
        public final static Property Ozone = new Property(7, float.class, "ozone", false, "OZONE");
        public final static Property Pressure = new Property(8, double.class, "pressure", false, "PRESSURE");
        public final static Property CloudCover = new Property(9, float.class, "cloudCover", false, "CLOUD_COVER");
        public final static Property Visibility = new Property(10, double.class, "visibility", false, "VISIBILITY");
        public final static Property PrecipType = new Property(11, String.class, "precipType", false, "PRECIP_TYPE");
        public final static Property PrecipProbability = new Property(12, float.class, "precipProbability", false,
                "PRECIP_PROBABILITY");
        public final static Property PrecipAccumulation = new Property(13, float.class, "precipAccumulation", false,
                "PRECIP_ACCUMULATION");
        public final static Property PrecipIntensity = new Property(14, double.class, "precipIntensity", false,
                "PRECIP_INTENSITY");
        public final static Property PrecipIntensityMax = new Property(15, double.class, "precipIntensityMax", false,
                "PRECIP_INTENSITY_MAX");
        /**
         * Declared double, which is why this time field is bound and read as a real number rather
         * than as a long.
         */
        public final static Property PrecipIntensityMaxTime = new Property(16, double.class, "precipIntensityMaxTime", false,
                "PRECIP_INTENSITY_MAX_TIME");
        public final static Property TemperatureMin = new Property(17, double.class, "temperatureMin", false, "TEMPERATURE_MIN");
        public final static Property TemperatureMax = new Property(18, double.class, "temperatureMax", false, "TEMPERATURE_MAX");
        public final static Property TemperatureMinTime = new Property(19, long.class, "temperatureMinTime", false,
                "TEMPERATURE_MIN_TIME");
        public final static Property TemperatureMaxTime = new Property(20, long.class, "temperatureMaxTime", false,
                "TEMPERATURE_MAX_TIME");
        public final static Property ApparentTemperatureMax = new Property(21, double.class, "apparentTemperatureMax", false,
                "APPARENT_TEMPERATURE_MAX");
        public final static Property ApparentTemperatureMin = new Property(22, double.class, "apparentTemperatureMin", false,
                "APPARENT_TEMPERATURE_MIN");
        public final static Property ApparentTemperatureMaxTime = new Property(23, long.class, "apparentTemperatureMaxTime", false,
                "APPARENT_TEMPERATURE_MAX_TIME");
        public final static Property ApparentTemperatureMinTime = new Property(24, long.class, "apparentTemperatureMinTime", false,
                "APPARENT_TEMPERATURE_MIN_TIME");
        public final static Property DewPoint = new Property(25, double.class, "dewPoint", false, "DEW_POINT");
        public final static Property WindSpeed = new Property(26, double.class, "windSpeed", false, "WIND_SPEED");
        public final static Property Humidity = new Property(27, double.class, "humidity", false, "HUMIDITY");
        public final static Property MoonPhase = new Property(28, double.class, "moonPhase", false, "MOON_PHASE");
        public final static Property WindBearing = new Property(29, double.class, "windBearing", false, "WIND_BEARING");
        public final static Property UvIndex = new Property(30, float.class, "uvIndex", false, "UV_INDEX");
    }

    /**
     * Built on the first call to _queryDaily_Data and kept for the life of this DAO; the build is
     * guarded by synchronizing on this.
     */
    private Query<DataDay> daily_DataQuery;

    /** Internal query to resolve the "daily_Data" to-many relationship. */
    public List<DataDay> _queryDaily_Data(long dailyId) {
        // The lock covers only the lazy build, so two threads that call at once still end up with
        // a single shared query.
        synchronized (this) {
            if (daily_DataQuery == null) {
                QueryBuilder<DataDay> queryBuilder = queryBuilder();
                // eq(null) reserves parameter 0 as a placeholder; each call fills in its real
                // dailyId with setParameter below.
                queryBuilder.where(Properties.DailyId.eq(null));
                // Sorts rows by TIME with the earliest first. The text is passed through as raw
                // SQL, so it is not checked against Properties.
                queryBuilder.orderRaw("T.'TIME' ASC");
                daily_DataQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives each thread its own copy of the shared query, so setting
        // parameter 0 here does not change the value another thread is about to run with.
        Query<DataDay> query = daily_DataQuery.forCurrentThread();
        query.setParameter(0, dailyId);
        // Returns the rows whose DAILY_ID equals dailyId, or an empty list when none match.
        return query.list();
    }

}
