/*
 * Collects the amount the user wants to withdraw, checks it against the available balance, and
 * lets the user switch the target bank card. Balance and card arrive through newInstance
 * arguments. A card picked in the card activity replaces the card through onActivityResult. A
 * valid amount is passed to the host activity so it can ask for the pay password. The host is then
 * expected to call submitWithdraw with that password, which sends the request and reports a
 * successful result back to the host. The host activity must implement the three listener
 * interfaces checked in onCreate.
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

import java.io.Serializable;

import com.dradetor.framework.R;
import com.dradetor.framework.activity.MyBankCardActivity;
import com.dradetor.framework.bean.BankCardInfo;
import com.dradetor.framework.bean.BaseResponse;
import com.dradetor.framework.bean.WithDrawelResultBean;
import com.dradetor.framework.http.ApiClient2;
import com.dradetor.framework.http.ResponseCallback;
import com.dradetor.framework.listener.BackHandledFragment;
import com.dradetor.framework.listener.BackHandledInterface;
import com.dradetor.framework.listener.BackHandlerRegistrar;
import com.dradetor.framework.listener.PasswordListener;
import com.dradetor.framework.utils.KeyboardUtils;
import com.dradetor.framework.view.TitleBarView;

/**
 * 提现时输入金额的界面
 */
public class WithdrawelsBalanceInputAmonutFragment extends BaseFragment implements TextWatcher, OnClickListener, OnEditorActionListener, BackHandledFragment{
	/**
	 * Available balance read from the arguments; it is the upper limit for an accepted amount.
	 */
	private double balance;
	private EditText amountEdit;
	private Button nextButton;
	private TextView usefulBalanceView;
	private BackHandledInterface backHandler;
	private BackHandlerRegistrar payPasswordListener;
	private PasswordListener withdrawSuccessListener;
	/**
	 * Card the withdrawal goes to; it starts from the arguments and is replaced when another card
	 * is picked.
	 */
	private BankCardInfo bankCardInfo;
	private TextView cardTypeView;
	/**
	 * Request code for the card picker, matched again in onActivityResult.
	 */
	public static final int REQUEST_SELECT_CARD = 302;
	private TitleBarView titleBar;

	/**
	 * Fails fast with ClassCastException if the host activity lacks any of the three interfaces,
	 * so later callbacks can use the cached references without checks. It also registers this
	 * fragment as the one receiving back presses.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (!(getActivity() instanceof BackHandledInterface)) {
			throw new ClassCastException("Hosting Activity must implement BackHandledInterface");
		} else {
			this.backHandler = (BackHandledInterface) getActivity();
			backHandler.setBackHandledFragment(this);
		}
		if (!(getActivity() instanceof BackHandlerRegistrar)) {
			throw new ClassCastException("Hosting Activity must implement OnNeedGotoInputPayPasswordListener");
		} else {
			this.payPasswordListener = (BackHandlerRegistrar) getActivity();
		}
		if(!(getActivity() instanceof PasswordListener)) {
			throw new ClassCastException("Hosting Activity must implement OnNeesGotoWithDrawelSuccessListener");
		} else {
			this.withdrawSuccessListener = (PasswordListener) getActivity();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Arguments are read here rather than in onCreate, so they are re-read each time the view
		// is rebuilt.
		balance = getArguments().getDouble("balance");
		bankCardInfo = (BankCardInfo) getArguments().getSerializable("bankCardInfo");
		ViewGroup v = (ViewGroup) inflater.inflate(R.layout.fragment_withdrawels_balance_input_amonut, null);
		amountEdit = (EditText) v.findViewById(R.id.et_fragment_withdrawels_balance_number);
		amountEdit.addTextChangedListener(this);
		amountEdit.setOnEditorActionListener(this);
		usefulBalanceView = (TextView) v.findViewById(R.id.tv_fragment_withdrawels_balance_input_useful_balance);

		/*显示银行卡的数据*/
		cardTypeView = (TextView) v.findViewById(R.id.tv_fragment_withdrawels_balance_cardType);
		showCardInfo();

		usefulBalanceView.setText(getString(R.string.fragment_myAccount_usefulBalance_text, balance));
		
