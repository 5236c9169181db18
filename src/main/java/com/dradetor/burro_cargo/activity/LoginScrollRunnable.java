/*
 * Runnable that scrolls LoginActivity's ScrollView to the bottom, reading the view when it runs.
 */
package com.dradetor.burro_cargo.activity;

import android.widget.ScrollView;

final class LoginScrollRunnable implements Runnable {

	LoginScrollRunnable(LoginActivity activity) {
		this.activity = activity;
	}

	private final LoginActivity activity;

	@Override
	public final void run() {
		activity.scrollView.fullScroll(ScrollView.FOCUS_DOWN);
	}

}
