package com.dradetor.burroframework.event;

import com.dradetor.burroframework.stats.PushConstants;

/**
 * The push statistics action under the name the push receiver uses.
 */
public final class PushEvents {
	/**
	 * Same value as PushConstants.CATEGORY_PUSH, so both names report one action.
	 */
	public static final String PUSH_MSG_RECEIVE = PushConstants.CATEGORY_PUSH;
}
