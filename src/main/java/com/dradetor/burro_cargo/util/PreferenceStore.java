package com.dradetor.burro_cargo.util;

import android.content.Context;

/**
 * The app's settings under the name the login and message screens use; the same store as
 * AppPrefs.
 */
public final class PreferenceStore extends AppPrefs {
	private static PreferenceStore instance;

	private PreferenceStore(Context context) {
		super(context);
	}

	public static PreferenceStore getInstance(Context context) {
		// Created on the first call; the context passed then is used, and later calls ignore
		// theirs.
		if (instance == null) {
			instance = new PreferenceStore(context);
		}
		return instance;
	}
}
