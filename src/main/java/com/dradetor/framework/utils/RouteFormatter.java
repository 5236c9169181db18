package com.dradetor.framework.utils;

import android.content.Context;

import com.dradetor.framework.R;

import java.util.Locale;

/**
 * A driving route's length and time as the route plan shows them: "12.5公里" or "800米", and
 * "1小时20分钟" or "20分钟".
 */
public final class RouteFormatter {

    private RouteFormatter() {
    }

    /**
     * @param meters the route's length in metres
     */
    public static String formatDistance(float meters, Context context) {
        // From 1000 m up the length is in kilometres with one decimal (12500 gives "12.5公里");
        // below that it is whole metres (799.6 gives "800米").
        if (meters >= 1000) {
            return String.format(Locale.US, "%.1f公里", meters / 1000f);
        }
        return Math.round(meters) + "米";
    }

    /**
     * @param seconds the route's driving time in seconds; parts of a minute are dropped
     */
    public static String formatDuration(long seconds, Context context) {
        // Integer division drops leftover seconds: 4830 s is 80 minutes, which is 1 hour and 20
        // minutes.
        long minutes = seconds / 60;
        long hours = minutes / 60;
        minutes = minutes % 60;
        String minuteText = minutes + context.getString(R.string.unit_minute);
        // Under an hour the hour part is left out, so "0小时" never shows.
        if (hours == 0) {
            return minuteText;
        }
        return hours + context.getString(R.string.unit_hour) + minuteText;
    }
}
