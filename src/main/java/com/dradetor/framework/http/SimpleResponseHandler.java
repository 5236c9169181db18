package com.dradetor.framework.http;

import android.content.Context;
import android.util.Log;

import com.dradetor.framework.bean.BaseResponse;

/**
 * A callback for a request whose reply needs no handling: a successful reply is only logged,
 * with the given text.
 */
public class SimpleResponseHandler extends ResponseCallback<BaseResponse> {

    private final String successLog;

    protected SimpleResponseHandler(Context context, boolean showLoading, String successLog) {
        super(context, showLoading);
        this.successLog = successLog;
    }

    public static SimpleResponseHandler create(Context context, boolean showLoading, String successLog) {
        return new SimpleResponseHandler(context, showLoading, successLog);
    }

    @Override
    protected void onSuccess(String json, BaseResponse result) {
        // A non-zero code is an API error and is dropped silently: isResultOK is not called, so no
        // toast appears.
        if (result.code == 0) {
            Log.d("SimpleResponseHandler", successLog);
        }
    }
}
