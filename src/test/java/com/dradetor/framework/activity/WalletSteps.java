package com.dradetor.framework.activity;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.dradetor.burro_cargo.BackendHarness;
import com.dradetor.burroframework.utils.PasswordEncoder;
import com.dradetor.framework.bean.BankCardInfo;
import com.dradetor.framework.bean.BaseResponse;
import com.dradetor.framework.bean.BindCardResult;
import com.dradetor.framework.bean.CardTransfer1ResultBean;
import com.dradetor.framework.bean.MyAccountBean;
import com.dradetor.framework.bean.PayResultBean;
import com.dradetor.framework.http.ApiClient;
import com.dradetor.framework.http.ApiClient2;
import com.dradetor.framework.http.RequestParams;
import com.dradetor.framework.http.ResponseCallback;
import com.dradetor.framework.http.UrlBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

/**
 * Test support, not a test: a signed-in owner's wallet put into a state through the framework's
 * JSON client, as the wallet screens send their requests, against the backend stand-in.
 */
public final class WalletSteps {

	/** The pay password that setPayPassword sets, as typed into the six boxes. */
	public static final String PASSWORD = "123456";
	/** The phone of payOrder's payee, whom signUp registers. */
	public static final String PAYEE = "13800138000";

	/**
	 * Holds static steps only.
	 */
	private WalletSteps() {
	}

	/** Sends one request and waits for its answer, which must be OK. */
	public static <T extends BaseResponse> T send(Context context, Consumer<ResponseCallback<T>> request)
			throws InterruptedException {
		// Filled by onSuccess; the wait below ends only once an answer has arrived.
		final List<T> answer = new ArrayList<T>();
		request.accept(new ResponseCallback<T>(context) {
			@Override
			protected void onSuccess(String json, T result) {
				answer.add(result);
			}
		});
		BackendHarness.idleUntil(() -> !answer.isEmpty());
		// Code 0 is OK; otherwise the failure carries the server's message.
		assertEquals(answer.get(0).message, 0, answer.get(0).code);
		return answer.get(0);
	}

	public static void setPayPassword(Context context) throws InterruptedException {
		// Encoded as the pay password screens send it; withdraw encodes the same PASSWORD.
		send(context, cb -> ApiClient2.setPayPassword(context, PasswordEncoder.encode(PASSWORD), cb));
	}

	/**
	 * Binds a card (InputBankCardInfoFragment's request), with money above 0 recharging the balance
	 * by it, confirmed with the code the server sent (VerifyCodeFragment's request). Returns the
	 * card as the server keeps it.
	 */
	public static BankCardInfo bindCard(BackendHarness app, String money) throws InterruptedException {
		BindCardResult bound = WalletSteps.<BindCardResult>send(app.activity, cb -> ApiClient2.bindCard(app.activity,
				"王五", "6222020000001234", "ICBC", "12/30", "123", "13900000001", "440301199001011234", money, false, cb));
		// When the bind opens a pay order, it is confirmed with the latest code the server sent to
		// the card's phone; without one nothing more is sent.
		if (bound.data.payOrderId != null) {
			RequestParams params = new RequestParams();
			// The phone must be the one given to bindCard above.
			params.put("verifyCode", app.server.lastSmsCode("13900000001"));
			params.put("orderNumber", bound.data.payOrderId);
			WalletSteps.<PayResultBean>send(app.activity, cb -> ApiClient.request(app.activity,
					UrlBuilder.getApiUrl("loji/api/pay/verifyCode"), params, PayResultBean.class, cb));
		}
		return bound.data.bank;
	}

	/** Signs up the payee of payOrder, then the owner, who stays signed in; returns the payee's id. */
	public static long signUp(BackendHarness app) throws InterruptedException {
		// The owner registers last so that the owner, not the payee, is the signed-in user.
		long payee = app.register(PAYEE, "secret123");
		app.register("13912345678", "secret123");
		return payee;
	}

	/** A pay order of the amount, as the transfer screen asks for one (to the payee). */
	public static String payOrder(Context context, double amount) throws InterruptedException {
		return WalletSteps.<CardTransfer1ResultBean>send(context, cb -> ApiClient2.transfer(context, "", PAYEE, amount, "货款", cb))
				.data.payOrderId;
	}

	/** Withdraws 1.00 to the card as the withdrawal screen does; with the fee, 3.00 leave the balance. */
	public static void withdraw(Context context, BankCardInfo card) throws InterruptedException {
		// The amount is "1"; the card goes by its id as a string.
		send(context, cb -> ApiClient2.withdraw(context, "1", PasswordEncoder.encode(PASSWORD), String.valueOf(card.id), cb));
	}

	/** The balance the wallet screens show. */
	public static double balance(Context context) throws InterruptedException {
		// A double, so callers compare it with a tolerance.
		return WalletSteps.<MyAccountBean>send(context, cb -> ApiClient2.getMyAccount(context, cb)).data.balance.doubleValue();
	}
}
