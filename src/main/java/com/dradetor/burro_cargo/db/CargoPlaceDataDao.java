/*
 * Maps CargoPlaceData to the CARGO_PLACE_DATA SQLite table for the greenDAO base class.
 * createTable and dropTable build the schema, bindValues writes an entity into an insert or update
 * statement, and the two readEntity methods and readKey read a cursor row back. All of them share
 * one column order: Properties ordinals 0 to 5, the table definition, statement slots 1 to 6 and
 * cursor offsets offset+0 to offset+5. These must stay in step, so adding or moving a column means
 * changing each of those places.
 */
package com.dradetor.burro_cargo.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "CARGO_PLACE_DATA".
*/
public class CargoPlaceDataDao extends AbstractDao<CargoPlaceData, Long> {

    public static final String TABLENAME = "CARGO_PLACE_DATA";

    /**
     * Properties of entity CargoPlaceData.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 marks the primary key, and "_id" is the column name that queries and key reads
         * use.
         */
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        public final static Property area = new Property(1, String.class, "area", false, "AREA");
        public final static Property address = new Property(2, String.class, "address", false, "ADDRESS");
        public final static Property latitude = new Property(3, Double.class, "latitude", false, "LATITUDE");
        public final static Property longitude = new Property(4, Double.class, "longitude", false, "LONGITUDE");
        public final static Property role = new Property(5, String.class, "role", false, "ROLE");
    };


    public CargoPlaceDataDao(DaoConfig config) {
        super(config);
    }
    
    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // DbManager creates the table with ifNotExists false, so calling that on a database that
        // already has the table throws.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'CARGO_PLACE_DATA' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'AREA' TEXT," + // 1: area
                "'ADDRESS' TEXT," + // 2: address
                "'LATITUDE' REAL," + // 3: latitude
                "'LONGITUDE' REAL," + // 4: longitude
                "'ROLE' TEXT);"); // 5: role
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db) {
        // IF EXISTS lets an upgrade drop the table even when it was never created.
        String sql = "DROP TABLE IF EXISTS 'CARGO_PLACE_DATA'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, CargoPlaceData entity) {
        // Clearing comes first because a null field skips its bind below. Without the clear, that
        // slot would keep the previous entity's value instead of being NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves slot 1 NULL, so the INTEGER PRIMARY KEY column gets a new row id from
        // SQLite on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String area = entity.getArea();
        if (area != null) {
            stmt.bindString(2, area);
        }
 
        String address = entity.getAddress();
        if (address != null) {
            stmt.bindString(3, address);
        }
 
        Double latitude = entity.getLatitude();
        if (latitude != null) {
            stmt.bindDouble(4, latitude);
        }
 
        Double longitude = entity.getLongitude();
        if (longitude != null) {
            stmt.bindDouble(5, longitude);
        }
 
        String role = entity.getRole();
        if (role != null) {
            stmt.bindString(6, role);
        }
    }

    /** @inheritdoc */
    @Override
    public Long getKey(CargoPlaceData entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }    

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
    
    /** @inheritdoc */
    @Override
    public CargoPlaceData readEntity(Cursor cursor, int offset) {
        // Each column is checked with isNull first because getLong, getDouble and the boxed
        // constructor arguments cannot otherwise produce null for a NULL column.
        CargoPlaceData entity = new CargoPlaceData( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // area
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // address
            cursor.isNull(offset + 3) ? null : cursor.getDouble(offset + 3), // latitude
            cursor.isNull(offset + 4) ? null : cursor.getDouble(offset + 4), // longitude
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5) // role
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, CargoPlaceData entity, int offset) {
        // Refills an existing entity in place with the same column order; every field is
        // overwritten, nulls included, so no old value survives.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setArea(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setAddress(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setLatitude(cursor.isNull(offset + 3) ? null : cursor.getDouble(offset + 3));
        entity.setLongitude(cursor.isNull(offset + 4) ? null : cursor.getDouble(offset + 4));
        entity.setRole(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
     }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(CargoPlaceData entity, long rowId) {
        // Stores the row id SQLite assigned, so an entity inserted with a null id carries its key
        // afterwards.
        entity.setId(rowId);
        return rowId;
    }
}
