package com.dradetor.burro_cargo.util;

import android.content.Context;

/**
 * The login state under the name the goods map uses; see UserSession.
 */
public final class LoginState {

	public static boolean isLoggedIn(Context context) {
		// Only forwards; the session itself is read and kept by UserSession.
		return UserSession.isLoggedIn(context);
	}
}
