/*
 * Handles the reply to OrderManager.pushDriver. A valid PushDriverRsp that passes checkResult
 * supplies the number of drivers notified. That count is stored in driverNum, written into the
 * pending-order part of the list item with the same order id, shown in a short toast, and then
 * announced to listeners through fireEvent.
 */
package com.dradetor.burro_cargo.account;

import android.content.Context;
import android.widget.Toast;

import com.dradetor.burro_cargo.R;
import com.dradetor.burroframework.lifecycle.ProtoResponseHandler;
import com.dradetor.protobuf.OwnerResponse;
import com.google.protobuf.InvalidProtocolBufferException;

final class PushDriverCallback extends ProtoResponseHandler {
    final OrderManager orderManager;
    private final String orderId;

    PushDriverCallback(OrderManager orderManager, Context context, String orderId) {
        super(context, true);
        this.orderManager = orderManager;
        this.orderId = orderId;
    }

    @Override
    public final void onResponse(byte[] responseBody) {
        OwnerResponse.PushDriverRsp rsp = null;
        try {
            rsp = OwnerResponse.PushDriverRsp.parseFrom(responseBody);
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }
        if (rsp == null) {
            checkResult(null);
            return;
        }
        if (checkResult(rsp.getResult())) {
            OwnerResponse.OrderItem orderItem = null;
            if (orderId != null) {
                // This is a linear search by extracted id: the first match wins, and items whose
                // type gives no id are skipped.
                for (OwnerResponse.OrderItem item : orderManager.orderItems) {
                    String itemOrderId = OrderManager.extractOrderId(item);
                    if (itemOrderId != null && itemOrderId.equals(orderId)) {
                        orderItem = item;
                        break;
                    }
                }
            }
            orderManager.driverNum = rsp.getDriverNum();
            if (orderItem != null) {
                // Protobuf messages are immutable, so the item is rebuilt: first a copy of its
                // notOrders with the new count, then a copy of the item holding it, which is put
                // back at the same index. For example, a driverNum of 5 replaces whatever count
                // that item held with 5.
                OwnerResponse.NotConfirmItem notOrders = orderItem.getNotOrders().toBuilder().setDriverNum(orderManager.driverNum).build();
                int index = orderManager.orderItems.indexOf(orderItem);
                orderManager.orderItems.set(index, orderItem.toBuilder().setNotOrders(notOrders).build());
            }
            // The toast runs whether or not a matching item was found, using the count just
            // stored.
            Toast.makeText(orderManager.context, orderManager.context.getString(R.string.notify_driver_num, orderManager.driverNum), Toast.LENGTH_SHORT).show();
            orderManager.fireEvent(eventName.toString(), 0);
        }
    }
}
