/*
 * Sends the owner login request. login checks the phone and password with FormValidator, then
 * posts a UserLoginReq with the encoded password and the location stored in LocationPrefs.
 * LoginCallback, holding this service and the phone, handles the reply.
 */
package com.dradetor.burro_cargo.account;

import android.content.Context;

import com.dradetor.burro_cargo.constant.ApiPaths;
import com.dradetor.burroframework.callback.EventDispatcher;
import com.dradetor.burroframework.lifecycle.HttpHelper;
import com.dradetor.burroframework.utils.FormValidator;
import com.dradetor.burroframework.utils.LocationPrefs;
import com.dradetor.burroframework.utils.PasswordEncoder;
import com.dradetor.protobuf.Common;
import com.dradetor.protobuf.OwnerRequest;

public final class LoginService extends EventDispatcher {
	private final int phoneLength = 11;
	private final int passwordLength = 6;

	public LoginService(Context context) {
		super(context);
	}

	public final void login(String phone, String password) {
		// If either check fails, nothing is sent and no event fires from this service.
		if (FormValidator.checkPhone(this.context, phone)
				&& FormValidator.checkPassword(this.context, password)) {
			Context context = this.context;
			LoginCallback logoutToken = new LoginCallback(this, this.context,
					phone);
			com.dradetor.protobuf.OwnerRequest.UserLoginReq.Builder builder = OwnerRequest.UserLoginReq
					.newBuilder();
			builder.setPhone(phone);
			builder.setPwd(PasswordEncoder.encode(password));
			// Unlike loadCarDetail, the location is read without a hasLocation check, so it is
			// attached to every login request.
			Common.Location.Builder locationBuilder = Common.Location.newBuilder();
			locationBuilder.setLatitude(LocationPrefs.getLatitude(context));
			locationBuilder.setLongitude(LocationPrefs.getLongitude(context));
			locationBuilder.setAddress(LocationPrefs.getAddress(context));
			builder.setLocation(locationBuilder.build());
			// Login goes to buildAccountUrl rather than the buildUrl used by the other requests
			// here.
			HttpHelper.postProtobuf(context,
					ApiPaths.buildAccountUrl(ApiPaths.LOGIN), builder.build()
							.toByteArray(), logoutToken);
		}
	}
}
