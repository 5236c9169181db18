/*
 * Wraps android.util.Log with the default tag "BURRO" and a pair of overloads per level, default
 * tag or caller's tag, each passing a level number 1 to 5 to log(). All output is gated by
 * enabled, which the static initializer sets to false, so as the class stands nothing reaches
 * logcat.
 */
package com.dradetor.burroframework.utils;

import android.util.Log;

public final class BurroLog {
	// Log tag
	private static String TAG = "BURRO";
	private static boolean enabled = true;

	static {
		// The static block runs after the field initializer at class load, so it overrides the
		// initial true.
		enabled = false;
	}

	public static void verbose(String message) {
		log(TAG, message, 1);
	}

	public static void verbose(String tag, String message) {
		log(tag, message, 1);
	}

	public static void debug(String message) {
		log(TAG, message, 2);
	}

	public static void debug(String tag, String message) {
		log(tag, message, 2);
	}

	public static void info(String message) {
		log(TAG, message, 3);
	}

	public static void info(String tag, String message) {
		log(tag, message, 3);
	}

	public static void warn(String message) {
		log(TAG, message, 4);
	}

	public static void warn(String tag, String message) {
		log(tag, message, 4);
	}

	public static void error(String message) {
		log(TAG, message, 5);
	}

	public static void error(String tag, String message) {
		log(tag, message, 5);
	}

	/**
	 * Level 6 prints at WARN through Log.println, and any number outside 1 to 6 is dropped
	 * silently.
	 */
	private static void log(String tag, String message, int level) {
		if (enabled)
			switch (level) {
			case 1:
				Log.v(tag, message);
				break;
			case 2:
				Log.d(tag, message);
				break;
			case 3:
				Log.i(tag, message);
				break;
			case 4:
				Log.w(tag, message);
				break;
			case 5:
				Log.e(tag, message);
				break;
			case 6:
				Log.println(Log.WARN, tag, message);
				break;
			default:
				break;
			}
	}
}
