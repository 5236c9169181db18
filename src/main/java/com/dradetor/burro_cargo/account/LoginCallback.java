/*
 * Completes a phone login for a LoginService. A parsed UserLoginRsp accepted by checkResult is
 * spread across the app's stores: user id and phone go to UserSession, the user record to
 * UserRepository, the auth key and value to HttpHelper's headers, and the auth value under
 * "session_secret" to PrefsHelper. Push info is then registered, "succ.login" is posted on the
 * default EventBus, an analytics event is logged and the owner's event fires with code 0.
 */
package com.dradetor.burro_cargo.account;

import android.content.Context;
import android.widget.Toast;

import com.dradetor.burro_cargo.R;
import com.dradetor.burro_cargo.constant.CargoRequests;
import com.dradetor.burro_cargo.data.UserRepository;
import com.dradetor.burro_cargo.util.UserSession;
import com.dradetor.burroframework.lifecycle.CommonResponseHandler;
import com.dradetor.burroframework.lifecycle.HttpHelper;
import com.dradetor.burroframework.lifecycle.ProtoResponseHandler;
import com.dradetor.burroframework.utils.PrefsHelper;
import com.dradetor.protobuf.OwnerResponse;
import com.google.protobuf.InvalidProtocolBufferException;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

final class LoginCallback extends ProtoResponseHandler {
	final LoginService owner;
	/**
	 * The phone the user typed. The reply is not read for a phone, so this value is what gets
	 * saved and logged.
	 */
	private final String phone;

	LoginCallback(LoginService owner, Context context, String phone) {
		super(context, true);
		this.owner = owner;
		this.phone = phone;
	}

	@Override
	public final void onResponse(byte[] responseBody) {
		OwnerResponse.UserLoginRsp userLoginRsp = null;
		try {
			userLoginRsp = OwnerResponse.UserLoginRsp.parseFrom(responseBody);
		} catch (InvalidProtocolBufferException e) {
			e.printStackTrace();
		}
		// An unparsable reply shows the parse_error toast and skips checkResult entirely, so no
		// state is written and no event fires.
		if (userLoginRsp == null) {
			Toast.makeText(owner.context, R.string.parse_error,
					Toast.LENGTH_SHORT).show();
		} else if (checkResult(userLoginRsp.getResult())) {
			UserSession.saveUserId(owner.context, userLoginRsp.getUserId());
			UserRepository.saveUser(userLoginRsp.getUserId(),
					userLoginRsp.getAuthKey(), userLoginRsp.getAuthValue());
			UserSession.saveUserPhone(owner.context, phone);
			UserSession.saveUserId(owner.context, userLoginRsp.getUserId());
			// The auth headers are in place before registerPushInfo is called further down.
			HttpHelper.setAuthHeaders(userLoginRsp.getAuthKey(),
					userLoginRsp.getAuthValue(), userLoginRsp.getUserId());
			// LogoutCallback removes this same key when the user logs out.
			PrefsHelper.getInstance(owner.context).setString("session_secret",
					userLoginRsp.getAuthValue());
			CargoRequests.registerPushInfo(owner.context,
					new CommonResponseHandler(owner.context, "postPushInfo"));
			EventBus.getDefault().post("succ.login");
			HashMap<String , String > map = new HashMap<String,String>();
			map.put("userID", Long.toString(userLoginRsp.getUserId()));
			map.put("phone", phone);
			MobclickAgent.onEvent(owner.context, "login",map);
			owner.fireEvent(eventName.toString(), 0);
		}
	}
}
