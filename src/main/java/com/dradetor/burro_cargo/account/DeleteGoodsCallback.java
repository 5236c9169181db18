/*
 * Handles the reply to OrderManager.deleteGoods. The body is parsed as a plain Common.Result, and
 * only when checkResult accepts it are listeners told through fireEvent with this handler's
 * eventName and 0.
 */
package com.dradetor.burro_cargo.account;

import android.content.Context;

import com.dradetor.burroframework.lifecycle.ProtoResponseHandler;
import com.dradetor.protobuf.Common;
import com.google.protobuf.InvalidProtocolBufferException;

final class DeleteGoodsCallback extends ProtoResponseHandler {
    final OrderManager orderManager;

    DeleteGoodsCallback(OrderManager orderManager, Context context) {
        super(context, true);
        this.orderManager = orderManager;
    }

    @Override
    public final void onResponse(byte[] responseBody) {
        // A failed parse leaves this null, and the null is still handed to checkResult, so the
        // result check runs even on a broken body.
        Common.Result result = null;
        try {
            result = Common.Result.parseFrom(responseBody);
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }
        if (checkResult(result)) {
            orderManager.fireEvent(eventName.toString(), 0);
        }
    }
}
