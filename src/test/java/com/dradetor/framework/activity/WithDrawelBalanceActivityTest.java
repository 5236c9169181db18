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

import com.dradetor.burroframework.utils.PasswordEncoder;
import com.dradetor.framework.R;
import com.dradetor.framework.bean.BankCardInfo;
import com.dradetor.framework.fragment.InputPayPasswordFragment;
import com.dradetor.framework.http.LoopbackJsonServer;
import com.jungly.gridpasswordview.GridPasswordView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * A withdrawal: the amount checked against the balance (WithdrawelsBalanceInputAmonutFragment),
 * the pay password, then the request and the success page.
 */
@RunWith(RobolectricTestRunner.class)
public class WithDrawelBalanceActivityTest {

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
	public void amountMustBePositiveWithinTheBalanceAndTwoDecimals() {
		WithDrawelBalanceActivity activity = start(100.0);
		EditText amount = (EditText) activity.findViewById(R.id.et_fragment_withdrawels_balance_number);
		TextView next = (TextView) activity.findViewById(R.id.btn_fragment_withdrawels_next);

		amount.setText("150");
		assertFalse(next.isEnabled());
		amount.onEditorAction(EditorInfo.IME_ACTION_DONE);
		shadowOf(activity.getMainLooper()).idle();
		assertEquals(activity.getString(R.string.fragment_withdrawelsBalance_money_tooLarge), ShadowToast.getTextOfLatestToast());
		assertNull(passwordStep(activity));

		amount.setText("0");
		assertFalse(next.isEnabled());
		amount.setText("12.345");
		assertEquals("12.34", amount.getText().toString());
		assertTrue(next.isEnabled());
	}

	@Test
	public void withdrawalIsSentWithThePasswordAndCardAndShowsItsResult() throws Exception {
		server.reply(200, "{\"code\":0,\"data\":{\"withdraw\":{\"bankId\":\"6225****1234\",\"bankHoldName\":\"张三\","
				+ "\"fee\":2,\"sn\":\"W1\",\"cashAmount\":12.34,\"info\":\"\",\"progress\":\"处理中\"}}}");
		final WithDrawelBalanceActivity activity = start(100.0);
		((EditText) activity.findViewById(R.id.et_fragment_withdrawels_balance_number)).setText("12.34");
		activity.findViewById(R.id.btn_fragment_withdrawels_next).performClick();
		shadowOf(activity.getMainLooper()).idle();
		assertEquals("¥12.34", ((TextView) passwordStep(activity).getView().findViewById(R.id.tv_fragment_inputPayPassword_payNumber)).getText().toString());

		((GridPasswordView) activity.findViewById(R.id.gridpasswordview_fragment_inputPayPassowrd_pwd)).setPassword("123456");
		LoopbackJsonServer.idleUntil(() -> activity.findViewById(R.id.fragment_withdrawels_success_cash) != null);

		LoopbackJsonServer.Request withdraw = server.requests.get(0);
		assertEquals("/loji/api/account/withdraw", withdraw.path);
		assertEquals("12.34", withdraw.form.get("amount"));
		assertEquals(PasswordEncoder.encode("123456"), withdraw.form.get("payPassword"));
		assertEquals("7", withdraw.form.get("cardId"));
		assertEquals("12.34", ((TextView) activity.findViewById(R.id.fragment_withdrawels_success_cash)).getText().toString());
	}

	private static WithDrawelBalanceActivity start(double balance) {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		BankCardInfo card = new BankCardInfo();
		card.id = 7;
		card.bankName = "招商银行";
		card.bankType = "储蓄卡";
		card.bankTail = "1234";
		WithDrawelBalanceActivity.startForResult(host, 1, true, card, balance);
		return Robolectric.buildActivity(WithDrawelBalanceActivity.class, shadowOf(host).getNextStartedActivityForResult().intent).setup().get();
	}

	private static InputPayPasswordFragment passwordStep(WithDrawelBalanceActivity activity) {
		Object current = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
		return current instanceof InputPayPasswordFragment ? (InputPayPasswordFragment) current : null;
	}
}
