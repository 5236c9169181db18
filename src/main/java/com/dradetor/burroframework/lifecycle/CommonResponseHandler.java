package com.dradetor.burroframework.lifecycle;

import android.content.Context;

import com.dradetor.burroframework.utils.BurroLog;
import com.dradetor.protobuf.Common;
import com.google.protobuf.InvalidProtocolBufferException;

import org.apache.http.Header;

/**
 * Fire-and-forget handler. It only logs success together with the request tag, and failures are
 * ignored.
 */
public final class CommonResponseHandler extends ProtoResponseHandler {

    private String requestTag = "";

    public CommonResponseHandler(Context context, String requestTag) {
        super(context);
        this.requestTag = requestTag;
    }

    @Override
    public final void onResponse(byte[] data) {

        Common.Result result = null;
        try {
            result = Common.Result.parseFrom(data);
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }

        // Code 0 means success. An unparsable body or a non-zero code is dropped without notice.
        if (result != null && result.getCodeInt() == 0) {
            BurroLog.debug("CommonHttpResponseHandler", "response success --- " + requestTag);
        }

    }

    @Override
    public final void onFailure(int code, Header[] headers, byte[] errorResponse, Throwable e) {
    }
}
