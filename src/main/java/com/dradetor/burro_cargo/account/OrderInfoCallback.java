/*
 * Handles the reply to OrderManager.loadOrderInfo. It parses the same OrderDetailRsp type and
 * writes the same orderDetail field as the detail handler, but the request side does not clear
 * that field first, so an earlier value stays readable until this reply replaces it.
 */
package com.dradetor.burro_cargo.account;

import android.content.Context;

import com.dradetor.burroframework.lifecycle.ProtoResponseHandler;
import com.dradetor.protobuf.OwnerResponse;
import com.google.protobuf.InvalidProtocolBufferException;

final class OrderInfoCallback extends ProtoResponseHandler {
    final OrderManager orderManager;

    OrderInfoCallback(OrderManager orderManager, Context context) {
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
        // This guard must come before rsp.getResult(), which would otherwise be called on null
        // after a failed parse.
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
