/*
 * Holds only string constants. Each nested class adds one segment to a private prefix of an
 * enclosing class, and each leaf Business class ends with call or cancel. Every prefix and name is
 * a compile-time constant, so the values are inlined where they are read. For example,
 * Order.Rob.Broker.Choose.Detail.Business.CALL is "order." + "rob." + "broker." + "choose." +
 * "detail.business." + "call", giving "order.rob.broker.choose.detail.business.call".
 */
package com.dradetor.burro_cargo.statistics;

/**
 * Events of the broker's business card (call or cancel), by the screen it was opened from. Names
 * nest by prefix.
 */
public final class StatEvent {

	public static final class Order {
		private static final String orderPrefix = "order.";

		public static final class Rob {
			private static final String robPrefix = orderPrefix + "rob.";

			public static final class Broker {
				private static final String brokerPrefix = robPrefix + "broker.";

				public static final class Choose {
					private static final String choosePrefix = brokerPrefix + "choose.";

					public static final class Detail {
						public static final class Business {
							/**
							 * Choose.Detail has no prefix of its own, so its segment is written
							 * into this one. A nested class may read the private prefixes of the
							 * classes around it.
							 */
							private static final String businessPrefix = choosePrefix + "detail.business.";
							public static final String CALL = businessPrefix + "call";
							public static final String CANCEL = businessPrefix + "cancel";
						}
					}
				}

				public static final class Detail {
					public static final class Business {
						private static final String businessPrefix = brokerPrefix + "detail.business.";
						public static final String CALL = businessPrefix + "call";
						public static final String CANCEL = businessPrefix + "cancel";
					}
				}
			}
		}

		public static final class Push {
			public static final class Detail {
				public static final class Business {
					/**
					 * Push has no prefix field; its segment sits here, giving e.g.
					 * order.push.detail.business.cancel.
					 */
					private static final String businessPrefix = orderPrefix + "push.detail.business.";
					public static final String CALL = businessPrefix + "call";
					public static final String CANCEL = businessPrefix + "cancel";
				}
			}
		}
	}

	public static final class Car {
		private static final String carPrefix = "car.";

		public static final class CarList {
			public static final class Business {
				/**
				 * Gives car.car_list.business.call and car.car_list.business.cancel. The segment
				 * car_list is written by hand and does not follow the class name CarList.
				 */
				private static final String businessPrefix = carPrefix + "car_list.business.";
				public static final String CALL = businessPrefix + "call";
				public static final String CANCEL = businessPrefix + "cancel";
			}
		}

		public static final class CarMap {
			private static final String carMapPrefix = carPrefix + "car_map.";

			public static final class Auth {
				public static final class Business {
					/**
					 * E.g. CANCEL is car.car_map.auth.business.cancel.
					 */
					private static final String businessPrefix = carMapPrefix + "auth.business.";
					public static final String CALL = businessPrefix + "call";
					public static final String CANCEL = businessPrefix + "cancel";
				}
			}

			public static final class Detail {
				public static final class Business {
					private static final String businessPrefix = carMapPrefix + "detail.business.";
					public static final String CALL = businessPrefix + "call";
					public static final String CANCEL = businessPrefix + "cancel";
				}
			}
		}
	}
}
