/*
 * Handles the result of a call placed from OrderFragment. When the result id matches expectedId,
 * it derives a driver id from the order and calls buildRobOrderJson with that id, the extracted
 * order id and the phone. It then reports a callCar analytics event with the list position.
 */
package com.dradetor.burro_cargo.fragment;

import com.dradetor.burro_cargo.account.OrderManager;
import com.dradetor.burro_cargo.constant.JsonBodies;
import com.dradetor.burroframework.manager.ActivityStack;
import com.dradetor.burroframework.utils.AnalyticsUtils;
import com.dradetor.protobuf.OwnerResponse;

final class OrderCallCallback extends ActivityStack.EventCallback {
    final OrderFragment fragment;
    private final String expectedId;
    private final String phone;
    private final long position;
    private final OwnerResponse.OrderItem order;

    OrderCallCallback(OrderFragment fragment, String name, String expectedId, OwnerResponse.OrderItem order, String phone,
                      long position) {
        super(name);
        this.fragment = fragment;
        this.expectedId = expectedId;
        this.order = order;
        this.phone = phone;
        this.position = position;
    }

    @Override
    public void onCallResult(String id) {
        if (this.expectedId.equals(id)) {
            long driverId;
            // A null order gives driver id 0, and the same null order is passed on to
            // OrderManager.extractOrderId.
            if (order == null) {
                driverId = 0L;
            } else {
                // only order type 2 carries a driver, in its way-in part
                switch (order.getOrderType().getNumber()) {
                    case 2:
                        driverId = order.getWayInOrders().getDriverId();
                        break;
                    default:
                        // Any other order type reports driver id 0.
                        driverId = 0L;
                        break;
                }
            }
            JsonBodies.buildRobOrderJson(driverId,
                    OrderManager.extractOrderId(order), 0L, phone);
            AnalyticsUtils.reportEvent(this.fragment.context, phone, position, "callCar");
        }
    }
}
