package com.dradetor.burroframework.utils;

import android.content.Context;

import java.text.NumberFormat;

public final class NumberFormatUtils {

	/**
	 * The count with the digit grouping of the context's locale, e.g. 12345 gives "12,345".
	 */
	public static String formatCount(long count, Context context) {
		// The integer instance prints no fraction digits; a German locale gives "12.345".
		NumberFormat format = NumberFormat.getIntegerInstance(
				context.getResources().getConfiguration().locale);
		return format.format(count);
	}
}
