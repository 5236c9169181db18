package com.dradetor.burro_cargo.util;

import android.content.Context;
import android.widget.ImageView;

/**
 * Image shortcuts under the names the goods map and the cargo detail use; see ImageDisplayHelper.
 */
public final class ImageLoader {

	/**
	 * A driver's round avatar.
	 */
	public static void loadImage(Context context, String uri, ImageView imageView) {
		// Both shortcuts only forward, so how pictures are loaded, cached and shaped is decided in
		// ImageDisplayHelper.
		ImageDisplayHelper.displayImage2(context, uri, imageView);
	}

	/**
	 * A cargo picture, with the default cargo picture while loading or when missing.
	 */
	public static void showImage(String uri, ImageView imageView) {
		ImageDisplayHelper.displayDefaultImage(uri, imageView);
	}
}
