/*
 * Builds small JSON strings for request bodies with org.json; a JSONException is only printed, and
 * the object built up to that point is still returned.
 */
package com.dradetor.burro_cargo.constant;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public final class JsonBodies {

	public static String buildUserJson(long uid, String companyPhone) {
		JSONObject object = new JSONObject();
		try {
			object.put("uid", uid);
			object.put("companyPhone", companyPhone);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return object.toString();
	}

	/**
	 * 货主抢单
	 */
	public static String buildRobOrderJson(long driverId, String orderId,
			long robOrderId, String driverPhone) {
		JSONObject object = new JSONObject();
		try {
			object.put("driverId", driverId);
			if (!TextUtils.isEmpty(orderId)) {
				object.put("orderId", orderId);// 订单id
			}
			// A robOrderId of 0 leaves the key out, as an empty orderId does above.
			if (robOrderId != 0) {
				object.put("robOrderId", robOrderId);// 抢单信息id
			}
			object.put("driverPhone", driverPhone);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return object.toString();
	}

}
