/*
 * Dialog handler for LogisticsCompanyActivity in which the positive button opens
 * CompanyProfileActivity for a result.
 */
package com.dradetor.burro_cargo.activity;

import android.content.Intent;

import com.dradetor.burroframework.view.CommonDialog;

/** 物流公司资料弹窗处理接口 */
final class LogisticsProfileListener implements CommonDialog.ButtonClickListener {

	LogisticsProfileListener(LogisticsCompanyActivity activity) {
		this.activity = activity;
	}

	private final LogisticsCompanyActivity activity;

	@Override
	public final void onPositiveClick() {
		// LogisticsCompanyActivity's result handling must check request code 360 to see this
		// outcome.
		activity.startActivityForResult(new Intent(activity.activity, CompanyProfileActivity.class), 360);
	}

	@Override
	public final void onNegativeClick() {
	}

}
