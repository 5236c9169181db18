/*
 * Collects the extra details a bank card needs before it can be used. These are an expiry month
 * and a three-digit security code (skipped when bankTypeCode is 1), plus the mobile number
 * registered with the bank and an ID card number. Depending on the VerifyCodeType in the
 * arguments, the card is then handed to the host to bind, used to pay an order, or bound as part
 * of a recharge. onCreate requires the host activity to implement CardBindListener. onCreateView
 * reads the BankCardInfo, bind type, cash and pay order id from the arguments. submit checks the
 * fields in order, stops at the first failure with a toast, and writes each accepted value into
 * the shared cardInfo. Server calls go through ApiClient2 with ResponseCallback, and successful
 * results go to the listener's onPay or back to BindBankCardActivity.
 */
package com.dradetor.framework.fragment;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dradetor.framework.R;
import com.dradetor.framework.activity.AccountBalanceActivity;
import com.dradetor.framework.activity.BaseWebViewActivity;
import com.dradetor.framework.activity.BindBankCardActivity;
import com.dradetor.framework.activity.MyAccountActivity;
import com.dradetor.framework.activity.MyBankCardActivity;
import com.dradetor.framework.analytics.AnalyticsEvents;
import com.dradetor.framework.analytics.EventParamsBuilder;
import com.dradetor.framework.http.ApiClient2;
import com.dradetor.framework.http.ResponseCallback;
import com.dradetor.framework.bean.BankCardInfo;
import com.dradetor.framework.bean.BindCardResult;
import com.dradetor.framework.bean.CardPay1ResultBean;
import com.dradetor.framework.fragment.VerifyCodeFragment.VerifyCodeType;
import com.dradetor.framework.listener.CardBindListener;
import com.dradetor.framework.utils.DateUtils;
import com.dradetor.framework.utils.KeyboardUtils;
import com.dradetor.framework.utils.Logger;
import com.dradetor.framework.utils.PreferenceUtils;
import com.dradetor.framework.utils.ValidationUtils;
import com.dradetor.framework.view.TitleBarView;

import java.util.Calendar;
import java.util.TimeZone;

