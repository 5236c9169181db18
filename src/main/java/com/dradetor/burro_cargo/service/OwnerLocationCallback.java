/*
 * Handles the server reply to a location upload by parsing it as a Common.Result and logging
 * success when its code is OK. A parse failure or any other code produces no action beyond the
 * printed stack trace.
 */
package com.dradetor.burro_cargo.service;

import android.content.Context;

import com.dradetor.burroframework.lifecycle.ProtoResponseHandler;
import com.dradetor.burroframework.utils.BurroLog;
import com.dradetor.protobuf.Common;
import com.google.protobuf.InvalidProtocolBufferException;

final class OwnerLocationCallback extends ProtoResponseHandler {

    final LocationService locationService;

    OwnerLocationCallback(LocationService locationService, Context context) {
        super(context, false);

        this.locationService = locationService;
    }

    @Override
    public void onResponse(byte[] data) {
        Common.Result result = null;
        try {
            result = Common.Result.parseFrom(data);
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }
        // A null result from a failed parse and a non-OK code are both ignored here.
        if(result != null && result.getCode() == Common.Code.OK) {
            BurroLog.debug("LocationService", "sendOwnerLoc success.");
        }
    }

}
