package com.dradetor.framework.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.widget.EditText;

import com.dradetor.burroframework.utils.PasswordEncoder;
import com.dradetor.framework.R;
import com.dradetor.framework.bean.BankCardInfo;
import com.dradetor.framework.fragment.InputPayPasswordFragment;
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

/**
 * Paying a pay order of 50.00 once the way is chosen: from the balance (which must cover it) or the
 * bound card (confirmed by an SMS code), each behind the pay password, set first when there is
 * none. RESULT_OK when paid, 1 when not.
 */
@RunWith(RobolectricTestRunner.class)
public class PayHandleActivityTest {

	private LoopbackJsonServer server;

	@Before
	public void startServer() throws Exception {
		server = new LoopbackJsonServer();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	@Test
	public void balancePaymentNeedsTheBalanceToCoverItAndEndsAsTheServerSays() throws Exception {
		PayHandleActivity poor = start(true, null, 30, 102);
		assertTrue(poor.isFinishing());
		assertEquals(1, shadowOf(poor).getResultCode());

		server.reply(200, "{\"code\":0,\"data\":{\"paySuccess\":true}}").reply(200, "{\"code\":0,\"data\":{\"paySuccess\":false}}");
		final PayHandleActivity paid = start(true, null, 80, 102);
		passwordGrid(paid).setPassword("123456");
		LoopbackJsonServer.idleUntil(paid::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(paid).getResultCode());
		LoopbackJsonServer.Request pay = server.requests.get(0);
		assertEquals("/loji/api/pay/balancePay", pay.path);
		assertEquals("PO9", pay.form.get("orderNumber"));
		assertEquals(PasswordEncoder.encode("123456"), pay.form.get("payVerifyToken"));

		final PayHandleActivity refused = start(true, null, 80, 102);
		passwordGrid(refused).setPassword("123456");
		LoopbackJsonServer.idleUntil(refused::isFinishing);
		assertEquals(1, shadowOf(refused).getResultCode());
	}

	@Test
	public void cardPaymentNeedsACardAndIsConfirmedByTheSmsCode() throws Exception {
		PayHandleActivity noCard = start(true, null, 30, 103);
		assertTrue(noCard.isFinishing());
		assertEquals(1, shadowOf(noCard).getResultCode());

		server.reply(200, "{\"code\":0,\"data\":{\"cashOrderId\":\"C1\"}}").reply(200, "{\"code\":0,\"data\":{\"paySuccess\":true}}");
		final PayHandleActivity activity = start(true, card(), 30, 103);
		passwordGrid(activity).setPassword("123456");
		LoopbackJsonServer.idleUntil(() -> current(activity) instanceof VerifyCodeFragment);
		LoopbackJsonServer.Request cardPay = server.requests.get(0);
		assertEquals("/loji/api/pay/cardPay", cardPay.path);
		assertEquals("7", cardPay.form.get("cardId"));

		((EditText) activity.findViewById(R.id.et_fragment_verifyCode_code)).setText("246810");
		activity.findViewById(R.id.btn_fragment_verifyCode_confirm).performClick();
		LoopbackJsonServer.idleUntil(activity::isFinishing);
		LoopbackJsonServer.Request confirm = server.requests.get(1);
		assertEquals("/loji/api/pay/verifyCode", confirm.path);
		assertEquals("246810", confirm.form.get("verifyCode"));
		assertEquals("C1", confirm.form.get("cashOrderId"));
		assertEquals("PO9", confirm.form.get("orderNumber"));
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
	}

	@Test
	public void withoutAPayPasswordOneIsSetBeforeThePayment() throws Exception {
		server.reply(200, "{\"code\":0}");
		final PayHandleActivity activity = start(false, null, 80, 102);
		SetPayPasswordFragment set = (SetPayPasswordFragment) current(activity);
		((GridPasswordView) set.getView().findViewById(R.id.gridpasswordview_fragment_setPayPassword_pwd)).setPassword("135790");
		shadowOf(activity.getMainLooper()).idle();
		Fragment again = set.getChildFragmentManager().getFragments().get(0);
		((GridPasswordView) again.getView().findViewById(R.id.gridpasswordview_fragment_setPayPassword_pwd)).setPassword("135790");
		LoopbackJsonServer.idleUntil(() -> current(activity) instanceof InputPayPasswordFragment);

		assertEquals("/loji/api/payPassword/set", server.requests.get(0).path);
		assertEquals(PasswordEncoder.encode("135790"), server.requests.get(0).form.get("password"));
	}

	private static BankCardInfo card() {
		BankCardInfo card = new BankCardInfo();
		card.id = 7;
		card.bankName = "招商银行";
		card.bankTail = "1234";
		return card;
	}

	/** Starts the screen as ChoosePaymentActivity does, for pay order PO9 of 50.00. */
	private static PayHandleActivity start(boolean hasPayPassword, BankCardInfo card, double balance, int type) {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		PayHandleActivity.startPay(host, hasPayPassword, card, balance, "PO9", 50.0, type, 702);
		return Robolectric.buildActivity(PayHandleActivity.class, shadowOf(host).getNextStartedActivityForResult().intent).setup().get();
	}

	private static Fragment current(PayHandleActivity activity) {
		return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
	}

	private static GridPasswordView passwordGrid(PayHandleActivity activity) {
		return (GridPasswordView) activity.findViewById(R.id.gridpasswordview_fragment_inputPayPassowrd_pwd);
	}
}
