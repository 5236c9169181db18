package com.dradetor.burro_cargo.stats.event.code.rob;

/**
 * Events of the list of drivers who bid on an order, opened on its own or from the goods detail.
 * Names nest by prefix.
 */
public final class RobEventCodes {

	public static final class DriverListEvents {
		private static final String driverListPrefix = "rob.driver_list.";
		/**
		 * For example "rob.driver_list.call_driver".
		 */
		public static final String CALL_DRIVER = driverListPrefix + "call_driver";
		public static final String CHOOSE_DRIVER = driverListPrefix + "choose_driver";
		public static final String CLICK_CHOOSE_DRIVER = driverListPrefix + "click_choose_driver";
		public static final String CLICK_DRIVER_ITEM = driverListPrefix + "click_driver_item";
	}

	public static final class GoodsDetailEvents {
		private static final String goodsDetailPrefix = "rob.goods_detail.";

		public static final class GoodsDetailRobEvents {
			private static final String robPrefix = goodsDetailPrefix + "rob.";
			/**
			 * These share leaf names with DriverListEvents but carry a different prefix, for
			 * example "rob.goods_detail.rob.call_driver", so the two screens report apart.
			 */
			public static final String CALL_DRIVER = robPrefix + "call_driver";
			public static final String CHOOSE_DRIVER = robPrefix + "choose_driver";
			public static final String CLICK_CHOOSE_DRIVER = robPrefix + "click_choose_driver";
			public static final String CLICK_DRIVER_ITEM = robPrefix + "click_driver_item";
		}
	}
}
