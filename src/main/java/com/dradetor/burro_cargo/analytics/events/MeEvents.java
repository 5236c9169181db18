/*
 * Analytics event names for the "me" section, nested by screen. Each nested class builds its names
 * by concatenating its enclosing class's private prefix, so the dot path of a name mirrors the
 * nesting. Deeper classes can read outer private prefixes because Java gives nested classes access
 * to the private members of the classes that enclose them.
 */
package com.dradetor.burro_cargo.analytics.events;

public final class MeEvents {
	public static final String gotoSet = "me.goto_set";
	public static final String gotoMain = "me.goto_main";
	public static final String gotoOrder = "me.goto_order";
	public static final String gotoDeliverGoods = "me.goto_deliver_goods";
	public static final String gotoRecommend = "me.goto_recommend";
	public static final String gotoPointsStore = "me.goto_points_store";
	public static final String gotoMyCertification = "me.goto_my_certification";
	public static final String gotoMyAttention = "me.goto_my_attention";
	public static final String callCustomerService = "me.call_customer_service";

	public static final class RecommendEvents {
		private static final String recommendPrefix = "me.recommend.";
		public static final String gotoRecommendCargo = recommendPrefix
				+ "goto_recommend_cargo";
		/**
		 * Resolves to "me.recommend.goto_recommend_driver".
		 */
		public static final String gotoRecommendDriver = recommendPrefix
				+ "goto_recommend_driver";

		public static final class RecommendCargoEvents {
			/**
			 * Becomes "me.recommend.recommend_cargo.".
			 */
			private static final String recommendCargoPrefix = recommendPrefix
					+ "recommend_cargo.";
			public static final String gotoContactList = recommendCargoPrefix
					+ "goto_contact_list";
			public static final String clickConfirmRecommend = recommendCargoPrefix
					+ "click_fonfirm_recommend";

			public static final class RecommendContactListEvents {
				/**
				 * Defines no prefix of its own and reuses the enclosing one, giving
				 * "me.recommend.recommend_cargo.contact_list.click_confirm".
				 */
				public static final String clickConfirm = recommendCargoPrefix
						+ "contact_list.click_confirm";
			}
		}
		public static final class RecommendDriverEvents {
			private static final String recommendDriverPrefix = recommendPrefix
					+ "recommend_driver.";
			public static final String gotoContactList = recommendDriverPrefix
					+ "goto_contact_list";
			public static final String clickConfirmRecommend = recommendDriverPrefix
					+ "click_fonfirm_recommend";
			
			public static final class RecommendDriverContactListEvents {
				/**
				 * Same pattern on the driver side, giving
				 * "me.recommend.recommend_driver.contact_list.click_confirm".
				 */
				public static final String clickConfirm = recommendDriverPrefix
						+ "contact_list.click_confirm";
			}
		}
	}

	public static final class MyCertificationEvents {
		private static final String myCertificationPrefix = "me.my_certification.";
		/**
		 * Resolves to "me.my_certification.submit_real_name_review.", including the final dot as
		 * written.
		 */
		public static final String submitRealNameReview = myCertificationPrefix
				+ "submit_real_name_review.";
		public static final String submitEnterpriseReview = myCertificationPrefix
				+ "submit_enterprise_review.";
	}
	
	public static final class SetEvents {
		private static final String setPrefix = "me.set.";
		/**
		 * Resolves to "me.set.goto_score"; the other settings events follow the same "me.set."
		 * form.
		 */
		public static final String gotoScore = setPrefix + "goto_score";
		public static final String gotoFeedback = setPrefix + "goto_feedback";
		public static final String gotoUserGuide = setPrefix + "goto_user_guide";
		public static final String clickLogout = setPrefix + "click_logout";
		public static final String clickChangePassword = setPrefix + "click_change_password";
		public static final String clickCheckUpdate = setPrefix + "click_check_update";
	}
}
