/*
 * Creates or drops the tables of UserDao, AddressDao and ActionDao together and opens greenDAO
 * sessions over them. OpenHelper hands SCHEMA_VERSION to Android's SQLiteOpenHelper, which picks
 * onCreate or onUpgrade when the database is opened. The constructor registers each DAO class so a
 * config exists for it, and every session built here gets those configs.
 */
package com.dradetor.burro_cargo.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;

/** 
 * Master of DAO (schema version 2): knows all DAOs.
*/
public final class CargoDaoMaster extends AbstractDaoMaster {
    /**
     * Passed to SQLiteOpenHelper; raising it sends an existing version-2 database through
     * onUpgrade on its next open.
     */
    public static final int SCHEMA_VERSION = 2;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(SQLiteDatabase db) {
        UserDao.createTable(db, false);
        AddressDao.createTable(db);
        ActionDao.createTable(db);
    }
    
    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(SQLiteDatabase db) {
        UserDao.dropTable(db);
        AddressDao.dropTable(db);
        ActionDao.dropTable(db);
    }
    
    /** Upgrades from version 1 by creating the tables; any other upgrade drops and recreates all tables. */
    public static final class UpgradeOpenHelper extends OpenHelper {
        public UpgradeOpenHelper(Context context, String name) {
            super(context, name);
        }
        
        @Override
        public final void onUpgrade(SQLiteDatabase db, int i, int i1) {   
            Log.i("greenDAO", "Upgrading schema from version " +  i + " to " + i1 +" by dropping all tables");        	
        	
            // Only the exact step from 1 to 2 takes this branch; a jump such as 1 to 3 falls into
            // the drop-and-recreate path.
            if (i == 1 && i1 == 2) {
                UserDao.createTable(db, true);
                AddressDao.createTable(db);
                ActionDao.createTable(db);
            } else {
                dropAllTables(db);
                onCreate(db);
            }
        }
    }
    
    public static abstract class OpenHelper extends SQLiteOpenHelper {

        public OpenHelper(Context context, String name) {
            super(context, name, null, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);        	
        	
            createAllTables(db);
        }
    }
    
    public CargoDaoMaster(SQLiteDatabase db) {
        super(db, SCHEMA_VERSION);
        
        // Registration builds the DaoConfig that sessions later look up in daoConfigMap; a DAO
        // left out here would make CargoDaoSession fail on a null config.
        registerDaoClass(UserDao.class);
        registerDaoClass(AddressDao.class);
        registerDaoClass(ActionDao.class);
    }
    
    @Override
    public final AbstractDaoSession newSession() {
        // The no-argument form uses the Session identity scope, like createSession.
        return createSession();
    }

    @Override
    public final AbstractDaoSession newSession(IdentityScopeType type) {
        return new CargoDaoSession(db, type, daoConfigMap);
    }
    
    public final CargoDaoSession createSession() {
        return new CargoDaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }
}
