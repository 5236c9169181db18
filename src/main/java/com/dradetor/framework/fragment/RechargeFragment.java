/*
 * Recharge amount entry screen. The user types an amount; afterTextChanged cuts it to two decimals
 * and turns the Next button on or off. Next, or the keyboard's Done action, checks the amount's
 * range and requests a card transfer through ApiClient2. On a successful response with data, it
 * opens ChoosePaymentActivity for a result with REQUEST_CODE_RECHARGE. An OK result is passed to
 * the host's onRechargeResult. The host must implement BackHandledInterface and
 * OnRechargePostResult. The newInstance arguments decide whether balance payment is allowed,
 * whether adding a bank is offered, and the starting amount.
 */
package com.dradetor.framework.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import com.dradetor.framework.R;
import com.dradetor.framework.activity.ChoosePaymentActivity;
import com.dradetor.framework.http.ApiClient2;
import com.dradetor.framework.http.ResponseCallback;
import com.dradetor.framework.bean.BankCardInfo;
import com.dradetor.framework.bean.BaseResponse;
import com.dradetor.framework.bean.CardTransfer1ResultBean;
import com.dradetor.framework.listener.BackHandledFragment;
import com.dradetor.framework.listener.BackHandledInterface;
import com.dradetor.framework.utils.AppConfig;
import com.dradetor.framework.utils.KeyboardUtils;
import com.dradetor.framework.view.TitleBarView;

public class RechargeFragment extends BaseFragment implements TextWatcher, OnClickListener, OnEditorActionListener, BackHandledFragment {
	/**
	 * Request code for the payment screen. onActivityResult reacts only to this code together with
	 * RESULT_OK.
	 */
	public static final int REQUEST_CODE_RECHARGE = 101;

	private EditText amountInput;
	private TextView usefulBalanceView;
	private TextView cardTypeView;
	private Button nextButton;
	int codeBankCard = 4000;
	int codeBalance = 4001;
	int codeAddBank = 4002;
	int codeOther = 4006;
	private TitleBarView titleBar;
	private boolean allowBalanceRecharge;
	private boolean showAddBank = false;
	/**
	 * Null only when the fragment has no arguments. Otherwise it defaults to 0, which leaves the
	 * input empty.
	 */
	private Double initialAmount;

	private OnRechargePostResult rechargeResultListener;

	private BackHandledInterface backHandler;

	/**
	 * Parses the current text. Empty or non-numeric text, such as "" or ".", gives 0, which
	 * onClick then rejects as below 0.01.
	 */
	private double getInputAmount() {

		double d = 0;
		try {
			d = Double.valueOf(amountInput.getText().toString());
		} catch (NumberFormatException e) {

		}
		return d;
	}


	/**
	 * This variant omits isShowAddBank, so onCreateView reads the default of true. Adding a bank
	 * is then offered unless the user role is Broker.
	 */
	public static RechargeFragment newInstance(Double amount, boolean allowBalanceRecharge) {
		Bundle args = new Bundle();
		args.putSerializable("allowBalanceRecharge", allowBalanceRecharge);
		args.putSerializable("amount", amount);
		RechargeFragment f = new RechargeFragment();
		f.setArguments(args);
		return f;
	}
	public static RechargeFragment newInstance(Double amount, boolean allowBalanceRecharge,boolean isShowAddBank) {
		Bundle args = new Bundle();
		args.putSerializable("allowBalanceRecharge", allowBalanceRecharge);
		args.putSerializable("amount", amount);
		args.putSerializable("isShowAddBank",isShowAddBank);
		RechargeFragment f = new RechargeFragment();
		f.setArguments(args);
		return f;
	}
	
	private static final String KEY_MD5_PASSWORD = "md5Password";
	private static final String KEY_BANKCARD_INFO = "bankCardInfo";
	/**
	 * This variant leaves out allowBalanceRecharge, isShowAddBank and amount. onCreateView
	 * therefore gets false, true and 0, so balance recharge is off and the input starts empty.
	 */
	public static RechargeFragment newInstanceWithPassword(String md5Password,BankCardInfo bankCardInfo){
		Bundle args = new Bundle();
		args.putString(KEY_MD5_PASSWORD, md5Password);
		args.putSerializable(KEY_BANKCARD_INFO, bankCardInfo);
		RechargeFragment f = new RechargeFragment();
		f.setArguments(args);
		return f;
	}

	/**
	 * On a successful parse, Next is enabled only for a nonzero amount. If more than two digits
	 * follow the first dot, the character at posDot+3 is deleted; for example "12.345" becomes
	 * "12.34". The delete calls this method again with the shorter text. A leading dot (posDot 0)
	 * is not trimmed. If parsing fails, for example on "-", Next is enabled for any non-empty
	 * text, and onClick rejects it later.
	 */
	@Override
	public void afterTextChanged(Editable s) {

		try {
			Double amountEntered = Double.parseDouble(s.toString());
			nextButton.setEnabled(s.length() != 0 && amountEntered != 0);
			String temp = s.toString();
			int posDot = temp.indexOf(".");
			if (posDot > 0) {
				if (temp.length() - posDot - 1 > 2) {
					s.delete(posDot + 3, posDot + 4);
				}
			}
		} catch (Exception e) {
			nextButton.setEnabled(s.length() != 0);
		}
	}

