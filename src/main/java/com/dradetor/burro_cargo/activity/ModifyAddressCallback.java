/*
 * Handles the protobuf reply to a special-line address change for ModifyAddressActivity. The reply
 * bytes are parsed as ModifySpecialLineRes, and a parse failure is logged and turned into null. A
 * null reply is still passed to checkResult so the base handler can deal with it. Only when
 * checkResult accepts the embedded result is a long success toast shown and the activity asked to
 * return the selected address.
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

final class ModifyAddressCallback extends ProtoResponseHandler {
	final ModifyAddressActivity activity;
	
	ModifyAddressCallback(ModifyAddressActivity activity,Context context) {
		super(context, true);
		this.activity = activity;
	}

	@Override
	protected final void onResponse(byte[] response) {
        LineResponse.ModifySpecialLineRes result;
		
		try {
            result = LineResponse.ModifySpecialLineRes.parseFrom(response);
		} catch (InvalidProtocolBufferException e) {
			e.printStackTrace();
			result = null;
	    }
		
		if (result == null) {
			checkResult((Common.Result) null);
		} else if (checkResult(result.getResponse())) {
			ToastUtil.showToast(activity.activity, R.string.modify_success, Toast.LENGTH_LONG);
			ToastUtil.toast.show();
			activity.returnSelectedAddress();
		}
	}
}
