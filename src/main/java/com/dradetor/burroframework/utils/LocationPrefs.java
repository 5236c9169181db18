/*
 * Reads a stored location from PrefsHelper under the keys "latitude", "longitude", "address" and
 * "city". Missing coordinates read as -1, and missing text reads as "".
 */
package com.dradetor.burroframework.utils;

import android.content.Context;

public final class LocationPrefs {

	public static boolean hasLocation(Context context) {
		// Only a stored latitude above 0 counts, so a missing key, which gives -1, a latitude of
		// 0, or any negative latitude all read as no location.
		return 0 < PrefsHelper.getInstance(context).getFloat("latitude", -1.0F);
	}
	
	public static float getLatitude(Context context) {
		return PrefsHelper.getInstance(context).getFloat("latitude", -1.0F);
	}
	
	public static float getLongitude(Context context) {
		return PrefsHelper.getInstance(context).getFloat("longitude", -1.0F);
	}
	
	public static String getAddress(Context context) {
		return PrefsHelper.getInstance(context).getString("address", "");
	}
	
	public static String getCity(Context context) {
		return PrefsHelper.getInstance(context).getString("city", "");
	}
	
}
