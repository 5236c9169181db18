/*
 * Analytics event names for the order screens, nested by order state and sub-screen: unconfirmed
 * orders with or without a driver, confirmed orders while picking up, delivering or served, and
 * history orders. Each nested class extends its parent's private prefix, so leaf names such as
 * callDriver repeat across classes and must be reached through their class to get the right
 * string. Every field is a compile-time constant string, so Java inlines the values into the code
 * that reads them, and callers must be recompiled after a value changes.
 */
package com.dradetor.burro_cargo.analytics.events;

public final class OrderEvents {
	public static final String enterUnconfirmedOrder = "order.enter_unconfirmed_order";
	public static final String enterConfirmedOrder = "order.enter_confirmed_order";
	public static final String enterHistoryOrder = "order.enter_history_order";
	public static final String gotoMain = "order.goto_main";
	public static final String gotoDeliverGoods = "order.goto_deliver_goods";
	public static final String gotoMe = "order.goto_me";

	public static final class UnconfirmedOrderEvents {
		/**
		 * Shared root of the has_driver and no_driver branches.
		 */
		private static final String unconfirmedOrderPrefix = "order.unconfirmed_order.";

		public static final class HasDriverEvents {
			/**
			 * Becomes "order.unconfirmed_order.has_driver.".
			 */
			private static final String hasDriverPrefix = unconfirmedOrderPrefix
					+ "has_driver.";

			/**
			 * Resolves to "order.unconfirmed_order.has_driver.check_grabbed_order_clicked".
			 */
			public static final String checkGrabbedOrderClicked = hasDriverPrefix
					+ "check_grabbed_order_clicked";
			public static final String gotoOrderDetail = hasDriverPrefix
					+ "goto_order_detail";

			public static final class UnconfirmedOrderDetailEvents {
				/**
				 * Becomes "order.unconfirmed_order.has_driver.order_detail.".
				 */
				private static final String orderDetailPrefix = hasDriverPrefix
						+ "order_detail.";

				public static final String gotoChooseDriver = orderDetailPrefix
						+ "goto_choose_driver";

				public static final class RobOrderListEvents {
					/**
					 * Appends "rob_order_list." to the order-detail prefix.
					 */
					private static final String robOrderListPrefix = orderDetailPrefix
							+ "rob_order_list.";

					public static final String chooseOneDriver = robOrderListPrefix
							+ "choose_one_driver";
					public static final String callDriver = robOrderListPrefix
							+ "call_driver";
					public static final String gotoCarDetail = robOrderListPrefix
							+ "goto_car_detail";

					public static final class RobCarDetailEvents {
						/**
						 * No dot follows "car_detail", so the names below are joined directly onto
						 * it.
						 */
						private static final String carDetailPrefix = robOrderListPrefix
								+ "car_detail";

						/**
						 * Resolves to
						 * "order.unconfirmed_order.has_driver.order_detail.rob_order_list.car_detailchoose_one_driver".
						 */
						public static final String chooseOneDriver = carDetailPrefix
								+ "choose_one_driver";
						public static final String callDriver = carDetailPrefix
								+ "call_driver";
					}
				}
			}

			public static final class GrabOrderDriverListEvents {
				/**
				 * Sibling of the order-detail class, so it builds on hasDriverPrefix:
				 * "order.unconfirmed_order.has_driver.grab_order_driver_list.".
				 */
				private static final String grabOrderDriverListPrefix = hasDriverPrefix
						+ "grab_order_driver_list.";

				public static final String chooseDriver = grabOrderDriverListPrefix
						+ "choose_driver";
				public static final String callDriver = grabOrderDriverListPrefix
						+ "call_driver";
				public static final String gotoCarDetail = grabOrderDriverListPrefix
						+ "goto_car_detail";

				public static final class GrabCarDetailEvents {
					/**
					 * This prefix ends in a dot, so chooseDriver resolves to
					 * "order.unconfirmed_order.has_driver.grab_order_driver_list.car_detail.choose_driver".
					 */
					private static final String carDetailPrefix = grabOrderDriverListPrefix
							+ "car_detail.";

					public static final String chooseDriver = carDetailPrefix
							+ "choose_driver";
					public static final String callDriver = carDetailPrefix
							+ "call_driver";
				}
			}
		}

		public static final class NoDriverEvents {

			/**
			 * Becomes "order.unconfirmed_order.no_driver.".
			 */
			private static final String noDriverPrefix = unconfirmedOrderPrefix
					+ "no_driver.";

			public static final String notifyDriverClicked = noDriverPrefix
					+ "notify_driver_clicked";
			public static final String gotoOrderDetail = noDriverPrefix
					+ "goto_order_detail";

