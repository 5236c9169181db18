/*
 * Shows a broker's price quote for a robbed order and lets the user phone the broker or go on to
 * create an order from the quote. onCreate reads the broker id and robbed-order id from the intent
 * and loads the broker info. A successful load keeps the data in brokerData for the click handlers
 * and fills the views. The robedOk and valid intent flags decide whether the create-order button
 * shows and whether it opens order creation or an activation dialog. A RESULT_OK from order
 * creation is passed back to the caller and this screen closes.
 */
package com.dradetor.burro_cargo.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dradetor.burro_cargo.R;
import com.dradetor.burro_cargo.bean.RobedBrokerListRsp;
import com.dradetor.framework.activity.BaseActivity;
import com.dradetor.framework.bean.BaseResponse;
import com.dradetor.framework.bean.BrokerInfoRsp;
import com.dradetor.framework.http.ApiClient2;
import com.dradetor.framework.http.LoadingCallback;
import com.dradetor.framework.utils.ImageLoader2;
import com.dradetor.framework.utils.KeyboardUtils;
import com.dradetor.burroframework.utils.NetworkUtils;
import com.dradetor.framework.utils.PriceUtils;
import com.dradetor.framework.view.ConfirmDialog;
import com.dradetor.framework.view.ToastHelper;

public class BrokerRobPriceDetailActivity extends BaseActivity {
    /**
     * Extra keys shared by the start methods and the readers in onCreate, bindData, onClick and
     * goCreateOrder.
     */
    private static final String BROKER_ID_EXTRA = "BrokerRobPriceDetailActivity_broker_id";
    private static final String ROBED_ORDER_ID_EXTRA = "BrokerRobPriceDetailActivity_robed_order_id";
    private static final String PATYPE_EXTRA = "BrokerRobPriceDetailActivity_patType";
    private static final String ROBED_OK_EXTRA = "BrokerRobPriceDetailActivity_robedOk";
    /** 如果已报价，未过有效期，该字段值为true */
    public static final String VALID_EXTRA = "BrokerRobPriceDetailActivity_isValid";
    private static final String ORDER_DATA = "order_data";
    /**
     * Request code for CreateOrderActivity, matched in onActivityResult.
     */
    private static final int REQUEST_CODE_CREATE_ORDER = 1919;
    private long brokerId;
    private long robedOrderId;

    /**
     * Stays null until a load succeeds; both click handlers check it, so taps before that do
     * nothing.
     */
    private BrokerInfoRsp.Data brokerData;

    private void loadDetail(final long brokerId, final long robedOrderId) {
        // The LoadingCallback is tied to the main layout. onRetry repeats the request with the
        // same ids, and onFailure only defers to the base handling.
        ApiClient2.getBrokerInfo(context, brokerId, robedOrderId, new LoadingCallback(context, false, findViewById(R.id.layout_main)) {
            @Override
            protected void onRetry() {
                loadDetail(brokerId, robedOrderId);
            }
            
            @Override
            protected void onSuccess(String url, BaseResponse response) {
                handleSuccess(url, (BrokerInfoRsp)response);
            }

            @Override
            public void onFailure(String code) {
                super.onFailure(code);
            }

            protected void handleSuccess(String url, BrokerInfoRsp rsp) {
                super.onSuccess(url, rsp);
                if (isResultOK(rsp)) {
                    // The broker record is nested one level down in the response; either level
                    // being null leaves the screen unbound.
                    if (rsp.data != null && rsp.data.data != null) {
                        brokerData = rsp.data.data;
                        bindData(rsp.data.data);
                    }
                }
            }
        });
    }

    public static void start(Activity activity, long brokerId, long robedOrderId) {
        Intent intent = new Intent(activity, BrokerRobPriceDetailActivity.class);
        intent.putExtra(BROKER_ID_EXTRA, brokerId);
        intent.putExtra(ROBED_ORDER_ID_EXTRA, robedOrderId);
        // robedOk is false here, so bindData hides the create-order button. Only startForResult
        // can show it.
        intent.putExtra(ROBED_OK_EXTRA, false);
        activity.startActivity(intent);
    }

    public static void startFromFragment(Fragment fragment, long brokerId, long robedOrderId) {
        Intent intent = new Intent(fragment.getContext(), BrokerRobPriceDetailActivity.class);
        intent.putExtra(BROKER_ID_EXTRA, brokerId);
        intent.putExtra(ROBED_ORDER_ID_EXTRA, robedOrderId);
        intent.putExtra(ROBED_OK_EXTRA, false);
        fragment.startActivity(intent);
    }

    /**
     * Only this launcher passes patType, the valid flag and the order, and it returns the result
     * to the fragment under the caller's requestCode. With the other launchers the order extra is
     * absent, so goCreateOrder reads null.
     */
    public static void startForResult(Fragment fragment, long brokerId, long robedOrderId, int patType, boolean robedOk, boolean isValid, RobedBrokerListRsp.RobedBrokerList.RobedOrder order, int requestCode) {
        Intent intent = new Intent(fragment.getContext(), BrokerRobPriceDetailActivity.class);
        intent.putExtra(BROKER_ID_EXTRA, brokerId);
        intent.putExtra(ROBED_ORDER_ID_EXTRA, robedOrderId);
        intent.putExtra(PATYPE_EXTRA, patType);
        intent.putExtra(ROBED_OK_EXTRA, robedOk);
        intent.putExtra(VALID_EXTRA, isValid);
        intent.putExtra(ORDER_DATA, order);
        fragment.startActivityForResult(intent, requestCode);
    }

