package com.dradetor.burroframework.stats;

/**
 * Names of the app-level statistics actions.
 */
public final class EventConstants {
	/** Every start of the main screen. */
	public static final String EVENT_START = "app.start";
	/** The first start after install. */
	public static final String EVENT_START_FIRST_TIME = "app.start_first_time";
}
