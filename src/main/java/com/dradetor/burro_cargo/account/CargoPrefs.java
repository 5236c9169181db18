package com.dradetor.burro_cargo.account;

import android.content.Context;

import com.dradetor.burro_cargo.util.AppPrefs;

/**
 * The app's settings under the name the start screen uses; the same store as AppPrefs.
 */
public final class CargoPrefs extends AppPrefs {
	private static CargoPrefs instance;

	private CargoPrefs(Context context) {
		super(context);
	}

	/**
	 * Created on the first call. Later calls ignore their context and return that same instance.
	 */
	public static CargoPrefs getInstance(Context context) {
		if (instance == null) {
			instance = new CargoPrefs(context);
		}
		return instance;
	}
}
