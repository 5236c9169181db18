/*
 * Dialog handler for LogisticsCompanyActivity in which the positive button opens AuthActivity with
 * the "show_company_auth_tab" extra set to true.
 */
package com.dradetor.burro_cargo.activity;

import android.content.Intent;

import com.dradetor.burroframework.view.CommonDialog;

/** 物流公司权限弹窗处理接口 */
final class LogisticsAuthListener implements CommonDialog.ButtonClickListener {

	LogisticsAuthListener(LogisticsCompanyActivity activity) {
		this.activity = activity;
	}

	private final LogisticsCompanyActivity activity;

	@Override
	public final void onPositiveClick() {
		Intent intent = new Intent(activity.activity, AuthActivity.class);
		intent.putExtra("show_company_auth_tab", true);
		// The activity is started without a request code, so no result comes back here.
		activity.startActivity(intent);
	}

	@Override
	public final void onNegativeClick() {
	}

}
