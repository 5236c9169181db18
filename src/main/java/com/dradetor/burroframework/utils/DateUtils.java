/*
 * Formats times and dates through shared static SimpleDateFormat instances and maps elapsed time
 * to a relative-time string resource id. It also turns minute counts into text with unit strings.
 * Two patterns and the unit strings come from resources through BurroApplication2.getAppContext(),
 * and the two patterns are read while the class initializes, so that context must exist before the
 * class is first used.
 */
package com.dradetor.burroframework.utils;

import com.dradetor.burroframework.R;
import com.dradetor.burroframework.BurroApplication2;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public final class DateUtils {
    static SimpleDateFormat fullFormat = new SimpleDateFormat(
            "yyyy-MM-dd HH:mm:ss");
    private static SimpleDateFormat hourMinuteFormat = new SimpleDateFormat(
            "HH:mm");
    /**
     * The pattern text comes from the R.string.date resource, so its layout can differ per locale.
     */
    private static SimpleDateFormat localizedDateFormat = new SimpleDateFormat(
            BurroApplication2.getAppContext().getString(R.string.date));
    private static SimpleDateFormat localizedDateTimeFormat = new SimpleDateFormat(
            BurroApplication2.getAppContext().getString(R.string.date1));

    private static SimpleDateFormat dayFormat = new SimpleDateFormat(
            "yyyy-MM-dd");
    private static SimpleDateFormat minuteFormat = new SimpleDateFormat(
            "yyyy-MM-dd HH:mm");
    private static SimpleDateFormat chineseTimeFormat = new SimpleDateFormat(
            "HH点mm分");
    private static SimpleDateFormat monthDayFormat = new SimpleDateFormat(
            "MM-dd HH:mm");

    /**
     * The buckets in milliseconds are span at most 1 hour, then (1h, 24h], (24h, 48h], (48h, 7d],
     * and anything longer. For example, 30 hours ago is 108,000,000 ms, which falls in
     * (86,400,000, 172,800,000] and returns without_a_day. A publish time in the future gives a
     * negative span and the first bucket. The largest product, 604,800,000, still fits in an int
     * before it is widened to long.
     */
    public static int getRelativeTimeStringId(long publishTime) {
        long span = System.currentTimeMillis() - publishTime;

        if (span <= 1 * 60 * 60 * 1000) {
            return R.string.within_an_hour;
        }
        if ((1 * 60 * 60 * 1000 < span)
                && (span <= 1 * 24 * 60 * 60 * 1000)) {

            return R.string.without_an_hour;
        }
        if ((1 * 24 * 60 * 60 * 1000 < span) && (span <= 2 * 24 * 60 * 60 * 1000)) {

            return R.string.without_a_day;
        }
        if ((2 * 24 * 60 * 60 * 1000 < span) && (span <= 7 * 24 * 60 * 60 * 1000)) {

            return R.string.without_two_day;
        }
        return R.string.without_a_week;
    }

    /**
     * The parts are not zero-padded, so (7, 3, 9) gives "7-3-9".
     */
    public static String formatDate(int y, int m, int d) {
        return String.format("%d-%d-%d", y, m, d);
    }

    /**
     * The formatter uses its own time zone, which is the device default for every formatter built
     * here.
     */
    private static String format(SimpleDateFormat formatter, long timestamp) {
        return formatter.format(new Date(timestamp));
    }

    /**
     * clear() zeroes hour, minute, second and millisecond, so the result is midnight in GMT+08:00.
     * Calendar months are zero-based here, so m = 0 means January.
     */
    public static long toTimestamp(int y, int m, int d) {
        Calendar c = Calendar.getInstance(TimeZone.getTimeZone("GMT+08:00"));
        c.clear();
        c.set(y, m, d);
        return c.getTimeInMillis();
    }

    public static String formatDay(long timestamp) {
        return format(dayFormat, timestamp);

    }

    public static String formatMonthDay(long timestamp) {
        return format(monthDayFormat, timestamp);
    }

    public static String formatMinute(long timestamp) {
        return format(new SimpleDateFormat("yyyy-MM-dd HH:mm"), timestamp);
    }

    /**
     * Under 60 the minute count is shown with the minute unit, so 45 becomes "45" plus
     * unit_minute. Otherwise only whole hours are kept, so 150 gives hour = 2 and "2" plus
     * unit_hour, and the remaining 30 minutes are dropped.
     */
    public static String formatDuration(long arrivalTimeMinutes) {
        String formatStr = "";
        if (arrivalTimeMinutes < 60) {
            formatStr = String.valueOf(arrivalTimeMinutes)
                    + BurroApplication2.getAppContext().getResources().getString(R.string.unit_minute);
        } else {
            long hour = arrivalTimeMinutes / 60;
            if (0 == arrivalTimeMinutes % 60) {
                formatStr = String.valueOf(hour)
                        + BurroApplication2.getAppContext().getResources().getString(R.string.unit_hour);
            } else {
                formatStr = String.valueOf(hour)
                        + BurroApplication2.getAppContext().getResources().getString(R.string.unit_hour);
            }
        }
        return formatStr;
    }
}
