/*
 * Each test signs up a fresh owner on BackendHarness and uses WalletSteps to set the pay password,
 * bind a card or create a pay order, then opens ChoosePaymentActivity with start. Clicking finish
 * hands off to PayHandleActivity, to AliPayActivity or to a pay-password fragment, depending on
 * the selected way and on whether a pay password exists. The tests read each started intent from
 * ShadowActivity and feed results back with receiveResult to see the dialog or next screen.
 * ScreenTestSupport.resetSingletons runs both before and after each test.
 */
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

import com.alipay.sdk.app.PayTask;
import com.alipay.sdk.pay.AliPayActivity;
import com.dradetor.burro_cargo.BackendHarness;
import com.dradetor.burro_cargo.ScreenTestSupport;
import com.dradetor.burro_cargo.account.OrderManager;
import com.dradetor.burro_cargo.api.OrderApi;
import com.dradetor.burro_cargo.bean.DirectOrderRsp;
import com.dradetor.burro_cargo.constant.ApiPaths;
import com.dradetor.framework.R;
import com.dradetor.framework.bean.BankCardInfo;
import com.dradetor.framework.fragment.InputPayPasswordFragment;
import com.dradetor.framework.fragment.SetPayPasswordFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/**
 * The choice of how a pay order is paid: the bound card, the balance (only when it covers the
 * amount) or Alipay, a new card behind the pay password, and the payment's outcome.
 */
@RunWith(RobolectricTestRunner.class)
public class ChoosePaymentActivityTest {

	private BackendHarness app;

	@Before
	public void setUp() throws Exception {
		// Reset before the harness is built, so the new harness starts without singleton state
		// from an earlier test.
		ScreenTestSupport.resetSingletons();
		app = new BackendHarness();
		WalletSteps.signUp(app);
	}

	@After
	public void tearDown() throws Exception {
		app.stop();
		ScreenTestSupport.resetSingletons();
	}

	@Test
	public void boundCardIsPreselectedAndPaidThroughPayHandleWhoseRefusalIsShown() throws Exception {
		WalletSteps.setPayPassword(app.activity);
		BankCardInfo card = WalletSteps.bindCard(app, null);
		String payOrder = WalletSteps.payOrder(app.activity, 50);
		ChoosePaymentActivity activity = start(payOrder, 50);
		ShadowActivity shadow = shadowOf(activity);
		// The bound card is preselected, so finish is clicked without choosing a way first.
		activity.findViewById(R.id.finish).performClick();

		Intent pay = shadow.getNextStartedActivityForResult().intent;
		assertEquals(PayHandleActivity.class.getName(), pay.getComponent().getClassName());
		// 103 is the card payment type; the balance payment below uses 102.
		assertEquals(103, pay.getIntExtra("type", 0));
		assertEquals(card.id, ((BankCardInfo) pay.getSerializableExtra("extra_default_card")).id);
		assertEquals(payOrder, pay.getStringExtra("ordernumber"));

		// Result code 1, PayHandleActivity's not-paid result, shows the bank-insufficient dialog
		// and starts nothing else.
		shadow.receiveResult(pay, 1, null);
		assertEquals(activity.getString(R.string.tip_pay_fail_bank_insufficient), dialogText());
		assertNull(shadow.getNextStartedActivityForResult());
	}

	@Test
	public void balanceBelowTheAmountIsRefusedAndOneThatCoversItPays() throws Exception {
		WalletSteps.setPayPassword(app.activity);
		String payOrder = WalletSteps.payOrder(app.activity, 50);
		ChoosePaymentActivity poor = start(payOrder, 50);
		// Tapping the balance row checks its box.
		poor.findViewById(R.id.balance_pay).performClick();
		assertTrue(((CheckBox) poor.findViewById(R.id.balance_checkbox)).isChecked());
		poor.findViewById(R.id.finish).performClick();
		// A balance of 0 cannot cover 50, so no PayHandleActivity is started and the dialog is
		// shown instead.
		assertNull(shadowOf(poor).getNextStartedActivityForResult());
		assertEquals(poor.getString(R.string.tip_pay_fail_balance_insufficient), dialogText());

		// After this call the balance covers the 50.00 order; the same pay order is reused on a
		// new screen.
		WalletSteps.bindCard(app, "80");
		ChoosePaymentActivity rich = start(payOrder, 50);
		rich.findViewById(R.id.balance_pay).performClick();
		rich.findViewById(R.id.finish).performClick();
		Intent pay = shadowOf(rich).getNextStartedActivityForResult().intent;
		assertEquals(102, pay.getIntExtra("type", 0));
		// Balance payment carries no card.
		assertNull(pay.getSerializableExtra("extra_default_card"));
	}

