/*
 * Shows the user's account screen with balance, bound-card count and deposit amount and status,
 * and sends taps on to the recharge, withdraw, bank-card, password and deposit screens. Each
 * onResume calls loadAccount, which sends two independent requests. The account reply is kept in
 * accountBean and drawn by showAccount. The deposit reply only updates the deposit views and
 * subtypeStatus. The click handlers read accountBean, so the buttons that need it do nothing until
 * the first account reply has arrived.
 */
package com.dradetor.framework.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.dradetor.framework.AppContext;
import com.dradetor.framework.R;
import com.dradetor.framework.bean.BZJAccountBean;
import com.dradetor.framework.bean.BankCardInfo;
import com.dradetor.framework.bean.BaseResponse;
import com.dradetor.framework.bean.MyAccountBean;
import com.dradetor.framework.http.ApiClient2;
import com.dradetor.framework.http.ResponseCallback;
import com.dradetor.framework.analytics.AnalyticsEvents;
import com.dradetor.framework.utils.Logger;
import com.dradetor.framework.utils.PreferenceUtils;
import com.dradetor.framework.view.TitleBarView;

public class MyAccountActivity extends BaseActivity implements View.OnClickListener
{

    // 充值
    public static final int REQUEST_RECHARGE = 3025;
    // 现金押金
    public static final int REQUEST_CASH_DEPOSIT = 1645;
    // 绑定银行卡
    public static final int REQUEST_BIND_BANK = 101;
    // 提现
    public static final int REQUEST_WITHDRAW = 511;

    /**
     * Request code for opening the bank-card list. onActivityResult has no branch for it, so the
     * card count is refreshed by the onResume reload instead.
     */
    public static final int REQUEST_BANK_LIST = 3027;

    private TextView balanceText, bankCardText, bzjText;

    private View changePasswordLayout, resetPasswordLayout;

    /**
     * Last account reply that passed isResultOK; it is null until then, and the withdraw, recharge
     * and bank-card handlers check it before use.
     */
    private MyAccountBean accountBean;
    private TextView bzjStatusText;
    /**
     * Deposit status from the last good deposit reply. It starts at 0, which showBzjAccount treats
     * as refundable; any other value is shown as frozen.
     */
    private int subtypeStatus;

    /**
     * 显示保证金
     */
    public void showBzjAccount(BZJAccountBean response) {
        // Amount and status are only read when data and accountSub are present; a missing one keeps
        // the previous text and status.
        if (response != null && response.data != null && response.data.accountSub != null) {
            if (response.data.accountSub.amount != null) {
                bzjText.setText("￥" + response.data.accountSub.amount.toString());
            }
            subtypeStatus = response.data.accountSub.subtypeStatus;
        }
        // The status text is rewritten even when the reply lacked data, using the last known
        // subtypeStatus: 0 shows "可退还", and 2 or any other nonzero value shows "已冻结".
        bzjStatusText.setText(subtypeStatus == 0 ? "可退还" : "已冻结");
    }

    public void showAccount(MyAccountBean response)
    {
        if (response != null && response.data != null)
        {
            // The change and reset password rows are shown and made clickable only when fitPwd is
            // true; otherwise they keep whatever visibility the layout gives them.
            if (response.data.fitPwd)
            {
                changePasswordLayout.setVisibility(View.VISIBLE);
                changePasswordLayout.setOnClickListener(this);
                resetPasswordLayout.setVisibility(View.VISIBLE);
                resetPasswordLayout.setOnClickListener(this);
                // Only under the driver build's package name is the extra password info block made
                // visible.
                if("com.dradetor.burro_driver".equals(getPackageName())){
                	findViewById(R.id.layout_password_info).setVisibility(View.VISIBLE);
                }
            }

            if (response.data.balance != null)
            {
                balanceText.setText("￥" + response.data.balance.toString());
            }

            // For example, bankSize 2 gives "2 张" and hides the reminder, while bankSize 0 gives
            // "0 张" and shows it.
            bankCardText.setText(response.data.bankSize + " 张");
            if (response.data.bankSize > 0) {
                findViewById(R.id.remind).setVisibility(View.GONE);
            } else {
                findViewById(R.id.remind).setVisibility(View.VISIBLE);
            }
            // The supported-bank and agreement values are written to preferences under these keys
            // on every successful account load.
            PreferenceUtils.getInstance(context).put("pay_support_bank", response.data.support);
            PreferenceUtils.getInstance(context).put("pay_service", response.data.agreement);
        }
    }

