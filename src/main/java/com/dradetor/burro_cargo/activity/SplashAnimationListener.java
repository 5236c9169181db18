/*
 * Animation listener for StartActivity that opens the next screen, through the static
 * openNextScreen, once the animation ends.
 */
package com.dradetor.burro_cargo.activity;

import android.view.animation.Animation;

final class SplashAnimationListener implements Animation.AnimationListener {

	SplashAnimationListener(StartActivity activity) {
		this.activity = activity;
	}

	private final StartActivity activity;

	@Override
	public final void onAnimationStart(Animation animation) {
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		// Waiting for onAnimationEnd makes the whole animation play before the next screen opens.
		StartActivity.openNextScreen(activity);
	}

}
