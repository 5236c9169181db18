package com.dradetor.framework.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.dradetor.framework.R;
import com.dradetor.framework.http.LoopbackJsonServer;

import org.junit.After;
import org.junit.Before;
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
	public void amountIsKeptPositiveWithTwoDecimals() {
		TransferActivity activity = start();
		EditText money = (EditText) activity.findViewById(R.id.et_money);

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
		server.reply(200, "{\"code\":0,\"data\":{\"payOrderId\":\"PO9\"}}");
		final TransferActivity activity = start();
		((EditText) activity.findViewById(R.id.et_money)).setText("1.23");
		((EditText) activity.findViewById(R.id.et_reason)).setText("货款");
		activity.findViewById(R.id.btn_ok).performClick();
		LoopbackJsonServer.idleUntil(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);

		LoopbackJsonServer.Request transfer = server.requests.get(0);
		assertEquals("/loji/api/pay/transfer", transfer.path);
		assertEquals("88", transfer.form.get("userId"));
		assertEquals("13800138000", transfer.form.get("phone"));
		assertEquals("1.23", transfer.form.get("amount"));
		assertEquals("货款", transfer.form.get("reason"));
		Intent payment = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(ChoosePaymentActivity.class.getName(), payment.getComponent().getClassName());
		assertEquals("PO9", payment.getStringExtra("payOrderId"));
		assertEquals(1.23, payment.getDoubleExtra("moneyToPay", 0), 0.001);

		shadowOf(activity).receiveResult(payment, Activity.RESULT_OK, null);
		assertTrue(activity.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
	}

	private static TransferActivity start() {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		TransferActivity.start(host, "张三", "13800138000", "88", 5);
		return Robolectric.buildActivity(TransferActivity.class, shadowOf(host).getNextStartedActivityForResult().intent).setup().get();
	}
}
