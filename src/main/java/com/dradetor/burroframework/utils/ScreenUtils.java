package com.dradetor.burroframework.utils;

import android.content.Context;

/**
 * The screen size helpers of DensityUtils under the name ImageViewActivity uses.
 */
public final class ScreenUtils {

	public static int getScreenWidth(Context context) {
		return DensityUtils.getScreenWidth(context);
	}

	public static int getScreenHeight(Context context) {
		return DensityUtils.getScreenHeight(context);
	}
}
