/*
 * Runs ResetPayPasswordActivity against BackendHarness for an owner signed up in setUp. open waits
 * until the SMS code has been sent and VerifyCodeFragment is shown; enterCode fills in the code
 * and ID card and confirms, and typeTwice fills the SetPayPasswordFragment and its child
 * confirmation step. Success is confirmed on the server through ApiClient2.checkPayPassword, while
 * the failure tests check toasts and whether the screen stays open or finishes.
 */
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

import com.dradetor.burro_cargo.BackendHarness;
import com.dradetor.burro_cargo.ScreenTestSupport;
import com.dradetor.burro_cargo.util.UserSession;
import com.dradetor.burroframework.utils.PasswordEncoder;
import com.dradetor.framework.R;
import com.dradetor.framework.fragment.SetPayPasswordFragment;
import com.dradetor.framework.fragment.VerifyCodeFragment;
import com.dradetor.framework.bean.CheckPaypasswordResult;
import com.dradetor.framework.http.ApiClient2;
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

	/**
	 * Accepted by the local ID card check; a number differing only in its last character is
	 * refused below.
	 */
	private static final String ID_CARD = "11010519491231002X";

	private BackendHarness app;

	@Before
	public void setUp() throws Exception {
		app = new BackendHarness();
		WalletSteps.signUp(app);
	}

	@After
	public void tearDown() throws Exception {
		app.stop();
	}

	/** Opens the screen for the signed-in owner: the code is sent first. */
	private static ResetPayPasswordActivity open() throws Exception {
		ResetPayPasswordActivity activity = Robolectric.buildActivity(ResetPayPasswordActivity.class).setup().get();
		// The code is requested on start, and VerifyCodeFragment appears only after the server
		// answers.
		BackendHarness.idleUntil(() -> find(activity, VerifyCodeFragment.class) != null);
		return activity;
	}

	@Test
	public void newPasswordIsSentWithTheCodeAndIdCardAndTheScreenReturnsOk() throws Exception {
		ResetPayPasswordActivity activity = open();
		// The code the harness server last sent to the owner's phone.
		enterCode(activity, app.server.lastSmsCode("13912345678"), ID_CARD);
		typeTwice(activity, "135790", "135790");
		BackendHarness.idleUntil(activity::isFinishing);

		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		assertEquals(activity.getString(R.string.activity_reset_pay_password_success), ShadowToast.getTextOfLatestToast());
		assertTrue(WalletSteps.<CheckPaypasswordResult>send(app.activity,
				cb -> ApiClient2.checkPayPassword(app.activity, PasswordEncoder.encode("135790"), cb)).data.rightPayPwd);
	}

	@Test
	public void mismatchedEntriesAndABadIdCardSendNothing() throws Exception {
		ResetPayPasswordActivity activity = open();
		enterCode(activity, app.server.lastSmsCode("13912345678"), "110105194912310021");
		// A malformed ID card is refused locally: the format toast shows and the password step
		// never opens.
		assertEquals(activity.getString(R.string.idcard_num_format_error), ShadowToast.getTextOfLatestToast());
		assertNull(find(activity, SetPayPasswordFragment.class));

		// Same code again, now with a valid ID card, so the password step opens.
		enterCode(activity, app.server.lastSmsCode("13912345678"), ID_CARD);
		typeTwice(activity, "135790", "135791");
		// Lets pending work run so that any send the mismatch might trigger would have happened.
		ScreenTestSupport.settle();
		assertEquals(activity.getString(R.string.fragment_setPayPassword_pwdNotSame), ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());
	}

	@Test
	public void rejectedResetShowsWhyAndKeepsTheScreen() throws Exception {
		ResetPayPasswordActivity activity = open();
		// A wrong code passes the local checks; the server refuses it only once the password has
		// been typed twice.
		enterCode(activity, "000000", ID_CARD);
		typeTwice(activity, "135790", "135790");
		// The second toast is the server's refusal, shown with the server's own text.
		BackendHarness.idleUntil(() -> ShadowToast.shownToastCount() == 2);
		assertEquals("短信验证码错误", ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());
	}

	@Test
	public void aRefusedOrFailedCodeSendClosesTheScreen() throws Exception {
		// A user the server does not know as signed in.
		UserSession.saveUserId(RuntimeEnvironment.getApplication(), 42);
		// When the server refuses to send a code, the screen finishes without showing
		// VerifyCodeFragment.
		ResetPayPasswordActivity refused = Robolectric.buildActivity(ResetPayPasswordActivity.class).setup().get();
		BackendHarness.idleUntil(refused::isFinishing);
		assertNull(find(refused, VerifyCodeFragment.class));

		// With the server stopped, the send fails outright, and the screen finishes as well.
		app.server.stop();
		ResetPayPasswordActivity failed = Robolectric.buildActivity(ResetPayPasswordActivity.class).setup().get();
		BackendHarness.idleUntil(failed::isFinishing);
	}

	private static void enterCode(FragmentActivity activity, String code, String idCard) {
		((EditText) activity.findViewById(R.id.et_fragment_verifyCode_code)).setText(code);
		((EditText) activity.findViewById(R.id.et_fragment_verifyCode_idcard)).setText(idCard);
		activity.findViewById(R.id.btn_fragment_verifyCode_confirm).performClick();
		// Idling runs the fragment transaction that the confirm click starts.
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
		// The confirmation step is the first child of SetPayPasswordFragment.
		return find(activity, SetPayPasswordFragment.class).getChildFragmentManager().getFragments().get(0);
	}

	private static GridPasswordView grid(Fragment fragment) {
		return (GridPasswordView) fragment.getView().findViewById(R.id.gridpasswordview_fragment_setPayPassword_pwd);
	}

	private static Fragment find(FragmentActivity activity, Class<?> type) {
		// getFragments is null-checked here; with nothing found, find returns null, which the
		// callers use as a "not shown" condition.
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
