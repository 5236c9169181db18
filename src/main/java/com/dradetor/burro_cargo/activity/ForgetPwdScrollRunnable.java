/*
 * Runnable that scrolls ForgetPwdActivity's ScrollView to the bottom, reading activity.scrollView
 * when it runs, so that view must exist by then.
 */
package com.dradetor.burro_cargo.activity;

import android.widget.ScrollView;

final class ForgetPwdScrollRunnable implements Runnable {

	ForgetPwdScrollRunnable(ForgetPwdActivity activity) {
		this.activity = activity;
	}

	private final ForgetPwdActivity activity;

	@Override
	public final void run() {
		activity.scrollView.fullScroll(ScrollView.FOCUS_DOWN);
	}

}
