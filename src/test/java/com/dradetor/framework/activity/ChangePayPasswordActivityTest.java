/*
 * Runs ChangePayPasswordActivity against a BackendHarness whose owner is signed up with
 * WalletSteps' pay password already set. The tests type into each fragment's GridPasswordView,
 * then idle the main looper or poll with idleUntil until the server's reply moves the screen on.
 * Success is confirmed by asking the server through ApiClient2.checkPayPassword whether the
 * encoded new password is now the right one.
 */
package com.dradetor.framework.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.dradetor.burro_cargo.BackendHarness;
import com.dradetor.burro_cargo.util.UserSession;
import com.dradetor.burroframework.utils.PasswordEncoder;
import com.dradetor.framework.R;
import com.dradetor.framework.fragment.SetPayPasswordFragment;
import com.dradetor.framework.bean.CheckPaypasswordResult;
import com.dradetor.framework.http.ApiClient2;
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

	private BackendHarness app;

	@Before
	public void setUp() throws Exception {
		// A fresh harness per test, stopped in tearDown, so accounts and tries do not carry over.
		app = new BackendHarness();
		WalletSteps.signUp(app);
		WalletSteps.setPayPassword(app.activity);
	}

	@After
	public void tearDown() throws Exception {
		app.stop();
	}

	@Test
	public void checkedCurrentPasswordLeadsToTheNewOneSentWithIt() throws Exception {
		final ChangePayPasswordActivity activity = Robolectric.buildActivity(ChangePayPasswordActivity.class).setup().get();
		inputGrid(activity).setPassword(WalletSteps.PASSWORD);
		// The server check is asynchronous, so this polls until SetPayPasswordFragment is current.
		BackendHarness.idleUntil(() -> setStep(activity) != null);

		newPasswordGrid(setStep(activity)).setPassword("222222");
		// Idling runs the transaction that the first entry starts, which adds the confirmation
		// step as a child fragment.
		shadowOf(activity.getMainLooper()).idle();
		// The second entry goes into the grid of that child, the first fragment in
		// SetPayPasswordFragment's child manager.
		newPasswordGrid(setStep(activity).getChildFragmentManager().getFragments().get(0)).setPassword("222222");
		BackendHarness.idleUntil(activity::isFinishing);

		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		assertEquals(activity.getString(R.string.modify_pwd_success), ShadowToast.getTextOfLatestToast());
		// The server must now accept the encoded new password.
		assertTrue(WalletSteps.<CheckPaypasswordResult>send(app.activity,
				cb -> ApiClient2.checkPayPassword(app.activity, PasswordEncoder.encode("222222"), cb)).data.rightPayPwd);
	}

	@Test
	public void wrongPasswordUsesNoTryAndTheThirdRefusalClosesTheScreen() throws Exception {
		final ChangePayPasswordActivity activity = Robolectric.buildActivity(ChangePayPasswordActivity.class).setup().get();
		final GridPasswordView grid = inputGrid(activity);
		TextView tries = (TextView) activity.findViewById(R.id.tv_pwd_error_number);

		// A check the server answers as a wrong password shows pay_error_pwd_error and clears the
		// grid.
		grid.setPassword("654321");
		BackendHarness.idleUntil(() -> ShadowToast.shownToastCount() == 1);
		assertEquals(activity.getString(R.string.pay_error_pwd_error), ShadowToast.getTextOfLatestToast());
		assertEquals("", grid.getPassWord());

		// Signed out: the server refuses the check itself.
		UserSession.saveUserId(activity, 0);
		// With the check refused, the tries label counts down: 2 left after this entry, 1 after
		// the next.
		grid.setPassword("654321");
		BackendHarness.idleUntil(() -> ShadowToast.shownToastCount() == 2);
		assertEquals("密码错误，还可以输入2次", tries.getText().toString());
		grid.setPassword("654321");
		BackendHarness.idleUntil(() -> ShadowToast.shownToastCount() == 3);
		assertEquals("密码错误，还可以输入1次", tries.getText().toString());
		// Two refusals do not close the screen.
		assertFalse(activity.isFinishing());

		// The third refusal finishes the activity without ever opening SetPayPasswordFragment.
		grid.setPassword("654321");
		BackendHarness.idleUntil(activity::isFinishing);
		assertNull(setStep(activity));
	}

	private static GridPasswordView inputGrid(Activity activity) {
		return (GridPasswordView) activity.findViewById(R.id.gridpasswordview_fragment_inputPayPassowrd_pwd);
	}

	private static GridPasswordView newPasswordGrid(Fragment step) {
		return (GridPasswordView) step.getView().findViewById(R.id.gridpasswordview_fragment_setPayPassword_pwd);
	}

	/**
	 * Returns null unless the container holds a SetPayPasswordFragment, which lets it serve as the
	 * idleUntil condition.
	 */
	private static Fragment setStep(ChangePayPasswordActivity activity) {
		Fragment current = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
		return current instanceof SetPayPasswordFragment ? current : null;
	}
}
