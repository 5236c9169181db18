/*
 * Watches incoming SMS through SmsObserver. When a code is found, it fills the code into the
 * registration form, cancels the resend countdown and re-enables the get-code button with its
 * default label.
 */
package com.dradetor.burro_cargo.activity;

import android.content.Context;
import android.os.Handler;

import com.dradetor.burro_cargo.R;
import com.dradetor.burroframework.sms.SmsObserver;

final class RegisterSmsCallback	extends SmsObserver
{
	final RegisterActivity activity;

	RegisterSmsCallback(RegisterActivity activity, Context context, Handler handler) {
		super(context, handler);
		this.activity = activity;
	}

	@Override
	public final void onCodeFound(String code) {
		// A null code leaves the form and the countdown untouched.
		if (code != null) {
			activity.smsCountDown.cancel();
			activity.smsCodeEdit.setText(code);
			activity.smsVerifyButton.setText(activity.getResources().getString(R.string.get_sms));
			activity.smsVerifyButton.setEnabled(true);
		}
	}
}
