/*
 * Parses the protobuf reply to a share-with-phone request and updates the recommend-friends
 * screen. It records the entered phone as the SMS recipient. On success it clears the field and
 * shows a toast. It keeps the reply's message text, and the not-received-SMS link is shown when
 * that text is non-empty.
 */
package com.dradetor.burro_cargo.activity;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.dradetor.burro_cargo.R;
import com.dradetor.burroframework.lifecycle.ProtoResponseHandler;
import com.dradetor.protobuf.Common;
import com.google.protobuf.InvalidProtocolBufferException;

final class RecommendFriendsCallback extends ProtoResponseHandler
{
	final RecommendFriendsActivity activity;

	RecommendFriendsCallback(RecommendFriendsActivity activity, Context context) {
		super(context, true);
		this.activity = activity;
	}

	@Override
	public final void onResponse(byte[] body) {
		Common.ShareWithPhoneRsp resp = null;
		try {
			// A parse failure is only logged and leaves resp null.
			resp = Common.ShareWithPhoneRsp.parseFrom(body);
		} catch (InvalidProtocolBufferException e) {
			e.printStackTrace();
		}

		// An unparseable reply goes to checkResult as null, and the method stops before touching
		// the screen.
		if (resp == null) {
			checkResult(null);
			return;
		}

		if (resp == null) {
			return;
		}

		// 记录短信发送的收信人号码
		activity.smsPhone = activity.phoneEdit.getText() != null ? activity.phoneEdit.getText().toString() : "";

		if (checkResult(resp.getResult())) {
			// The field is cleared only after smsPhone copied its text, so the recipient number
			// survives a successful send.
			activity.phoneEdit.setText(null);
			Toast.makeText(activity.activity,
					R.string.recommend_success,
					Toast.LENGTH_SHORT).show();
		}

		// smsBody is stored whatever the result check returned.
		activity.smsBody = resp.getMessageInfo();
		if (!TextUtils.isEmpty(activity.smsBody)) {
			activity.notReceiveSmsView.setVisibility(View.VISIBLE);
		}
	}
}
