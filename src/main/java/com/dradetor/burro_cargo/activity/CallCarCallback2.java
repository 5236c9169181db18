/*
 * Handles a returned result for the order detail screen. It fires only when the result key equals
 * the expected key given at construction. It then builds a rob-order JSON body from the
 * presenter's driver id, order id, zero and the phone, and reports a "callCar" analytics event
 * with the phone and request id.
 */
package com.dradetor.burro_cargo.activity;

import com.dradetor.burro_cargo.constant.JsonBodies;
import com.dradetor.burroframework.manager.ActivityStack.ResultCallback;
import com.dradetor.burroframework.utils.AnalyticsUtils;

final class CallCarCallback2 extends ResultCallback {
	final OrderDetailActivity activity;
	private final String expectedKey;
	private final String phone;
	private final long requestId;

	CallCarCallback2(OrderDetailActivity activity, String key, String expectedKey, String phone, long requestId) {
		super(key);
		this.activity = activity;
		this.expectedKey = expectedKey;
		this.phone = phone;
		this.requestId = requestId;
	}

	@Override
	public final void onResult(String key) {
		if (this.expectedKey.equals(key)) {
			JsonBodies.buildRobOrderJson(this.activity.orderPresenter.orderDetail.getDriverId(), this.activity.orderPresenter.orderDetail.getOrderId(),0l,
					this.phone);
			AnalyticsUtils.reportEvent(this.activity.activity, this.phone, this.requestId, "callCar");
		}
	}
}