    public void loadAccount()
    {
        // The account and deposit requests are sent back to back without waiting. Their replies
        // can arrive in either order, and each reply updates only its own views.
        ApiClient2.getMyAccount(context, new ResponseCallback<MyAccountBean>(context, true) {
            protected void onAccountLoaded(String json, MyAccountBean bean) {
                // A reply that arrives after the activity has started finishing is dropped, so the
                // views of a closing screen are never touched.
                if (isFinishing()) {
                    return;
                }
                Logger.debug("----------account json------------ " + json);
                // Only a reply that passes isResultOK replaces accountBean, so a failed reload
                // keeps the previous data and display.
                if (isResultOK(bean)) {
                    accountBean = bean;
                    showAccount(accountBean);
                }
            }

            @Override
            protected void onSuccess(String json, MyAccountBean bean) {
                onAccountLoaded(json, bean);
            }
        });

        // 请求保证金
        ApiClient2.getSubAccount(context, AppContext.getInstance().userManager.getUserId(context), 1, new ResponseCallback<BZJAccountBean>(
                context, true) {
            // Has the same finishing and result checks as the account reply; only a good deposit
            // reply reaches showBzjAccount.
            protected void onDepositLoaded(String json, BZJAccountBean bean) {
                if (isFinishing()) {
                    return;
                }
                Logger.debug("----------account json------------ " + json);
                if (isResultOK(bean)) {
                    Logger.info("**************** B J Z = " + json);
                    showBzjAccount(bean);
                }
            }
            @Override
            protected void onSuccess(String json, BZJAccountBean bean) {
                onDepositLoaded(json, bean);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the bind-bank and cash-deposit results are handled here; every other request code
        // relies on the reload in onResume.
        if (requestCode == REQUEST_BIND_BANK)
        {
            if (resultCode == RESULT_OK && data != null)
            {
                BankCardInfo cardInfo = (BankCardInfo) data
                        .getSerializableExtra("result_bank_card_info");
                // accountBean may not be loaded yet if the activity was recreated; the reload in
                // onResume then picks up the new default bank.
                if (accountBean != null && accountBean.data != null)
                {
                    // Storing the returned card as defaultBank lets the next withdraw tap go
                    // straight to the withdraw screen instead of the bind screen.
                    accountBean.data.defaultBank = cardInfo;
                }
            }
        }
        else if (requestCode == REQUEST_CASH_DEPOSIT)
        {
            if (resultCode == RESULT_OK)
            {
                // A successful cash-deposit flow zeroes the shown deposit right away and passes
                // RESULT_OK on to this screen's caller; the onResume reload then shows the server
                // value.
                bzjText.setText("￥0.00");
                setResult(RESULT_OK);
            }
        }
    }

    @Override
    public void onClick(View v)
    {
        int vId = v.getId();
        if (vId == R.id.iv_commmon_titlebar_back)
        {
            finish();
        }
        else if (vId == R.id.layout_myaccount)
        {
        }
        else if (vId == R.id.layout_mybank)
        {
            trackAction(AnalyticsEvents.GOTO_MY_BANK_CARD);
            Intent intent = new Intent(this, MyBankCardActivity.class);
            // The bank-card screen is told whether a pay password exists only once the account has
            // loaded; otherwise it uses its own default of false.
            if (accountBean != null && accountBean.data != null)
            {
                intent.putExtra(MyBankCardActivity.EXTRA_ALREADY_SET_PW,
                        accountBean.data.fitPwd);
            }
            startActivityForResult(intent, REQUEST_BANK_LIST);
        }
        else if (v.getId() == R.id.layout_change_password)
        {
            Intent intent = new Intent(this, ChangePayPasswordActivity.class);
            startActivity(intent);
        }
        else if (vId == R.id.btn_myAccount_withdrawals)
        {
            // Withdraw opens the withdraw screen when a default card exists and the bind screen
            // otherwise. A null balance is passed as 0.
            if (accountBean != null && accountBean.data != null)
            {
                if (accountBean.data.defaultBank != null)
                {
                    WithDrawelBalanceActivity.startForResult(this,
                            REQUEST_WITHDRAW,
                            accountBean.data.fitPwd, accountBean.data.defaultBank,
                            accountBean.data.balance != null ? accountBean.data.balance.doubleValue() : 0);
                }
                else
                {
                    BindBankCardActivity.startOnlyBind(this,
                            accountBean.data.fitPwd,
                            REQUEST_BIND_BANK);
                }
            }

        }
        else if (vId == R.id.layout_transfer_list)
        {
            Intent intent = new Intent(this.context, TransferListActivity.class);
            startActivity(intent);
        }
        else if (vId == R.id.btn_myAccount_recharge)
        {
            if (accountBean != null && accountBean.data != null)
            {
                // Recharge passes fitPwd, the balance (0 when null), the default card (which may
                // be null) and two request codes.
                AccountBalanceActivity.start(this, accountBean.data.fitPwd,
                        accountBean.data.balance != null ? accountBean.data.balance
                                .doubleValue() : 0,
                        accountBean.data.defaultBank,
                        REQUEST_RECHARGE,
                        102);
            }
        }
        else if (v.getId() == R.id.layout_reset_password)
        {
            Intent intent = new Intent(this, ResetPayPasswordActivity.class);
            startActivity(intent);
        } else if (v.getId() == R.id.tv_account_bzj_jiedong) {//解冻
            // The frozen amount is parsed from the displayed text after the currency sign is
            // removed. For example, "￥0.00" becomes 0.0 and only shows a toast, while any positive
            // amount sends the release request.
            if (Double.valueOf(bzjText.getText().toString().replace("￥", "")) <= 0) {
                Toast.makeText(context, "您当前冻结金额为0，无需解冻！", Toast.LENGTH_SHORT).show();
            } else {
                ApiClient2.releaseDeposit(context, new ResponseCallback<BaseResponse>(context, true) {
                    @Override
                    protected void onSuccess(String json, BaseResponse bean) {
                        super.onSuccess(json, bean);
                        if (isResultOK(bean)) {
                            Toast.makeText(mContext, bean.message, Toast.LENGTH_SHORT).show();
                            // After a successful release, both the account and the deposit are
                            // reloaded so the new amounts are shown.
                            loadAccount();
                        }
                        Logger.info("********************* release account balance = " + json);
                    }
                });
            }
        } else if (v.getId() == R.id.ll_cash_deposit) {//现金押金
            Intent i = new Intent(this, CashDepositActivity.class);
            // The cash-deposit screen gets the status as text and as an int, plus the amount
            // without its leading currency sign: "￥50.00" is passed as "50.00".
            i.putExtra("subtypestatus",bzjStatusText.getText().toString());
            i.putExtra("SUBTYPESTATUS_INT",subtypeStatus);
            i.putExtra("MONEY",bzjText.getText().toString().substring(1));
            startActivityForResult(i,REQUEST_CASH_DEPOSIT);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The layout depends on the package name. The driver layout registers the cash-deposit
        // row; the other layout registers the status text, which triggers the release. Each build
        // therefore attaches the listener to only one of these two views.
        if("com.dradetor.burro_driver".equals(getPackageName())){
        	setContentView(R.layout.driver_activity_my_account);
        	findViewById(R.id.ll_cash_deposit).setOnClickListener(this);
            bzjStatusText = (TextView) findViewById(R.id.tv_account_bzj_jiedong);
        }else{
        	setContentView(R.layout.activity_my_account);
        	bzjStatusText = (TextView) findViewById(R.id.tv_account_bzj_jiedong);
            bzjStatusText.setOnClickListener(this);
        }
        TitleBarView titleBar = (TitleBarView) findViewById(R.id.common_titlebar1);
        titleBar.setOnBackClickListener(this);
        titleBar.setTitle(getString(R.string.title_my_account));

        findViewById(R.id.layout_myaccount).setOnClickListener(this);
        findViewById(R.id.layout_mybank).setOnClickListener(this);
        findViewById(R.id.layout_realauth).setOnClickListener(this);
        findViewById(R.id.btn_myAccount_recharge)
                .setOnClickListener(this);
        findViewById(R.id.btn_myAccount_withdrawals)
                .setOnClickListener(this);
        findViewById(R.id.layout_transfer_list)
                .setOnClickListener(this);

        // The password rows are looked up here but get their click listener only in showAccount,
        // once fitPwd is known.
        changePasswordLayout = findViewById(R.id.layout_change_password);
        resetPasswordLayout = findViewById(R.id.layout_reset_password);

        balanceText = (TextView) findViewById(R.id.tv_account_balance);
        bankCardText = (TextView) findViewById(R.id.tv_card_num);
        bzjText = (TextView) findViewById(R.id.tv_account_bzj);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Reloading on every resume refreshes the balance, card count and deposit after the user
        // returns from any child screen.
        loadAccount();
    }
}
