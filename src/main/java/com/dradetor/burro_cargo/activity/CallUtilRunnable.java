/*
 * Runnable that toggles the soft keyboard for AddCargo2Activity through DialerUtils when it runs.
 */
package com.dradetor.burro_cargo.activity;

import com.dradetor.burroframework.utils.DialerUtils;

final class CallUtilRunnable implements Runnable {

	CallUtilRunnable(AddCargo2Activity activity) {
		this.activity = activity;
	}

	private final AddCargo2Activity activity;

	@Override
	public final void run() {
		DialerUtils.toggleKeyboard(activity);
	}

}
