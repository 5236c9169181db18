package com.dradetor.burro_cargo.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.dradetor.burroframework.utils.PrefsHelper;

/**
 * The app's settings: the same default shared preferences that PrefsHelper and LocationPrefs read,
 * so a value put here is read there under the same key.
 */
public class AppPrefs extends PrefsHelper {
	private static AppPrefs instance;

	protected AppPrefs(Context context) {
		super(context);
	}

	/**
	 * The first call's context builds the one instance; contexts passed later are ignored.
	 */
	public static AppPrefs getInstance(Context context) {
		if (instance == null) {
			instance = new AppPrefs(context);
		}
		return instance;
	}

	public final void putString(String key, String value) {
		SharedPreferences.Editor e = prefs.edit();
		e.putString(key, value);
		// commit writes before returning and reports whether it worked; that result is not used
		// here.
		e.commit();
	}

	public final void put(String key, float value) {
		SharedPreferences.Editor e = prefs.edit();
		e.putFloat(key, value);
		e.commit();
	}

	public final void put(String key, Boolean value) {
		SharedPreferences.Editor e = prefs.edit();
		// Unboxing the Boolean means a null value throws NullPointerException.
		e.putBoolean(key, value);
		e.commit();
	}
}
