/*
 * Handles the reply to OrderManager.loadRobOrders. A valid RobOrderRsp that passes checkResult
 * replaces the contents of robOrderItems with its items before listeners are notified through
 * fireEvent.
 */
package com.dradetor.burro_cargo.account;

import android.content.Context;

import com.dradetor.burroframework.lifecycle.ProtoResponseHandler;
import com.dradetor.protobuf.OwnerResponse;
import com.google.protobuf.InvalidProtocolBufferException;

final class RobOrdersCallback extends ProtoResponseHandler {
    final OrderManager orderManager;

    RobOrdersCallback(OrderManager orderManager, Context context) {
        super(context, true);
        this.orderManager = orderManager;
    }

    @Override
    public final void onResponse(byte[] responseBody) {
        OwnerResponse.RobOrderRsp rsp = null;
        try {
            rsp = OwnerResponse.RobOrderRsp.parseFrom(responseBody);
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }
        if (rsp == null) {
            checkResult(null);
            return;
        }
        if (checkResult(rsp.getResult())) {
            // Clearing and refilling keeps the same list object, so any holder of that reference
            // sees the new entries; an empty reply leaves the list empty.
            orderManager.robOrderItems.clear();
            orderManager.robOrderItems.addAll(rsp.getItemsList());
            orderManager.fireEvent(eventName.toString(), 0);
        }
    }
}
