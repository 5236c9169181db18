/*
 * Handles the reply to a special-line modification made in SpecialLineActivity. It unwraps the
 * Result from ModifySpecialLineRes and passes it to checkResult. On acceptance it calls the
 * activity's modifySpecialLine and then shows a long success toast.
 */
package com.dradetor.burro_cargo.activity;

import android.content.Context;
import android.widget.Toast;

import com.dradetor.burro_cargo.R;
import com.dradetor.burroframework.lifecycle.ProtoResponseHandler;
import com.dradetor.burroframework.view.ToastUtil;
import com.dradetor.protobuf.Common;
import com.dradetor.protobuf.LineResponse;
import com.google.protobuf.InvalidProtocolBufferException;

final class SpecialLineModifyCallback extends ProtoResponseHandler {

	SpecialLineModifyCallback(SpecialLineActivity activity, Context context) {
		super(context, true);
		this.activity = activity;
	}

	private final SpecialLineActivity activity;

	@Override
	protected final void onResponse(byte[] response) {
		// result is null only when parsing threw, because a parsed message's getter never returns
		// null.
		Common.Result result = null;
		try {
			LineResponse.ModifySpecialLineRes res = LineResponse.ModifySpecialLineRes.parseFrom(response);
			result = res.getResponse();
		} catch (InvalidProtocolBufferException e) {
			e.printStackTrace();
		}
		if (result == null) {
			// The failed parse is still handed to checkResult, as null.
			checkResult(null);
		} else {
			if (checkResult(result)) {
				// modifySpecialLine runs before the toast and only after the server has accepted
				// the change.
				activity.modifySpecialLine();
				ToastUtil.showToast(activity.activity, R.string.modify_success, Toast.LENGTH_LONG);
				ToastUtil.toast.show();
			}
		}
	}
}
