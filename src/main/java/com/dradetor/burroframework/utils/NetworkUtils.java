package com.dradetor.burroframework.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class NetworkUtils {

	/**
	 * True when the active network is connected; no connectivity service or no active network
	 * gives false.
	 */
	public static boolean isNetworkAvailable(Context context) {
		// getActiveNetworkInfo needs the ACCESS_NETWORK_STATE permission.
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (manager == null) {
			return false;
		}
		NetworkInfo info = manager.getActiveNetworkInfo();
		// A network that is still connecting counts as unavailable.
		return info != null && info.isConnected();
	}
}
