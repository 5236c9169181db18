/*
 * Builds dotted analytics event names by joining prefix constants from nested classes as the
 * classes initialise. For example, Cargo.Order.BrokerDetail.Call.CLICK becomes
 * "cargo.order.broker_detail.call.click". Each nesting level adds one segment of the name.
 */
package com.dradetor.burro_cargo.analytics.events;

/**
 * Events of the order screens: the cargo's order and recommended drivers, and the detail of an
 * order by the state of its broker or owner. Names nest by prefix.
 */
public final class OrderEventCode {

	public static final class Cargo {
		/**
		 * Top segment of every name under Cargo; BrokerEventCode and OwnerEventCode do not use it.
		 */
		private static final String cargoPrefix = "cargo.";

		public static final class RecommendDriver {
			private static final String recommendDriverPrefix = cargoPrefix + "recommend_driver.";

			public static final class Labels {
				public static final String CALL_DRIVER = recommendDriverPrefix + "call_driver";
				public static final String CALL_DRIVER_DONE = recommendDriverPrefix + "call_driver_done";
			}
		}

		public static final class Order {
			private static final String orderPrefix = cargoPrefix + "order.";

			public static final class BrokerDetail {
				private static final String brokerDetailPrefix = orderPrefix + "broker_detail.";

				public static final class Call {
					private static final String callPrefix = brokerDetailPrefix + "call.";
					public static final String CLICK = callPrefix + "click";
					public static final String CONNECTED = callPrefix + "connected";
				}
			}
		}
	}

	/**
	 * Broker order names start at "order.broker." and do not take the "cargo." segment.
	 */
	public static final class BrokerEventCode {
		private static final String brokerPrefix = "order.broker.";

		public static final class BrokerNotPickupEventCode {
			private static final String notPickupPrefix = brokerPrefix + "not_pickup.";

			/**
			 * The not-picked-up and arrived states use the same four action names and differ only
			 * in their state segment, so a tap in either state logs a different event.
			 */
			public static final class BrokerNotPickupActionCode {
				public static final String CALL_CLICK = notPickupPrefix + "call_click";
				public static final String CALL_FINISH = notPickupPrefix + "call_finish";
				public static final String VIEW_TRACE = notPickupPrefix + "view_trace";
				public static final String CONFIRM_PICKUP = notPickupPrefix + "confirm_pickup";
			}
		}

		public static final class BrokerArriveEventCode {
			private static final String arrivePrefix = brokerPrefix + "arrive.";

			public static final class BrokerArriveActionCode {
				public static final String CALL_CLICK = arrivePrefix + "call_click";
				public static final String CALL_FINISH = arrivePrefix + "call_finish";
				public static final String VIEW_TRACE = arrivePrefix + "view_trace";
				public static final String CONFIRM_PICKUP = arrivePrefix + "confirm_pickup";
			}
		}

		public static final class BrokerInDeliverEventCode {
			private static final String inDeliverPrefix = brokerPrefix + "in_deliver.";

			/**
			 * The in-delivery state has no confirm_pickup action, unlike the two states above.
			 */
			public static final class BrokerInDeliverActionCode {
				public static final String CALL_CLICK = inDeliverPrefix + "call_click";
				public static final String CALL_FINISH = inDeliverPrefix + "call_finish";
				public static final String VIEW_TRACE = inDeliverPrefix + "view_trace";
			}
		}
	}

	public static final class OwnerEventCode {

		public static final class OwnerSignedActionCode {
			/**
			 * The owner's signed state spells out its whole prefix here, since OwnerEventCode
			 * declares no prefix of its own.
			 */
			private static final String signedPrefix = "order.owner.signed.";
			public static final String CALL_CLICK = signedPrefix + "call_click";
			public static final String CALL_FINISH = signedPrefix + "call_finish";
			public static final String VIEW_TRACE = signedPrefix + "view_trace";
			public static final String EVALUATE = signedPrefix + "evaluate";
		}
	}
}
