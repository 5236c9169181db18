/*
 * Listens for tags sent through ActivityStack.TagCallback for a call from
 * LogisticsCompanyActivity. On a token match it builds a user JSON body from the caller id and
 * phone number, then reports a "callLineCompany" analytics event.
 */
package com.dradetor.burro_cargo.activity;

import com.dradetor.burro_cargo.constant.JsonBodies;
import com.dradetor.burroframework.manager.ActivityStack;
import com.dradetor.burroframework.utils.AnalyticsUtils;

final class CallLineCompanyCallback extends ActivityStack.TagCallback {

	/**
	 * The caller id comes before the phone number here, which is the reverse of CallCarCallback's
	 * constructor.
	 */
	CallLineCompanyCallback(LogisticsCompanyActivity activity, String tag, String token,
			long callerId, String phoneNo) {
		super(tag);
		this.activity = activity;
		currentTag = token;
		userId = callerId;
		phone = phoneNo;
	}

	private final LogisticsCompanyActivity activity;
	/** 唯一标记 */
	private final String currentTag;
	/** 拨出的电话号码 */
	private final String phone;

	private final long userId;

	@Override
	public final void onTagReceived(String token) {
		// 标志比对上了
		if (currentTag.equals(token)) {
			JsonBodies.buildUserJson(userId, phone);
			// 运营统计
			AnalyticsUtils.reportEvent(activity.activity, phone, userId, "callLineCompany");
		}
	}

}