    private void bindData(BrokerInfoRsp.Data rsp) {
        ImageView image = (ImageView) findViewById(R.id.me_avatar);
        ImageLoader2.display(rsp.headSmall, image, R.drawable.ic_avator_carrier_square);
        TextView tvName = (TextView) findViewById(R.id.tv_name);
        if (!TextUtils.isEmpty(rsp.name)) {
            tvName.setText(rsp.name);
        }
        // Both -1 and 0 leave the gold badge hidden; any other value shows it.
        if (rsp.goldFlag != -1 && rsp.goldFlag != 0) {
           findViewById(R.id.iv_broker_trump_tip).setVisibility(View.VISIBLE);
        }
        // Only -1 hides the level label; any other grade, including 0, is shown.
        if (rsp.grade != -1) {
            TextView tv = (TextView) findViewById(R.id.tv_broker_vip_tip);
            tv.setVisibility(View.VISIBLE);
            tv.setText(context.getString(R.string.vip_level_format, rsp.grade));
        }
        ((TextView)findViewById(R.id.tv_reputation_value)).setText(getString(R.string.points_format, rsp.credit));
        ((TextView)findViewById(R.id.tv_price)).setText(getString(R.string.price_tip, PriceUtils.format(rsp.robPrice)));
        ((TextView)findViewById(R.id.tv_make_order_num_month)).setText(rsp.monthRobOkNum + "");
        ((TextView)findViewById(R.id.tv_make_order_num_total)).setText(rsp.robOkNum + "");

        Intent intent = getIntent();
        // With robedOk false the button is hidden. With true it stays visible, and its label
        // switches to the activation text when the valid flag is false. A missing valid flag
        // counts as true.
        boolean robedOk = intent.getBooleanExtra(ROBED_OK_EXTRA, false);
        if (robedOk) {
            Button btnCreateOrder = (Button)findViewById(R.id.btn_create_order);
            boolean valid = intent.getBooleanExtra(VALID_EXTRA, true);
            if (!valid) {
                btnCreateOrder.setText(R.string.activate_rob_price);
            }
        } else {
            findViewById(R.id.btn_create_order).setVisibility(View.GONE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_broker_rob_price_detail);
        setClickListeners(R.id.btn_create_order, R.id.iv_phone);
        Intent intent = getIntent();
        // Missing extras default to -1, and the load is still requested with them.
        brokerId = intent.getLongExtra(BROKER_ID_EXTRA, -1);
        robedOrderId = intent.getLongExtra(ROBED_ORDER_ID_EXTRA, -1);
        loadDetail(brokerId, robedOrderId);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_phone:
                if (brokerData != null) {
                    KeyboardUtils.call(context, brokerData.phone);
                }
                break;
            case R.id.btn_create_order:
                if (brokerData != null) {
                    // Uses the same default as bindData, so a missing flag goes straight to order
                    // creation.
                    boolean valid = getIntent().getBooleanExtra(VALID_EXTRA, true);
                    if (!valid) {
                        showActivateDialog(brokerData);
                    } else {
                        goCreateOrder(brokerData);
                    }
                }
                break;
        }
    }

    private void goCreateOrder(BrokerInfoRsp.Data brokerData) {
        if (brokerData != null) {
            RobedBrokerListRsp.RobedBrokerList.RobedOrder order = getIntent().getParcelableExtra(ORDER_DATA);
            // The order id comes from the loaded broker data, and the robbed-order id and order
            // come from the intent.
            CreateOrderActivity.start(this, this.brokerData.orderId, robedOrderId, order, REQUEST_CODE_CREATE_ORDER);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK from order creation is handled: it is passed on and this screen closes,
        // so the launching fragment learns of the success. Other results keep the screen open.
        if (requestCode == REQUEST_CODE_CREATE_ORDER) {
            if (resultCode == Activity.RESULT_OK) {
                setResult(RESULT_OK);
                finish();
            }
        }
    }

    private void showActivateDialog(BrokerInfoRsp.Data brokerData) {
        String price = PriceUtils.format(brokerData.robPrice);
        String tips = getString(R.string.activate_order_tip, price);
        SpannableString spannableString = new SpannableString(tips);
        ForegroundColorSpan span = new ForegroundColorSpan(ContextCompat.getColor(context, R.color.orange_ff6900));
        // The highlight starts at character 10 of the formatted tip and covers the price text. For
        // a price "1200" it colors characters 10 to 13. The tip resource must place the price at
        // offset 10, or a string that is too short makes setSpan throw.
        spannableString.setSpan(span, 10, 10 + price.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        new ConfirmDialog(context)
                .setContent(context.getString(R.string.activate_rob_price), spannableString, context.getString(R.string.cancel), context.getString(R.string.confirm))
                .setOnButtonListener(new ConfirmDialog.OnDialogButtonListener() {
                    @Override
                    public void onNegativeButtonClick() {

                    }

                    @Override
                    public void onPositiveButtonClick() {
                        // Confirming makes no request: it shows the network-failure toast when no
                        // network is available, and otherwise the activation-failed toast.
                        if (context != null && !NetworkUtils.isNetworkAvailable(context)) {
                            ToastHelper.make(context, R.string.network_fail, Toast.LENGTH_LONG).show();
                        } else {
                            ToastHelper.make(context, R.string.activate_rob_price_failed, Toast.LENGTH_LONG).show();
                        }
                    }
                })
                .show();
    }
}
