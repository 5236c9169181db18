/*
 * Sends a MobclickAgent event carrying one "phone" attribute, and sends nothing when the phone is
 * null or empty.
 */
package com.dradetor.burroframework.utils;

import android.content.Context;
import android.text.TextUtils;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public final class AnalyticsUtils {
	/**
	 * 友盟数据统计事件调用
	 */
	public static void reportEvent(Context context, String phone, long loginTime, String eventType) {
		if (!TextUtils.isEmpty(phone)) {
			HashMap<String, String> map = new HashMap<String, String>();
			// The value is the login time, an underscore, then the phone, so a time of 1500 and
			// phone "123" give "1500_123".
			map.put("phone", String.valueOf(loginTime).concat("_").concat(phone));
			MobclickAgent.onEvent(context, eventType, map);
		}
	}
}
