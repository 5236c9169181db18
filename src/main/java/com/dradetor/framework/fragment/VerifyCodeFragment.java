package com.dradetor.framework.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dradetor.framework.R;
import com.dradetor.framework.bean.BankCardInfo;
import com.dradetor.framework.bean.PayResultBean;
import com.dradetor.framework.http.ApiClient;
import com.dradetor.framework.http.RequestParams;
import com.dradetor.framework.http.ResponseCallback;
import com.dradetor.framework.http.UrlBuilder;
import com.dradetor.framework.listener.BackHandledInterface;
import com.dradetor.framework.utils.KeyboardUtils;
import com.dradetor.framework.utils.ValidationUtils;
import com.dradetor.framework.view.TitleBarView;

/**
 * SMS verify-code step. For ChangePassword it takes the code and the ID card number and hands them
 * to the host, which goes on to the new password. For a card payment (OnlyPay, BindAndPay, a
 * recharge or a transfer) the server has sent the code when the cash order was made; the code is
 * sent back with the cash order to confirm the payment, and the outcome goes to the host.
 */
public class VerifyCodeFragment extends BaseFragment implements View.OnClickListener {

	/**
	 * Only ChangePassword has its own branch. OnlyBind, BindAndPay and OnlyPay all hide the ID
	 * card field and confirm a payment with the code.
	 */
	public enum VerifyCodeType {
		OnlyBind, BindAndPay, OnlyPay, ChangePassword
	}

	/**
	 * Implemented by the host activity.
	 */
	public interface VerifyCodeListener {
		/** The code and ID card number entered for a pay-password reset. */
		void onChangePasswordVerify(String verifyCode, String idCardNum);

		/** The outcome of the payment the code confirmed, and its amount. */
		void onRechargeResult(boolean isSuccess, double amount);
	}

	/**
	 * Argument keys. confirmPay sends only the keys a newInstance set, so each factory decides
	 * which form fields the confirmation carries.
	 */
	private static final String ARG_TYPE = "type";
	private static final String ARG_CARD = "bankCardInfo";
	private static final String ARG_CASH_ORDER_ID = "cashOrderId";
	private static final String ARG_ORDER_NUMBER = "orderNumber";
	private static final String ARG_PAY_VERIFY_TOKEN = "payVerifyToken";
	private static final String ARG_AMOUNT = "amount";
	private static final String ARG_TO_USER_ID = "toUserId";
	private static final String ARG_PHONE = "phone";
	private static final String ARG_REASON = "reason";

	private VerifyCodeListener listener;
	private VerifyCodeType type;
	private EditText codeEdit;
	private EditText idCardEdit;

	/**
	 * A pay-password reset: the code was sent before this step is shown.
	 */
	public static VerifyCodeFragment newInstance(VerifyCodeType type) {
		// No card, cash order or amount is set, so this instance suits only ChangePassword.
		VerifyCodeFragment fragment = new VerifyCodeFragment();
		Bundle args = new Bundle();
		args.putSerializable(ARG_TYPE, type);
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * A recharge paid with a card: the trade is the cash order the code confirms.
	 */
	public static VerifyCodeFragment newInstance(BankCardInfo card, String payPassword, String tradeId, double money) {
		// The pay password is stored under the pay verify token key, so it is sent as
		// "payVerifyToken". No order number is set.
		VerifyCodeFragment fragment = new VerifyCodeFragment();
		Bundle args = new Bundle();
		args.putSerializable(ARG_TYPE, VerifyCodeType.OnlyPay);
		args.putSerializable(ARG_CARD, card);
		args.putString(ARG_PAY_VERIFY_TOKEN, payPassword);
		args.putString(ARG_CASH_ORDER_ID, tradeId);
		args.putDouble(ARG_AMOUNT, money);
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * An order paid with a card.
	 */
	public static VerifyCodeFragment newInstance(BankCardInfo card, String cashOrderId, String orderNumber,
			String payVerifyToken, double amount, VerifyCodeType type) {
		// type is kept as given, so any VerifyCodeType may come in. Only ChangePassword changes
		// what the step does.
		VerifyCodeFragment fragment = new VerifyCodeFragment();
		Bundle args = new Bundle();
		args.putSerializable(ARG_TYPE, type);
		args.putSerializable(ARG_CARD, card);
		args.putString(ARG_CASH_ORDER_ID, cashOrderId);
		args.putString(ARG_ORDER_NUMBER, orderNumber);
		args.putString(ARG_PAY_VERIFY_TOKEN, payVerifyToken);
		args.putDouble(ARG_AMOUNT, amount);
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * A transfer to another user paid with a card.
	 */
	public static VerifyCodeFragment newInstance(BankCardInfo card, String payVerifyToken, String toUserId,
			String phone, String reason, String cashOrderId, double amount) {
		// Also typed OnlyPay. It differs from a recharge only by the toUserId, phone and reason
		// fields it adds.
		VerifyCodeFragment fragment = new VerifyCodeFragment();
		Bundle args = new Bundle();
		args.putSerializable(ARG_TYPE, VerifyCodeType.OnlyPay);
		args.putSerializable(ARG_CARD, card);
		args.putString(ARG_PAY_VERIFY_TOKEN, payVerifyToken);
		args.putString(ARG_TO_USER_ID, toUserId);
		args.putString(ARG_PHONE, phone);
		args.putString(ARG_REASON, reason);
		args.putString(ARG_CASH_ORDER_ID, cashOrderId);
		args.putDouble(ARG_AMOUNT, amount);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Checked when the fragment is created, so a host without the listener fails at once
		// rather than at the first submit.
		if (!(getActivity() instanceof VerifyCodeListener)) {
			throw new ClassCastException("Hosting Activity must implement VerifyCodeListener");
		} else {
			listener = (VerifyCodeListener) getActivity();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The arguments are set only by newInstance, and a fragment made without them fails here.
		// A null type takes the payment branch in submit.
		type = (VerifyCodeType) getArguments().getSerializable(ARG_TYPE);
		View view = inflater.inflate(R.layout.fragment_verify_code, null);
		TitleBarView titleBar = (TitleBarView) view.findViewById(R.id.tbv_fragment_verifyCode_titlebar);
		titleBar.showBackIconOnly();
		titleBar.setOnBackClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A host that steps back through its own screens gets goBack; any other host is
				// closed.
				if (getActivity() instanceof BackHandledInterface) {
					((BackHandledInterface) getActivity()).goBack();
				} else {
					getActivity().finish();
				}
			}
		});
		TextView tipText = (TextView) view.findViewById(R.id.tv_fragment_verifyCode_tip);
		codeEdit = (EditText) view.findViewById(R.id.et_fragment_verifyCode_code);
		idCardEdit = (EditText) view.findViewById(R.id.et_fragment_verifyCode_idcard);
		tipText.setText(R.string.sms_success);
		// Only the password reset asks for the ID card number.
		if (type == VerifyCodeType.ChangePassword) {
			titleBar.setTitle(getString(R.string.fragment_resetPayPassword_title));
		} else {
			titleBar.setTitle(getString(R.string.card_pay));
			idCardEdit.setVisibility(View.GONE);
		}
		view.findViewById(R.id.btn_fragment_verifyCode_confirm).setOnClickListener(this);
		return view;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_fragment_verifyCode_confirm) {
			submit();
		}
	}

