package com.dradetor.burro_cargo.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dradetor.burroframework.BurroApplication2;
import com.dradetor.burroframework.constants.TruckOptions;

import de.greenrobot.dao.internal.DaoConfig;

/**
 * Opens the database of the places entered before and of the dictionaries on first use, on the
 * calling thread, and keeps its DAOs for the life of the process.
 */
public final class DbManager {
	private static final String DB_NAME = "burro-data-db";
	/**
	 * Raising this runs onUpgrade, which drops every table and its data.
	 */
	private static final int SCHEMA_VERSION = 1;

	private static DbManager instance;
	private CargoPlaceDataDao cargoPlaceDataDao;
	private DictItemDao dictItemDao;

	public static DbManager getInstance() {
		// The first call creates the manager and opens the database on the calling thread, which
		// may create it or upgrade it there.
		if (instance == null) {
			instance = new DbManager();
		}
		return instance;
	}

	private DbManager() {
		// Both DAOs share this one connection.
		SQLiteDatabase db = new OpenHelper(BurroApplication2.getAppContext()).getWritableDatabase();
		cargoPlaceDataDao = new CargoPlaceDataDao(new DaoConfig(db, CargoPlaceDataDao.class));
		dictItemDao = new DictItemDao(new DaoConfig(db, DictItemDao.class));
	}

	public CargoPlaceDataDao getCargoPlaceDataDao() {
		return cargoPlaceDataDao;
	}

	public DictItemDao getDictItemDao() {
		return dictItemDao;
	}

	private static final class OpenHelper extends SQLiteOpenHelper {

		OpenHelper(Context context) {
			super(context, DB_NAME, null, SCHEMA_VERSION);
		}

		/**
		 * Creates the tables and fills the car length and car type dictionaries with the truck
		 * options; an entry's code is its position, from 1.
		 */
		@Override
		public void onCreate(SQLiteDatabase db) {
			CargoPlaceDataDao.createTable(db, false);
			DictItemDao.createTable(db, false);
			insertDict(db, "carLength", TruckOptions.lengths);
			insertDict(db, "carType", TruckOptions.carTypes);
		}

		private static void insertDict(SQLiteDatabase db, String type, String[] names) {
			for (int i = 0; i < names.length; i++) {
				ContentValues values = new ContentValues();
				values.put("TYPE", type);
				// Codes are 1-based text: the first name gets "1", the second "2".
				values.put("CODE", String.valueOf(i + 1));
				values.put("NAME", names[i]);
				db.insert(DictItemDao.TABLENAME, null, values);
			}
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// Any version change drops both tables and seeds them again. The places entered before
			// are lost, and the dictionaries come back from TruckOptions.
			CargoPlaceDataDao.dropTable(db);
			DictItemDao.dropTable(db);
			onCreate(db);
		}
	}
}
