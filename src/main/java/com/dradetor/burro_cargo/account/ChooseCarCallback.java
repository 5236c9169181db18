/*
 * Handles the reply to OrderManager.checkDriver. When the Result passes checkResult, it removes
 * the manager's selectedItem from orderItems, logs a "chooseCar" Umeng analytics event with the
 * car and user ids, and then fires this handler's event.
 */
package com.dradetor.burro_cargo.account;

import android.content.Context;

import com.dradetor.burro_cargo.util.UserSession;
import com.dradetor.burroframework.lifecycle.ProtoResponseHandler;
import com.dradetor.protobuf.Common;
import com.dradetor.protobuf.OwnerResponse;
import com.google.protobuf.InvalidProtocolBufferException;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

final class ChooseCarCallback extends ProtoResponseHandler {
    final OrderManager orderManager;
    /**
     * This is the driverId given to checkDriver, used here only as the carID analytics value.
     */
    private final long carId;

    ChooseCarCallback(OrderManager orderManager, Context context, long carId) {
        super(context, true);
        this.orderManager = orderManager;
        this.carId = carId;
    }

    @Override
    public final void onResponse(byte[] responseBody) {
        Common.Result result = null;
        try {
            result = Common.Result.parseFrom(responseBody);
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }
        if (checkResult(result)) {
            // loadOrders sets selectedItem to the item it used as its paging cursor; List.remove
            // does nothing if that item is no longer in the list.
            if (orderManager.selectedItem != null) {
                OwnerResponse.OrderItem selectedItem = orderManager.selectedItem;
                if (selectedItem != null && orderManager.orderItems != null && orderManager.orderItems.size() > 0) {
                    orderManager.orderItems.remove(selectedItem);
                }
            }
            Map<String, String> map = new HashMap<>();
            map.put("carID", Long.toString(carId));
            map.put("userID", Long.toString(UserSession.getUserId(orderManager.context)));
            MobclickAgent.onEvent(orderManager.context, "chooseCar", map);
            orderManager.fireEvent(eventName.toString(), 0);
        }
    }
}
