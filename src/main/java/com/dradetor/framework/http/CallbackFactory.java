package com.dradetor.framework.http;

import android.content.Context;

/**
 * SimpleResponseHandler under the name some screens use: CallbackFactory.create(...).
 */
public class CallbackFactory extends SimpleResponseHandler {

    protected CallbackFactory(Context context, boolean showLoading, String successLog) {
        super(context, showLoading, successLog);
    }
}
