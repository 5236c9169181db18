/*
 * Drives TransferActivity under Robolectric, opening it through TransferActivity.start from a
 * plain host Activity and building the screen from the intent the host recorded. One test checks
 * how the amount field corrects its text and when the OK button is enabled. The other runs a
 * transfer against a BackendHarness: it waits for the payment screen to be started for a result,
 * then feeds RESULT_OK back and checks that the activity finishes with that code.
 */
package com.dradetor.framework.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.dradetor.burro_cargo.BackendHarness;
import com.dradetor.framework.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A transfer to another user: the amount kept to a positive number with two decimals, the transfer
 * order asked for, its payment chosen on ChoosePaymentActivity, and the paid result handed back.
 */
@RunWith(RobolectricTestRunner.class)
public class TransferActivityTest {

	@Test
	public void amountIsKeptPositiveWithTwoDecimals() {
		TransferActivity activity = start("88");
		EditText money = (EditText) activity.findViewById(R.id.et_money);

		// Each read-back checks the text as the screen corrected it: a lone dot gains a leading
		// zero, "05" drops to "0" and keeps OK disabled, and "1.234" is cut to two decimals.
		money.setText(".");
		assertEquals("0.", money.getText().toString());
		money.setText("05");
		assertEquals("0", money.getText().toString());
		assertFalse(activity.findViewById(R.id.btn_ok).isEnabled());
		money.setText("1.234");
		assertEquals("1.23", money.getText().toString());
		assertTrue(activity.findViewById(R.id.btn_ok).isEnabled());
	}

	@Test
	public void transferOrderIsPaidOnThePaymentScreenAndThePaidResultReturns() throws Exception {
		BackendHarness app = new BackendHarness();
		try {
			// signUp registers the payee first and the owner last, so the owner stays signed in;
			// the payee's returned id becomes the payee argument.
			final TransferActivity activity = start(String.valueOf(WalletSteps.signUp(app)));
			((EditText) activity.findViewById(R.id.et_money)).setText("1.23");
			((EditText) activity.findViewById(R.id.et_reason)).setText("货款");
			activity.findViewById(R.id.btn_ok).performClick();
			// The order request answers asynchronously, so the test idles until the payment screen
			// has been started rather than asserting right after the click.
			BackendHarness.idleUntil(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);

			Intent payment = shadowOf(activity).getNextStartedActivityForResult().intent;
			assertEquals(ChoosePaymentActivity.class.getName(), payment.getComponent().getClassName());
			assertTrue(payment.getStringExtra("payOrderId").length() > 0);
			assertEquals(1.23, payment.getDoubleExtra("moneyToPay", 0), 0.001);

			// RESULT_OK from the payment screen is what makes the activity finish and pass
			// RESULT_OK on to its own caller.
			shadowOf(activity).receiveResult(payment, Activity.RESULT_OK, null);
			assertTrue(activity.isFinishing());
			assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		} finally {
			app.stop();
		}
	}

	/**
	 * TransferActivity.start only records an intent on the host, so the screen is built from that
	 * intent and carries exactly the extras start put in.
	 */
	private static TransferActivity start(String payee) {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		TransferActivity.start(host, "张三", WalletSteps.PAYEE, payee, 5);
		return Robolectric.buildActivity(TransferActivity.class, shadowOf(host).getNextStartedActivityForResult().intent).setup().get();
	}
}
