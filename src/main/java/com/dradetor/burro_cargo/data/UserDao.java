/*
 * Maps the User entity to the SQLite table USER through greenDAO's AbstractDao, which calls these
 * overrides. The twelve columns appear in the same order in four places: the Properties ordinals,
 * createTable, bindValues and both readEntity methods. A change to a column must be made in all of
 * them. The key is the "_id" row id: bindValues leaves it unbound when null, and
 * updateKeyAfterInsert writes the new row id back onto the entity. String columns may be null in
 * both directions, while userId is a primitive and is always written.
 */
package com.dradetor.burro_cargo.data;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "USER".
*/
public class UserDao extends AbstractDao<User, Long> {

    /**
     * The same name appears quoted in createTable and dropTable.
     */
    public static final String TABLENAME = "USER";

    /**
     * Properties of entity User.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the primary key column "_id". Each ordinal is the column's position, which
         * readEntity adds to the cursor offset.
         */
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        /**
         * A primitive long stored in a NOT NULL column, so it is bound and read without null
         * checks.
         */
        public final static Property userId = new Property(1, long.class, "userId", false, "USER_ID");
        public final static Property name = new Property(2, String.class, "name", false, "NAME");
        public final static Property mobile = new Property(3, String.class, "mobile", false, "MOBILE");
        public final static Property email = new Property(4, String.class, "email", false, "EMAIL");
        public final static Property avatar = new Property(5, String.class, "avatar", false, "AVATAR");
        public final static Property token = new Property(6, String.class, "token", false, "TOKEN");
        public final static Property company = new Property(7, String.class, "company", false, "COMPANY");
        public final static Property address = new Property(8, String.class, "address", false, "ADDRESS");
        public final static Property city = new Property(9, String.class, "city", false, "CITY");
        public final static Property province = new Property(10, String.class, "province", false, "PROVINCE");
        public final static Property plate = new Property(11, String.class, "plate", false, "PLATE");
    };


    /**
     * The session is handed to the base class together with the table config.
     */
    public UserDao(DaoConfig config, CargoDaoSession daoSession) {
        super(config, daoSession);
    }
    
    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement begins "CREATE TABLE IF NOT EXISTS 'USER' (", so
        // calling it on an existing table is harmless; with false it fails if the table exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The column order here must match the Properties ordinals, since readEntity reads by
        // position, not by name.
        db.execSQL("CREATE TABLE " + constraint + "'USER' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'USER_ID' INTEGER NOT NULL ," + // 1: userId
                "'NAME' TEXT," + // 2: name
                "'MOBILE' TEXT," + // 3: mobile
                "'EMAIL' TEXT," + // 4: email
                "'AVATAR' TEXT," + // 5: avatar
                "'TOKEN' TEXT," + // 6: token
                "'COMPANY' TEXT," + // 7: company
                "'ADDRESS' TEXT," + // 8: address
                "'CITY' TEXT," + // 9: city
                "'PROVINCE' TEXT," + // 10: province
                "'PLATE' TEXT);"); // 11: plate
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db) {
        // Deletes the table and all its rows.
        String sql = "DROP TABLE IF EXISTS 'USER'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, User entity) {
        // The statement is reused between entities. Clearing first makes every skipped null field
        // bind as NULL instead of keeping the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves parameter 1 NULL, so SQLite assigns a new row id for the INTEGER
        // PRIMARY KEY column.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Bind indexes are 1-based, so each index is the ordinal plus one: userId, ordinal 1,
        // binds at 2 and plate, ordinal 11, at 12.
        stmt.bindLong(2, entity.getUserId());
        bindString(stmt, 3, entity.getName());
        bindString(stmt, 4, entity.getMobile());
        bindString(stmt, 5, entity.getEmail());
        bindString(stmt, 6, entity.getAvatar());
        bindString(stmt, 7, entity.getToken());
        bindString(stmt, 8, entity.getCompany());
        bindString(stmt, 9, entity.getAddress());
        bindString(stmt, 10, entity.getCity());
        bindString(stmt, 11, entity.getProvince());
        bindString(stmt, 12, entity.getPlate());
    }

    /**
     * Skipping a null value leaves the parameter NULL after clearBindings.
     */
    private static void bindString(SQLiteStatement stmt, int index, String value) {
        if (value != null) {
            stmt.bindString(index, value);
        }
    }

    /** @inheritdoc */
    @Override
    public Long getKey(User entity) {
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
        // Tells AbstractDao that this entity can be updated in place.
        return true;
    }
    
    /** @inheritdoc */
    @Override
    public User readEntity(Cursor cursor, int offset) {
        // Each column is read at offset plus ordinal, so a row can start mid-cursor: with offset
        // 5, name is read from column 7.
        User entity = new User( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // userId
            readString(cursor, offset + 2), // name
            readString(cursor, offset + 3), // mobile
            readString(cursor, offset + 4), // email
            readString(cursor, offset + 5), // avatar
            readString(cursor, offset + 6), // token
            readString(cursor, offset + 7), // company
            readString(cursor, offset + 8), // address
            readString(cursor, offset + 9), // city
            readString(cursor, offset + 10), // province
            readString(cursor, offset + 11) // plate
        );
        return entity;
    }

    private static String readString(Cursor cursor, int index) {
        // Returns null for a NULL column, so stored nulls come back as null.
        return cursor.isNull(index) ? null : cursor.getString(index);
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, User entity, int offset) {
        // Fills an existing entity in place, using the same offsets and null handling as the
        // constructor path.
        entity.setRowId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.getLong(offset + 1));
        entity.setName(readString(cursor, offset + 2));
        entity.setMobile(readString(cursor, offset + 3));
        entity.setEmail(readString(cursor, offset + 4));
        entity.setAvatar(readString(cursor, offset + 5));
        entity.setToken(readString(cursor, offset + 6));
        entity.setCompany(readString(cursor, offset + 7));
        entity.setAddress(readString(cursor, offset + 8));
        entity.setCity(readString(cursor, offset + 9));
        entity.setProvince(readString(cursor, offset + 10));
        entity.setPlate(readString(cursor, offset + 11));
     }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column; a NULL id gives null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(User entity, long rowId) {
        // The row id from the insert becomes the key, and it is stored on the entity, so a later
        // update finds the row.
        entity.setRowId(rowId);
        return rowId;
    }
}
