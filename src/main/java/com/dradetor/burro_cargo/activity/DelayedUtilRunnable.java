/*
 * Runnable that hides the soft keyboard for the activity held by the given GoodsPropertyListener,
 * reading callback.activity only at the moment it runs.
 */
package com.dradetor.burro_cargo.activity;

import com.dradetor.burroframework.utils.DialerUtils;

final class DelayedUtilRunnable implements Runnable {

	DelayedUtilRunnable(GoodsPropertyListener callback) {
		this.callback = callback;
	}

	private final GoodsPropertyListener callback;

	@Override
	public final void run() {
		DialerUtils.hideKeyboard(callback.activity);
	}

}
