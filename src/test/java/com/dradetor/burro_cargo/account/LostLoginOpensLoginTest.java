package com.dradetor.burro_cargo.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.dradetor.burro_cargo.activity.LoginActivity;
import com.dradetor.burroframework.utils.CallbackRegistry;
import com.dradetor.protobuf.Common;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The 2001 login callback: the manifest's BurroApplication registers LoginNavigator under 2001 in
 * CallbackRegistry, and ProtoResponseHandler.checkResult hands a Result with that code to it, so an
 * owner-API answer of a lost login (here DeleteGoodsCallback's) opens the login screen.
 */
@RunWith(RobolectricTestRunner.class)
public class LostLoginOpensLoginTest {

	@After
	public void resetRegistry() {
		CallbackRegistry.getInstance().callbacks.clear();
	}

	@Test
	public void resultCode2001OpensTheLoginScreen() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		DeleteGoodsCallback callback = new DeleteGoodsCallback(new OrderManager(activity), activity);

		callback.a_(Common.Result.newBuilder().setCodeInt(2001).setErrorInfo("login lost").build().toByteArray());

		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertNotNull(started);
		assertEquals(LoginActivity.class.getName(), started.getComponent().getClassName());
	}
}
