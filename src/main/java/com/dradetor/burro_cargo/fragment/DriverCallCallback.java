/*
 * Reports a phone call to a car's driver from CarListFragment. When ActivityStack delivers a call
 * result whose id equals expectedId, it sends a callDriver search event with JSON built from the
 * car's driver id and the phone. It then sends an analytics callCar event carrying the list
 * position.
 */
package com.dradetor.burro_cargo.fragment;

import com.dradetor.burro_cargo.analytics.events.PrecisionSearchEvents;
import com.dradetor.burro_cargo.constant.JsonBodies;
import com.dradetor.burroframework.manager.ActivityStack;
import com.dradetor.burroframework.utils.AnalyticsUtils;
import com.dradetor.protobuf.Common;

final class DriverCallCallback extends ActivityStack.EventCallback {
    final CarListFragment fragment;
    private final String expectedId;
    private final String phone;
    private final long position;
    private final Common.CarItem car;

    DriverCallCallback(CarListFragment fragment, String name, String expectedId, Common.CarItem car, String phone
            , long position) {
        super(name);
        this.fragment = fragment;
        this.expectedId = expectedId;
        this.car = car;
        this.phone = phone;
        this.position = position;
    }

    @Override
    public void onCallResult(String id) {
        if (this.expectedId.equals(id)) {
            // No order is involved in a list call, so null and 0 are passed for the two middle
            // arguments.
            String json = JsonBodies.buildRobOrderJson(this.car.getDriverId(),
                    null, 0, phone);
            CarListFragment.sendEvent(PrecisionSearchEvents.SearchInListEvents.callDriver, json);
            AnalyticsUtils.reportEvent(this.fragment.context, phone, position, "callCar");
        }
    }
}
