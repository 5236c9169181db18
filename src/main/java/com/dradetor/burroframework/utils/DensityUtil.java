package com.dradetor.burroframework.utils;

import android.content.Context;

/**
 * DensityUtils' dp conversion under the name LogisticsCompanyActivity uses.
 */
public final class DensityUtil {

	public static int dip2px(Context context, float dp) {
		return DensityUtils.dpToPx(context, dp);
	}
}
