/*
 * Analytics event names for the main screen, each rooted at "main."; the nested class adds
 * "banner_detail." for the banner detail page.
 */
package com.dradetor.burro_cargo.analytics.events;

public final class MainEvents {
	public static final String gotoOrder = "main.goto_order";
	public static final String gotoAddCargo = "main.goto_add_cargo";
	public static final String gotoPrecisionSearchCar = "main.goto_percision_search_car";
	public static final String gotoMe = "main.goto_me";
	public static final String callCustomerService = "main.call_customer_service";
	public static final String bannerClick = "main.banner_click";

	public static final class BannerDetailEvents {
		private static final String bannerDetailPrefix = "main.banner_detail.";
		/**
		 * Resolves to "main.banner_detail.share_button_click".
		 */
		public static final String shareButtonClick = bannerDetailPrefix
				+ "share_button_click";
	}
}
