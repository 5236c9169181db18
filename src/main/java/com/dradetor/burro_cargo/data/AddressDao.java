/*
 * Maps Address objects to and from the ADDRESS table via greenDAO's AbstractDao, using the String
 * name as key instead of a row id. Properties, createTable, bindValues and readEntity share one
 * column order with name third, so readKey reads offset plus 2 and bindValues binds name at index
 * 3. Because the key is a text column, an insert leaves the entity's key unchanged, and a second
 * insert with the same name breaks the primary key constraint.
 */
package com.dradetor.burro_cargo.data;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "ADDRESS".
*/
public class AddressDao extends AbstractDao<Address, String> {

    public static final String TABLENAME = "ADDRESS";

    /**
     * Properties of entity Address.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property lat = new Property(0, Double.class, "lat", false, "LAT");
        public final static Property lng = new Property(1, Double.class, "lng", false, "LNG");
        public final static Property name = new Property(2, String.class, "name", true, "NAME");
        public final static Property detailAddress = new Property(3, String.class, "detailAddress", false, "DETAIL_ADDRESS");
        public final static Property province = new Property(4, String.class, "province", false, "PROVINCE");
        public final static Property city = new Property(5, String.class, "city", false, "CITY");
    };


    public AddressDao(DaoConfig config, CargoDaoSession daoSession) {
        super(config, daoSession);
    }
    
    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db) {
        // NAME is a TEXT PRIMARY KEY, so unlike ACTION's _id it is not a rowid alias; IF NOT
        // EXISTS is never added, as its condition is the constant false.
        db.execSQL("CREATE TABLE " + (false ? "IF NOT EXISTS " : "") + "'ADDRESS' (" + //
                "'LAT' REAL," + // 0: lat
                "'LNG' REAL," + // 1: lng
                "'NAME' TEXT PRIMARY KEY NOT NULL ," + // 2: name
                "'DETAIL_ADDRESS' TEXT," + // 3: detailAddress
                "'PROVINCE' TEXT," + // 4: province
                "'CITY' TEXT);"); // 5: city
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db) {
        String sql = "DROP TABLE IF EXISTS 'ADDRESS'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Address entity) {
        // Resets all six parameters so that skipped null fields end up NULL instead of keeping
        // values from an earlier bind.
        stmt.clearBindings();
 
        Double lat = entity.getLat();
        if (lat != null) {
            stmt.bindDouble(1, lat);
        }
 
        Double lng = entity.getLng();
        if (lng != null) {
            stmt.bindDouble(2, lng);
        }
        // Name is bound unconditionally because it is the non-null primary key; a null name makes
        // bindString throw IllegalArgumentException.
        stmt.bindString(3, entity.getName());
 
        String detailAddress = entity.getDetailAddress();
        if (detailAddress != null) {
            stmt.bindString(4, detailAddress);
        }
 
        String province = entity.getProvince();
        if (province != null) {
            stmt.bindString(5, province);
        }
 
        String city = entity.getCity();
        if (city != null) {
            stmt.bindString(6, city);
        }
    }

    /** @inheritdoc */
    @Override
    public String getKey(Address entity) {
        if(entity != null) {
            return entity.getName();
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
    public Address readEntity(Cursor cursor, int offset) {
        // Reads six columns starting at offset; with offset 0, lat comes from column 0 and the
        // name key from column 2.
        Address entity = new Address( //
            cursor.isNull(offset + 0) ? null : cursor.getDouble(offset + 0), // lat
            cursor.isNull(offset + 1) ? null : cursor.getDouble(offset + 1), // lng
            cursor.getString(offset + 2), // name
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // detailAddress
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // province
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5) // city
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Address entity, int offset) {
        // The isNull checks turn SQL NULL into a null field for each column that allows NULL,
        // leaving name, the NOT NULL key, unchecked.
        entity.setLat(cursor.isNull(offset + 0) ? null : cursor.getDouble(offset + 0));
        entity.setLng(cursor.isNull(offset + 1) ? null : cursor.getDouble(offset + 1));
        entity.setName(cursor.getString(offset + 2));
        entity.setDetailAddress(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setProvince(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setCity(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
     }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // No null check here, since the NAME column is declared NOT NULL.
        return cursor.getString(offset + 2);
    }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(Address entity, long rowId) {
        // The key is the name column, not the row id
        return entity.getName();

    }
}
