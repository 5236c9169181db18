package com.dradetor.burroframework.statistics;

import android.content.Context;

/**
 * Records user actions for statistics and uploads the recorded ones. The application holds one
 * (BurroApplication2.reporter).
 */
public interface StatsReporter {

	public void uploadActions(Context context);

	public void onAction(String action);

	/**
	 * The two-argument extra form adds detail to an action, e.g. push actions pass "receive" as
	 * the operation.
	 */
	public void onAction(String action, String operation, String meta);
}
