/*
 * Maps CommonDataEntity to the DICT_ITEM table, whose rows are dictionary entries grouped by type.
 * Besides the greenDAO plumbing, queryByType reads one group through the DAO that DbManager holds.
 * Its first call in a process therefore opens the database on the calling thread and, on a fresh
 * install, fills it with the car length and car type entries. Properties ordinals, the table
 * columns, statement slots 1 to 4 and cursor offsets offset+0 to offset+3 follow one order and
 * must change together.
 */
package com.dradetor.burro_cargo.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.List;

/** 
 * DAO for table "DICT_ITEM".
*/
public class DictItemDao extends AbstractDao<CommonDataEntity, Long> {

    public static final String TABLENAME = "DICT_ITEM";

    /**
     * Properties of entity CommonDataEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * "_id" is the key column; ordinal 0 matches the id slot and the offset that readKey
         * reads.
         */
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        public final static Property type = new Property(1, String.class, "type", false, "TYPE");
        public final static Property code = new Property(2, String.class, "code", false, "CODE");
        public final static Property name = new Property(3, String.class, "name", false, "NAME");
    };


    public DictItemDao(DaoConfig config) {
        super(config);
    }

    /**
     * The entries of one dictionary ("carLength", "carType"), in the order they were stored.
     */
    public static List<CommonDataEntity> queryByType(String type) {
        // Ordering by id returns entries in insert order, which DbManager's insertDict makes match
        // the codes: the third length inserted has code "3" and comes third. A type with no rows
        // yields an empty list.
        return DbManager.getInstance().getDictItemDao().queryBuilder()
                .where(Properties.type.eq(type)).orderAsc(Properties.id).list();
    }
    
    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // CODE is TEXT, so ordering by it instead of by id would put "10" before "2".
        db.execSQL("CREATE TABLE " + constraint + "'DICT_ITEM' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'TYPE' TEXT," + // 1: type
                "'CODE' TEXT," + // 2: code
                "'NAME' TEXT);"); // 3: name
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db) {
        String sql = "DROP TABLE IF EXISTS 'DICT_ITEM'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, CommonDataEntity entity) {
        // Clearing first makes each slot skipped below end up NULL instead of keeping the previous
        // entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id lets SQLite assign the next row id on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(2, type);
        }
 
        String code = entity.getCode();
        if (code != null) {
            stmt.bindString(3, code);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }
    }

    /** @inheritdoc */
    @Override
    public Long getKey(CommonDataEntity entity) {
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
    public CommonDataEntity readEntity(Cursor cursor, int offset) {
        // The isNull guards give null for NULL columns, which getLong and getString alone would
        // not reliably do.
        CommonDataEntity entity = new CommonDataEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // type
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // code
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // name
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, CommonDataEntity entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setType(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCode(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
     }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(CommonDataEntity entity, long rowId) {
        // Writes the assigned row id back so the inserted entity now has its key.
        entity.setId(rowId);
        return rowId;
    }
}
