/*
 * Maps WeatherEntity objects to rows of the WEATHER_ENTITY table. createTable and dropTable manage
 * the schema, the two bindValues methods write an entity's fields into 1-based statement slots,
 * and readKey and readEntity read them back from 0-based cursor columns counted from offset.
 * Column order is the same in the CREATE statement, the bind slots, the cursor reads and the
 * Properties indexes, so a new column must go at the same position in all four. SQLite assigns the
 * id on insert, and updateKeyAfterInsert writes it back onto the entity.
 * _queryAddress_WeatherEntity compiles one shared query lazily and gives each caller its own
 * thread's copy of it.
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

public class WeatherEntityDao extends AbstractDao<WeatherEntity, Long> {

    public static final String TABLENAME = "WEATHER_ENTITY";

    /**
     * Set only by the two-argument constructor; attachEntity hands it to every entity, so with the
     * one-argument constructor entities receive null.
     */
    private DaoSession daoSession;

    public WeatherEntityDao(DaoConfig config) {
        super(config);
    }

    public WeatherEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so calling it on
        // a database that already has the table does not fail.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"WEATHER_ENTITY\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"ADDRESS_ID\" INTEGER NOT NULL ," + // 1: addressId
                "\"LATITUDE\" REAL NOT NULL ," + // 2: latitude
                "\"LONGITUDE\" REAL NOT NULL ," + // 3: longitude
                "\"TIMEZONE\" TEXT," + // 4: timezone
                "\"OFFSET\" REAL NOT NULL ," + // 5: offset
                "\"UPDATED\" INTEGER NOT NULL ," + // 6: updated
                "\"LANGUAGE\" TEXT," + // 7: language
                "\"IS_HOURLY_BY_TIME\" INTEGER NOT NULL ," + // 8: isHourlyByTime
                "\"TIME_HOURLY_BY_TIME\" INTEGER NOT NULL);"); // 9: timeHourlyByTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"WEATHER_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, WeatherEntity entity) {
        // Slots skipped for a null id, timezone or language would otherwise keep the previous
        // entity's values on a reused statement. Once they are cleared, those fields are written
        // as SQL NULL, and a NULL id lets AUTOINCREMENT choose the key.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getAddressId());
        stmt.bindDouble(3, entity.getLatitude());
        stmt.bindDouble(4, entity.getLongitude());

        String timezone = entity.getTimezone();
        if (timezone != null) {
            stmt.bindString(5, timezone);
        }
        stmt.bindDouble(6, entity.getOffset());
        stmt.bindLong(7, entity.getUpdated());

        String language = entity.getLanguage();
        if (language != null) {
            stmt.bindString(8, language);
        }
        // The boolean is stored as 1 or 0; readEntity turns any nonzero value back into true.
        stmt.bindLong(9, entity.getIsHourlyByTime() ? 1L : 0L);
        stmt.bindLong(10, entity.getTimeHourlyByTime());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, WeatherEntity entity) {
        // Same slot layout as the DatabaseStatement version, so the two methods must be changed
        // together.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getAddressId());
        stmt.bindDouble(3, entity.getLatitude());
        stmt.bindDouble(4, entity.getLongitude());

        String timezone = entity.getTimezone();
        if (timezone != null) {
            stmt.bindString(5, timezone);
        }
        stmt.bindDouble(6, entity.getOffset());
        stmt.bindLong(7, entity.getUpdated());

        String language = entity.getLanguage();
        if (language != null) {
            stmt.bindString(8, language);
        }
        stmt.bindLong(9, entity.getIsHourlyByTime() ? 1L : 0L);
        stmt.bindLong(10, entity.getTimeHourlyByTime());
    }

    @Override
    protected final void attachEntity(WeatherEntity entity) {
        super.attachEntity(entity);
        // Every entity that passes through attachEntity gets the session kept in daoSession.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is column 0 of this table's block, and null when _id is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public WeatherEntity readEntity(Cursor cursor, int offset) {
        // Columns are read at offset plus their index, so the same code reads a row whose columns
        // start later in a wider cursor: with offset 3, id is column 3 and timeHourlyByTime is
        // column 12.
        WeatherEntity entity = new WeatherEntity(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.getLong(offset + 1), // addressId
                cursor.getDouble(offset + 2), // latitude
                cursor.getDouble(offset + 3), // longitude
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // timezone
                cursor.getDouble(offset + 5), // offset
                cursor.getLong(offset + 6), // updated
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // language
                cursor.getShort(offset + 8) != 0, // isHourlyByTime
                cursor.getLong(offset + 9) // timeHourlyByTime
                );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, WeatherEntity entity, int offset) {
        // Fills an existing object in place from the same columns and with the same null rules as
        // the constructing form.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAddressId(cursor.getLong(offset + 1));
        entity.setLatitude(cursor.getDouble(offset + 2));
        entity.setLongitude(cursor.getDouble(offset + 3));
        entity.setTimezone(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setOffset(cursor.getDouble(offset + 5));
        entity.setUpdated(cursor.getLong(offset + 6));
        entity.setLanguage(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setIsHourlyByTime(cursor.getShort(offset + 8) != 0);
        entity.setTimeHourlyByTime(cursor.getLong(offset + 9));
    }

    @Override
    protected final Long updateKeyAfterInsert(WeatherEntity entity, long rowId) {
        // rowId is the _id SQLite assigned, because an INTEGER PRIMARY KEY column is the table's
        // rowid.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(WeatherEntity entity) {
        // Null-safe: a null entity gives a null key.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(WeatherEntity entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /** Properties of entity WeatherEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.*/
    public static class Properties {
        /**
         * The first argument is the column position, matching the cursor index in readEntity; only
         * Id is marked as the primary key, and it maps to _id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property AddressId = new Property(1, long.class, "addressId", false, "ADDRESS_ID");
        public final static Property Latitude = new Property(2, double.class, "latitude", false, "LATITUDE");
        public final static Property Longitude = new Property(3, double.class, "longitude", false, "LONGITUDE");
        public final static Property Timezone = new Property(4, String.class, "timezone", false, "TIMEZONE");
        public final static Property Offset = new Property(5, double.class, "offset", false, "OFFSET");
        public final static Property Updated = new Property(6, long.class, "updated", false, "UPDATED");
        public final static Property Language = new Property(7, String.class, "language", false, "LANGUAGE");
        public final static Property IsHourlyByTime = new Property(8, boolean.class, "isHourlyByTime", false, "IS_HOURLY_BY_TIME");
        public final static Property TimeHourlyByTime = new Property(9, long.class, "timeHourlyByTime", false, "TIME_HOURLY_BY_TIME");
    }

    /**
     * Built on the first call to _queryAddress_WeatherEntity and reused afterwards.
     */
    private Query<WeatherEntity> address_WeatherEntityQuery;

    /** Internal query to resolve the "address_WeatherEntity" relationship. */
    public WeatherEntity _queryAddress_WeatherEntity(long addressId) {
        // Holding the DAO's lock keeps two threads from both building the query at once.
        synchronized (this) {
            if (address_WeatherEntityQuery == null) {
                QueryBuilder<WeatherEntity> queryBuilder = queryBuilder();
                // eq(null) leaves parameter 0 as a placeholder that is filled on every call below;
                // IsHourlyByTime false excludes forecasts stored for a time.
                queryBuilder.where(Properties.AddressId.eq(null), Properties.IsHourlyByTime.eq(false));
                // Newest row first, so with the limit of 1 the most recently inserted current
                // weather wins when an address has several.
                queryBuilder.orderRaw("T.'_id' DESC");
                queryBuilder.limit(1);
                address_WeatherEntityQuery = queryBuilder.build();
            }
        }
        // Each thread gets its own copy, so setParameter here cannot change the parameter another
        // thread's query is using.
        Query<WeatherEntity> query = address_WeatherEntityQuery.forCurrentThread();
        query.setParameter(0, addressId);
        List<WeatherEntity> list = query.list();
        // Null when the address has no current weather.
        return list.isEmpty() ? null : list.get(0);
    }

}