	private void submit() {
		// Trimmed, so a code of spaces only counts as empty.
		String code = codeEdit.getText().toString().trim();
		if (TextUtils.isEmpty(code)) {
			Toast.makeText(hostContext, R.string.need_smscode, Toast.LENGTH_LONG).show();
			return;
		}
		KeyboardUtils.hideKeyboard(getActivity());
		if (type == VerifyCodeType.ChangePassword) {
			// A missing or malformed number only shows a toast, which leaves the step open for a
			// correction.
			String idCard = idCardEdit.getText().toString().trim();
			if (TextUtils.isEmpty(idCard)) {
				Toast.makeText(hostContext, R.string.input_credentials_code, Toast.LENGTH_LONG).show();
			} else if (!ValidationUtils.isIdCardNumber(idCard)) {
				Toast.makeText(hostContext, R.string.idcard_num_format_error, Toast.LENGTH_LONG).show();
			} else {
				// For a reset this step sends no request; the host takes the code and ID number on
				// to the new password.
				listener.onChangePasswordVerify(code, idCard);
			}
		} else {
			confirmPay(code);
		}
	}

	/**
	 * Sends the code with the cash order to confirm the card payment. A reply that is not OK (a
	 * wrong code, say) shows its message and leaves the step open for another try.
	 */
	private void confirmPay(String code) {
		// Final so the reply callback can read the amount when it arrives.
		final Bundle args = getArguments();
		BankCardInfo card = (BankCardInfo) args.getSerializable(ARG_CARD);
		RequestParams params = new RequestParams();
		params.put("verifyCode", code);
		// A missing argument sends no field at all, not an empty one.
		putIfPresent(params, "cashOrderId", args.getString(ARG_CASH_ORDER_ID));
		putIfPresent(params, "orderNumber", args.getString(ARG_ORDER_NUMBER));
		putIfPresent(params, "payVerifyToken", args.getString(ARG_PAY_VERIFY_TOKEN));
		putIfPresent(params, "toUserId", args.getString(ARG_TO_USER_ID));
		putIfPresent(params, "phone", args.getString(ARG_PHONE));
		putIfPresent(params, "reason", args.getString(ARG_REASON));
		if (card != null) {
			// Sent as the card's id in text; with no card there is no cardId field.
			params.put("cardId", String.valueOf(card.id));
		}
		// With true, as in UpgradeChecker's checkUpgradeNow, a wait dialog shows while the request
		// runs.
		ApiClient.request(hostContext, UrlBuilder.getApiUrl("loji/api/pay/verifyCode"), params, PayResultBean.class,
				new ResponseCallback<PayResultBean>(hostContext, true) {
					@Override
					protected void onSuccess(String json, PayResultBean result) {
						// A reply after the step was left is dropped.
						if (!isVisible()) {
							return;
						}
						// A paid result needs both an OK reply and data saying paid. An OK reply
						// without data reports a failed payment.
						if (isResultOK(result)) {
							// The amount comes from the arguments; getDouble gives 0 when none was
							// stored.
							listener.onRechargeResult(result.data != null && result.data.isPaySuccess(),
									args.getDouble(ARG_AMOUNT));
						}
					}
				});
	}

	/**
	 * Only null is skipped; an empty string is still sent as an empty field.
	 */
	private static void putIfPresent(RequestParams params, String key, String value) {
		if (value != null) {
			params.put(key, value);
		}
	}
}