public class InputBankCardInfoFragment extends BaseFragment implements View.OnClickListener
        , TextView.OnEditorActionListener
{
	/**
	 * Read from the arguments in onCreateView; null before that.
	 */
	private VerifyCodeType bindType;
	public static final String TAG = "tag_inputBankCardInfoFragment";
	public static final String ARG_CARD_INFO = "inputBankCardInfoFragment_arg_card_info";
	public static final String ARG_CASH = "inputBankCardInfoFragment_arg_cash";
	public static final String ARG_BIND_TYPE = "inputBankCardInfoFragment_arg_bind_type";
	public static final String ARG_PAY_ORDER_ID = "inputBankCardInfoFragment_arg_pay_order_id";
	public static final String ARG_PAY_PWD = "inputBankCardInfoFragment_arg_pay_pwd";

	private double cash;
	private String payOrderId;
	
	private TextView validityView;
	private EditText safeCodeEdit;
	private EditText mobileEdit;
	private EditText idCardEdit;
	private BankCardInfo cardInfo;
	private CardBindListener listener;
	private boolean needsSafeCode;
	private String validity;

	/**
	 * Stores no pay order id or pay password, so for fragments built here both read back as null.
	 */
	public static InputBankCardInfoFragment newInstance(VerifyCodeType bindType,
            BankCardInfo cardInfo, double cash)
	{
		InputBankCardInfoFragment fragment = new InputBankCardInfoFragment();
		Bundle args = new Bundle();
		args.putSerializable(ARG_CARD_INFO, cardInfo);
		args.putSerializable(ARG_BIND_TYPE, bindType);
		// putSerializable stores cash as a boxed Double, and getDouble in onCreateView still reads
		// it back as a double.
		args.putSerializable(ARG_CASH, cash);
		fragment.setArguments(args);
		return fragment;
	}
	
	/**
	 * Variant that also carries the order to pay and the pay password that submit sends with the
	 * BindAndPay request.
	 */
	public static InputBankCardInfoFragment newInstance(String orderId, VerifyCodeType bindType, 
            BankCardInfo cardInfo, double cash, String payPwd)
	{
		InputBankCardInfoFragment fragment = new InputBankCardInfoFragment();
		Bundle args = new Bundle();
		args.putSerializable(ARG_CARD_INFO, cardInfo);
		args.putSerializable(ARG_BIND_TYPE, bindType);
		args.putSerializable(ARG_PAY_ORDER_ID, orderId);
		args.putSerializable(ARG_CASH, cash);
		args.putSerializable(ARG_PAY_PWD, payPwd);
		fragment.setArguments(args);
		return fragment;
	}
	
	/**
	 * DatePicker.setMinDate exists only from API 11. On older devices there is no lower bound in
	 * the picker, and the check in the OK handler is the only guard.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void setMinDate(DatePicker picker, long minDate){
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
			picker.setMinDate(minDate);
		}
	}
	
	private void submit(){
		String safeCode = null;
		
		// Expiry and security code are required only when needsSafeCode is true, which
		// onCreateView sets from bankTypeCode.
		if (needsSafeCode){
			if (TextUtils.isEmpty(validity)){
				Toast.makeText(hostContext, R.string.input_card_validity_tip, Toast.LENGTH_LONG).show();
				return;
			}else{
				cardInfo.validity = validity;
			}
			
			safeCode = safeCodeEdit.getText().toString();
			if (TextUtils.isEmpty(safeCode)){
				Toast.makeText(hostContext, R.string.credit_card_safe_code_tip, Toast.LENGTH_LONG).show();
				return;
			}else if (safeCode.length() != 3){
				Toast.makeText(hostContext, R.string.credit_card_safe_code_error, Toast.LENGTH_LONG).show();
				return;
			}else{
				cardInfo.safeCode = safeCode;
			}
		}
		
		// Mobile and ID card number are checked for every card type, after the card-specific
		// fields.
		String mobile = mobileEdit.getText().toString();
		if (TextUtils.isEmpty(mobile)){
			Toast.makeText(hostContext, R.string.input_bank_mobile_num_tip, Toast.LENGTH_LONG).show();
			return;
		}else if (!ValidationUtils.isMobileNumber(mobile)){
			Toast.makeText(hostContext, R.string.phone_number_format_error, Toast.LENGTH_LONG).show();
			return;
		}else{
			cardInfo.bankMobile = mobile;
		}
		
		String idCard = idCardEdit.getText().toString();
		if (TextUtils.isEmpty(idCard)){
			Toast.makeText(hostContext, R.string.input_credentials_code, Toast.LENGTH_LONG).show();
			return;
		}else if (!ValidationUtils.isIdCardNumber(idCard)){
			Toast.makeText(hostContext, R.string.idcard_num_format_error, Toast.LENGTH_LONG).show();
			return;
		}else{
			cardInfo.idCard = idCard;
		}
		Logger.debug("-----------input bank card type = " + bindType);
		// The keyboard is hidden before any request or listener call, whichever branch follows.
		KeyboardUtils.hideKeyboard(getActivity());
		if (bindType == VerifyCodeType.OnlyBind){
			Logger.debug("--------only bind-------------");
			bindCard(cardInfo);
		}else if (bindType == VerifyCodeType.BindAndPay){
			// Only the five-argument newInstance stores a pay password; with the other one this is
			// null.
			final String payPwd = getArguments().getString(ARG_PAY_PWD);
			
			// When needsSafeCode is false, safeCode is still null here and validity is whatever
			// the picker last set, possibly null.
			ApiClient2.cardPay(hostContext, payOrderId, payPwd,
			        cardInfo.cardNum, idCard, cardInfo.name, validity,
			        safeCode, mobile, new ResponseCallback<CardPay1ResultBean>(hostContext, true){

				@Override
				protected void onSuccess(String action, CardPay1ResultBean result)
				{
					// Only a result that passes isResultOK reaches the listener, which gets the
					// server's cashOrderId rather than payOrderId.
					if (isResultOK(result)){
						listener.onPay(bindType, cardInfo,
                                cash, result.data.cashOrderId);
					}
				}
			});

		}else{
			Logger.debug("--------bind recharge-------------");
		    // Every bind type other than OnlyBind and BindAndPay lands here. Cash is sent as its
		    // String.valueOf form, so 100 becomes "100.0".
		    bindNewCard(cardInfo.name, cardInfo.cardNum, cardInfo.bankType,
                    validity, safeCode, mobile, idCard, String.valueOf(cash), false);
		}
	}
	
	/**
	 * Builds a format such as "%02d" sized to the shortfall and formats 0 with it to get the
	 * zeros. padLeft("7", 3) gives "00" + "7" = "007". A string already maxLength or longer is
	 * returned unchanged.
	 */
	public String padLeft(String str, int maxLength){
		String result = str;
		int currentLength = str.length();
		if (currentLength < maxLength){
			String out = "%0" + (maxLength - currentLength) + "d";
			result = String.format(out, 0) + str;
		}
		
		return result;
	}
	
	public void goBack(){
		getFragmentManager().popBackStack();
	}

	public void bindCard(BankCardInfo info){
		listener.onBind(info);
	}
	
	public void bindNewCard(String name, String cardNum, String bankType,
            String validity, String safeCode, final String bankMobile, final String idCard,
            String money, boolean isFromVerify){
		// submit always passes false for isFromVerify.
		ApiClient2.bindCard(hostContext, name, cardNum, bankType, validity, safeCode,
                bankMobile, idCard, money, isFromVerify, new ResponseCallback<BindCardResult>(hostContext, true){
			
			@Override
			protected void onSuccess(String action, BindCardResult result)
			{
				super.onSuccess(action, result);
				Logger.debug("--------- input info json--------- " + action);
				// Responses can arrive after the fragment has been hidden or removed; isVisible
				// skips all UI work and listener calls in that case.
				if (isVisible() && isResultOK(result)){
					// bindType is read from the field when the response arrives, not captured when
					// the request was made.
					if (bindType == VerifyCodeType.OnlyBind){
						if (result.data != null && result.data.bank != null){
							final String extraParams = EventParamsBuilder
							        .build("idcard",
											idCard, "phoneNumber", bankMobile);
							// The analytics event is picked by the calling screen and by the
							// static MyBankCardActivity.pendingTargetClass and
							// AccountBalanceActivity.recharged values. Only the event name
							// changes; the toast and the result handling below are the same.
							if (isStartedFrom(MyBankCardActivity.class)){
								if(MyBankCardActivity.pendingTargetClass == MyAccountActivity.class){
									recordEvent(AnalyticsEvents.MyAccount.AddCard.CONFIRM, "", extraParams);
								}else{
									if(AccountBalanceActivity.recharged){
										recordEvent("me.MyAccount.SetUpPaymentPassword.ConfirmPaymentPassword.Recharge.InputPaymentPassword.MyCard.AddCard"
												+ ".AddCardInformation.Right.Goto_BankList", null, extraParams);
									}else{
										recordEvent(AnalyticsEvents.Wallet.MyCard.AddCard.CardInfo.CONFIRM, null, extraParams);
									}
								}
							}else{
								if (AccountBalanceActivity.recharged){
									recordEvent(AnalyticsEvents.Balance.Recharge.BIND_CARD, "", extraParams);
								}else{
									recordEvent("me.MyAccount.SetUpPaymentPassword.ConfirmPaymentPassword.Recharge.InputPaymentPassword"
											+ ".Right.Goto_InputCaptcha", "", extraParams);
								}
							}
							Toast.makeText(mContext, R.string.pay_bind_success, Toast.LENGTH_LONG).show();
							((BindBankCardActivity)getActivity()).returnBankCardResult(result.data.bank);
						}else{
							Toast.makeText(hostContext, R.string.pay_bind_fail, Toast.LENGTH_SHORT).show();
						}
					}else{
						// recharge begin
						listener.onPay(bindType, result.data.bank, cash, result.data.payOrderId);
						if (AccountBalanceActivity.recharged){
							recordEvent(AnalyticsEvents.Balance.Recharge.BIND_CARD);
						}else{
							recordEvent(AnalyticsEvents.Wallet.Recharge.BIND_CARD);
						}
					}
				}
			}	
		});
	}
	
	public void showValidityPicker(){
		View view = View.inflate(getActivity(), R.layout.card_validity, null);
		final DatePicker picker = (DatePicker) view.findViewById(R.id.new_act_date_picker);
		try{
			// hide the day column of the picker
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
				((ViewGroup) ((ViewGroup) picker.getChildAt(0))
                        .getChildAt(0)).getChildAt(2).setVisibility(View.GONE);
			}else{
				((ViewGroup) picker.getChildAt(0)).getChildAt(2).setVisibility(View.GONE);
			}
		}catch (Exception e){
			e.printStackTrace();
		}
		
		// minDate and the picked date are both built as year, 1-based month and day 1, so
		// comparing them compares months. The current month in GMT+8 is accepted and any earlier
		// month is rejected.
		Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+08:00"));
		final long minDate = DateUtils.toMillis(calendar.get(Calendar.YEAR),
				calendar.get(Calendar.MONTH) + 1, 1);
		setMinDate(picker, minDate);
	
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setView(view);
		builder.setTitle(R.string.credit_card_validity);
		builder.setPositiveButton(android.R.string.ok, new android.content.DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				int year = picker.getYear();
	            int month = picker.getMonth() + 1;
	         
	            long selectedDate = DateUtils.toMillis(year, month, 1);
	            if (selectedDate < minDate){
	            	Toast.makeText(hostContext, R.string.credit_card_validity_error, Toast.LENGTH_LONG).show();
	            }else{
	            	// The first valid pick changes the text colour from its starting colour to
	            	// black_33; later picks keep it.
	            	if (TextUtils.isEmpty(validity)){
	            		validityView.setTextColor(getResources().getColor(R.color.black_33));
	            	}
					// For month 3 the field shows "03/" plus the last two digits of the year, and
					// validity is stored as the four-digit year followed by "-03".
					String mm = padLeft(month + "", 2);
					String str = mm
	            			+ "/"
	            			+ (year + "").substring(2);
					validityView.setText(str);
					validity = year + "-" + padLeft(month + "", 2);
	            }
			}
		});
		builder.show();
	}

	@Override
	public void onClick(View v)
	{
		int id = v.getId();
		if (id == R.id.iv_commmon_titlebar_back) {
            goBack();
        } else if (id == R.id.btn_next_step) {
            submit();
        } else if (id == R.id.tv_validity_content) {
            showValidityPicker();
        } else if (id == R.id.tv_service) {
            try {
                // The service page URL comes from the "pay_service" preference, defaulting to an
                // empty string. Any exception from opening it is caught and printed.
                BaseWebViewActivity.open(this,
                        PreferenceUtils.getInstance(hostContext).getString("pay_service", ""), true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Checked in onCreate so that a host without the interface fails at once rather than at
		// the first callback.
		if (!(getActivity() instanceof CardBindListener)){
			throw new ClassCastException("Hosting Activity must implement OnBindBankCardListener");
		}else{
			listener = (CardBindListener)getActivity();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState)
	{
		View layout = inflater.inflate(R.layout.fragment_input_bank_card_info, null);
        TitleBarView titleBar = (TitleBarView)
				layout.findViewById(R.id.common_titlebar1);
		titleBar.setOnBackClickListener(this);
        titleBar.setTitle(getString(R.string.add_bank_card_info));
        TextView cardTypeView = (TextView)
				layout.findViewById(R.id.tv_card_type_content);
        View validityLayout = layout.findViewById(R.id.layout_validity);
        validityView = (TextView) layout.findViewById(R.id.tv_validity_content);
        validityView.setOnClickListener(this);
        View safeCodeLayout = layout.findViewById(R.id.layout_safe_code);
        safeCodeEdit = (EditText) layout.findViewById(R.id.et_safe_code);
        mobileEdit = (EditText) layout.findViewById(R.id.et_mobile_phone_num);
        idCardEdit = (EditText) layout.findViewById(R.id.et_idcard_num);
        idCardEdit.setOnEditorActionListener(this);
        Button nextButton = (Button) layout.findViewById(R.id.btn_next_step);
        nextButton.setOnClickListener(this);
        layout.findViewById(R.id.tv_service).setOnClickListener(this);
        
        Bundle data = getArguments();
        if (data != null){
        	cardInfo = (BankCardInfo) data.getSerializable(ARG_CARD_INFO);
			// Shows bank name and type when both are present, otherwise the card number.
			if (!TextUtils.isEmpty(cardInfo.bankName)
                    && !TextUtils.isEmpty(cardInfo.bankType)){
				cardTypeView.setText(cardInfo.bankName + " " + cardInfo.bankType);
        	}else{
        		cardTypeView.setText(cardInfo.cardNum);
        	}
			Logger.info("-------------input info BindType--------------- " + bindType);
        	bindType = (VerifyCodeType) data.getSerializable(ARG_BIND_TYPE);
        	// Every type except OnlyBind reads cash and the pay order id, which is null when the
        	// first newInstance was used. OnlyBind only relabels the button to confirm.
        	if (bindType != VerifyCodeType.OnlyBind){
        		cash = data.getDouble(ARG_CASH);
                payOrderId = data.getString(ARG_PAY_ORDER_ID);
			}else{
        		nextButton.setText(R.string.confirm);
        	}
        }else{
        	goBack();
        }
		// bankTypeCode 1 hides the expiry and security code rows and skips those checks in submit;
		// any other value requires both.
		if (cardInfo.bankTypeCode == 1){
			validityLayout.setVisibility(View.GONE);
			safeCodeLayout.setVisibility(View.GONE);
			needsSafeCode = false;
		}else{
			needsSafeCode = true;
		}
		
		return layout;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
	{
		// Pressing Done on the ID card field submits like the next button; returning true consumes
		// the action.
		if (actionId == EditorInfo.IME_ACTION_DONE){
            submit();
            return true;
        }
		return false;
	}
}
