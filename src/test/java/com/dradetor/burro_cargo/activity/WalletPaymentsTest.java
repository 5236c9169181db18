/*
 * Drives the wallet transfer screen by screen under Robolectric. Each step clicks a view, waits in
 * BackendHarness.idleUntil for a visible change, then calls next to turn the activity just started
 * for result into a live instance of the expected class. The harness built in setUp is shared with
 * the WalletSteps helpers and stopped after every test. The card test depends on its order: sign
 * up, set the pay password and bind a card before the transfer starts. The second test only signs
 * up and creates a pay order before opening its success page.
 */
package com.dradetor.burro_cargo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.dradetor.burro_cargo.BackendHarness;
import com.dradetor.burro_cargo.R;
import com.dradetor.framework.activity.ChoosePaymentActivity;
import com.dradetor.framework.activity.PayHandleActivity;
import com.dradetor.framework.activity.TransferActivity;
import com.dradetor.framework.activity.TransferSuccessActivity;
import com.dradetor.framework.activity.WalletSteps;
import com.dradetor.framework.fragment.VerifyCodeFragment;
import com.jungly.gridpasswordview.GridPasswordView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The wallet's payments against the backend stand-in, through the framework's screens: a transfer
 * paid by the bound card ends on the success page with the payee; an unpaid one offers a retry.
 */
@RunWith(RobolectricTestRunner.class)
public class WalletPaymentsTest {

	private BackendHarness app;

	@Before
	public void setUp() throws Exception {
		app = new BackendHarness();
	}

	@After
	public void tearDown() throws Exception {
		app.stop();
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/**
	 * getNextStartedActivityForResult removes the recorded start, so next must follow the click
	 * that started the activity and can be used once per start. It fails on an unexpected class,
	 * and it builds the activity from that same intent so the intent's extras reach it.
	 */
	private static <T extends Activity> T next(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivityForResult().intent;
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	@Test
	public void cardTransferEndsOnTheSuccessPageWithThePayee() throws Exception {
		long payee = WalletSteps.signUp(app);
		WalletSteps.setPayPassword(app.activity);
		WalletSteps.bindCard(app, null);

		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		TransferActivity.start(host, "收款人", WalletSteps.PAYEE, String.valueOf(payee), 5);
		final TransferActivity transfer = next(host, TransferActivity.class);
		((EditText) transfer.findViewById(R.id.et_money)).setText("12.50");
		((EditText) transfer.findViewById(R.id.et_reason)).setText("货款");
		transfer.findViewById(R.id.btn_ok).performClick();
		// Peeks rather than takes, so the next call on the following line can still consume the
		// started intent.
		BackendHarness.idleUntil(() -> shadowOf(transfer).peekNextStartedActivityForResult() != null);
		final ChoosePaymentActivity choose = next(transfer, ChoosePaymentActivity.class);
		// The payment chooser is not pressed until its balance text is non-empty.
		BackendHarness.idleUntil(() -> text(choose, R.id.balance).length() > 0);

		choose.findViewById(R.id.finish).performClick();
		Intent payIntent = shadowOf(choose).peekNextStartedActivityForResult().intent;
		final PayHandleActivity pay = next(choose, PayHandleActivity.class);
		((GridPasswordView) pay.findViewById(R.id.gridpasswordview_fragment_inputPayPassowrd_pwd)).setPassword(WalletSteps.PASSWORD);
		// The code field is looked up only once VerifyCodeFragment has replaced the password step
		// in fragment_container.
		BackendHarness.idleUntil(() -> pay.getSupportFragmentManager()
				.findFragmentById(R.id.fragment_container) instanceof VerifyCodeFragment);
		EditText code = (EditText) pay.findViewById(R.id.et_fragment_verifyCode_code);
		code.requestFocus();
		code.setText(app.server.lastSmsCode("13900000001"));
		pay.findViewById(R.id.btn_fragment_verifyCode_confirm).performClick();
		// isFinishing is the sign that the pay screen has ended, so its result code is read only
		// after it.
		BackendHarness.idleUntil(pay::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(pay).getResultCode());

		// Robolectric does not pass results between activities by itself, so the chooser is given
		// RESULT_OK by hand; that result is what starts TransferSuccessActivity.
		shadowOf(choose).receiveResult(payIntent, Activity.RESULT_OK, null);
		final TransferSuccessActivity success = next(choose, TransferSuccessActivity.class);
		// Every field check waits on the phone field being filled, so the success page has shown
		// its data first.
		BackendHarness.idleUntil(() -> text(success, R.id.tv_phone).length() > 0);
		assertEquals(WalletSteps.PAYEE, text(success, R.id.tv_phone));
		// The "12.50" typed on the transfer screen comes back with a leading minus.
		assertEquals("-12.50", text(success, R.id.tv_cash));
		assertEquals("货款", text(success, R.id.tv_reason));
		assertTrue(text(success, R.id.tv_detail).startsWith("银行卡支付"));
	}

	@Test
	public void successPageOfAnUnpaidPayOrderShowsTheLoadFailedDialog() throws Exception {
		WalletSteps.signUp(app);
		// The order of 12.5 is created but never paid before its success page is opened.
		String payOrder = WalletSteps.payOrder(app.activity, 12.5);

		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		TransferSuccessActivity.startWithPayOrderId(host, payOrder, 1);
		TransferSuccessActivity success = next(host, TransferSuccessActivity.class);
		// The failure is read from the latest dialog, which must be an AlertDialog whose content
		// view carries the text.
		BackendHarness.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
		assertEquals(success.getString(R.string.pay_success_net_error),
				((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.content)).getText().toString());
	}
}
