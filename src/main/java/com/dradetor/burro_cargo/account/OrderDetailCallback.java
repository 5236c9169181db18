/*
 * Handles the reply to OrderManager.loadOrderDetail by parsing an OrderDetailRsp. When its
 * embedded result passes checkResult, the whole message is stored in orderDetail and this
 * handler's event is fired.
 */
package com.dradetor.burro_cargo.account;

import android.content.Context;

import com.dradetor.burroframework.lifecycle.ProtoResponseHandler;
import com.dradetor.protobuf.OwnerResponse;
import com.google.protobuf.InvalidProtocolBufferException;

final class OrderDetailCallback extends ProtoResponseHandler {
    final OrderManager orderManager;

    OrderDetailCallback(OrderManager orderManager, Context context) {
        super(context, true);
        this.orderManager = orderManager;
    }

    @Override
    public final void onResponse(byte[] responseBody) {
        OwnerResponse.OrderDetailRsp rsp = null;
        try {
            rsp = OwnerResponse.OrderDetailRsp.parseFrom(responseBody);
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }
        // Without a parsed message there is no embedded result to read, so null goes to
        // checkResult and nothing is stored.
        if (rsp == null) {
            checkResult(null);
            return;
        }
        if (checkResult(rsp.getResult())) {
            orderManager.orderDetail = rsp;
            orderManager.fireEvent(eventName.toString(), 0);
        }
    }
}
