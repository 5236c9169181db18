/*
 * Keeps one shared wrapper around the app's default SharedPreferences, created lazily on the first
 * getInstance call. Writes go through put, which picks the typed editor call from the value's
 * runtime class and saves with apply. Reads go straight to the preferences and fall back to the
 * caller's default. The static getPreferences reaches the same file without the instance.
 */
package com.dradetor.framework.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The app's default shared preferences: cached contact and group lists, wallet texts, flags.
 */
public final class PreferenceUtils {

    private static PreferenceUtils instance;

    private final SharedPreferences prefs;

    private PreferenceUtils(Context context) {
        prefs = getPreferences(context);
    }

    public static synchronized PreferenceUtils getInstance(Context context) {
        if (instance == null) {
            // Holding the application context means the instance, which lives as long as the
            // process, does not keep the first caller's activity alive.
            instance = new PreferenceUtils(context.getApplicationContext());
        }
        return instance;
    }

    public static SharedPreferences getPreferences(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * Stores a String, Boolean, Integer, Long or Float under its own type; null removes the key.
     */
    public void put(String key, Object value) {
        SharedPreferences.Editor editor = prefs.edit();
        if (value == null) {
            editor.remove(key);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            // Any other type, a Double for example, is stored as its toString, so 2.5 becomes
            // "2.5" and has to be read back with getString.
            editor.putString(key, value.toString());
        }
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // getString right after sees the new value.
        editor.apply();
    }

    public void putValue(String key, Object value) {
        put(key, value);
    }

    public void putString(String key, String value) {
        put(key, value);
    }

    public void putBoolean(String key, boolean value) {
        // The boolean is boxed to a Boolean and takes the putBoolean branch of put.
        put(key, value);
    }

    public String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }
}
