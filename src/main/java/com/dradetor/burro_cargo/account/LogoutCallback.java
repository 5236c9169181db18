/*
 * Finishes logout for an OwnerProfileManager. On an accepted result it removes the stored user id,
 * phone and session_secret, then posts "exit.login" on the owner's event bus. It also drops the
 * cached profile and fires the owner's event with code 0.
 */
package com.dradetor.burro_cargo.account;

import android.content.Context;
import android.widget.Toast;

import com.dradetor.burro_cargo.R;
import com.dradetor.burro_cargo.util.AppPrefs;
import com.dradetor.burroframework.lifecycle.ProtoResponseHandler;
import com.dradetor.burroframework.utils.PrefsHelper;
import com.dradetor.protobuf.Common;
import com.google.protobuf.InvalidProtocolBufferException;

final class LogoutCallback extends ProtoResponseHandler {
	final OwnerProfileManager owner;

	LogoutCallback(OwnerProfileManager owner, Context context) {
		super(context, true);
		this.owner = owner;
	}

	@Override
	protected final void onResponse(byte[] responseBody) {
		Common.Result result = null;
		try {
			result = Common.Result.parseFrom(responseBody);
		} catch (InvalidProtocolBufferException e) {
			// A parse failure shows the parse_error toast and then still passes the null result to
			// checkResult.
			Toast.makeText(owner.context, R.string.parse_error,
					Toast.LENGTH_SHORT).show();
			e.printStackTrace();
		}
		if (checkResult(result)) {
			Context context = owner.context;
			// The keys are removed before exit.login is posted, so its handlers already find no
			// stored user id or phone.
			AppPrefs.getInstance(context).remove("userid");
			AppPrefs.getInstance(context).remove("userphone");
			PrefsHelper.getInstance(owner.context).remove("session_secret");
			owner.eventBus.post("exit.login");
			owner.profile = null;
			owner.fireEvent(eventName.toString(), 0);
		}
	}
}
