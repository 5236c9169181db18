package com.dradetor.framework.http;

import android.content.Context;

/**
 * SimpleResponseHandler under the name some screens use: LocationMessageFactory.create(...).
 */
public class LocationMessageFactory extends SimpleResponseHandler {

    protected LocationMessageFactory(Context context, boolean showLoading, String successLog) {
        super(context, showLoading, successLog);
    }
}
