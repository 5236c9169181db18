/*
 * Analytics event names for precision car search, rooted at "precision_search_caraction." and
 * split into list search and map search, with each nested class extending its parent's prefix.
 */
package com.dradetor.burro_cargo.analytics.events;

public final class PrecisionSearchEvents {
	public static final String gotoSearchInMap = "precision_search_caraction.goto_search_in_map";

	public static final class SearchInListEvents {
		private static final String searchInListPrefix = "precision_search_caraction.search_in_list.";

		/**
		 * Resolves to "precision_search_caraction.search_in_list.search".
		 */
		public static final String search = searchInListPrefix + "search";
		public static final String pushOrder = searchInListPrefix
				+ "push_order";
		public static final String callDriver = searchInListPrefix
				+ "call_driver";
		public static final String gotoCarDetail = searchInListPrefix
				+ "goto_car_detail";

		public static final class ListCarDetailEvents {
			/**
			 * Becomes "precision_search_caraction.search_in_list.car_detail.".
			 */
			private static final String carDetailPrefix = searchInListPrefix
					+ "car_detail.";

			/**
			 * Resolves to "precision_search_caraction.search_in_list.car_detail.click_push_order".
			 */
			public static final String clickPushOrder = carDetailPrefix
					+ "click_push_order";
			public static final String callDriver = carDetailPrefix
					+ "call_driver";
		}
	}

	public static final class SearchInMapEvents {
		private static final String searchInMapPrefix = "precision_search_caraction.search_in_map.";

		public static final String clickCertifiedCar = searchInMapPrefix
				+ "click_certified_car";
		public static final String clickAllCar = searchInMapPrefix
				+ "click_all_car";
		public static final String clickListButton = searchInMapPrefix
				+ "click_list_button";

		public static final class AllCarEvents {
			/**
			 * Becomes "precision_search_caraction.search_in_map.all_car.".
			 */
			private static final String allCarPrefix = searchInMapPrefix
					+ "all_car.";
			public static final String clickCarDetail = allCarPrefix
					+ "click_car_detail";

			public static final class AllCarDetailEvents {
				private static final String carDetailPrefix = allCarPrefix
						+ "car_detail.";

				/**
				 * Resolves to
				 * "precision_search_caraction.search_in_map.all_car.car_detail.click_push_order".
				 */
				public static final String clickPushOrder = carDetailPrefix
						+ "click_push_order";
				public static final String callDriver = carDetailPrefix
						+ "call_driver";
			}
		}

		public static final class CertifiedCarEvents {
			private static final String certifiedCarPrefix = searchInMapPrefix
					+ "certified_car.";
			/**
			 * Resolves to
			 * "precision_search_caraction.search_in_map.certified_car.click_car_detail".
			 */
			public static final String clickCarDetail = certifiedCarPrefix
					+ "click_car_detail";

			public static final class CertifiedCarDetailEvents {
				/**
				 * Built from searchInMapPrefix rather than certifiedCarPrefix, so clickPushOrder
				 * resolves to
				 * "precision_search_caraction.search_in_map.car_detail.click_push_order", with no
				 * "certified_car." segment and a different value from the all-car string.
				 */
				private static final String carDetailPrefix = searchInMapPrefix
						+ "car_detail.";

				public static final String clickPushOrder = carDetailPrefix
						+ "click_push_order";
				public static final String callDriver = carDetailPrefix
						+ "call_driver";
			}
		}
	}
}
