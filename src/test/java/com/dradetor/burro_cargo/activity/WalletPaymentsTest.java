package com.dradetor.burro_cargo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;
import android.widget.TextView;

import com.dradetor.burro_cargo.BackendHarness;
import com.dradetor.burro_cargo.R;
import com.dradetor.burroframework.utils.PasswordEncoder;
import com.dradetor.framework.activity.ChoosePaymentActivity;
import com.dradetor.framework.activity.PayHandleActivity;
import com.dradetor.framework.activity.TransferActivity;
import com.dradetor.framework.activity.TransferSuccessActivity;
import com.dradetor.framework.activity.WithDrawelBalanceActivity;
import com.dradetor.framework.bean.BankCardInfo;
import com.dradetor.framework.bean.BaseResponse;
import com.dradetor.framework.bean.BindCardResult;
import com.dradetor.framework.fragment.VerifyCodeFragment;
import com.dradetor.framework.bean.PayResultBean;
import com.dradetor.framework.http.ApiClient;
import com.dradetor.framework.http.ApiClient2;
import com.dradetor.framework.http.RequestParams;
import com.dradetor.framework.http.ResponseCallback;
import com.dradetor.framework.http.UrlBuilder;
import com.jungly.gridpasswordview.GridPasswordView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The wallet's payments against the backend stand-in, through the framework's screens: a transfer
 * paid by the bound card ends on the success page with the payee, and a withdrawal's success page
 * shows the card as the card list does.
 */
@RunWith(RobolectricTestRunner.class)
public class WalletPaymentsTest {

	private static final String PAYEE = "13900000002";
	private static final String BANK_MOBILE = "13900000001";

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

	private static <T extends Activity> T next(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivityForResult().intent;
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Sets the pay password 123456 and binds a card (a recharge by it, with money), as the wallet sends them. */
	private BankCardInfo bindCard(Activity context, String money) throws Exception {
		final List<BaseResponse> set = new ArrayList<BaseResponse>();
		ApiClient2.setPayPassword(context, PasswordEncoder.encode("123456"), new ResponseCallback<BaseResponse>(context) {
			@Override
			protected void onSuccess(String json, BaseResponse result) {
				set.add(result);
			}
		});
		BackendHarness.idleUntil(() -> !set.isEmpty());
		final List<BindCardResult> bound = new ArrayList<BindCardResult>();
		ApiClient2.bindCard(context, "王五", "6222020000001234", "ICBC", "12/30", "123", BANK_MOBILE,
				"440301199001011234", money, false, new ResponseCallback<BindCardResult>(context) {
					@Override
					protected void onSuccess(String json, BindCardResult result) {
						bound.add(result);
					}
				});
		BackendHarness.idleUntil(() -> !bound.isEmpty());
		if (money != null) { // confirmed with the code sent to the card's phone, as VerifyCodeFragment sends it
			RequestParams params = new RequestParams();
			params.put("verifyCode", app.server.lastSmsCode(BANK_MOBILE));
			params.put("orderNumber", bound.get(0).data.payOrderId);
			final List<PayResultBean> paid = new ArrayList<PayResultBean>();
			ApiClient.request(context, UrlBuilder.getApiUrl("loji/api/pay/verifyCode"), params, PayResultBean.class,
					new ResponseCallback<PayResultBean>(context) {
						@Override
						protected void onSuccess(String json, PayResultBean result) {
							paid.add(result);
						}
					});
			BackendHarness.idleUntil(() -> !paid.isEmpty());
		}
		return bound.get(0).data.bank;
	}

	@Test
	public void cardTransferEndsOnTheSuccessPageWithThePayee() throws Exception {
		long payee = app.register(PAYEE, "secret123");
		app.register("13912345678", "secret123");
		bindCard(app.activity, null);

		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		TransferActivity.start(host, "收款人", PAYEE, String.valueOf(payee), 5);
		final TransferActivity transfer = next(host, TransferActivity.class);
		((EditText) transfer.findViewById(R.id.et_money)).setText("12.50");
		((EditText) transfer.findViewById(R.id.et_reason)).setText("货款");
		transfer.findViewById(R.id.btn_ok).performClick();
		BackendHarness.idleUntil(() -> shadowOf(transfer).peekNextStartedActivityForResult() != null);
		final ChoosePaymentActivity choose = next(transfer, ChoosePaymentActivity.class);
		BackendHarness.idleUntil(() -> text(choose, R.id.balance).length() > 0);

		choose.findViewById(R.id.finish).performClick();
		Intent payIntent = shadowOf(choose).peekNextStartedActivityForResult().intent;
		final PayHandleActivity pay = next(choose, PayHandleActivity.class);
		((GridPasswordView) pay.findViewById(R.id.gridpasswordview_fragment_inputPayPassowrd_pwd)).setPassword("123456");
		BackendHarness.idleUntil(() -> pay.getSupportFragmentManager()
				.findFragmentById(R.id.fragment_container) instanceof VerifyCodeFragment);
		EditText code = (EditText) pay.findViewById(R.id.et_fragment_verifyCode_code);
		code.requestFocus();
		code.setText(app.server.lastSmsCode(BANK_MOBILE));
		pay.findViewById(R.id.btn_fragment_verifyCode_confirm).performClick();
		BackendHarness.idleUntil(pay::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(pay).getResultCode());

		shadowOf(choose).receiveResult(payIntent, Activity.RESULT_OK, null);
		final TransferSuccessActivity success = next(choose, TransferSuccessActivity.class);
		BackendHarness.idleUntil(() -> text(success, R.id.tv_phone).length() > 0);
		assertEquals(PAYEE, text(success, R.id.tv_phone));
		assertEquals("-12.50", text(success, R.id.tv_cash));
		assertEquals("货款", text(success, R.id.tv_reason));
		assertTrue(text(success, R.id.tv_detail).startsWith("银行卡支付"));
	}

	@Test
	public void withdrawalSuccessShowsTheCardAsTheCardListDoes() throws Exception {
		app.register("13912345678", "secret123");
		BankCardInfo card = bindCard(app.activity, "100");

		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		WithDrawelBalanceActivity.startForResult(host, 1, true, card, 100.0);
		final FragmentActivity withdraw = next(host, WithDrawelBalanceActivity.class);
		((EditText) withdraw.findViewById(R.id.et_fragment_withdrawels_balance_number)).setText("12.34");
		withdraw.findViewById(R.id.btn_fragment_withdrawels_next).performClick();
		shadowOf(withdraw.getMainLooper()).idle();
		((GridPasswordView) withdraw.findViewById(R.id.gridpasswordview_fragment_inputPayPassowrd_pwd)).setPassword("123456");
		BackendHarness.idleUntil(() -> withdraw.findViewById(R.id.fragment_withdrawels_success_cardNumber) != null);

		assertEquals(withdraw.getString(R.string.tail_num, "1234"), text(withdraw, R.id.fragment_withdrawels_success_cardNumber));
	}
}
