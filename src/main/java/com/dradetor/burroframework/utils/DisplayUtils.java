package com.dradetor.burroframework.utils;

import android.content.Context;

/**
 * The screen helpers of DensityUtils under the name some screens use.
 */
public final class DisplayUtils {

	public static int getScreenWidth(Context context) {
		return DensityUtils.getScreenWidth(context);
	}

	public static int getScreenHeight(Context context) {
		return DensityUtils.getScreenHeight(context);
	}

	public static int dpToPx(Context context, float dp) {
		return DensityUtils.dpToPx(context, dp);
	}
}
