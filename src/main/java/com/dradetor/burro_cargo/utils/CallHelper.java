package com.dradetor.burro_cargo.utils;

import android.content.Context;

import com.dradetor.framework.manager.FragmentStackManager;

/**
 * What a screen does once the phone call it started is over.
 */
public final class CallHelper {

	/**
	 * Drops the screen's remaining call callbacks, so the ended call is not reported again.
	 */
	public static void onCallEnded(Context context) {
		// Call only once the call is over; calling earlier drops callbacks still waiting for it.
		FragmentStackManager.getInstance().release(context);
	}
}
