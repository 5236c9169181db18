package com.dradetor.framework.utils;

import android.content.Context;

import com.dradetor.framework.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Dates and times as the screens show them. Times are read in GMT+08:00, the zone the app's
 * pickers and the server use, whatever the device zone.
 */
public final class DateUtils {

    /**
     * A fixed offset with no daylight saving, so a given millis formats the same on every device.
     */
    private static final TimeZone ZONE = TimeZone.getTimeZone("GMT+08:00");

    private DateUtils() {
    }

    private static String format(String pattern, long millis) {
        // A new formatter on each call, because SimpleDateFormat is not thread-safe.
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
        format.setTimeZone(ZONE);
        return format.format(new Date(millis));
    }

    /** "2016-03-05" */
    public static String formatDate(long millis) {
        return format("yyyy-MM-dd", millis);
    }

    /** "2016-03-05 08:00" */
    public static String formatDateTime(long millis) {
        return format("yyyy-MM-dd HH:mm", millis);
    }

    /** "2016-03-05 08:00:00" */
    public static String formatDateTimeFull(long millis) {
        return format("yyyy-MM-dd HH:mm:ss", millis);
    }

    /** "2016-03-05 08:00" */
    public static String formatTime(long millis) {
        return format("yyyy-MM-dd HH:mm", millis);
    }

    /** The date and time in the app's own pattern (R.string.date1). */
    public static String formatTime(Context context, long millis) {
        return format(context.getString(R.string.date1), millis);
    }

    /** The day in the app's own pattern (R.string.date). */
    public static String formatDay(Context context, long millis) {
        return format(context.getString(R.string.date), millis);
    }

    /** "03-05 08:00": the day, a space, the time. */
    public static String formatDayTime(long millis) {
        return format("MM-dd HH:mm", millis);
    }

    /**
     * A remaining time as "hours:minutes:seconds", two digits each ("01:05:09"); hours go past 24.
     */
    public static String formatDuration(long millis) {
        // Fractions of a second are dropped: 3,909,000 ms gives "01:05:09" and 90,000,000 ms gives
        // "25:00:00". A negative millis gives negative fields.
        long seconds = millis / 1000;
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, (seconds % 3600) / 60, seconds % 60);
    }

    /**
     * Midnight of the given day, with the month counted from 1 (March is 3).
     */
    public static long toMillis(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance(ZONE);
        // Zeroes the hours, minutes, seconds and milliseconds, which set(year, month, day) would
        // leave at the current time.
        calendar.clear();
        // Calendar months start at 0. Out-of-range days roll over, e.g. February 30 becomes a day
        // in March.
        calendar.set(year, month - 1, day);
        return calendar.getTimeInMillis();
    }

    /**
     * The string resource saying how long ago the time was ("1小时内", "1天前", ...).
     */
    public static int getTimeAgoRes(long millis) {
        // Measured against the current time. The result is a resource id for getString.
        return com.dradetor.burroframework.utils.DateUtils.getRelativeTimeStringId(millis);
    }

    public static int getTimeAgoResId(long millis) {
        return getTimeAgoRes(millis);
    }
}
