package com.dradetor.framework.json;

import com.dradetor.framework.analytics.EventParamsBuilder;

/**
 * The JSON parameters of the driver list's statistics events (EventParamsBuilder's form).
 */
public final class JsonBuilder {

    private JsonBuilder() {
    }

    /**
     * {"key1":value1,"key2":value2,...} from key, value, key, value...
     */
    public static String toJson(Object... keysAndValues) {
        // Arguments alternate key and value: toJson("a", 1, "b", "x") pairs a with 1 and b with
        // "x".
        return EventParamsBuilder.build(keysAndValues);
    }

    /** {"driverId":..,"orderId":..} */
    public static String driverOrderJson(long driverId, String orderId) {
        // driverId goes in as a number and orderId as given, in this order.
        return EventParamsBuilder.build("driverId", driverId, "orderId", orderId);
    }
}
