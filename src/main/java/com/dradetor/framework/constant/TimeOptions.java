package com.dradetor.framework.constant;

/**
 * The half-hour slots of the loading time picker: START_TIMES[i] is i half hours after midnight
 * ("00:00" to "23:30"), END_TIMES[i] the end of that slot, half an hour later ("00:30" to
 * "23:59" for the last one). Equal indexes pair a start with its end.
 */
public final class TimeOptions {

    public static final String[] START_TIMES = new String[48];
    public static final String[] END_TIMES = new String[48];

    static {
        for (int i = 0; i < 48; i++) {
            START_TIMES[i] = slot(i);
            // The last slot would end at "24:00", which is not a clock time, so it ends at
            // "23:59".
            END_TIMES[i] = i == 47 ? "23:59" : slot(i + 1);
        }
    }

    private static String slot(int halfHours) {
        int hour = halfHours / 2;
        // Zero-pads the hour. For example, slot(19) gives hour 9 and an odd count, so "09:30".
        return (hour < 10 ? "0" : "") + hour + (halfHours % 2 == 0 ? ":00" : ":30");
    }

    private TimeOptions() {
    }
}
