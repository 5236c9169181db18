/*
 * Dialog handler for CarDetailActivity. The negative button, not the positive one, removes the
 * stored cargo id from favorites through the presenter. The positive button does nothing.
 */
package com.dradetor.burro_cargo.activity;

import com.dradetor.burroframework.view.CommonDialog;

final class CarDetailCancelListener implements CommonDialog.ButtonClickListener {

	CarDetailCancelListener(CarDetailActivity activity, long id) {
		this.activity = activity;
		cargoId = id;
	}
	
	private final CarDetailActivity activity;
	
	private final long cargoId;

	@Override
	public final void onPositiveClick() {
	}

	@Override
	public final void onNegativeClick() {
		activity.carDetailPresenter.removeFavorite(cargoId);
	}
	
}
