/*
 * Dialog handler for LogisticsCompanyActivity in which the positive button dials the hotline
 * through DialerUtils and the negative button does nothing.
 */
package com.dradetor.burro_cargo.activity;

import com.dradetor.burroframework.utils.DialerUtils;
import com.dradetor.burroframework.view.CommonDialog;

final class LogisticsLocationListener implements CommonDialog.ButtonClickListener {

	LogisticsLocationListener(LogisticsCompanyActivity activity) {
		this.activity = activity;
	}

	private final LogisticsCompanyActivity activity;

	@Override
	public final void onPositiveClick() {
		DialerUtils.dialHotline(activity.activity);
	}

	@Override
	public final void onNegativeClick() {
	}

}
