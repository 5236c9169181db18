/*
 * Fixed label arrays for the trip type and load type choices.
 */
package com.dradetor.burroframework.constants;

public final class TripOptions {
	public static final String[] tripTypes = new String[] { "单程", "往返" };
	public static final String[] loadTypes = new String[] { "整车", "零担", "整车零担" };
}
