/*
 * Maps Address to the ADDRESS table for greenDAO. Columns, bind indexes, cursor offsets and
 * Properties ordinals all follow one order: id, name, country, latitude, longitude, current flag,
 * active flag. A Property with ordinal n is therefore bound at index n + 1 and read at offset + n.
 * Writes go through bindValues and reads through readKey and readEntity. After an insert the new
 * row id is written back into the entity, and attachEntity gives loaded and inserted entities the
 * session their weather lookup needs.
 */
package com.studio.weathersdk.models;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;


import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class AddressDao extends AbstractDao<Address, Long> {

    public static final String TABLENAME = "ADDRESS";

    /**
     * Passed to each attached Address; it is null when the one-argument constructor is used.
     */
    private DaoSession daoSession;

    public AddressDao(DaoConfig config) {
        super(config);
    }

    public AddressDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Flags are stored as INTEGER 0 or 1; latitude and longitude are NOT NULL, and the bind
        // code always binds them.
        db.execSQL("CREATE TABLE " + constraint + "\"ADDRESS\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"ADDRESS_NAME\" TEXT," + // 1: addressName
                "\"COUNTRY\" TEXT," + // 2: country
                "\"LATITUDE\" REAL NOT NULL ," + // 3: latitude
                "\"LONGITUDE\" REAL NOT NULL ," + // 4: longitude
                "\"IS_CURRENT_ADDRESS\" INTEGER NOT NULL ," + // 5: isCurrentAddress
                "\"IS_ACTIVE\" INTEGER NOT NULL);"); // 6: isActive
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ADDRESS\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Address entity) {
        // Statements are reused, so clearing comes first: a null name or country then leaves its
        // parameter unbound, which SQLite stores as NULL, instead of keeping the previous entity's
        // value.
        stmt.clearBindings();
        Long id = entity.getId();
        // A null id stays unbound, so on insert the AUTOINCREMENT key assigns the next row id.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String addressName = entity.getAddressName();
        if (addressName != null) {
            stmt.bindString(2, addressName);
        }

        String country = entity.getCountry();
        if (country != null) {
            stmt.bindString(3, country);
        }
        stmt.bindDouble(4, entity.getLatitude());
        stmt.bindDouble(5, entity.getLongitude());
        stmt.bindLong(6, entity.getIsCurrentAddress() ? 1L : 0L);
        stmt.bindLong(7, entity.getIsActive() ? 1L : 0L);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Address entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String addressName = entity.getAddressName();
        if (addressName != null) {
            stmt.bindString(2, addressName);
        }

        String country = entity.getCountry();
        if (country != null) {
            stmt.bindString(3, country);
        }
        stmt.bindDouble(4, entity.getLatitude());
        stmt.bindDouble(5, entity.getLongitude());
        stmt.bindLong(6, entity.getIsCurrentAddress() ? 1L : 0L);
        stmt.bindLong(7, entity.getIsActive() ? 1L : 0L);
    }

    @Override
    protected final void attachEntity(Address entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of the row that starts at offset.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Address readEntity(Cursor cursor, int offset) {
        // Flags are read as shorts and compared with 0, so a stored 1 becomes true and 0 becomes
        // false; city is not read and stays null.
        Address entity = new Address(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // addressName
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // country
                cursor.getDouble(offset + 3), // latitude
                cursor.getDouble(offset + 4), // longitude
                cursor.getShort(offset + 5) != 0, // isCurrentAddress
                cursor.getShort(offset + 6) != 0 // isActive
                );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Address entity, int offset) {
        // Refreshes an existing instance in place, using the same column order as the constructor
        // path.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAddressName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCountry(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setLatitude(cursor.getDouble(offset + 3));
        entity.setLongitude(cursor.getDouble(offset + 4));
        entity.setIsCurrentAddress(cursor.getShort(offset + 5) != 0);
        entity.setIsActive(cursor.getShort(offset + 6) != 0);
    }

    @Override
    protected final Long updateKeyAfterInsert(Address entity, long rowId) {
        // Writing the row id back lets later updates and deletes find this entity.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Address entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Address entity) {
        // Unlike getKey, this expects a non-null entity.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Allows update calls on Address rows.
        return true;
    }

    /** Properties of entity Address.<br/>
     * Can be used for QueryBuilder and for referencing column names.*/
    public static class Properties {
        /**
         * The true argument marks _id as the primary key; the last argument is the column name
         * used in queries.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property AddressName = new Property(1, String.class, "addressName", false, "ADDRESS_NAME");
        public final static Property Country = new Property(2, String.class, "country", false, "COUNTRY");
        public final static Property Latitude = new Property(3, double.class, "latitude", false, "LATITUDE");
        public final static Property Longitude = new Property(4, double.class, "longitude", false, "LONGITUDE");
        public final static Property IsCurrentAddress = new Property(5, boolean.class, "isCurrentAddress", false, "IS_CURRENT_ADDRESS");
        public final static Property IsActive = new Property(6, boolean.class, "isActive", false, "IS_ACTIVE");
    }

}
