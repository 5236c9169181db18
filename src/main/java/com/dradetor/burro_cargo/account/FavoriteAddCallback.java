/*
 * Handles the reply to adding a driver to the user's favorites. The body is a bare Common.Result,
 * and an accepted one fires the owner's event with code 0 and then shows a short success toast.
 */
package com.dradetor.burro_cargo.account;

import android.content.Context;
import android.widget.Toast;

import com.dradetor.burroframework.lifecycle.ProtoResponseHandler;
import com.dradetor.protobuf.Common;
import com.google.protobuf.InvalidProtocolBufferException;

final class FavoriteAddCallback extends ProtoResponseHandler {
	final CarQueryService owner;

	FavoriteAddCallback(CarQueryService owner, Context context) {
		super(context, true);
		this.owner = owner;
	}

	@Override
	public final void onResponse(byte[] responseBody) {
		Common.Result result = null;
		try {
			result = Common.Result.parseFrom(responseBody);
		} catch (InvalidProtocolBufferException e) {
			e.printStackTrace();
		}
		// A rejected or unparsable reply fires nothing, so a listener hears only about success.
		if (checkResult(result)) {
			owner.fireEvent(eventName.toString(), 0);
			Toast.makeText(owner.context, "添加关注成功!", Toast.LENGTH_SHORT).show();
		}
	}
}
