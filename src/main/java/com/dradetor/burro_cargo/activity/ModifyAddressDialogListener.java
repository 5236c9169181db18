/*
 * Dialog handler for ModifyAddressActivity in which the negative button closes the activity and
 * the positive button does nothing.
 */
package com.dradetor.burro_cargo.activity;

import com.dradetor.burroframework.view.CommonDialog;

final class ModifyAddressDialogListener implements CommonDialog.ButtonClickListener {

	ModifyAddressDialogListener(ModifyAddressActivity activity) {
		this.activity = activity;
	}

	private final ModifyAddressActivity activity;

	@Override
	public final void onPositiveClick() {
	}

	@Override
	public final void onNegativeClick() {
		activity.finish();
	}

}
