/*
 * Dialog handler for ServiceFeatureActivity in which the negative button closes the activity and
 * the positive button does nothing here.
 */
package com.dradetor.burro_cargo.activity;

import com.dradetor.burroframework.view.CommonDialog;

final class FinishOnConfirmListener implements CommonDialog.ButtonClickListener {

	FinishOnConfirmListener(ServiceFeatureActivity activity) {
		this.activity = activity;
	}

	private final ServiceFeatureActivity activity;

	@Override
	public void onPositiveClick() {
	}

	@Override
	public void onNegativeClick() {
		activity.finish();
	}

}