	@Override
	public boolean handleBackPressed() {
		return false;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled or failed payment is ignored. super is still called in every case.
		if (requestCode == REQUEST_CODE_RECHARGE && resultCode == Activity.RESULT_OK) {
			rechargeResultListener.onRechargeResult();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		// Amounts below 0.01 are rejected, including unparseable text read as 0. When balance
		// recharge is not allowed, amounts above 20000.00 are also rejected. For example, 20000.01
		// shows the too-large toast when the flag is false, and the request is sent when it is
		// true.
		if (getInputAmount() < 0.01) {
			Toast.makeText(hostContext, R.string.fragment_recharge_money_toosmall, Toast.LENGTH_LONG).show();
		} else if(!allowBalanceRecharge && getInputAmount() > 20000.00){
			Toast.makeText(hostContext, R.string.fragment_recharge_money_tooLarge, Toast.LENGTH_LONG).show();
		}else {
			// The allowBalanceRecharge flag is sent to the API as 1 or 0.
			ApiClient2.requestCardTransfer(hostContext, getInputAmount(),allowBalanceRecharge ? 1 : 0, new ResponseCallback(hostContext,true) {
				
				@Override
				protected void onSuccess(String rawJsonResponse, BaseResponse response) {
					// The payment screen opens only when isResultOK passes and data is non-null;
					// otherwise nothing more happens here. Passing this fragment sends the result
					// back to its own onActivityResult.
					if(isResultOK((CardTransfer1ResultBean)response)){
						if (((CardTransfer1ResultBean)response).data != null) {
							ChoosePaymentActivity.startPaymentFromFragmentWithOptions(RechargeFragment.this,((CardTransfer1ResultBean)response).data.payOrderId,
									((CardTransfer1ResultBean)response).data.orderId, getString(R.string.fragment_myAccount_recharge_btn_text),
									getInputAmount(),allowBalanceRecharge,showAddBank,REQUEST_CODE_RECHARGE);
						}
					}
				}
			});
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The casts check instanceof first, so a host that lacks an interface fails at creation
		// with a named ClassCastException.
		if (getActivity() instanceof BackHandledInterface) {
			backHandler = (BackHandledInterface) getActivity();
		} else {
			throw new ClassCastException("Hosting Activity must implement BackHandledInterface");
		}
		if (getActivity() instanceof OnRechargePostResult) {
			rechargeResultListener = (OnRechargePostResult) getActivity();
		} else {
			throw new ClassCastException("Hosting Activity must implement OnRechargePostResult");
		}
		backHandler.setBackHandledFragment(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ViewGroup contentView = (ViewGroup)inflater.inflate(R.layout.fragment_withdrawels_balance_input_amonut, null);

		
		// With no arguments, both flags are false. The Broker role forces showAddBank to false
		// whatever the arguments say.
		allowBalanceRecharge = (getArguments() != null && getArguments().getBoolean("allowBalanceRecharge"));
		showAddBank = getArguments() != null && getArguments().getBoolean("isShowAddBank",true);
		if (AppConfig.getUserRole() == AppConfig.UserRole.Broker) {
			showAddBank = false;
		}
		initialAmount = getArguments() != null ? getArguments().getDouble("amount", 0) : null;

		nextButton = (Button)contentView.findViewById(R.id.btn_fragment_withdrawels_next);
		// Disabled until afterTextChanged sees usable text.
		nextButton.setEnabled(false);
		nextButton.setOnClickListener(this);
		amountInput = (EditText)contentView.findViewById(R.id.et_fragment_withdrawels_balance_number);

		// 输入余额
		amountInput.setHint(R.string.fragment_recharge_balanceHint);
		// The listener is added before the setText below. A prefilled amount such as 50.0 becomes
		// "50.0", runs afterTextChanged and enables Next.
		amountInput.addTextChangedListener(this);
		amountInput.setOnEditorActionListener(this);

		if (initialAmount != null && initialAmount > 0) {
			amountInput.setText(initialAmount.toString());
		}

		// 可提现余额
		usefulBalanceView = (TextView)contentView.findViewById(R.id.tv_fragment_withdrawels_balance_input_useful_balance);
		// The balance, card-type and help rows, and line1 below, are hidden on this screen.
		usefulBalanceView.setVisibility(View.GONE);
		cardTypeView = (TextView)contentView.findViewById(R.id.tv_fragment_withdrawels_balance_cardType);
		contentView.findViewById(R.id.rl_fragment_withdrawels_cardType).setVisibility(View.GONE);
		contentView.findViewById(R.id.tv_fragment_withdrawels_balance_help).setVisibility(View.GONE);
		cardTypeView.setOnClickListener(this);

		// 标题栏
		titleBar = (TitleBarView)contentView.findViewById(R.id.tbv_fragment_withdrawels_balance_titlebar);
		titleBar.showBackIconOnly();
		titleBar.setTitle(getString(R.string.fragment_myAccount_recharge_btn_text));
		titleBar.setOnBackClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				backHandler.goBack();
			}

		});
		contentView.findViewById(R.id.line1).setVisibility(View.GONE);

		return contentView;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Done goes through performClick so it gets the same checks as a tap. Returning false lets
		// the default editor action still run.
		if (actionId == EditorInfo.IME_ACTION_DONE) {
			nextButton.performClick();
		}
		return false;
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// The keyboard is hidden whenever the fragment is hidden or paused.
		if(hidden){
			KeyboardUtils.hideSoftInput(getActivity());
		}
		
	}
	
	@Override
	public void onPause() {
		KeyboardUtils.hideSoftInput(getActivity());
		super.onPause();
	}

	@Override
	public void onResume() {
		// 注册该fragment为事件接收者
		if (backHandler != null) {
			backHandler.setBackHandledFragment(this);
		}

		super.onResume();
	}

	/**
	 * The host implements this. onActivityResult calls it once the payment screen returns
	 * RESULT_OK for REQUEST_CODE_RECHARGE.
	 */
	public interface OnRechargePostResult {
		public void onRechargeResult();
	}

}
