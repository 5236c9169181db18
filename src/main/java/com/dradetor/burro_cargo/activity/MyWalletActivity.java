/*
 * Shows the user's wallet: balance, coupon and score counts, bank card count, and a deposit
 * account with its status. onCreate routes clicks on seven rows to this activity's onClick and
 * calls loadAccountData. That method issues two independent requests whose callbacks fill the
 * screen through showAccountInfo and showDepositAccount. Coupon and score counts are not fetched;
 * they come from the extras that launch puts into the intent. Any child screen returning RESULT_OK
 * triggers both requests again.
 */
package com.dradetor.burro_cargo.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dradetor.burro_cargo.R;
import com.dradetor.framework.AppContext;
import com.dradetor.framework.activity.BaseActivity;
import com.dradetor.framework.activity.CashDepositActivity;
import com.dradetor.framework.activity.ChangePayPasswordActivity;
import com.dradetor.framework.activity.MyBalanceActivity;
import com.dradetor.framework.activity.MyBankCardActivity;
import com.dradetor.framework.activity.ResetPayPasswordActivity;
import com.dradetor.framework.analytics.AnalyticsEvents;
import com.dradetor.framework.bean.BZJAccountBean;
import com.dradetor.framework.bean.BaseResponse;
import com.dradetor.framework.bean.MyAccountBean;
import com.dradetor.framework.http.ApiClient2;
import com.dradetor.framework.http.ResponseCallback;
import com.dradetor.framework.utils.Logger;
import com.dradetor.framework.utils.PreferenceUtils;

