package com.dradetor.burro_cargo.api;

import android.content.Context;

import com.dradetor.framework.http.ApiClient;
import com.dradetor.framework.http.OtherCommonJsonHttpResponseHandler;

/**
 * The app's JSON API calls answered in the common reply form; see OrderApi for the others.
 */
public final class CargoApi extends OrderApi {

	private CargoApi() {
	}

	/**
	 * The owner's number of orders in each of the given states, the states sent as one
	 * comma-separated field.
	 */
	public static void getOrderCount(Context context, int[] status, OtherCommonJsonHttpResponseHandler handler) {
		StringBuilder joined = new StringBuilder();
		// A null or empty array sends an empty status field. For example, {1, 3, 5} sends "1,3,5".
		for (int i = 0; status != null && i < status.length; i++) {
			if (i > 0) {
				joined.append(',');
			}
			joined.append(status[i]);
		}
		// This goes straight to ApiClient with a handler rather than through OrderApi.send, but it
		// builds its fields with OrderApi.params.
		ApiClient.request(context, ApiConstants.getUrl("loji/api/order/count"), params("status", joined.toString()),
				handler);
	}
}
