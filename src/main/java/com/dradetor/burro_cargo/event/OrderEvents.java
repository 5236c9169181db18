package com.dradetor.burro_cargo.event;

/**
 * EventBus events about orders.
 */
public final class OrderEvents {

	/**
	 * An order was added or changed; orderId is its serial number.
	 */
	public static class OrderChangedEvent {
		public String orderId;

		public OrderChangedEvent(String orderId) {
			this.orderId = orderId;
		}
	}

	/**
	 * The orders' state changed; lists reload on type 1.
	 */
	public static class OrderStatusEvent {
		public int status;
		public int type;

		/**
		 * Status stays 0 here. Use the two-argument form when subscribers need a status.
		 */
		public OrderStatusEvent(int type) {
			this.type = type;
		}

		public OrderStatusEvent(int status, int type) {
			this.status = status;
			this.type = type;
		}
	}

	/**
	 * The state change that the order screens post; delivered to OrderStatusEvent subscribers.
	 */
	public static class OrderChangedEvent2 extends OrderStatusEvent {

		/**
		 * type follows the same rule as OrderStatusEvent: lists reload on 1.
		 */
		public OrderChangedEvent2(int type) {
			super(type);
		}

		public OrderChangedEvent2(int status, int type) {
			super(status, type);
		}
	}
}
