/*
 * Lazily opens the database file cargo-db once and hands out one shared CargoDaoSession;
 * getWritableDatabase is where SQLiteOpenHelper runs onCreate or onUpgrade.
 */
package com.dradetor.burro_cargo.data;

import android.database.sqlite.SQLiteDatabase;

import com.dradetor.burroframework.BurroApplication2;

public final class DatabaseManager {
	private static DatabaseManager instance;
	private CargoDaoSession daoSession;

	public static DatabaseManager getInstance() {
		if (instance == null) {
			instance = new DatabaseManager();
		}
		return instance;
	}

	public final CargoDaoSession getDaoSession() {
		// Cached after the first call, so later calls reuse the same session and identity scope.
		if (daoSession != null) {
			return daoSession;
		}

		CargoDaoMaster.UpgradeOpenHelper helper = new CargoDaoMaster.UpgradeOpenHelper(BurroApplication2.getAppContext(),
				"cargo-db");
		SQLiteDatabase db = helper.getWritableDatabase();
		CargoDaoMaster daoMaster = new CargoDaoMaster(db);
		daoSession = daoMaster.createSession();
		return daoSession; 
	}
}