	@Test
	public void freightPaidByAlipayOpensTheSuccessPage() throws Exception {
		ScreenTestSupport.publish(app.activity, "家具");
		String orderId = ScreenTestSupport.orderIds(app.activity, 1).get(0);
		OrderManager orders = new OrderManager(app.activity);
		ScreenTestSupport.Events events = new ScreenTestSupport.Events();
		orders.addListener(events);
		orders.loadRobOrders(orderId);
		events.await(ApiPaths.ROB_ORDERS);
		// Bid id of the first bid loaded for the order, needed to create its pay order.
		String bid = String.valueOf(orders.robOrderItems.get(0).getRobOrderId());
		// The order created from the bid, as CreateOrderActivity asks for it.
		String payOrder = WalletSteps.<DirectOrderRsp>send(app.activity, cb -> OrderApi.createPayOrder(app.activity, orderId,
				bid, null, "张三", "13800000001", "", "李四", "13800000002", "", 0, 0, 0, null, null, null, cb)).data.payOrderId;

		final ChoosePaymentActivity activity = start(payOrder, 1000);
		ShadowActivity shadow = shadowOf(activity);
		activity.findViewById(R.id.rl_alipay).performClick();
		activity.findViewById(R.id.finish).performClick();
		// The Alipay start waits for a server round trip, so this polls until it has been
		// recorded.
		BackendHarness.idleUntil(() -> shadow.peekNextStartedActivityForResult() != null);
		Intent alipay = shadow.getNextStartedActivityForResult().intent;
		// The order string given to AliPayActivity must name this pay order as out_trade_no.
		assertTrue(alipay.getStringExtra(AliPayActivity.EXTRA_ORDER_ID).contains("out_trade_no=" + payOrder));

		// Sets the answer PayTask gives to the next pay call, so AliPayActivity can finish on its
		// own.
		PayTask.answerNextPayWithForTest("9000");
		AliPayActivity paying = Robolectric.buildActivity(AliPayActivity.class, alipay).setup().get();
		BackendHarness.idleUntil(paying::isFinishing);
		// AliPayActivity's result code is delivered to the chooser as its activity result.
		shadow.receiveResult(alipay, shadowOf(paying).getResultCode(), null);
		// That result leads to TransferSuccessActivity for the same pay order.
		Intent success = shadow.getNextStartedActivityForResult().intent;
		assertEquals(TransferSuccessActivity.class.getName(), success.getComponent().getClassName());
		assertEquals(payOrder, success.getStringExtra("payOrderID"));
	}

	@Test
	public void newCardIsTheDefaultWithoutOneAndNeedsThePayPasswordFirst() throws Exception {
		String payOrder = WalletSteps.payOrder(app.activity, 50);
		ChoosePaymentActivity noPassword = start(payOrder, 50);
		// With no card bound, the new-card option is checked by default.
		assertTrue(((CheckBox) noPassword.findViewById(R.id.new_card_cb)).isChecked());
		noPassword.findViewById(R.id.finish).performClick();
		shadowOf(noPassword.getMainLooper()).idle();
		// Without a pay password, finish opens SetPayPasswordFragment; with one set,
		// InputPayPasswordFragment.
		assertTrue(noPassword.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof SetPayPasswordFragment);

		WalletSteps.setPayPassword(app.activity);
		ChoosePaymentActivity withPassword = start(payOrder, 50);
		withPassword.findViewById(R.id.finish).performClick();
		shadowOf(withPassword.getMainLooper()).idle();
		assertTrue(withPassword.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof InputPayPasswordFragment);
	}

	/** Starts the screen as the transfer does, once the account has loaded. */
	private static ChoosePaymentActivity start(String payOrder, double amount) throws Exception {
		// startPayment's startActivityForResult is captured on this host, and the intent is
		// replayed into a real ChoosePaymentActivity; 100 is the request code.
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		ChoosePaymentActivity.startPayment(host, payOrder, "转账", amount, 100);
		final ChoosePaymentActivity activity = Robolectric.buildActivity(ChoosePaymentActivity.class,
				shadowOf(host).getNextStartedActivityForResult().intent).setup().get();
		// A non-empty balance text marks the account as loaded, so the tests only click once that
		// has happened.
		BackendHarness.idleUntil(() -> ((TextView) activity.findViewById(R.id.balance)).getText().length() > 0);
		return activity;
	}

	private static String dialogText() {
		// Content text of the latest dialog; fails with a NullPointerException if no dialog was
		// shown.
		Dialog dialog = ShadowDialog.getLatestDialog();
		return ((TextView) dialog.findViewById(R.id.content)).getText().toString();
	}
}
