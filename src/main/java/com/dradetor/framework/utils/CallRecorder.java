package com.dradetor.framework.utils;

import android.content.Context;

import com.dradetor.burroframework.utils.AnalyticsUtils;

/**
 * Reports a finished call to the statistics service, as the app's other call screens do
 * (burroframework's AnalyticsUtils.reportEvent): the number called, the user's id and the event
 * type ("callCar").
 */
public final class CallRecorder {

    private CallRecorder() {
    }

    /**
     * phone, userId and eventType are passed on unchanged, and the event is reported at once.
     */
    public static void record(Context context, String phone, long userId, String eventType) {
        AnalyticsUtils.reportEvent(context, phone, userId, eventType);
    }

    /**
     * Same as record.
     */
    public static void upload(Context context, String phone, long userId, String eventType) {
        record(context, phone, userId, eventType);
    }
}
