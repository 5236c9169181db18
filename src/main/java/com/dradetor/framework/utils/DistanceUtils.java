package com.dradetor.framework.utils;

import android.content.Context;

import com.dradetor.burroframework.utils.GeoUtils;
import com.dradetor.burroframework.utils.LocationPrefs;

import java.util.Locale;

/**
 * How far a place is from the user's last known position (burroframework's LocationPrefs).
 */
public final class DistanceUtils {

    private DistanceUtils() {
    }

    /**
     * The distance in kilometres with one decimal ("3.2"), "0" for under a kilometre, and ""
     * when either position is unknown (a coordinate at or below zero).
     */
    public static String getDistance(Context context, double latitude, double longitude) {
        // Negative coordinates, west or south, also count as unknown.
        if (!LocationPrefs.hasLocation(context) || latitude <= 0 || longitude <= 0) {
            return "";
        }
        float meters = GeoUtils.distanceBetween(LocationPrefs.getLatitude(context), LocationPrefs.getLongitude(context),
                latitude, longitude);
        // 3,240 m gives "3.2". Locale.US keeps the decimal point a dot on every device.
        if (meters < 1000) {
            return "0";
        }
        return String.format(Locale.US, "%.1f", meters / 1000f);
    }
}
