/*
 * Dialog handler for CompanyProfileActivity in which the positive button opens picture selection
 * and the negative button does nothing.
 */
package com.dradetor.burro_cargo.activity;

import com.dradetor.burroframework.view.CommonDialog;

final class CompanyProfileDialogListener implements CommonDialog.ButtonClickListener {

	CompanyProfileDialogListener(CompanyProfileActivity activity) {
		this.activity = activity;
	}

	private final CompanyProfileActivity activity;

	@Override
	public final void onPositiveClick() {
		activity.selectPicture();
	}

	@Override
	public final void onNegativeClick() {
	}

}
