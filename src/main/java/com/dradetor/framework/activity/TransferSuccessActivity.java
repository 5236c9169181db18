/*
 * Shows the receipt of a completed transfer, filled either from a DealDetail carried in the
 * launching Intent or from a pay order fetched from the server by its id. The "type" extra written
 * by the two static starters picks both the data source and the title bar: detail mode keeps the
 * back button, while pay-order mode hides it and shows a finish button instead. Both paths end in
 * bindDetail, which fills the same TextViews. In pay-order mode, a failed or unusable load opens a
 * dialog that either repeats the query or closes the screen with RESULT_OK.
 */
package com.dradetor.framework.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dradetor.framework.AppContext;
import com.dradetor.framework.R;
import com.dradetor.framework.bean.DealDetail;
import com.dradetor.framework.bean.DealListBean;
import com.dradetor.framework.http.ApiClient2;
import com.dradetor.framework.http.ResponseCallback;
import com.dradetor.framework.utils.DateUtils;
import com.dradetor.framework.view.ConfirmDialog;
import com.dradetor.framework.view.TitleBarView;

public class TransferSuccessActivity extends BaseActivity
{
    protected static final int TYPE_PAY_ORDER = 2;
    protected static final int TYPE_DEAL_DETAIL = 1;

    public static final void startWithDealDetail(Activity cxt, DealDetail deal, int requestCode)
    {
        Intent starter = new Intent(cxt, TransferSuccessActivity.class);
        starter.putExtra("type", TYPE_DEAL_DETAIL);
        starter.putExtra("DealDetail", deal);
        cxt.startActivityForResult(starter, requestCode);
    }

    public static final void startWithPayOrderId(Activity context, String payOrderId, int requestCode)
    {
        Intent starter = new Intent(context, TransferSuccessActivity.class);
        starter.putExtra("type", TYPE_PAY_ORDER);
        starter.putExtra("payOrderID", payOrderId);
        context.startActivityForResult(starter, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_transfer_success);

        TitleBarView titleView = (TitleBarView) findViewById(R.id.common_titlebar);
        titleView.setTitle(getString(R.string.title_activity_transfer_success));
        Intent intent = getIntent();
        // The default 0 matches neither constant, so an Intent without this extra gets the default
        // title bar and no data is bound.
        int type = intent.getIntExtra("type", 0);
        if (type == TYPE_DEAL_DETAIL)
        {
            // The activity is the listener for both the back and the OK button, and onClick tells
            // the two modes apart by reading the type again.
            titleView.setOnBackClickListener(this);

            DealDetail deal = (DealDetail) intent.getSerializableExtra("DealDetail");
            bindDetail(deal);
        }
        else if (type == TYPE_PAY_ORDER)
        {
            titleView.setBackVisiable(false);
            titleView.setOKVisiable(true);
            titleView.setOKViewText(getString(R.string.finish));
            titleView.setOnOKClickListener(this);

            loadPayOrder();
        }
    }

    private void bindDetail(DealDetail deal)
    {
        TextView tvCash = (TextView) findViewById(R.id.tv_cash);
        tvCash.setText(deal.cashStr);

        // The id is turned into a String so that equals can compare it with fromCustomerId. When
        // the current user is the sender, the receiver is shown as the other party; otherwise the
        // sender is shown.
        String myId = "" + AppContext.getInstance().userInfo.getCustomerId(context);
        if ((myId).equals(deal.fromCustomerId))
        {
            ((TextView) findViewById(R.id.tv_name)).setText(deal.toAccountName);
            ((TextView) findViewById(R.id.tv_phone)).setText(deal.toAccountMobile);
        }
        else
        {
            ((TextView) findViewById(R.id.tv_name)).setText(deal.fromAccountName);
            ((TextView) findViewById(R.id.tv_phone)).setText(deal.fromAccountMobile);
        }

        TextView tvReason = (TextView) findViewById(R.id.tv_reason);
        // A null or empty remark falls back to the order type description.
        if (!TextUtils.isEmpty(deal.remark))
        {
            tvReason.setText(deal.remark);
        }
        else
        {
            tvReason.setText(deal.orderTypeDesc);
        }

        TextView tvDetail = (TextView) findViewById(R.id.tv_detail);
        // Pay type codes "1", "3", "4" and "5" each set a label followed by three spaces. For
        // example, "3" with cashStr "10.00" gives the wx_pay label, then "   10.00". Any other
        // code sets no label, so the amount is appended to whatever text the view already holds.
        if ("1".equals(deal.payType))
        {
            tvDetail.setText(R.string.card_pay);
            tvDetail.append("   ");
        }
        else if ("3".equals(deal.payType))
        {
            tvDetail.setText(R.string.wx_pay);
            tvDetail.append("   ");
        }
        else if ("4".equals(deal.payType))
        {
            tvDetail.setText(R.string.ali_pay);
            tvDetail.append("   ");
        }
        else if ("5".equals(deal.payType))
        {
            tvDetail.setText(R.string.balance_pay);
            tvDetail.append("   ");
        }
        tvDetail.append(deal.cashStr);

        TextView tvTime = (TextView) findViewById(R.id.tv_time);
        tvTime.setText(DateUtils.formatTime(deal.createTime));
        TextView tvDealTime = (TextView) findViewById(R.id.tv_deal_time);
        tvDealTime.setText(DateUtils.formatTime(deal.successTime));
    }

    private void loadPayOrder()
    {
        String orderId = getIntent().getStringExtra("payOrderID");
        ApiClient2.queryPayOrder(context, orderId, new ResponseCallback<DealListBean>(context, true) {
            // Only the first entry of payseqList is shown; an empty list is handled like a failure.
            protected void onPayOrderLoaded(String from, DealListBean obj)
            {
                // The base success handling runs before the result checks.
                super.onSuccess(from, obj);
                if (isResultOK(obj) && obj.data != null && obj.data.payseqList != null && !obj.data.payseqList.isEmpty())
                {
                    bindDetail(obj.data.payseqList.get(0));
                }
                else
                {
                    showLoadFailedDialog();
                }
            }

            @Override
            public void onFailure(String errMsg)
            {
                showLoadFailedDialog();
            }

            @Override
            protected void onSuccess(String from, DealListBean obj)
            {
                // Success is routed to the named method so that all the checks sit in one place.
                onPayOrderLoaded(from, obj);
            }
        });
    }

    private void showLoadFailedDialog()
    {
        ConfirmDialog errDlg = new ConfirmDialog(this);
        errDlg.setContent(getString(R.string.tip_hint), getString(R.string.pay_success_net_error), getString(R.string.cancel), getString(R.string.confirm));
        // Because the dialog cannot be cancelled, the user must choose between retrying and
        // leaving.
        errDlg.setCancelable(false);
        errDlg.setOnButtonClickListener(new ConfirmDialog.OnDialogButtonListener() {
            @Override
            public void onPositiveButtonClick()
            {
                // A retry issues a fresh query, and each new failure opens a new dialog.
                loadPayOrder();
            }

            @Override
            public void onNegativeButtonClick()
            {
                // Leaving from the dialog gives the same RESULT_OK as the finish button, so the
                // caller cannot tell these two exits apart.
                setResult(RESULT_OK);
                finish();
            }
        });
        errDlg.show();
    }

    @Override
    public void onClick(View v)
    {
        // Only pay-order mode sets RESULT_OK. In detail mode the activity finishes with whatever
        // result was set before, if any.
        if (getIntent().getIntExtra("type", 0) == TYPE_PAY_ORDER)
        {
            setResult(RESULT_OK);
        }
        finish();
    }
}
