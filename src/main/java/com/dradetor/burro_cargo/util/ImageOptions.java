package com.dradetor.burro_cargo.util;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * Option sets under the names the home page uses; see DisplayOptions.
 */
public final class ImageOptions {
	/**
	 * The home banner is loaded into a listener, so only caching and the bitmap config apply.
	 */
	public static DisplayImageOptions bannerOptions = DisplayOptions.plainOptions;
}
