package com.dradetor.burroframework.helper;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the value sent with order and car statistics actions: a JSON object with the driver id
 * and, when known, the order id or the rob-order id.
 */
public final class OrderIdUtil {

	/**
	 * {"driverId":..,"orderId":".."}; an empty orderId is left out.
	 */
	public static String format(long driverId, String orderId) {
		JSONObject object = new JSONObject();
		try {
			object.put("driverId", driverId);
			// null and "" both count as empty: format(12, "") gives {"driverId":12}.
			if (!TextUtils.isEmpty(orderId)) {
				object.put("orderId", orderId);
			}
		} catch (JSONException e) {
			// On failure the keys put so far are still returned.
			e.printStackTrace();
		}
		return object.toString();
	}

	/**
	 * {"driverId":..,"robOrderId":..}; a rob-order id of 0 or less (none) is left out.
	 */
	public static String format(long driverId, long robOrderId) {
		JSONObject object = new JSONObject();
		try {
			object.put("driverId", driverId);
			// format(12, 0) gives {"driverId":12}; format(12, 34) gives
			// {"driverId":12,"robOrderId":34}.
			if (robOrderId > 0) {
				object.put("robOrderId", robOrderId);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return object.toString();
	}

	/** Same as format(long, String). */
	public static String encode(long driverId, String orderId) {
		return format(driverId, orderId);
	}

	/** Same as format(long, String). */
	public static String combine(long driverId, String orderId) {
		return format(driverId, orderId);
	}
}
