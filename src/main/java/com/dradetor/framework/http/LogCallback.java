package com.dradetor.framework.http;

import android.content.Context;

/**
 * SimpleResponseHandler under the name some screens use: LogCallback.create(...).
 */
public class LogCallback extends SimpleResponseHandler {

    protected LogCallback(Context context, boolean showLoading, String successLog) {
        super(context, showLoading, successLog);
    }
}
