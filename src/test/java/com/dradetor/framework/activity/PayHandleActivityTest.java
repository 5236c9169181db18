/*
 * Runs PayHandleActivity against BackendHarness for a fresh owner whose 50.00 pay order is created
 * in setUp. start replays the intent that PayHandleActivity.startPay builds, with whether a pay
 * password exists, the card, the balance and the pay type chosen by each test (102 for balance,
 * 103 for card here). After the screen finishes, its result code is read from the ShadowActivity.
 * The balance test also reads the balance from the server afterwards.
 */
package com.dradetor.framework.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.widget.EditText;

import com.dradetor.burro_cargo.BackendHarness;
import com.dradetor.framework.R;
import com.dradetor.framework.bean.BankCardInfo;
import com.dradetor.framework.fragment.InputPayPasswordFragment;
import com.dradetor.framework.fragment.SetPayPasswordFragment;
import com.dradetor.framework.fragment.VerifyCodeFragment;
import com.jungly.gridpasswordview.GridPasswordView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Paying a pay order of 50.00 once the way is chosen: from the balance (which must cover it) or the
 * bound card (confirmed by an SMS code), each behind the pay password, set first when there is
 * none. RESULT_OK when paid, 1 when not.
 */
@RunWith(RobolectricTestRunner.class)
public class PayHandleActivityTest {

	private BackendHarness app;
	private String payOrder;

	@Before
	public void setUp() throws Exception {
		app = new BackendHarness();
		WalletSteps.signUp(app);
		payOrder = WalletSteps.payOrder(app.activity, 50);
	}

	@After
	public void tearDown() throws Exception {
		app.stop();
	}

	@Test
	public void balancePaymentNeedsTheBalanceToCoverItAndTheRightPassword() throws Exception {
		WalletSteps.setPayPassword(app.activity);
		// With a balance of 0, the screen finishes at once with result 1, before any password is
		// asked for.
		PayHandleActivity poor = start(true, null, 0, 102);
		assertTrue(poor.isFinishing());
		assertEquals(1, shadowOf(poor).getResultCode());

		WalletSteps.bindCard(app, "80");
		// A balance of 80 covers the order, but a wrong password still ends with result 1.
		PayHandleActivity refused = start(true, null, 80, 102);
		passwordGrid(refused).setPassword("654321");
		BackendHarness.idleUntil(refused::isFinishing);
		assertEquals(1, shadowOf(refused).getResultCode());

		PayHandleActivity paid = start(true, null, 80, 102);
		passwordGrid(paid).setPassword(WalletSteps.PASSWORD);
		BackendHarness.idleUntil(paid::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(paid).getResultCode());
		// The server balance drops from 80 to 80 - 50 = 30.
		assertEquals(30.0, WalletSteps.balance(app.activity), 0.001);
	}

	@Test
	public void cardPaymentNeedsACardAndIsConfirmedByTheSmsCode() throws Exception {
		WalletSteps.setPayPassword(app.activity);
		// Card payment without a card finishes at once with result 1.
		PayHandleActivity noCard = start(true, null, 0, 103);
		assertTrue(noCard.isFinishing());
		assertEquals(1, shadowOf(noCard).getResultCode());

		final PayHandleActivity activity = start(true, WalletSteps.bindCard(app, null), 0, 103);
		passwordGrid(activity).setPassword(WalletSteps.PASSWORD);
		// The right password moves the screen to VerifyCodeFragment for the SMS confirmation.
		BackendHarness.idleUntil(() -> current(activity) instanceof VerifyCodeFragment);

		((EditText) activity.findViewById(R.id.et_fragment_verifyCode_code)).setText(app.server.lastSmsCode("13900000001"));
		// The code entered above is the last one the harness server sent to the card's phone
		// number.
		activity.findViewById(R.id.btn_fragment_verifyCode_confirm).performClick();
		BackendHarness.idleUntil(activity::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
	}

	@Test
	public void withoutAPayPasswordOneIsSetBeforeThePayment() throws Exception {
		// hasPayPassword false makes SetPayPasswordFragment the first step; a balance of 50
		// exactly covers the order.
		final PayHandleActivity activity = start(false, null, 50, 102);
		SetPayPasswordFragment set = (SetPayPasswordFragment) current(activity);
		((GridPasswordView) set.getView().findViewById(R.id.gridpasswordview_fragment_setPayPassword_pwd)).setPassword("135790");
		shadowOf(activity.getMainLooper()).idle();
		// The confirmation entry goes into the child fragment the first entry opened.
		Fragment again = set.getChildFragmentManager().getFragments().get(0);
		((GridPasswordView) again.getView().findViewById(R.id.gridpasswordview_fragment_setPayPassword_pwd)).setPassword("135790");
		// Once the password is set, the payment continues with InputPayPasswordFragment.
		BackendHarness.idleUntil(() -> current(activity) instanceof InputPayPasswordFragment);
	}

	/** Starts the screen as ChoosePaymentActivity does, for the pay order of 50.00. */
	private PayHandleActivity start(boolean hasPayPassword, BankCardInfo card, double balance, int type) {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		// 702 is the request code; the started intent is taken from the host and replayed.
		PayHandleActivity.startPay(host, hasPayPassword, card, balance, payOrder, 50.0, type, 702);
		return Robolectric.buildActivity(PayHandleActivity.class, shadowOf(host).getNextStartedActivityForResult().intent).setup().get();
	}

	private static Fragment current(PayHandleActivity activity) {
		return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
	}

	private static GridPasswordView passwordGrid(PayHandleActivity activity) {
		return (GridPasswordView) activity.findViewById(R.id.gridpasswordview_fragment_inputPayPassowrd_pwd);
	}
}
