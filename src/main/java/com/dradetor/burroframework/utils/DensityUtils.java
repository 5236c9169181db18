package com.dradetor.burroframework.utils;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen sizes and dp to pixel conversion from the context's display metrics.
 */
public final class DensityUtils {

	/**
	 * Rounds to the nearest pixel.
	 */
	public static int dpToPx(Context context, float dp) {
		// Metrics are read on each call, so a configuration change is seen without caching.
		float density = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncation rounds non-negative values to nearest, e.g. 1 dp at density
		// 1.5 gives 1.5 + 0.5 = 2 px.
		return (int) (dp * density + 0.5F);
	}

	/** Same as dpToPx. */
	public static int dipToPx(Context context, float dp) {
		return dpToPx(context, dp);
	}

	/** Same as dpToPx. */
	public static int dip2px(Context context, float dp) {
		return dpToPx(context, dp);
	}

	/** Width in pixels. */
	public static int getScreenWidth(Context context) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		return metrics.widthPixels;
	}

	/** Height in pixels. */
	public static int getScreenHeight(Context context) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		return metrics.heightPixels;
	}
}
