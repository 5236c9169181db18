/*
 * onCreate fills the amount and the status from the intent extras and either wires the release
 * button or hides it. onClick handles the title bar's back and the release button. A release first
 * checks the amount kept from onCreate and only then calls ApiClient2.releaseDeposit, whose
 * callback ends the screen.
 */
package com.dradetor.framework.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.dradetor.framework.R;
import com.dradetor.framework.bean.BaseResponse;
import com.dradetor.framework.http.ApiClient2;
import com.dradetor.framework.http.ResponseCallback;
import com.dradetor.framework.view.TitleBarView;

/**
 * 现金押金
 * <p>
 * Shows the cash deposit ("MONEY", without the "￥") and its status as the wallet shows it
 * ("subtypestatus"); a refundable deposit ("SUBTYPESTATUS_INT" 0) can be released, which ends the
 * screen with RESULT_OK.
 */
public class CashDepositActivity extends BaseActivity implements View.OnClickListener {

    private String money;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cash_deposit);
        TitleBarView titleBar = (TitleBarView) findViewById(R.id.common_titlebar1);
        // The title bar's back click arrives in onClick with the id iv_commmon_titlebar_back.
        titleBar.setOnBackClickListener(this);
        titleBar.setTitle("现金押金");
        // Kept as text, both for display and for the zero check in onClick.
        money = getIntent().getStringExtra("MONEY");
        ((TextView) findViewById(R.id.tv_cash_deposit)).setText("￥" + money);
        ((TextView) findViewById(R.id.tv_subtypestatus)).setText(getIntent().getStringExtra("subtypestatus"));
        View releaseButton = findViewById(R.id.btn_release_deposit);
        // A missing status extra gives -1, which hides the button.
        if (getIntent().getIntExtra("SUBTYPESTATUS_INT", -1) == 0) {
            releaseButton.setOnClickListener(this);
        } else {
            releaseButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_commmon_titlebar_back) {
            finish();
        } else if (v.getId() == R.id.btn_release_deposit) {
            // MONEY must parse as a number here, e.g. "0.00" gives 0, which shows the toast and
            // sends no request.
            if (Double.valueOf(money) <= 0) {
                Toast.makeText(context, "您当前冻结金额为0，无需解冻！", Toast.LENGTH_SHORT).show();
            } else {
                ApiClient2.releaseDeposit(context, new ResponseCallback<BaseResponse>(context, true) {
                    @Override
                    protected void onSuccess(String json, BaseResponse bean) {
                        // Only a response that isResultOK accepts closes the screen with
                        // RESULT_OK, and its message is shown; any other response leaves the
                        // screen open.
                        if (isResultOK(bean)) {
                            Toast.makeText(mContext, bean.message, Toast.LENGTH_SHORT).show();
                            setResult(RESULT_OK);
                            finish();
                        }
                    }
                });
            }
        }
    }
}
