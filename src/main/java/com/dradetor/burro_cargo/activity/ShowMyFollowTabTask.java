/*
 * Runnable that checks the my-follow radio tab in MyFollowActivity's layout, so it needs that
 * layout to be set before it runs.
 */
package com.dradetor.burro_cargo.activity;

import android.widget.RadioButton;

import com.dradetor.burro_cargo.R;

final class ShowMyFollowTabTask implements Runnable {
	final MyFollowActivity activity;

	ShowMyFollowTabTask(MyFollowActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		((RadioButton) this.activity.findViewById(R.id.tab_my_follow)).setChecked(true);
	}
}
