/*
 * Lazily created singleton around the default SharedPreferences. Each setter builds an editor and
 * commits it at once, which writes on the calling thread. The Context from the first getInstance
 * call decides which preferences are used, and later contexts are ignored.
 */
package com.dradetor.burroframework.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.preference.PreferenceManager;

public class PrefsHelper {
	public SharedPreferences prefs;
	private static PrefsHelper instance;

	/**
	 * The constructor is public, so a separate instance can be built, and it reads the same
	 * default preferences file.
	 */
	public PrefsHelper(Context context) {
		prefs = PreferenceManager.getDefaultSharedPreferences(context);
	}

	public static PrefsHelper getInstance(Context context) {
		if (instance == null) {
			instance = new PrefsHelper(context);
		}
		return instance;
	}
	
	/**
	 * Reading a key that was stored with another type throws ClassCastException from
	 * SharedPreferences.
	 */
	public final float getFloat(String key, float defValue){
		return prefs.getFloat(key, defValue);
	}
	
	public final int getInt(String key, int defValue) {
		return prefs.getInt(key, defValue);
	}
	
	/**
	 * A missing key reads as 0, and callers cannot choose another default.
	 */
	public final long getLong(String key){
		return prefs.getLong(key, 0);
	}
	
	public final String getString(String key, String defValue) {
		return prefs.getString(key, defValue);
	}
	
	/**
	 * The boxed value is unboxed for putBoolean, so passing null throws NullPointerException;
	 * setFloat behaves the same way.
	 */
	public final void setBoolean(String key, Boolean value) {
		Editor e = prefs.edit();
		e.putBoolean(key, value);
		e.commit();
	}
	
	public final void setFloat(String key, Float value) {
		Editor e = prefs.edit();
		e.putFloat(key, value);
		e.commit();
	}
	
	public final boolean getBoolean(String key, boolean defValue) {
		return prefs.getBoolean(key, defValue);
	}
	
	public final void remove(String key) {
		Editor e = prefs.edit();
		e.remove(key);
		e.commit();
	}	
	
	public final void setInt(String key, int value) {
		Editor e = prefs.edit();
		e.putInt(key, value);
		e.commit();
	}
	
	public final void setString(String key, String value) {
		Editor e = prefs.edit();
		e.putString(key, value);
		e.commit();
	}
	
}
