/*
 * Maps Action objects to and from the ACTION table through greenDAO's AbstractDao, keyed by a Long
 * id. Properties, createTable, bindValues and readEntity all use one column order, so bind index n
 * matches cursor offset n minus 1, and they must be changed together. After an insert,
 * updateKeyAfterInsert writes the new row id back into the entity.
 */
package com.dradetor.burro_cargo.data;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "ACTION".
*/
public class ActionDao extends AbstractDao<Action, Long> {

    public static final String TABLENAME = "ACTION";

    /**
     * Properties of entity Action.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 and the primary-key flag make this the key column; its database name is _id
         * rather than ID.
         */
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        public final static Property action = new Property(1, String.class, "action", false, "ACTION");
        public final static Property operation = new Property(2, String.class, "operation", false, "OPERATION");
        public final static Property meta = new Property(3, String.class, "meta", false, "META");
        public final static Property time = new Property(4, long.class, "time", false, "TIME");
    };


    public ActionDao(DaoConfig config, CargoDaoSession daoSession) {
        super(config, daoSession);
    }
    
    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db) {
        // The IF NOT EXISTS clause is never added, since its condition is the constant false; _id
        // as INTEGER PRIMARY KEY aliases SQLite's rowid, so an insert with no id gets a fresh one.
        db.execSQL("CREATE TABLE " + (false ? "IF NOT EXISTS " : "") + "'ACTION' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'ACTION' TEXT NOT NULL ," + // 1: action
                "'OPERATION' TEXT," + // 2: operation
                "'META' TEXT," + // 3: meta
                "'TIME' INTEGER NOT NULL );"); // 4: time
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db) {
        String sql = "DROP TABLE IF EXISTS 'ACTION'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Action entity) {
        // Clearing first makes any column skipped below bind as NULL instead of keeping a value
        // from an earlier use of the statement.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Bound without a null check, so action must be non-null; Android's bindString rejects
        // null with an IllegalArgumentException.
        stmt.bindString(2, entity.getAction());
 
        String operation = entity.getOperation();
        if (operation != null) {
            stmt.bindString(3, operation);
        }
 
        String meta = entity.getMeta();
        if (meta != null) {
            stmt.bindString(4, meta);
        }
        stmt.bindLong(5, entity.getTime());
    }

    /** @inheritdoc */
    @Override
    public Long getKey(Action entity) {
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
    public Action readEntity(Cursor cursor, int offset) {
        // Columns are read from offset on, so the entity can sit after other columns in a wider
        // row; with offset 3, id is read from column 3 and time from column 7.
        Action entity = new Action( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getString(offset + 1), // action
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // operation
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // meta
            cursor.getLong(offset + 4) // time
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Action entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAction(cursor.getString(offset + 1));
        entity.setOperation(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setMeta(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setTime(cursor.getLong(offset + 4));
     }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Action entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
}
