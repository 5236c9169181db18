/*
 * Watches for an SMS verification code for ForgetPwdActivity. When a code is found it stops the
 * countdown timer, fills the code field and restores the get-code button.
 */
package com.dradetor.burro_cargo.activity;

import android.content.Context;
import android.os.Handler;

import com.dradetor.burro_cargo.R;
import com.dradetor.burroframework.sms.SmsObserver;

final class SmsCountdownCallback extends SmsObserver {

	SmsCountdownCallback(ForgetPwdActivity activity, Context context, Handler handler) {
		super(context, handler);
		this.activity = activity;
	}

	private final ForgetPwdActivity activity;

	@Override
	public final void onCodeFound(String codeGot) {
		// A null code changes nothing, so the countdown keeps running.
		if (codeGot != null) {
			activity.smsTimer.cancel();
			activity.smsCodeEdit.setText(codeGot);
			// The button gets its original label back and is enabled again, so the user can
			// request another code.
			activity.smsButton.setText(activity.getResources().getString(R.string.get_sms));
			activity.smsButton.setEnabled(true);
		}
	}
}
