package com.dradetor.burroframework.stats;

/**
 * Statistics action of push messages; the operation says what happened to the message
 * ("receive").
 */
public final class PushConstants {
	/**
	 * This is the action string; which push event happened goes in the operation, not here.
	 */
	public static final String CATEGORY_PUSH = "push";
}
