/*
 * Handles the reply to a recommendation from ContactsListActivity. The reply is a bare
 * Common.Result, with no response wrapper. When checkResult accepts it, a short toast is shown and
 * the activity closes.
 */
package com.dradetor.burro_cargo.activity;

import android.content.Context;
import android.widget.Toast;

import com.dradetor.burro_cargo.R;
import com.dradetor.burroframework.lifecycle.ProtoResponseHandler;
import com.dradetor.protobuf.Common;
import com.google.protobuf.InvalidProtocolBufferException;

final class RecommendRequestCallback extends ProtoResponseHandler {

	RecommendRequestCallback(ContactsListActivity activity, Context context) {
		super(context, true);
		this.activity = activity;
	}

	private final ContactsListActivity activity;

	@Override
	public final void onResponse(byte[] response) {
		Common.Result result = null;
		try {
			// On a parse failure result stays null and goes straight into the checkResult call
			// below.
			result = Common.Result.parseFrom(response);
		} catch (InvalidProtocolBufferException e) {
			e.printStackTrace();
		}
		if (checkResult(result)) {
			Toast.makeText(activity.activity, R.string.recommend_success, Toast.LENGTH_SHORT)
					.show();
			activity.finish();
		}
	}

}
