package com.dradetor.framework.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;

import com.dradetor.burro_cargo.util.UserSession;
import com.dradetor.burroframework.utils.PasswordEncoder;
import com.dradetor.framework.R;
import com.dradetor.framework.fragment.SetPayPasswordFragment;
import com.dradetor.framework.fragment.VerifyCodeFragment;
import com.dradetor.framework.http.LoopbackJsonServer;
import com.jungly.gridpasswordview.GridPasswordView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The pay-password reset: the SMS code and ID card step, then the new password typed twice and
 * sent with them (VerifyCodeFragment, SetPayPasswordFragment of type TYPE_CHANGE).
 */
@RunWith(RobolectricTestRunner.class)
public class ResetPayPasswordActivityTest {

	private static final String ID_CARD = "11010519491231002X";

	private LoopbackJsonServer server;

	@Before
	public void setUp() throws Exception {
		server = new LoopbackJsonServer();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	@Test
	public void newPasswordIsSentWithTheCodeAndIdCardAndTheScreenReturnsOk() throws Exception {
		server.reply(200, "{\"code\":0}");
		ResetPayPasswordActivity activity = Robolectric.buildActivity(ResetPayPasswordActivity.class).setup().get();
		enterCode(activity, "246810", ID_CARD);
		typeTwice(activity, "135790", "135790");
		LoopbackJsonServer.idleUntil(activity::isFinishing);

		LoopbackJsonServer.Request reset = server.requests.get(0);
		assertEquals("/loji/api/payPassword/reset", reset.path);
		assertEquals(PasswordEncoder.encode("135790"), reset.form.get("password"));
		assertEquals("246810", reset.form.get("verifyCode"));
		assertEquals(ID_CARD, reset.form.get("idCardNum"));
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		assertEquals(activity.getString(R.string.activity_reset_pay_password_success), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void mismatchedEntriesAndABadIdCardSendNothing() throws Exception {
		ResetPayPasswordActivity activity = Robolectric.buildActivity(ResetPayPasswordActivity.class).setup().get();
		enterCode(activity, "246810", "110105194912310021");
		assertEquals(activity.getString(R.string.idcard_num_format_error), ShadowToast.getTextOfLatestToast());
		assertNull(find(activity, SetPayPasswordFragment.class));

		enterCode(activity, "246810", ID_CARD);
		typeTwice(activity, "135790", "135791");
		assertEquals(activity.getString(R.string.fragment_setPayPassword_pwdNotSame), ShadowToast.getTextOfLatestToast());
		Thread.sleep(200);
		shadowOf(activity.getMainLooper()).idle();
		assertTrue(server.requests.isEmpty());
		assertFalse(activity.isFinishing());
	}

	@Test
	public void rejectedResetShowsWhyAndKeepsTheScreen() throws Exception {
		server.reply(200, "{\"code\":2,\"message\":\"验证码错误\"}").reply(200, "{\"code\":3}");
		ResetPayPasswordActivity activity = Robolectric.buildActivity(ResetPayPasswordActivity.class).setup().get();
		enterCode(activity, "246810", ID_CARD);
		typeTwice(activity, "135790", "135790");
		LoopbackJsonServer.idleUntil(() -> ShadowToast.getLatestToast() != null);
		assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());

		GridPasswordView second = grid(secondStep(activity));
		second.setPassword("");
		second.setPassword("135790");
		LoopbackJsonServer.idleUntil(() -> ShadowToast.shownToastCount() == 2);
		assertEquals(activity.getString(R.string.service_unknow_fail), ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());
	}

	@Test
	public void signedInUserGetsTheCodeSentFirstAndAFailedSendClosesTheScreen() throws Exception {
		UserSession.saveUserId(RuntimeEnvironment.getApplication(), 42);
		server.reply(200, "{\"code\":0}").reply(500, "{}").reply(200, "{\"code\":7,\"message\":\"发送过于频繁\"}");
		ResetPayPasswordActivity sent = Robolectric.buildActivity(ResetPayPasswordActivity.class).setup().get();
		LoopbackJsonServer.idleUntil(() -> find(sent, VerifyCodeFragment.class) != null);
		assertEquals("/loji/api/payPassword/sendVerifyCode", server.requests.get(0).path);

		ResetPayPasswordActivity serverError = Robolectric.buildActivity(ResetPayPasswordActivity.class).setup().get();
		LoopbackJsonServer.idleUntil(serverError::isFinishing);
		assertNull(find(serverError, VerifyCodeFragment.class));
		ResetPayPasswordActivity refused = Robolectric.buildActivity(ResetPayPasswordActivity.class).setup().get();
		LoopbackJsonServer.idleUntil(refused::isFinishing);
		assertTrue(ShadowToast.showedToast("发送过于频繁"));
	}

	private static void enterCode(FragmentActivity activity, String code, String idCard) {
		((EditText) activity.findViewById(R.id.et_fragment_verifyCode_code)).setText(code);
		((EditText) activity.findViewById(R.id.et_fragment_verifyCode_idcard)).setText(idCard);
		activity.findViewById(R.id.btn_fragment_verifyCode_confirm).performClick();
		shadowOf(activity.getMainLooper()).idle();
	}

	/** Types the first entry on the first step and the second on the step it opens. */
	private static void typeTwice(FragmentActivity activity, String first, String second) {
		grid(find(activity, SetPayPasswordFragment.class)).setPassword(first);
		shadowOf(activity.getMainLooper()).idle();
		grid(secondStep(activity)).setPassword(second);
		shadowOf(activity.getMainLooper()).idle();
	}

	private static Fragment secondStep(FragmentActivity activity) {
		return find(activity, SetPayPasswordFragment.class).getChildFragmentManager().getFragments().get(0);
	}

	private static GridPasswordView grid(Fragment fragment) {
		return (GridPasswordView) fragment.getView().findViewById(R.id.gridpasswordview_fragment_setPayPassword_pwd);
	}

	private static Fragment find(FragmentActivity activity, Class<?> type) {
		if (activity.getSupportFragmentManager().getFragments() != null) {
			for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
				if (type.isInstance(fragment)) {
					return fragment;
				}
			}
		}
		return null;
	}
}
