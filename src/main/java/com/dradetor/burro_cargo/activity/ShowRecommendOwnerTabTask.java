/*
 * Runnable that selects the recommend-owner tab by checking its id in RecommendFriendsActivity's
 * tabsGroup.
 */
package com.dradetor.burro_cargo.activity;

import com.dradetor.burro_cargo.R;

final class ShowRecommendOwnerTabTask implements Runnable {
	final RecommendFriendsActivity activity;

	ShowRecommendOwnerTabTask(RecommendFriendsActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		this.activity.tabsGroup.check(R.id.tab_recommend_owner);
	}
}
