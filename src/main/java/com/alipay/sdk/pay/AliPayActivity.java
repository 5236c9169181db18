/*
 * Runs one Alipay payment for an order id passed in the launching intent and reports the outcome
 * to the caller as an activity result. A caller launches it with start2; onCreate reads the id and
 * immediately calls startPay. startPay calls PayTask.pay on a background thread, then switches
 * back to the UI thread to map the returned status to a result code and finish.
 */
package com.alipay.sdk.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.dradetor.framework.R;
import com.dradetor.framework.activity.BaseActivity;

public class AliPayActivity extends BaseActivity {

    public static final String EXTRA_ORDER_ID = "order_id";
    private String orderId;

    /**
     * Launches through startActivityForResult, so the caller's onActivityResult receives
     * RESULT_OK, 1 or RESULT_CANCELED under the given request code.
     */
    public static final void start2(Activity context, String orderId, int requestCode){
        Intent intent = new Intent(context, AliPayActivity.class);

        intent.putExtra(EXTRA_ORDER_ID, orderId);
        context.startActivityForResult(intent, requestCode);
    }

    public void startPay() {
        final Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                // PayTask.pay blocks until the payment flow returns, which is why it runs on its
                // own thread and not on the UI thread.
                final String payResult = new PayTask(AliPayActivity.this).pay(orderId);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Status "9000" gives RESULT_OK; "8000" shows a processing toast and sets
                        // result code 1. Any other status, including a null one, shows a failure
                        // toast and sets RESULT_CANCELED.
                        PayResult result = new PayResult(payResult);
                        String status = result.getResultStatus();
                        if (TextUtils.equals(status, "9000")) {
                            setResult(RESULT_OK);
                        } else if (TextUtils.equals(status, "8000")) {
                            Toast.makeText(AliPayActivity.this, R.string.pay_processing, Toast.LENGTH_SHORT).show();
                            setResult(1);
                        } else {
                            Toast.makeText(AliPayActivity.this, R.string.pay_failed, Toast.LENGTH_SHORT).show();
                            setResult(RESULT_CANCELED);
                        }
                        finish();
                    }
                });
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
        // orderId must be read before startPay, because the background thread passes it straight
        // to pay.
        orderId = getIntent().getStringExtra(EXTRA_ORDER_ID);
        startPay();
    }
}
