/*
 * Listens for a key match registered under associatedKey. When the matched driver phone equals the
 * expected one, it reports a call-driver event for the rob-order item twice: through the screen's
 * own reporter and through AnalyticsUtils.
 */
package com.dradetor.burro_cargo.activity;

import com.dradetor.burro_cargo.analytics.events.PrecisionSearchEvents;
import com.dradetor.burro_cargo.constant.JsonBodies;
import com.dradetor.burroframework.manager.ActivityStack.KeyListener;
import com.dradetor.burroframework.utils.AnalyticsUtils;
import com.dradetor.protobuf.OwnerResponse;

final class RobOrderCallback extends KeyListener {
	final RobOrderListActivity activity;
	/**
	 * Must be non-null, since equals is called on it for every match.
	 */
	private final String expectedKey;
	private final OwnerResponse.RobOrderItem robOrderItem;
	private final String source;
	private final long requestId;

	RobOrderCallback(RobOrderListActivity activity, String associatedKey,
			String expectedKey, OwnerResponse.RobOrderItem robOrderItem, String source, long requestId) {
		super(associatedKey);
		this.activity = activity;
		this.expectedKey = expectedKey;
		this.robOrderItem = robOrderItem;
		this.source = source;
		this.requestId = requestId;
	}

	@Override
	public final void onKeyMatched(String driverPhone) {
		// A null or different driverPhone fails the comparison, and nothing is reported.
		if (expectedKey.equals(driverPhone)) {
			// The JSON carries the item's driver id, its rob order id and source, with null in the
			// second slot.
			String eventParam = JsonBodies.buildRobOrderJson(robOrderItem.getDriverId(), null,
					robOrderItem.getRobOrderId(), source);
			activity.reportEvent(
					PrecisionSearchEvents.SearchInListEvents.callDriver,
					null, eventParam);
			// The same source is reused here, together with requestId and the action label
			// callCar.
			AnalyticsUtils.reportEvent(activity.activity, source, requestId, "callCar");
		}
	}

}
