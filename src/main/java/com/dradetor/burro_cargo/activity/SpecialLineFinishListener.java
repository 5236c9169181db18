/*
 * Dialog handler for SpecialLineActivity in which the negative button closes the activity and the
 * positive button does nothing.
 */
package com.dradetor.burro_cargo.activity;

import com.dradetor.burroframework.view.CommonDialog;

final class SpecialLineFinishListener implements CommonDialog.ButtonClickListener {

	SpecialLineFinishListener(SpecialLineActivity activity) {
		this.activity = activity;
	}

	private final SpecialLineActivity activity;

	@Override
	public void onPositiveClick() {
	}

	@Override
	public void onNegativeClick() {
		activity.finish();
	}

}
