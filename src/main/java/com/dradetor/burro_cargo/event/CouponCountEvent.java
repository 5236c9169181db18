package com.dradetor.burro_cargo.event;

/**
 * Posted on the EventBus with the number of coupons the user can use.
 */
public class CouponCountEvent {
	/**
	 * A plain int, so zero means no usable coupons.
	 */
	public int count;

	public CouponCountEvent(int count) {
		this.count = count;
	}
}
