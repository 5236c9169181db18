/*
 * Handles the reply to deleting a special line from SpecialLineActivity. It unwraps the Result
 * from RemoveSpecialLineRes and checks it. On acceptance it shows a long toast, sets RESULT_OK and
 * closes the activity, so the starting screen learns that the line was removed.
 */
package com.dradetor.burro_cargo.activity;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.dradetor.burro_cargo.R;
import com.dradetor.burroframework.lifecycle.ProtoResponseHandler;
import com.dradetor.burroframework.view.ToastUtil;
import com.dradetor.protobuf.Common;
import com.dradetor.protobuf.LineResponse;
import com.google.protobuf.InvalidProtocolBufferException;

final class RemoveSpecialLineCallback extends ProtoResponseHandler {

	RemoveSpecialLineCallback(SpecialLineActivity activity, Context context) {
		super(context, true);
		this.activity = activity;
	}

	private final SpecialLineActivity activity;

	@Override
	public final void onResponse(byte[] response) {
		Common.Result result = null;
		try {
			// The getResponse call after a successful parse returns a default message rather than
			// null, so the null branch below covers only parse failures.
			LineResponse.RemoveSpecialLineRes res = LineResponse.RemoveSpecialLineRes.parseFrom(response);
			result = res.getResponse();
		} catch (InvalidProtocolBufferException e) {
			e.printStackTrace();
		}
		if (result == null) {
			// checkResult still sees the failed parse, as null, so this method does not handle
			// that case itself.
			checkResult(null);
		} else {
			if (checkResult(result)) {
				ToastUtil.showToast(activity.activity, R.string.tip_del_special_line_success, Toast.LENGTH_LONG);
				ToastUtil.toast.show();
				// RESULT_OK has to be set before finish or it will not reach the starting
				// activity.
				activity.setResult(Activity.RESULT_OK);
				activity.finish();
			}
		}
	}
}