public class MyWalletActivity extends BaseActivity {
	public final static int BALANCE_REQUEST = 3025;
	public final static int MY_BANK_REQUEST = 3027;
	public static final int CASH_DEPOSIT_REQUEST = 11111;
	private TextView balanceText, subtypeStatusText;
	/**
	 * Status from the last deposit response: 0 shows the refundable text, and any other value
	 * shows the frozen text. The raw value is also passed to the deposit screen.
	 */
	private int subtypeStatus;
	/**
	 * Last successful account response. It stays null until that response arrives, which the bank
	 * card click checks.
	 */
	private MyAccountBean accountInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wallet);
		findViewById(R.id.layout_coupon).setOnClickListener(this);
		findViewById(R.id.layout_balance).setOnClickListener(this);
		findViewById(R.id.layout_score_market).setOnClickListener(this);
		findViewById(R.id.layout_mybank).setOnClickListener(this);
		findViewById(R.id.layout_change_pay_password).setOnClickListener(this);
		findViewById(R.id.layout_forgetPassword).setOnClickListener(this);
		findViewById(R.id.ll_cash_deposit).setOnClickListener(this);
		balanceText = (TextView) findViewById(R.id.tv_cash_deposit);
		subtypeStatusText = (TextView) findViewById(R.id.tv_subtypestatus);
		loadAccountData();

	}

	/**
	 * Both counts travel as strings and are shown unchanged by showAccountInfo; a null or empty
	 * value leaves the layout's own text.
	 */
	public static void launch(Context context, String numberOfCoupon,
							  String numberOfScore) {
		Intent it = new Intent(context, MyWalletActivity.class);
		it.putExtra("coupon_num", numberOfCoupon);
		it.putExtra("score_num", numberOfScore);
		context.startActivity(it);
	}

	/**
	 * show bzj
	 */
	public void showDepositAccount(BZJAccountBean push) {
		// A missing data or accountSub leaves amount and status untouched; a missing amount leaves
		// only the amount.
		if (null == push || null == push.data || null == push.data.accountSub) {
			return;
		}
		// The amount gets a "￥" prefix, which the deposit click strips again with substring(1).
		if (null != push.data.accountSub.amount) {
			balanceText.setText("￥" + push.data.accountSub.amount.toString());
		}
		subtypeStatus = push.data.accountSub.subtypeStatus;
		subtypeStatusText.setText(0 == subtypeStatus ? "可退还" : "已冻结");

	}

	/**
	 * Expects json.data to be non-null. The password row is only ever made visible, so once fitPwd
	 * was true it stays shown across reloads. The bank card count is formatted through the zhang
	 * string resource, and the supported banks and agreement values are saved to preferences under
	 * fixed keys.
	 */
	public void showAccountInfo(MyAccountBean json) {

		if (json.data.fitPwd) {
			findViewById(R.id.layout_password_info).setVisibility(View.VISIBLE);
		}
		Intent intent = getIntent();
		TextView couponNum = (TextView) findViewById(R.id.tv_coupon_num);
		String ticket = intent.getStringExtra("coupon_num");
		if (!TextUtils.isEmpty(ticket)) {
			couponNum.setText(ticket);
		}
		TextView scoreNum = (TextView) findViewById(R.id.tv_score);
		String score = intent.getStringExtra("score_num");
		if (!TextUtils.isEmpty(score)) {
			scoreNum.setText(score);
		}
		if (null != json.data.balance) {
			TextView balanceNum = (TextView) findViewById(R.id.tv_balance);
			balanceNum.setText("￥" + json.data.balance.toString());
		}
		TextView bankCardNum = (TextView) findViewById(R.id.tv_bank_card_num);
		bankCardNum
				.setText(String.format(getString(R.string.zhang), json.data.bankSize + ""));
		PreferenceUtils.getInstance(context).put(
				"pay_support_bank", json.data.support);
		PreferenceUtils.getInstance(context).put(
				"pay_service", json.data.agreement);
	}

	public void loadAccountData() {
		// The two requests run independently, so either part of the screen can fill before the
		// other.
		ApiClient2.getAccountInfo(context,
				new ResponseCallback(context, true) {
					protected void onAccountLoaded(String url,
							MyAccountBean myAccountBean) {
						// Responses that arrive after the activity has started finishing are
						// dropped, so no views are updated on a closing screen.
						if (isFinishing()) {
							return;
						}
						if (isResultOK(myAccountBean)) {
							accountInfo = myAccountBean;
							showAccountInfo(accountInfo);
						}
					}

					@Override
					protected void onSuccess(String url, BaseResponse myAccountBean) {
						// The cast assumes ApiClient2 delivers a MyAccountBean for this request;
						// any other subtype would throw ClassCastException.
						onAccountLoaded(url, (MyAccountBean) myAccountBean);
					}
				});
		//bzj

		ApiClient2.getBzjAccount(context, AppContext.getInstance().userInfo
						.getUserId(context), 1,
				new ResponseCallback(context, true) {
					protected void onBzjLoaded(String url,
											   BZJAccountBean bzjAccount) {

						if (isFinishing()) {
							return;
						}
						Logger.debug("----------account json------------ "
								+ url);
						if (isResultOK(bzjAccount)) {
							Logger.info("**************** B J Z = "
									+ url);
							showDepositAccount(bzjAccount);
						}
					}

					@Override
					protected void onSuccess(String url, BaseResponse bzjAccount) {
						onBzjLoaded(url, (BZJAccountBean) bzjAccount);
					}
				});

	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any child returning RESULT_OK reloads both accounts; the request code is not checked.
		if (resultCode == RESULT_OK) {
			loadAccountData();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.layout_balance:
				MyBalanceActivity.start(this, BALANCE_REQUEST);
				break;
			case R.id.layout_coupon:
				startActivity(new Intent(this, CouponListActivity.class));
				break;
			case R.id.layout_score_market:

				startActivity(new Intent(this, CreditActivity.class));
				break;
			case R.id.layout_mybank:
				trackAction(AnalyticsEvents.CLICK_MY_BANK_CARD);
				Intent intent = new Intent(this, MyBankCardActivity.class);
				// The password flag is passed only once account info has loaded; before that the
				// extra is absent.
				if (null != accountInfo && null != accountInfo.data)
					intent.putExtra("MyBankCardActivity_already_set_pw", accountInfo.data.fitPwd);
				startActivityForResult(intent,
						MY_BANK_REQUEST);
				break;
			case R.id.layout_change_pay_password:// 修改支付密码
				startActivity(new Intent(this, ChangePayPasswordActivity.class));
				break;

			case R.id.layout_forgetPassword:
				startActivity(new Intent(this, ResetPayPasswordActivity.class));

				break;
			case R.id.ll_cash_deposit:
				Intent it = new Intent(this, CashDepositActivity.class);
				it.putExtra("subtypestatus", subtypeStatusText.getText().toString());
				it.putExtra("SUBTYPESTATUS_INT", subtypeStatus);
				String s = balanceText.getText().toString();
				// substring(1) drops the one-character currency prefix, so "￥200.00" becomes
				// "200.00".
				it.putExtra("MONEY", s.substring(1));
				startActivityForResult(it, CASH_DEPOSIT_REQUEST);

				break;
			default:
				break;
		}

	}

}
