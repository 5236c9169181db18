// Stand-in for the Umeng community SDK's CommunitySDK. There is no community server here: a login
// fails (a non-zero code and a user without id) and nobody is ever logged in.
package com.umeng.comm.core;

import android.content.Context;

import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.core.login.LoginListener;

public class CommunitySDK {
	/** The code a login that could not reach the server completes with. */
	private static final int NO_SERVER = -1;

	public void initSDK(Context context) {
	}

	public void login(Context context, LoginListener listener) {
		listener.onStart();
		listener.onComplete(NO_SERVER, new CommUser());
	}

	public boolean isLogined(Context context) {
		return false;
	}
}
