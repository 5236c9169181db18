/*
 * Shows the account balance with recharge and withdraw buttons, plus a title-bar action that opens
 * the transfer list. loadBalance stores the reply's data in accountInfo, which both button
 * handlers need. showBalance compares each new balance with the previous one, so the caller
 * receives RESULT_OK once the balance has changed while this screen was open. onResume reloads the
 * balance unless the user has just come back from the transfer list.
 */
package com.dradetor.framework.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dradetor.framework.R;
import com.dradetor.framework.bean.MyAccountBean;
import com.dradetor.framework.http.ApiClient2;
import com.dradetor.framework.http.ResponseCallback;
import com.dradetor.framework.utils.Logger;
import com.dradetor.framework.view.TitleBarView;

public class MyBalanceActivity extends BaseActivity
{
    private static final int REQUEST_BIND_BANK = 101;
    private static final int REQUEST_WITHDRAW = 511;
    private static final int REQUEST_RECHARGE = 3025;

    private MyAccountBean.MyAccountInfo accountInfo;
    /**
     * String form of the balance from the previous load, used only to detect a change.
     */
    private String lastBalance;

    /**
     * Cleared when the transfer list is opened, so that returning from it skips one reload;
     * onResume then sets it back to true.
     */
    private boolean refreshOnResume = true;

    public static void start(Activity activity, int requestCode)
    {
        activity.startActivityForResult(new Intent(activity,
                MyBalanceActivity.class), requestCode);
    }

    public static void start(Fragment fragment, int requestCode)
    {
        fragment.startActivityForResult(new Intent(fragment.getActivity(), MyBalanceActivity.class), requestCode);
    }

    private void showBalance(MyAccountBean.MyAccountInfo response)
    {
        if (response.balance != null)
        {
            TextView balance = (TextView) findViewById(R.id.tv_balance);
            balance.setText(getString(R.string.account_balance_num_format,
                    response.balance.toString()));

            // No result is set on the first load, because lastBalance is still empty. Later,
            // "100.00" followed by "80.00" sets RESULT_OK. The comparison uses the string forms.
            if (!TextUtils.isEmpty(lastBalance)
                    && !response.balance.toString().equals(lastBalance))
            {
                setResult(RESULT_OK);
            }

            lastBalance = response.balance.toString();
        }
    }

    public void loadBalance()
    {
        ApiClient2.getMyAccount(context, new ResponseCallback<MyAccountBean>(context, true) {
            protected void onAccountLoaded(String json, MyAccountBean bean) {
                if (isFinishing()) {
                    return;
                }
                Logger.debug("----------account json------------ " + json);
                if (isResultOK(bean)) {
                    // accountInfo is replaced only by a reply that passes isResultOK, so the
                    // buttons keep using the last good data.
                    accountInfo = bean.data;
                    showBalance(accountInfo);
                }
            }

            @Override
            protected void onSuccess(String json, MyAccountBean bean) {
                onAccountLoaded(json, bean);
            }
        });
    }

    @Override
    public void onClick(View v)
    {
        // super.onClick runs first, so the base class sees every click before the ids below are
        // checked.
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.tv_commmon_titlebar_ok)
        {
            refreshOnResume = false;
            startActivity(new Intent(context, TransferListActivity.class));
        }
        else if (id == R.id.btn_withdrawCash)
        {
            // Withdraw does nothing until accountInfo has loaded. It then opens the withdraw
            // screen with the default card and the balance (0 when null), or the bind screen when
            // there is no default card.
            if (accountInfo != null)
            {
                if (accountInfo.defaultBank != null)
                {
                    WithDrawelBalanceActivity.startForResult(this,
                            REQUEST_WITHDRAW,
                            accountInfo.fitPwd, accountInfo.defaultBank,
                            accountInfo.balance != null ? accountInfo.balance.doubleValue() : 0);
                }
                else
                {
                    BindBankCardActivity.startOnlyBind(this,
                            accountInfo.fitPwd,
                            REQUEST_BIND_BANK);
                }
            }
        }
        else if (id == R.id.btn_recharge)
        {
            // Recharge also waits for accountInfo, and passes the balance (0 when null) with a
            // default card that may be null.
            if (accountInfo != null)
            {
                AccountBalanceActivity.start(this, accountInfo.fitPwd,
                        accountInfo.balance != null ? accountInfo.balance
                                .doubleValue() : 0,
                        accountInfo.defaultBank,
                        REQUEST_RECHARGE,
                        102);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_balance);

        TitleBarView titleBar = (TitleBarView) findViewById(R.id.title_bar);
        titleBar.setOnOKClickListener(this);

        findViewById(R.id.btn_recharge).setOnClickListener(this);
        findViewById(R.id.btn_withdrawCash).setOnClickListener(this);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // The skip lasts for exactly one resume: the flag is reset here so the next resume
        // reloads.
        if (refreshOnResume)
        {
            loadBalance();
        }
        else
        {
            refreshOnResume = true;
        }
    }
}
