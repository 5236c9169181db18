/*
 * Confirm handler for ServiceFeatureActivity's input dialog that passes the entered text to the
 * activity's static addInputFeature.
 */
package com.dradetor.burro_cargo.activity;

import com.dradetor.burroframework.view.InputDialog;

final class ServiceFeatureInputListener implements InputDialog.OnConfirmListener {

	ServiceFeatureInputListener(ServiceFeatureActivity activity) {
		this.activity = activity;
	}

	private final ServiceFeatureActivity activity;

	@Override
	public final void onConfirm(final String result) {
		// The activity is passed in explicitly because addInputFeature is static.
		ServiceFeatureActivity.addInputFeature(activity, result);
	}

}
