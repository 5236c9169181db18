package com.dradetor.burroframework.event;

import com.dradetor.burroframework.helper.OrderIdUtil;

/**
 * Statistics values for the rob-order list's driver buttons.
 */
public final class OrderEventHelper {

	/** The driver id and order id, as OrderIdUtil.format builds them. */
	public static String getTouchDriverParams(long driverId, String orderId) {
		// An empty orderId leaves only the driver id in the value.
		return OrderIdUtil.format(driverId, orderId);
	}
}
