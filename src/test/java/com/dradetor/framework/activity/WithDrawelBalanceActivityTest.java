/*
 * Exercises WithDrawelBalanceActivity, started through startForResult from a host Activity with a
 * given balance and card. The first test needs no server: it types amounts, checks the next button
 * and the too-large toast, and confirms the screen stays on the amount step. The second runs the
 * whole flow on a BackendHarness: sign up, set the pay password, bind a card with a 100 recharge,
 * enter 12.34, type the password into the grid, then wait for the success page and the lowered
 * balance.
 */
package com.dradetor.framework.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.dradetor.burro_cargo.BackendHarness;
import com.dradetor.framework.R;
import com.dradetor.framework.bean.BankCardInfo;
import com.dradetor.framework.fragment.InputPayPasswordFragment;
import com.jungly.gridpasswordview.GridPasswordView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * A withdrawal: the amount checked against the balance (WithdrawelsBalanceInputAmonutFragment),
 * the pay password, then the request and the success page, against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class WithDrawelBalanceActivityTest {

	@Test
	public void amountMustBePositiveWithinTheBalanceAndTwoDecimals() {
		// A locally built card with only a name and tail is enough because this test sends no
		// request.
		BankCardInfo card = new BankCardInfo();
		card.bankName = "招商银行";
		card.bankTail = "1234";
		WithDrawelBalanceActivity activity = start(100.0, card);
		EditText amount = (EditText) activity.findViewById(R.id.et_fragment_withdrawels_balance_number);
		TextView next = (TextView) activity.findViewById(R.id.btn_fragment_withdrawels_next);

		amount.setText("150");
		assertFalse(next.isEnabled());
		// Pressing done with an amount above the 100.0 balance shows the too-large toast and stays
		// on the amount step; the looper is idled so the toast is posted before it is read.
		amount.onEditorAction(EditorInfo.IME_ACTION_DONE);
		shadowOf(activity.getMainLooper()).idle();
		assertEquals(activity.getString(R.string.fragment_withdrawelsBalance_money_tooLarge), ShadowToast.getTextOfLatestToast());
		assertNull(passwordStep(activity));

		// Zero also keeps the button disabled and the screen on the amount step after done.
		amount.setText("0");
		assertFalse(next.isEnabled());
		amount.onEditorAction(EditorInfo.IME_ACTION_DONE);
		shadowOf(activity.getMainLooper()).idle();
		assertNull(passwordStep(activity));
		// The third decimal is cut, not rounded: 12.345 becomes 12.34.
		amount.setText("12.345");
		assertEquals("12.34", amount.getText().toString());
		assertTrue(next.isEnabled());
	}

	@Test
	public void withdrawalIsSentWithThePasswordAndCardAndShowsItsResult() throws Exception {
		BackendHarness app = new BackendHarness();
		try {
			WalletSteps.signUp(app);
			WalletSteps.setPayPassword(app.activity);
			final WithDrawelBalanceActivity activity = start(100.0, WalletSteps.bindCard(app, "100"));
			((EditText) activity.findViewById(R.id.et_fragment_withdrawels_balance_number)).setText("12.34");
			activity.findViewById(R.id.btn_fragment_withdrawels_next).performClick();
			shadowOf(activity.getMainLooper()).idle();
			// The password step shows the entered amount with a yen sign, read from the fragment's
			// own view.
			assertEquals("¥12.34", ((TextView) passwordStep(activity).getView().findViewById(R.id.tv_fragment_inputPayPassword_payNumber)).getText().toString());

			((GridPasswordView) activity.findViewById(R.id.gridpasswordview_fragment_inputPayPassowrd_pwd)).setPassword(WalletSteps.PASSWORD);
			// Filling the six-digit grid sends the withdrawal; the success page's cash view exists
			// only after the answer arrives, so the test waits for it.
			BackendHarness.idleUntil(() -> activity.findViewById(R.id.fragment_withdrawels_success_cash) != null);
			assertEquals("12.34", ((TextView) activity.findViewById(R.id.fragment_withdrawels_success_cash)).getText().toString());
			assertEquals(activity.getString(R.string.tail_num, "1234"),
					((TextView) activity.findViewById(R.id.fragment_withdrawels_success_cardNumber)).getText().toString());
			// The amount and the fee of 2.00 left the balance.
			assertEquals(85.66, WalletSteps.balance(app.activity), 0.001);
		} finally {
			app.stop();
		}
	}

	/**
	 * The screen is built from the intent startForResult recorded on the host, so the amount is
	 * checked against the balance passed here.
	 */
	private static WithDrawelBalanceActivity start(double balance, BankCardInfo card) {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		WithDrawelBalanceActivity.startForResult(host, 1, true, card, balance);
		return Robolectric.buildActivity(WithDrawelBalanceActivity.class, shadowOf(host).getNextStartedActivityForResult().intent).setup().get();
	}

	/**
	 * Returns null while the container holds any other fragment, so null means the password step
	 * was not reached.
	 */
	private static InputPayPasswordFragment passwordStep(WithDrawelBalanceActivity activity) {
		Object current = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
		return current instanceof InputPayPasswordFragment ? (InputPayPasswordFragment) current : null;
	}
}
