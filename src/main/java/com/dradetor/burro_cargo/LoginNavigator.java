package com.dradetor.burro_cargo;

import android.content.Context;
import android.content.Intent;

import com.dradetor.burro_cargo.activity.LoginActivity;
import com.dradetor.burroframework.utils.CallbackRegistry;

/**
 * Callback that the application registers under code 2001; when it is given a context, it builds
 * an Intent for LoginActivity and starts that activity from the same context.
 */
final class LoginNavigator implements CallbackRegistry.ContextCallback {

	LoginNavigator(BurroApplication application) {
		this.application = application;
	}

	final BurroApplication application;

	@Override
	public final void onContextReady(Context context) {

		context.startActivity(new Intent(context, LoginActivity.class));
	}
}
