package com.dradetor.framework.utils;

import android.util.Log;

/**
 * Log output of the framework and the app: debug, info and error lines, with the default tag
 * "Logger" when the caller gives none. log(...) writes at verbose level, e(...) and error(...) at
 * error level.
 */
public final class Logger {

    private static final String TAG = "Logger";

    private Logger() {
    }

    public static void log(String message) {
        log(TAG, message);
    }

    public static void log(String tag, String message) {
        // A null message is logged as the text "null".
        Log.v(tag, String.valueOf(message));
    }

    public static void debug(String message) {
        debug(TAG, message);
    }

    public static void debug(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }

    public static void info(String message) {
        info(TAG, message);
    }

    public static void info(String tag, String message) {
        Log.i(tag, String.valueOf(message));
    }

    public static void e(String message) {
        e(TAG, message);
    }

    public static void e(String tag, String message) {
        Log.e(tag, String.valueOf(message));
    }

    public static void error(String tag, String message) {
        e(tag, message);
    }

    /**
     * An exception's message, which may be null.
     */
    public static void errorMessage(String message) {
        // Logged at error level under the default tag, so a null exception message shows as
        // "null".
        e(TAG, message);
    }
}
