/*
 * Listens for tags sent through ActivityStack.TagCallback for a call from CarDetailActivity. When
 * the received token equals the one stored here, it builds a rob-order JSON body for the car's
 * driver and the dialed number, then reports a "callCar" analytics event.
 */
package com.dradetor.burro_cargo.activity;

import com.dradetor.burro_cargo.constant.JsonBodies;
import com.dradetor.burroframework.manager.ActivityStack;
import com.dradetor.burroframework.utils.AnalyticsUtils;

final class CallCarCallback extends ActivityStack.TagCallback {

	CallCarCallback(CarDetailActivity activity, String tag, String token, String phoneNo,
			long callerId) {
		super(tag);
		this.activity = activity;
		phone = phoneNo;
		currentTag = token;
		userId = callerId;
	}

	private final CarDetailActivity activity;
	/** 唯一标记 */
	private final String currentTag;
	/** 拨出的电话号码 */
	private final String phone;

	private final long userId;

	@Override
	public final void onTagReceived(String token) {
		// 标志比对上了
		if (currentTag.equals(token)) {
			// The presenter's carDetail must already be loaded when the tag arrives, because its
			// driver id is read here.
			JsonBodies.buildRobOrderJson(activity.carDetailPresenter.carDetail.getDriverId(), null, 0, phone);
			// 运营统计
			AnalyticsUtils.reportEvent(activity.activity, phone, userId, "callCar");
		}
	}

}
