/*
 * Maps DataHour objects, including the Currently subclass, to rows of the DATA_HOUR table through
 * greenDAO. The bindValues overloads write the fields at 1-based positions plus an IS_CURRENTLY
 * flag taken from the Java type. readEntity reads that flag to choose which class to create and
 * then fills the shared fields. Example: a Currently with hourlyId 7 is written with IS_CURRENTLY
 * 1 and comes back as a Currently. _queryHourly_Data(7) skips it, while WeatherEntity.getCurrently
 * selects it. Column order, bind positions, cursor offsets and Properties ordinals must stay
 * aligned.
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

public class DataHourDao extends AbstractDao<DataHour, Long> {

    public static final String TABLENAME = "DATA_HOUR";

    public DataHourDao(DaoConfig config) {
        super(config);
    }

    public DataHourDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, an existing table is left as it is instead of raising an error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Nineteen columns; IS_CURRENTLY, at position 18, has no field in DataHour and is written
        // from the object's class.
        db.execSQL("CREATE TABLE " + constraint + "\"DATA_HOUR\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"HOURLY_ID\" INTEGER NOT NULL ," + // 1: hourlyId
                "\"TIME\" INTEGER NOT NULL ," + // 2: time
                "\"ICON\" TEXT," + // 3: icon
                "\"SUMMARY\" TEXT," + // 4: summary
                "\"TEMPERATURE\" REAL NOT NULL ," + // 5: temperature
                "\"APPARENT_TEMPERATURE\" REAL NOT NULL ," + // 6: apparentTemperature
                "\"PRECIP_TYPE\" TEXT," + // 7: precipType
                "\"PRECIP_INTENSITY\" REAL NOT NULL ," + // 8: precipIntensity
                "\"PRECIP_PROBABILITY\" REAL NOT NULL ," + // 9: precipProbability
                "\"DEW_POINT\" REAL NOT NULL ," + // 10: dewPoint
                "\"HUMIDITY\" REAL NOT NULL ," + // 11: humidity
                "\"PRESSURE\" REAL NOT NULL ," + // 12: pressure
                "\"WIND_SPEED\" REAL NOT NULL ," + // 13: windSpeed
                "\"WIND_BEARING\" REAL NOT NULL ," + // 14: windBearing
                "\"CLOUD_COVER\" REAL NOT NULL ," + // 15: cloudCover
                "\"UV_INDEX\" REAL NOT NULL ," + // 16: uvIndex
                "\"VISIBILITY\" REAL NOT NULL ," + // 17: visibility
                "\"IS_CURRENTLY\" INTEGER NOT NULL);"); // 18: isCurrently
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DATA_HOUR\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DataHour entity) {
        // Clearing first makes a null icon, summary or precipType bind as NULL instead of keeping
        // a value from an earlier entity bound to the same statement.
        stmt.clearBindings();
        Long id = entity.getId();
        // A null id leaves _id NULL, so AUTOINCREMENT assigns a new key on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getHourlyId());
        stmt.bindLong(3, entity.getTime());

        String icon = entity.getIcon();
        if (icon != null) {
            stmt.bindString(4, icon);
        }

        String summary = entity.getSummary();
        if (summary != null) {
            stmt.bindString(5, summary);
        }
        stmt.bindDouble(6, entity.getTemperature());
        stmt.bindDouble(7, entity.getApparentTemperature());

        String precipType = entity.getPrecipType();
        if (precipType != null) {
            stmt.bindString(8, precipType);
        }
        stmt.bindDouble(9, entity.getPrecipIntensity());
        // Float fields widen to double for the REAL column, so no precision is lost on the way in.
        stmt.bindDouble(10, entity.getPrecipProbability());
        stmt.bindDouble(11, entity.getDewPoint());
        stmt.bindDouble(12, entity.getHumidity());
        stmt.bindDouble(13, entity.getPressure());
        stmt.bindDouble(14, entity.getWindSpeed());
        stmt.bindDouble(15, entity.getWindBearing());
        stmt.bindDouble(16, entity.getCloudCover());
        stmt.bindDouble(17, entity.getUvIndex());
        stmt.bindDouble(18, entity.getVisibility());
        // This is the only place the flag is written: 1 for a Currently and 0 for any other
        // DataHour.
        stmt.bindLong(19, entity instanceof Currently ? 1L : 0L);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DataHour entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getHourlyId());
        stmt.bindLong(3, entity.getTime());

        String icon = entity.getIcon();
        if (icon != null) {
            stmt.bindString(4, icon);
        }

        String summary = entity.getSummary();
        if (summary != null) {
            stmt.bindString(5, summary);
        }
        stmt.bindDouble(6, entity.getTemperature());
        stmt.bindDouble(7, entity.getApparentTemperature());

        String precipType = entity.getPrecipType();
        if (precipType != null) {
            stmt.bindString(8, precipType);
        }
        stmt.bindDouble(9, entity.getPrecipIntensity());
        stmt.bindDouble(10, entity.getPrecipProbability());
        stmt.bindDouble(11, entity.getDewPoint());
        stmt.bindDouble(12, entity.getHumidity());
        stmt.bindDouble(13, entity.getPressure());
        stmt.bindDouble(14, entity.getWindSpeed());
        stmt.bindDouble(15, entity.getWindBearing());
        stmt.bindDouble(16, entity.getCloudCover());
        stmt.bindDouble(17, entity.getUvIndex());
        stmt.bindDouble(18, entity.getVisibility());
        stmt.bindLong(19, entity instanceof Currently ? 1L : 0L);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Column 0 is _id; offset is where this entity's columns start in the cursor row.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public DataHour readEntity(Cursor cursor, int offset) {
        // A non-zero IS_CURRENTLY at offset+18 creates a Currently and 0 creates a plain DataHour;
        // the three-argument overload then fills the shared fields.
        DataHour entity = cursor.getShort(offset + 18) != 0 ? new Currently() : new DataHour();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, DataHour entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setHourlyId(cursor.getLong(offset + 1));
        entity.setTime(cursor.getLong(offset + 2));
        // Nullable text columns are checked with isNull so that NULL stays null.
        entity.setIcon(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSummary(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setTemperature(cursor.getDouble(offset + 5));
        entity.setApparentTemperature(cursor.getDouble(offset + 6));
        entity.setPrecipType(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setPrecipIntensity(cursor.getDouble(offset + 8));
        // REAL values are narrowed back to float for the float fields.
        entity.setPrecipProbability(cursor.getFloat(offset + 9));
        entity.setDewPoint(cursor.getDouble(offset + 10));
        entity.setHumidity(cursor.getDouble(offset + 11));
        entity.setPressure(cursor.getDouble(offset + 12));
        entity.setWindSpeed(cursor.getDouble(offset + 13));
        entity.setWindBearing(cursor.getDouble(offset + 14));
        entity.setCloudCover(cursor.getFloat(offset + 15));
        entity.setUvIndex(cursor.getFloat(offset + 16));
        entity.setVisibility(cursor.getDouble(offset + 17));
    }

    @Override
    protected final Long updateKeyAfterInsert(DataHour entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(DataHour entity) {
        // Returns null for a null entity as well as for one that has not been inserted yet.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(DataHour entity) {
        // False while no id has been assigned, as before the first insert.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /** Properties of entity DataHour.<br/>
     * Can be used for QueryBuilder and for referencing column names.*/
    public static class Properties {
        /**
         * First argument is the column ordinal matching createTable; the boolean marks _id as the
         * primary key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property HourlyId = new Property(1, long.class, "hourlyId", false, "HOURLY_ID");
        public final static Property Time = new Property(2, long.class, "time", false, "TIME");
        public final static Property Icon = new Property(3, String.class, "icon", false, "ICON");
        public final static Property Summary = new Property(4, String.class, "summary", false, "SUMMARY");
        public final static Property Temperature = new Property(5, double.class, "temperature", false, "TEMPERATURE");
        public final static Property ApparentTemperature = new Property(6, double.class, "apparentTemperature", false, "APPARENT_TEMPERATURE");
        public final static Property PrecipType = new Property(7, String.class, "precipType", false, "PRECIP_TYPE");
        public final static Property PrecipIntensity = new Property(8, double.class, "precipIntensity", false, "PRECIP_INTENSITY");
        public final static Property PrecipProbability = new Property(9, float.class, "precipProbability", false, "PRECIP_PROBABILITY");
        public final static Property DewPoint = new Property(10, double.class, "dewPoint", false, "DEW_POINT");
        public final static Property Humidity = new Property(11, double.class, "humidity", false, "HUMIDITY");
        public final static Property Pressure = new Property(12, double.class, "pressure", false, "PRESSURE");
        public final static Property WindSpeed = new Property(13, double.class, "windSpeed", false, "WIND_SPEED");
        public final static Property WindBearing = new Property(14, double.class, "windBearing", false, "WIND_BEARING");
        public final static Property CloudCover = new Property(15, float.class, "cloudCover", false, "CLOUD_COVER");
        public final static Property UvIndex = new Property(16, float.class, "uvIndex", false, "UV_INDEX");
        public final static Property Visibility = new Property(17, double.class, "visibility", false, "VISIBILITY");
        /**
         * No DataHour field backs this property; it exists so queries can filter on the 1 or 0
         * that bindValues writes.
         */
        public final static Property IsCurrently = new Property(18, boolean.class, "isCurrently", false, "IS_CURRENTLY");
    }

    /**
     * Built once by _queryHourly_Data and then reused; it is created under the lock on this.
     */
    private Query<DataHour> hourly_DataQuery;

    /** Internal query to resolve the "hourly_Data" relationship. */
    public List<DataHour> _queryHourly_Data(long hourlyId) {
        // The lock prevents two threads from building the query at the same time on first use.
        synchronized (this) {
            if (hourly_DataQuery == null) {
                QueryBuilder<DataHour> queryBuilder = queryBuilder();
                // Both conditions must hold. eq(null) only reserves parameter 0 for the hourly id,
                // while IsCurrently stays fixed to false, so the currently row is never returned
                // among the hours.
                queryBuilder.where(Properties.HourlyId.eq(null), Properties.IsCurrently.eq(false));
                // Orders hours by ascending TIME; T is greenDAO's alias for this table.
                queryBuilder.orderRaw("T.'TIME' ASC");
                hourly_DataQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives this thread its own copy, so setParameter here cannot disturb a
        // query used on another thread.
        Query<DataHour> query = hourly_DataQuery.forCurrentThread();
        query.setParameter(0, hourlyId);
        // Returns an empty list when no hour rows have that id.
        return query.list();
    }

}