			public static final class NoDriverOrderDetailEvents {
				private static final String orderDetailPrefix = noDriverPrefix
						+ "order_detail.";
				/**
				 * Resolves to "order.unconfirmed_order.no_driver.order_detail.notify_more".
				 */
				public static final String notifyMore = orderDetailPrefix
						+ "notify_more";
			}
		}
	}

	public static final class ConfirmedOrderEvents {
		/**
		 * Shared root of the three confirmed-order stages: picking up, delivering and served.
		 */
		private static final String confirmedOrderPrefix = "order.confirmed_order.";

		public static final class PickingUpOrderEvents {
			/**
			 * Becomes "order.confirmed_order.picking_up_order.".
			 */
			private static final String pickingUpOrderPrefix = confirmedOrderPrefix
					+ "picking_up_order.";

			public static final String callDriver = pickingUpOrderPrefix
					+ "call_driver";
			public static final String pickupConfirmation = pickingUpOrderPrefix
					+ "pickup_confirmation";
			public static final String gotoOrderDetail = pickingUpOrderPrefix
					+ "goto_order_detail";

			public static final class PickingUpOrderDetailEvents {
				private static final String orderDetailPrefix = pickingUpOrderPrefix
						+ "order_detail.";

				/**
				 * Resolves to
				 * "order.confirmed_order.picking_up_order.order_detail.confirm_pick_up".
				 */
				public static final String confirmPickUp = orderDetailPrefix
						+ "confirm_pick_up";
				public static final String callDriver = orderDetailPrefix
						+ "call_driver";
				public static final String follow = orderDetailPrefix
						+ "follow";
			}
		}

		public static final class DeliveringOrderEvents {
			/**
			 * The string is spelled "deliverying_order.", so names here start with
			 * "order.confirmed_order.deliverying_order.".
			 */
			private static final String deliveringOrderPrefix = confirmedOrderPrefix
					+ "deliverying_order.";

			public static final String callDriver = deliveringOrderPrefix
					+ "call_driver";
			public static final String gotoOrderDetail = deliveringOrderPrefix
					+ "goto_order_detail";

			public static final class DeliveringOrderDetailEvents {
				private static final String orderDetailPrefix = deliveringOrderPrefix
						+ "order_detail.";

				/**
				 * Resolves to "order.confirmed_order.deliverying_order.order_detail.call_driver".
				 */
				public static final String callDriver = orderDetailPrefix
						+ "call_driver";
				public static final String follow = orderDetailPrefix
						+ "follow";
			}
		}

		public static final class ServedOrderEvents {

			/**
			 * Becomes "order.confirmed_order.served_order.".
			 */
			private static final String servedOrderPrefix = confirmedOrderPrefix
					+ "served_order.";

			public static final String callDriver = servedOrderPrefix
					+ "call_driver";
			public static final String signConfirmation = servedOrderPrefix
					+ "sign_confirmation";
			public static final String gotoOrderDetail = servedOrderPrefix
					+ "goto_order_detail";

			public static final class ServedOrderDetailEvents {
				private static final String orderDetailPrefix = servedOrderPrefix
						+ "order_detail.";

				public static final String callDriver = orderDetailPrefix
						+ "call_driver";
				/**
				 * Resolves to "order.confirmed_order.served_order.order_detail.sign_confirmation",
				 * which differs from the list-level signConfirmation.
				 */
				public static final String signConfirmation = orderDetailPrefix
						+ "sign_confirmation";
				public static final String follow = orderDetailPrefix
						+ "follow";
			}
		}
	}

	public static final class HistoryOrderEvents {
		private static final String historyOrderPrefix = "order.history_order.";

		public static final String gotoOrderDetail = historyOrderPrefix
				+ "goto_order_detail";
		/**
		 * Resolves to "order.history_order.evaluate".
		 */
		public static final String evaluate = historyOrderPrefix + "evaluate";

		public static final class HistoryOrderDetailEvents {
			/**
			 * Becomes "order.history_order.order_detail.".
			 */
			private static final String orderDetailPrefix = historyOrderPrefix
					+ "order_detail.";

			public static final String callDriver = orderDetailPrefix
					+ "call_driver";
			public static final String follow = orderDetailPrefix + "follow";
			public static final String gotoDriverDetail = orderDetailPrefix
					+ "goto_driver_detail";
			public static final String addComment = orderDetailPrefix
					+ "add_comment";

			public static final class HistoryDriverDetailEvents {
				/**
				 * Becomes "order.history_order.order_detail.driver_detail.".
				 */
				private static final String driverDetailPrefix = orderDetailPrefix
						+ "driver_detail.";

				/**
				 * Resolves to "order.history_order.order_detail.driver_detail.click_push_order".
				 */
				public static final String clickPushOrder = driverDetailPrefix
						+ "click_push_order";
				public static final String callDriver = driverDetailPrefix
						+ "call_driver";
			}
		}
	}
}