		nextButton = (Button) v.findViewById(R.id.btn_fragment_withdrawels_next);
		// Disabled until afterTextChanged finds a positive amount within the balance.
		nextButton.setEnabled(false);
		nextButton.setOnClickListener(this);
		cardTypeView.setOnClickListener(this);
		titleBar = (TitleBarView) v.findViewById(R.id.tbv_fragment_withdrawels_balance_titlebar);
		titleBar.showBackIconOnly();
		titleBar.setTitle(getString(R.string.fragment_withdrawelsBalance_title));
		titleBar.setOnBackClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Back on the title bar goes through the host's back handling, and
						// handleBackPressed below lets the host act on it.
						backHandler.onBackPressed();
					}
				});
		return v;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
	
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		String inputString = s.toString();
		int dotIndex = inputString.indexOf(".");
		if(dotIndex >= 0) {
			// Keeps at most two decimals by dropping the character right after the second decimal:
			// "12.345" has dotIndex 2, 6 - 2 - 1 = 3 > 2, so delete(5, 6) leaves "12.34".
			if(inputString.length() - dotIndex - 1 > 2) {/*小数位超过两位*/
				s.delete(dotIndex+3, dotIndex+4);
			}
		}
		// Empty or unparsable text gives 0 from getInputAmount, so "" or "." keeps the button
		// disabled; with balance 50, "50" enables it and "50.01" does not.
		nextButton.setEnabled(s.length() != 0 && getInputAmount()>0 && getInputAmount()<=balance);
	}
	
	@Override
	public void onClick(View v) {
		// The keyboard is hidden for both clickable views before branching.
		KeyboardUtils.hideKeyboard(getActivity());
		if(v.getId()==R.id.btn_fragment_withdrawels_next) {
			// The button can still be clicked via the editor's Done action while disabled, so the
			// positive amount and the balance limit are checked again here.
			if(getInputAmount()<=0) {
				return;
			} else if(getInputAmount()<=balance) {//判断是不是小于用户余额
				gotoInputPayPassword();
			}else {
				Toast.makeText(hostContext, R.string.fragment_withdrawelsBalance_money_tooLarge, Toast.LENGTH_LONG).show();
			}
		} else if(v.getId()==R.id.tv_fragment_withdrawels_balance_cardType) {
			// Opens the card list in selection mode; the chosen card comes back in
			// onActivityResult.
			Intent intent = new Intent(hostContext, MyBankCardActivity.class);
			intent.putExtra("MyBankCardActivity_is_select_card", true);
			startActivityForResult(intent, REQUEST_SELECT_CARD);
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
	
	/**
	 * Hands the amount and current card to the host to collect the pay password; any exception is
	 * swallowed, so nothing happens on failure.
	 */
	private void gotoInputPayPassword() {
		try {
			KeyboardUtils.hideKeyboard(getActivity());
			payPasswordListener.onNeedInputPayPassword(getInputAmount(), bankCardInfo);
		} catch (Exception e) {
		}
	}
	
	@Override
	public boolean handleBackPressed() {
		// Returning false leaves the back press to the host activity's default handling.
		return false;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		if(actionId == EditorInfo.IME_ACTION_DONE) {
			// Done on the keyboard behaves like tapping Next; returning false lets the editor keep
			// its default action handling.
			nextButton.performClick();
		}
		return false;
	}
	
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if(hidden) {
			KeyboardUtils.hideKeyboard(getActivity());
		} else {
			// When shown again, re-registers as the back-press target, since another fragment may
			// have taken it while this one was hidden.
			if (this.backHandler != null) {
				backHandler.setBackHandledFragment(this);
			}
		}
		
	}
	
	@Override
	public void onPause() {
		KeyboardUtils.hideKeyboard(getActivity());
		super.onPause();
	}
	
	private void showCardInfo() {
		if(bankCardInfo != null) {//如果默认卡不为空
			// Produces "bankName-bankType(<card tail label>bankTail)"; with no card the view keeps
			// its layout text.
			StringBuilder cardInfoBuilder = new StringBuilder(bankCardInfo.bankName)
			.append("-").append(bankCardInfo.bankType).append("(")
			.append(getString(R.string.fragment_inputPayPassword_cardTail))
			.append(bankCardInfo.bankTail).append(")");
			cardTypeView.setText(cardInfoBuilder.toString());
		}
	}

	/**
	 * Arguments stored here are read back in onCreateView.
	 */
	public static WithdrawelsBalanceInputAmonutFragment newInstance(double balance, BankCardInfo bankCardInfo) {
		WithdrawelsBalanceInputAmonutFragment fragment = new WithdrawelsBalanceInputAmonutFragment();
		Bundle bundle = new Bundle();
		bundle.putDouble("balance", balance);
		bundle.putSerializable("bankCardInfo", bankCardInfo);
		fragment.setArguments(bundle);
		return fragment;
	}
	
	private double getInputAmount() {
		double inputAmount = 0.00D;
		try {
			// Parses the raw field text; empty or non-numeric input throws and falls back to 0.0.
			inputAmount = Double.valueOf(amountEdit.getText().toString());
		} catch (Exception e) {
		}
		return inputAmount;
	}

	/**
	 * 提交提现请求并判断是否成功
	 * @param payPassword 支付密码
	 */
	public void submitWithdraw(String payPassword) {
		try {
			KeyboardUtils.hideKeyboard(getActivity());
			double inputMoney = getInputAmount();
			// Amount and card id are sent as strings built by concatenation, so 100.0 becomes
			// "100.0". With no card set, reading bankCardInfo.id throws and the outer catch ends
			// the call without a request.
			ApiClient2.withdraw(hostContext, inputMoney+"", payPassword, bankCardInfo.id+"", new ResponseCallback(hostContext, true) {

				protected void onWithdrawResult(String response, WithDrawelResultBean result) {
					// The success is forwarded to the host only when the response passes
					// isResultOK and this fragment is still visible.
					if (WithdrawelsBalanceInputAmonutFragment.this.isVisible() && isResultOK(result)) {
						// 只有当本fragment处于显示状态的时候才将result返回给用户
						withdrawSuccessListener.onWithdrawSuccess(result.data.withdraw);
					}
				};

				@Override
				protected void onSuccess(String url, BaseResponse response) {
					// The server response is assumed to be a WithDrawelResultBean; the cast throws
					// if it is not.
					onWithdrawResult(url, (WithDrawelResultBean) response);
				}
				
			});
		} catch (Exception e) {
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a successful pick with data replaces the card; a cancelled pick keeps the current
		// card and label.
		if (requestCode == REQUEST_SELECT_CARD && resultCode == Activity.RESULT_OK && data != null) {
			Serializable selectedCardSl = data.getSerializableExtra("MyBankCardActivity_select_card_result");
			if (selectedCardSl != null) {
				bankCardInfo = (BankCardInfo) selectedCardSl;
				showCardInfo();
			}
		}
	}
}
