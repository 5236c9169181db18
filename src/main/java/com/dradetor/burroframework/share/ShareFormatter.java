package com.dradetor.burroframework.share;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The statistics value of a share button click.
 */
public final class ShareFormatter {

	/**
	 * {"webUrl":..,"shareUrl":..}; a null value leaves its key out.
	 */
	public static String buildJson(String webUrl, String shareUrl) {
		JSONObject object = new JSONObject();
		try {
			// put with a null value removes the key: buildJson(null, "u") gives {"shareUrl":"u"}.
			object.put("webUrl", webUrl);
			object.put("shareUrl", shareUrl);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return object.toString();
	}
}
