/*
 * Handles the server reply to adding a special line for SpecialLineActivity. It parses the bytes
 * as AddSpecialLineRes, and when checkResult accepts the result it shows a success toast, sets
 * RESULT_OK and closes the activity. When the bytes cannot be parsed it shows a failure toast
 * instead.
 */
package com.dradetor.burro_cargo.activity;

import android.app.Activity;
import android.content.Context;

import com.dradetor.burro_cargo.R;
import com.dradetor.burroframework.lifecycle.ProtoResponseHandler;
import com.dradetor.burroframework.view.ToastUtil;
import com.dradetor.protobuf.LineResponse;
import com.google.protobuf.InvalidProtocolBufferException;

final class AddSpecialLineCallback extends ProtoResponseHandler {

	AddSpecialLineCallback(SpecialLineActivity activity, Context context) {
		super(context, true);
		this.activity = activity;
	}

	private final SpecialLineActivity activity;

	@Override
	protected final void onResponse(byte[] response) {
		// res stays null when parsing throws, and that null is what selects the failure toast
		// below.
		LineResponse.AddSpecialLineRes res = null;
		try {
			res = LineResponse.AddSpecialLineRes.parseFrom(response);
		} catch (InvalidProtocolBufferException e) {
			e.printStackTrace();
		}
		// The null test comes first so getResponse is never called after a parse failure. If
		// parsing works but checkResult returns false, neither branch runs and this method shows
		// nothing more.
		if (res != null && checkResult(res.getResponse())) {
			ToastUtil.showToast(activity.activity, R.string.add_special_line_success,
					1);
			ToastUtil.toast.show();
			// setResult has to come before finish, or the starting activity would not receive
			// RESULT_OK.
			activity.setResult(Activity.RESULT_OK);
			activity.finish();
		} else if (res == null) {
			ToastUtil.showToast(activity.activity, R.string.add_special_line_failed,
					1);
			ToastUtil.toast.show();
		}
	}

}
