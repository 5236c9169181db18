/*
 * Handles the reply to a password reset from ForgetPwdActivity. The reply is a bare Common.Result.
 * When checkResult accepts it, a short toast is shown, LoginActivity is opened and the reset
 * screen closes.
 */
package com.dradetor.burro_cargo.activity;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.dradetor.burro_cargo.R;
import com.dradetor.burroframework.lifecycle.ProtoResponseHandler;
import com.dradetor.protobuf.Common;
import com.google.protobuf.InvalidProtocolBufferException;

final class ResetPasswordCallback extends ProtoResponseHandler {

	ResetPasswordCallback(ForgetPwdActivity activity, Context context) {
		super(context, true);
		this.activity = activity;
	}

	private final ForgetPwdActivity activity;

	@Override
	public final void onResponse(byte[] response) {
		Common.Result result = null;
		try {
			// If parsing throws, result stays null and checkResult receives null.
			result = Common.Result.parseFrom(response);
		} catch (InvalidProtocolBufferException e) {
			e.printStackTrace();
		}
		if (checkResult(result)) {
			Toast.makeText(activity.activity, R.string.hint_reset_password_success,
					Toast.LENGTH_SHORT).show();
			// LoginActivity is started before finish, so the user lands on the login screen
			// instead of whatever lay beneath.
			activity.startActivity(new Intent(activity.activity, LoginActivity.class));
			activity.finish();
		}
	}

}
