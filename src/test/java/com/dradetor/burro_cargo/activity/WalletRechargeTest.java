/*
 * Robolectric tests of the wallet that register a user in setUp and stop the server in tearDown.
 * The recharge test calls the framework's HTTP clients directly and gathers each callback result
 * in a list, which BackendHarness.idleUntil waits on. It chains three steps: the card binding,
 * then verification with the SMS code the server recorded, then a wallet reload. The unbind test
 * prepares a pay password and a bound card through WalletSteps, then follows the wallet's own
 * click into the card list.
 */
package com.dradetor.burro_cargo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import com.dradetor.burro_cargo.BackendHarness;
import com.dradetor.burro_cargo.R;
import com.dradetor.framework.activity.MyBankCardActivity;
import com.dradetor.framework.activity.WalletSteps;
import com.dradetor.framework.bean.BindCardResult;
import com.dradetor.framework.bean.PayResultBean;
import com.dradetor.framework.http.ApiClient;
import com.dradetor.framework.http.ApiClient2;
import com.dradetor.framework.http.RequestParams;
import com.dradetor.framework.http.ResponseCallback;
import com.dradetor.framework.http.UrlBuilder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The JSON API's wallet through the framework's client, signed in by the owner API's
 * registration: a card recharge (the card bound with an amount, as InputBankCardInfoFragment sends
 * it, then confirmed with the SMS code that the server sent to the card's phone, as
 * VerifyCodeFragment sends it) changes the balance and card count that the wallet screen shows;
 * closing the pay password of a card's unbind on the wallet's card list goes back to the list.
 */
@RunWith(RobolectricTestRunner.class)
public class WalletRechargeTest {

	/**
	 * The phone number given to the card binding; the server records the SMS code it sends to this
	 * number, and the verification step reads it back.
	 */
	private static final String BANK_MOBILE = "13900000001";

	private BackendHarness app;

	@Before
	public void setUp() throws Exception {
		app = new BackendHarness();
		app.register("13912345678", "secret123");
	}

	@After
	public void tearDown() throws Exception {
		app.stop();
	}

	/**
	 * Casts the view with the given id to TextView; an id that is missing from the screen or is
	 * not a TextView throws.
	 */
	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void cardRechargeRaisesTheBalanceThatTheWalletShows() throws Exception {
		final MyWalletActivity wallet = Robolectric.buildActivity(MyWalletActivity.class).setup().get();
		// The balance label is filled by an asynchronous account load, and its currency prefix
		// marks that load as done; a newly registered user starts at ￥0.
		BackendHarness.idleUntil(() -> text(wallet, R.id.tv_balance).startsWith("￥"));
		assertEquals("￥0", text(wallet, R.id.tv_balance));

		final List<BindCardResult> bound = new ArrayList<BindCardResult>();
		// Binding with the amount "100" also creates a payment order: a callback code of 0 means
		// success, and the result carries the payOrderId and the card id that verification needs.
		ApiClient2.bindCard(wallet, "王五", "6222020000001234", "ICBC", "12/30", "123", BANK_MOBILE,
				"440301199001011234", "100", false, new ResponseCallback<BindCardResult>(wallet) {
					@Override
					protected void onSuccess(String json, BindCardResult result) {
						bound.add(result);
					}
				});
		BackendHarness.idleUntil(() -> !bound.isEmpty());
		assertEquals(0, bound.get(0).code);

		RequestParams params = new RequestParams();
		// The verification sends the code that the server sent to BANK_MOBILE, together with that
		// binding's payment order and card.
		params.put("verifyCode", app.server.lastSmsCode(BANK_MOBILE));
		params.put("orderNumber", bound.get(0).data.payOrderId);
		params.put("cardId", String.valueOf(bound.get(0).data.bank.id));
		final List<PayResultBean> paid = new ArrayList<PayResultBean>();
		ApiClient.request(wallet, UrlBuilder.getApiUrl("loji/api/pay/verifyCode"), params, PayResultBean.class,
				new ResponseCallback<PayResultBean>(wallet) {
					@Override
					protected void onSuccess(String json, PayResultBean result) {
						paid.add(result);
					}
				});
		BackendHarness.idleUntil(() -> !paid.isEmpty());
		assertTrue(paid.get(0).data.isPaySuccess());

		// A wallet sub-screen returning RESULT_OK makes the wallet load the account again.
		wallet.onActivityResult(MyWalletActivity.BALANCE_REQUEST, Activity.RESULT_OK, null);
		// Waits until the label leaves ￥0, then expects the 100 recharged shown as ￥100.00.
		BackendHarness.idleUntil(() -> !"￥0".equals(text(wallet, R.id.tv_balance)));

		assertEquals("￥100.00", text(wallet, R.id.tv_balance));
		// The zhang string is formatted with "1", the card count after a single binding.
		assertEquals(wallet.getString(R.string.zhang, "1"), text(wallet, R.id.tv_bank_card_num));
	}

	@Test
	public void closingTheUnbindPasswordGoesBackToTheCardList() throws Exception {
		// Unbinding asks for a pay password, so a password is set and a card bound before the
		// wallet opens.
		WalletSteps.setPayPassword(app.activity);
		WalletSteps.bindCard(app, null);
		final MyWalletActivity wallet = Robolectric.buildActivity(MyWalletActivity.class).setup().get();
		BackendHarness.idleUntil(() -> text(wallet, R.id.tv_bank_card_num).equals(wallet.getString(R.string.zhang, "1")));
		wallet.findViewById(R.id.layout_mybank).performClick();
		// The wallet opens the card list for a result; building the list from that same intent
		// keeps whatever extras the wallet passed.
		final MyBankCardActivity cards = Robolectric.buildActivity(MyBankCardActivity.class,
				shadowOf(wallet).getNextStartedActivityForResult().intent).setup().get();
		BackendHarness.idleUntil(() -> cards.findViewById(R.id.tv_unbunding) != null);

		cards.findViewById(R.id.tv_unbunding).performClick();
		// Idling after each click runs the pending fragment transactions and posts before the next
		// view lookup.
		shadowOf(Looper.getMainLooper()).idle();
		cards.findViewById(R.id.btn_fragment_inputPayPassowrd_close).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		assertFalse(cards.isFinishing());
		// Closing the password entry must leave the card list open and remove the password
		// fragment from fragment_container.
		assertNull(cards.getSupportFragmentManager().findFragmentById(R.id.fragment_container));
	}
}
