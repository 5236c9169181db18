package com.dradetor.framework.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.TextView;

import com.alipay.sdk.pay.AliPayActivity;
import com.dradetor.framework.R;
import com.dradetor.framework.bean.BankCardInfo;
import com.dradetor.framework.fragment.InputPayPasswordFragment;
import com.dradetor.framework.fragment.SetPayPasswordFragment;
import com.dradetor.framework.http.LoopbackJsonServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/**
 * The choice of how a pay order of 50.00 is paid: the bound card, the balance (only when it
 * covers the amount) or Alipay, a new card behind the pay password, and the payment's outcome.
 */
@RunWith(RobolectricTestRunner.class)
public class ChoosePaymentActivityTest {

	private static final String CARD = "{\"id\":7,\"bankName\":\"招商银行\",\"bankType\":\"储蓄卡\",\"bankTail\":\"1234\"}";

	private LoopbackJsonServer server;

	@Before
	public void startServer() throws Exception {
		server = new LoopbackJsonServer();
		server.answer("/loji/api/bank/cardList", 200, "{\"code\":0,\"data\":{\"accountBanks\":[" + CARD + "]}}");
	}

	@After
	public void stopServer() {
		server.stop();
	}

	@Test
	public void boundCardIsPreselectedAndPaidThroughPayHandle() throws Exception {
		ChoosePaymentActivity activity = start(account(true, 30, CARD));
		activity.findViewById(R.id.finish).performClick();

		Intent pay = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(PayHandleActivity.class.getName(), pay.getComponent().getClassName());
		assertEquals(103, pay.getIntExtra("type", 0));
		assertEquals(7, ((BankCardInfo) pay.getSerializableExtra("extra_default_card")).id);
		assertEquals("PO9", pay.getStringExtra("ordernumber"));
		assertEquals(50.0, pay.getDoubleExtra("money", 0), 0.001);
	}

	@Test
	public void balanceBelowTheAmountIsRefusedAndOneThatCoversItPays() throws Exception {
		ChoosePaymentActivity poor = start(account(true, 30, CARD));
		poor.findViewById(R.id.balance_pay).performClick();
		assertTrue(((CheckBox) poor.findViewById(R.id.balance_checkbox)).isChecked());
		poor.findViewById(R.id.finish).performClick();
		assertNull(shadowOf(poor).getNextStartedActivityForResult());
		assertEquals(poor.getString(R.string.tip_pay_fail_balance_insufficient), dialogText());

		ChoosePaymentActivity rich = start(account(true, 80, CARD));
		rich.findViewById(R.id.balance_pay).performClick();
		rich.findViewById(R.id.finish).performClick();
		Intent pay = shadowOf(rich).getNextStartedActivityForResult().intent;
		assertEquals(102, pay.getIntExtra("type", 0));
		assertNull(pay.getSerializableExtra("extra_default_card"));
	}

	@Test
	public void alipayAsksTheServerForThePayOrderAndOpensAlipay() throws Exception {
		server.answer("/loji/api/pay/thirdPartyPay", 200, "{\"code\":0,\"data\":{\"payInfo\":\"partner=1&out_trade_no=PO9\"}}");
		final ChoosePaymentActivity activity = start(account(true, 30, CARD));
		activity.findViewById(R.id.rl_alipay).performClick();
		activity.findViewById(R.id.finish).performClick();
		LoopbackJsonServer.idleUntil(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);

		LoopbackJsonServer.Request request = server.last("/loji/api/pay/thirdPartyPay");
		assertEquals("PO9", request.form.get("payOrderId"));
		assertEquals("ALIPAY", request.form.get("channel"));
		Intent alipay = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(AliPayActivity.class.getName(), alipay.getComponent().getClassName());
		assertEquals("partner=1&out_trade_no=PO9", alipay.getStringExtra(AliPayActivity.EXTRA_ORDER_ID));
	}

	@Test
	public void newCardIsTheDefaultWithoutOneAndNeedsThePayPasswordFirst() throws Exception {
		ChoosePaymentActivity noPassword = start(account(false, 30, null));
		assertTrue(((CheckBox) noPassword.findViewById(R.id.new_card_cb)).isChecked());
		noPassword.findViewById(R.id.finish).performClick();
		shadowOf(noPassword.getMainLooper()).idle();
		assertTrue(noPassword.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof SetPayPasswordFragment);

		ChoosePaymentActivity withPassword = start(account(true, 30, null));
		withPassword.findViewById(R.id.finish).performClick();
		shadowOf(withPassword.getMainLooper()).idle();
		assertTrue(withPassword.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof InputPayPasswordFragment);
	}

	@Test
	public void paidResultOpensTheSuccessPageAndACardRefusalIsShown() throws Exception {
		ChoosePaymentActivity activity = start(account(true, 30, CARD));
		ShadowActivity shadow = shadowOf(activity);
		activity.findViewById(R.id.finish).performClick();
		Intent pay = shadow.getNextStartedActivityForResult().intent;

		shadow.receiveResult(pay, 1, null);
		assertEquals(activity.getString(R.string.tip_pay_fail_bank_insufficient), dialogText());
		assertNull(shadow.getNextStartedActivityForResult());

		shadow.receiveResult(pay, Activity.RESULT_OK, null);
		Intent success = shadow.getNextStartedActivityForResult().intent;
		assertEquals(TransferSuccessActivity.class.getName(), success.getComponent().getClassName());
		assertEquals("PO9", success.getStringExtra("payOrderID"));
	}

	private static String account(boolean hasPassword, double balance, String defaultCard) {
		return "{\"code\":0,\"data\":{\"fitPwd\":" + hasPassword + ",\"balance\":" + balance
				+ (defaultCard != null ? ",\"defaultBank\":" + defaultCard : "") + "}}";
	}

	/** Starts the screen as the transfer does, for a pay order of 50.00, once the account has loaded. */
	private ChoosePaymentActivity start(String account) throws Exception {
		server.answer("/loji/api/account/info", 200, account);
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		ChoosePaymentActivity.startPayment(host, "PO9", "转账", 50.0, 100);
		final ChoosePaymentActivity activity = Robolectric.buildActivity(ChoosePaymentActivity.class,
				shadowOf(host).getNextStartedActivityForResult().intent).setup().get();
		LoopbackJsonServer.idleUntil(() -> ((TextView) activity.findViewById(R.id.balance)).getText().length() > 0);
		return activity;
	}

	private static String dialogText() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		return ((TextView) dialog.findViewById(R.id.content)).getText().toString();
	}
}
