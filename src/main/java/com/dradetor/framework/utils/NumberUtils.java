package com.dradetor.framework.utils;

import java.util.Locale;

/**
 * Numbers as the track screen shows them.
 */
public final class NumberUtils {

    private NumberUtils() {
    }

    /**
     * A track's length given in metres, as kilometres with one decimal ("12.3"); the screen adds
     * the unit.
     */
    public static String formatDistance(double meters) {
        // Locale.US keeps a dot as the decimal mark whatever the device language; 12340 m gives
        // "12.3".
        return String.format(Locale.US, "%.1f", meters / 1000d);
    }
}
