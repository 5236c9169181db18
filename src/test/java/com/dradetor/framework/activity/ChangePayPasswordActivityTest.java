package com.dradetor.framework.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.dradetor.burroframework.utils.PasswordEncoder;
import com.dradetor.framework.R;
import com.dradetor.framework.fragment.SetPayPasswordFragment;
import com.dradetor.framework.http.LoopbackJsonServer;
import com.jungly.gridpasswordview.GridPasswordView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The pay-password change: the current password checked by the server (InputPayPasswordFragment of
 * type TYPE_4), then the new one typed twice and sent with it (SetPayPasswordFragment, TYPE_RESET).
 */
@RunWith(RobolectricTestRunner.class)
public class ChangePayPasswordActivityTest {

	private static final String RIGHT = "{\"code\":0,\"data\":{\"rightPayPwd\":true}}";

	private LoopbackJsonServer server;

	@Before
	public void startServer() throws Exception {
		server = new LoopbackJsonServer();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	@Test
	public void checkedCurrentPasswordLeadsToTheNewOneSentWithIt() throws Exception {
		server.reply(200, RIGHT).reply(200, "{\"code\":0}");
		final ChangePayPasswordActivity activity = Robolectric.buildActivity(ChangePayPasswordActivity.class).setup().get();
		inputGrid(activity).setPassword("111111");
		LoopbackJsonServer.idleUntil(() -> setStep(activity) != null);
		assertEquals("/loji/api/payPassword/check", server.requests.get(0).path);
		assertEquals(PasswordEncoder.encode("111111"), server.requests.get(0).form.get("password"));

		newPasswordGrid(setStep(activity)).setPassword("222222");
		shadowOf(activity.getMainLooper()).idle();
		newPasswordGrid(setStep(activity).getChildFragmentManager().getFragments().get(0)).setPassword("222222");
		LoopbackJsonServer.idleUntil(activity::isFinishing);

		LoopbackJsonServer.Request modify = server.requests.get(1);
		assertEquals("/loji/api/payPassword/modify", modify.path);
		assertEquals(PasswordEncoder.encode("222222"), modify.form.get("password"));
		assertEquals(PasswordEncoder.encode("111111"), modify.form.get("oldPassword"));
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		assertEquals(activity.getString(R.string.modify_pwd_success), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void wrongPasswordUsesNoTryAndTheThirdRefusalClosesTheScreen() throws Exception {
		server.reply(200, "{\"code\":0,\"data\":{\"rightPayPwd\":false}}")
				.reply(200, "{\"code\":9,\"message\":\"密码错误\"}")
				.reply(200, "{\"code\":9,\"message\":\"密码错误\"}")
				.reply(200, "{\"code\":9,\"message\":\"密码错误\"}");
		final ChangePayPasswordActivity activity = Robolectric.buildActivity(ChangePayPasswordActivity.class).setup().get();
		final GridPasswordView grid = inputGrid(activity);
		TextView tries = (TextView) activity.findViewById(R.id.tv_pwd_error_number);

		grid.setPassword("123456");
		LoopbackJsonServer.idleUntil(() -> ShadowToast.shownToastCount() == 1);
		assertEquals(activity.getString(R.string.pay_error_pwd_error), ShadowToast.getTextOfLatestToast());
		assertEquals("", grid.getPassWord());

		grid.setPassword("123456");
		LoopbackJsonServer.idleUntil(() -> ShadowToast.shownToastCount() == 2);
		assertEquals("密码错误，还可以输入2次", tries.getText().toString());
		grid.setPassword("123456");
		LoopbackJsonServer.idleUntil(() -> ShadowToast.shownToastCount() == 3);
		assertEquals("密码错误，还可以输入1次", tries.getText().toString());
		assertFalse(activity.isFinishing());

		grid.setPassword("123456");
		LoopbackJsonServer.idleUntil(activity::isFinishing);
		assertNull(setStep(activity));
	}

	private static GridPasswordView inputGrid(Activity activity) {
		return (GridPasswordView) activity.findViewById(R.id.gridpasswordview_fragment_inputPayPassowrd_pwd);
	}

	private static GridPasswordView newPasswordGrid(Fragment step) {
		return (GridPasswordView) step.getView().findViewById(R.id.gridpasswordview_fragment_setPayPassword_pwd);
	}

	private static Fragment setStep(ChangePayPasswordActivity activity) {
		Fragment current = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
		return current instanceof SetPayPasswordFragment ? current : null;
	}
}
