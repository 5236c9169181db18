/*
 * Shows the details of a broker who bid on an order and lets the user call the broker or add them
 * as a contact. onResume reads the order id and robbed-order id from the intent and loads the
 * broker through OrderApi; a successful load stores the broker, fills the views, then asks whether
 * the broker is already a contact to decide whether the button bar shows. bindBroker seeds
 * serverTime from the response and starts a one-second handler chain that adds 1000 ms to
 * serverTime and redraws the remaining time against expiredTime until countdownOver is set. The
 * call button logs an event and registers a stack listener, which logs the connected event and
 * records the call once this page is back on top.
 */
package com.dradetor.burro_cargo.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.dradetor.framework.AppContext;
import com.dradetor.burro_cargo.R;
import com.dradetor.burro_cargo.api.OrderApi;
import com.dradetor.burro_cargo.bean.RobedBroker;
import com.dradetor.burro_cargo.bean.RobedBrokerRsp;
import com.dradetor.burro_cargo.analytics.events.OrderEventCode;
import com.dradetor.burro_cargo.utils.CallHelper;
import com.dradetor.framework.activity.BaseDialActivity;
import com.dradetor.framework.bean.BaseResponse;
import com.dradetor.framework.bean.CommonResult;
import com.dradetor.framework.bean.JudgeContactsRsp;
import com.dradetor.framework.http.ApiClient2;
import com.dradetor.framework.http.LoadingCallback;
import com.dradetor.framework.http.ResponseCallback;
import com.dradetor.framework.manager.FragmentStackManager;
import com.dradetor.framework.analytics.EventParamsBuilder;
import com.dradetor.framework.utils.CallRecorder;
import com.dradetor.framework.utils.DateUtils;
import com.dradetor.framework.utils.ImageLoader2;
import com.dradetor.framework.utils.KeyboardUtils;
import com.dradetor.framework.utils.PriceUtils;
import com.dradetor.burroframework.view.ProgressedImageView;
import com.dradetor.framework.view.TitleBarView;

import java.lang.ref.WeakReference;

public class BrokerDetailActivity extends BaseDialActivity {

    /**
     * Intent extra keys; start writes them and onResume reads them back, so both sides must use
     * these same constants.
     */
    private static final String ORDER_ID_EXTRA = "BrokerDetailActivity_order_id";
    private static final String ROBED_ORDER_ID_EXTRA = "BrokerDetailActivity_robed_order_id";
    private String orderId;
    private String robedOrderId;
    private RobedBroker broker;
    private View layoutMain;
    /**
     * A single handler per activity, holding the activity only through a WeakReference so queued
     * delayed messages do not keep a strong reference to it.
     */
    private final BrokerDetailHandler handler = new BrokerDetailHandler(this);

    /** Ticks the countdown once per second until it is over. */
    static class BrokerDetailHandler extends Handler {
        private WeakReference<BrokerDetailActivity> activityRef;

        public BrokerDetailHandler(BrokerDetailActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            BrokerDetailActivity activity = null;
            // A tick is skipped when the activity is gone or finishing, and a skipped tick queues
            // no follow-up, so the chain ends there.
            if (activityRef != null && (activity = activityRef.get()) != null && !activity.isFinishing()) {
                // Advances the copy of the server clock rather than reading the device clock, so
                // the remaining time stays relative to the server. Example: expiredTime 90000 ms
                // past the seeded serverTime leaves 87000 ms after three ticks.
                activity.serverTime += 1000;
                // broker is non-null here because loadBrokerDetail assigns it before bindBroker
                // starts this chain. Passing visible=true means a tick can only draw digits or the
                // overdue tip.
                activity.updateCountdown(activity.broker.expiredTime - activity.serverTime, true);
                // countdownOver is set by updateCountdown once the time runs out or the countdown
                // is hidden, and from then on no further tick is queued.
                if (!activity.countdownOver) {
                    sendEmptyMessageDelayed(0, 1000);
                }
            }
        }
    }

    /**
     * Asks the server whether the broker is already a contact. The button bar is shown for any
     * isContact other than 1, and hidden for 1. A non-zero code or null data leaves its visibility
     * unchanged.
     */
    private void judgeContact(long brokerId) {
        ApiClient2.judgeContacts(context, brokerId, new ResponseCallback(context, false) {
            @Override
            protected void onSuccess(String url, BaseResponse response) {
                handleSuccess(url, (JudgeContactsRsp)response);
            }

            protected void handleSuccess(String url, JudgeContactsRsp rsp) {
                // The onSuccess override above replaces the base method, so the base handling is
                // called here before the view is touched.
                super.onSuccess(url, rsp);
                if (rsp != null && rsp.code == 0) {
                    if (rsp.data != null) {
                        int isContact = rsp.data.isContact;
                        if (isContact != 1) {
                            findViewById(R.id.layout_button_bar).setVisibility(View.VISIBLE);
                        } else {
                            findViewById(R.id.layout_button_bar).setVisibility(View.GONE);
                        }
                    }
                }
            }
        });
    }



    /**
     * Server clock in milliseconds, seeded from the response in bindBroker and advanced by 1000 on
     * each handler tick.
     */
    private long serverTime;

    /**
     * Set to true once the countdown is hidden or has expired; the handler reads it to stop
     * rescheduling.
     */
    private boolean countdownOver;

    /**
     * Has three outcomes: visible=false hides the digits, separators and overdue tip; remaining <=
     * 0 hides the digits and shows the overdue tip; otherwise it writes the formatted fields. Both
     * of the first two set countdownOver.
     */
    private void updateCountdown(long remainingMillis, boolean visible) {
        if (!visible) {
            countdownOver = true;
            findViewById(R.id.tv_hour).setVisibility(View.GONE);
            findViewById(R.id.tv_separate).setVisibility(View.GONE);
            findViewById(R.id.tv_minute).setVisibility(View.GONE);
            findViewById(R.id.tv_separate_2).setVisibility(View.GONE);
            findViewById(R.id.tv_second).setVisibility(View.GONE);
            findViewById(R.id.tv_overdue_tip).setVisibility(View.GONE);
        } else if (remainingMillis <= 0) {
            countdownOver = true;
            findViewById(R.id.tv_hour).setVisibility(View.GONE);
            findViewById(R.id.tv_separate).setVisibility(View.GONE);
            findViewById(R.id.tv_minute).setVisibility(View.GONE);
            findViewById(R.id.tv_separate_2).setVisibility(View.GONE);
            findViewById(R.id.tv_second).setVisibility(View.GONE);
            findViewById(R.id.tv_overdue_tip).setVisibility(View.VISIBLE);
        } else {
            String date = DateUtils.formatDuration(remainingMillis);
            // Only a result with at least three colon-separated parts is written. A string such as
            // "01:05:09" gives hour "01", minute "05" and second "09"; anything shorter keeps the
            // previous text.
            String[] split = date.split(":");
            if (split.length >= 3) {
                ((TextView)findViewById(R.id.tv_hour)).setText(split[0]);
                ((TextView)findViewById(R.id.tv_minute)).setText(split[1]);
                ((TextView)findViewById(R.id.tv_second)).setText(split[2]);
            }
        }
    }

    /**
     * onResume loads only when both ids are non-empty, so callers must pass both.
     */
    public static void start(Context context, String orderId, String robedOrderId) {
        Intent intent = new Intent(context, BrokerDetailActivity.class);
        intent.putExtra(ORDER_ID_EXTRA, orderId);
        intent.putExtra(ROBED_ORDER_ID_EXTRA, robedOrderId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_broker_detail);
        TitleBarView titlebar = ((TitleBarView) findViewById(R.id.common_titlebar));
        titlebar.setTitle(getString(R.string.business_people_detail));
        layoutMain = findViewById(R.id.layout_main);
        setClickListeners(R.id.iv_commmon_titlebar_back, R.id.btn_call, R.id.btn_add, R.id.me_avatar);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Extras are re-read and the broker reloaded on every resume, so coming back to the
        // screen, for example after a call, refreshes the data.
        Intent intent = getIntent();
        orderId = intent.getStringExtra(ORDER_ID_EXTRA);
        robedOrderId = intent.getStringExtra(ROBED_ORDER_ID_EXTRA);
        if (!TextUtils.isEmpty(orderId) && !TextUtils.isEmpty(robedOrderId)) {
            loadBrokerDetail(orderId, robedOrderId);
        }

    }


    /**
     * The LoadingCallback is tied to layoutMain. onRetry repeats the request with the same two
     * ids.
     */
    private void loadBrokerDetail(final String orderId, final String robedOrderId) {
        OrderApi.getRobedBroker(context, orderId, robedOrderId, new LoadingCallback(context, false, layoutMain) {
            @Override
            protected void onSuccess(String url, BaseResponse response) {
                handleSuccess(url, (RobedBrokerRsp)response);
            }

            protected void handleSuccess(String url, RobedBrokerRsp rsp) {
                super.onSuccess(url, rsp);
                if (isResultOK(rsp)) {
                    if (rsp.data != null) {
                        // Stored before binding because the handler ticks and the click handlers
                        // read this field.
                        broker = rsp.data;
                        bindBroker(rsp.data);

                        // The contact check runs only after a successful load, because it needs
                        // the broker id from the response.
                        judgeContact(rsp.data.brokerId);
                    }
                }
            }

            @Override
            protected void onRetry() {
                loadBrokerDetail(orderId, robedOrderId);
            }

        });
    }

    /**
     * Badges and the call button are only switched on here. A later bind with a false flag leaves
     * them as an earlier bind set them.
     */
    private void bindBroker(RobedBroker broker) {
        ProgressedImageView image = (ProgressedImageView) findViewById(R.id.me_avatar);
        ImageLoader2.displayWithProgress(broker.smallPhotoUrl, image, R.drawable.icon_carlist_manager);
        TextView tvName = (TextView) findViewById(R.id.tv_name);
        if (TextUtils.isEmpty(broker.brokerName)) {
            tvName.setText(getString(R.string.default_name));
        } else {
            tvName.setText(broker.brokerName);
        }

        if (broker.realNameAuth) {
            findViewById(R.id.iv_real_name).setVisibility(View.VISIBLE);
        }

        if (broker.companyLicenseAuth) {
            findViewById(R.id.iv_real_company).setVisibility(View.VISIBLE);
        }

        if (broker.isHonest) {
            findViewById(R.id.iv_honest).setVisibility(View.VISIBLE);
        }

        if (broker.joinAuth) {
            findViewById(R.id.iv_league).setVisibility(View.VISIBLE);
        }

        // robResult 1 both shows the call button and, at the countdown call below, hides the
        // countdown.
        if (broker.robResult == 1) {
            findViewById(R.id.btn_call).setVisibility(View.VISIBLE);
        }

        String remark = broker.remark;
        if (TextUtils.isEmpty(remark)) {
            findViewById(R.id.layout_remark_info).setVisibility(View.GONE);
        } else {
            findViewById(R.id.layout_remark_info).setVisibility(View.VISIBLE);
            ((TextView)findViewById(R.id.remark_content)).setText(remark);
        }

        ((TextView) findViewById(R.id.tv_credit_value)).setText(getString(R.string.points_format, broker.creditPoint));
        ((TextView) findViewById(R.id.tv_price)).setText(Html.fromHtml("<font color='#f75b47'>" + PriceUtils.format(broker.robPrice) + "</font><font color='#333333'>" + context.getString(R.string.order_yuan) + "</font>"));

        // Remaining time comes from two values of the same response. Example: expiredTime
        // 1,000,000 and serverTime 940,000 give 60,000 ms. It is hidden outright when robResult is
        // 1.
        updateCountdown(broker.expiredTime - broker.serverTime, broker.robResult != 1);
        // Seeded after the first draw; each later tick adds 1000 to this value.
        serverTime = broker.serverTime;

        TextView tvCompanyName = ((TextView) findViewById(R.id.tv_company_name));
        if (!TextUtils.isEmpty(broker.companyName)) {
            tvCompanyName.setText(broker.companyName);
        }
        // Province, city, county and street are joined without separators, and empty parts are
        // skipped. All empty yields an empty line.
        StringBuilder address = new StringBuilder();
        TextView tvCompanyAddress = ((TextView)findViewById(R.id.tv_company_address));
        if (!TextUtils.isEmpty(broker.companyProvince)) {
            address.append(broker.companyProvince);
        }
        if (!TextUtils.isEmpty(broker.companyCity)) {
            address.append(broker.companyCity);
        }
        if (!TextUtils.isEmpty(broker.companyCounty)) {
            address.append(broker.companyCounty);
        }
        if (!TextUtils.isEmpty(broker.companyAddress)) {
            address.append(broker.companyAddress);
        }
        tvCompanyAddress.setText(address.toString());
        ((TextView) findViewById(R.id.tv_familiar_car)).setText(getString(R.string.car_num_format, broker.favorVehicleNum + ""));
        ((TextView) findViewById(R.id.tv_rob_order_num)).setText(context.getString(R.string.times_tip, broker.robNum));
        ((TextView) findViewById(R.id.tv_make_order_num)).setText(context.getString(R.string.times_tip, broker.robOkNum));
        ((TextView) findViewById(R.id.tv_response_time)).setText(context.getString(R.string.minute_tip, broker.recentAssignPeriod));
        ((TextView) findViewById(R.id.tv_make_order_rate)).setText(broker.robOkRate);

        // Each bind restarts the one handler's chain. Since onResume reloads, returning to the
        // screen drops the pending tick first, so only one chain runs until countdownOver stops it.
        handler.removeMessages(0);
        handler.sendEmptyMessageDelayed(0, 1000);
    }

    /**
     * Logs the click with the broker id, robbed-order id and phone, then registers a listener
     * keyed by this class name before dialing with request code 24. When this page returns to the
     * top, the listener treats the call as ended, logs the connected event and records the call.
     */
    private void callBroker(final String phone) {
        // The driver id is captured before dialing so the listener uses the value from the time of
        // the call.
        final long driverId = AppContext.getInstance().userManager.getUserId(this);
        final String page = getClass().getName();
        final String params = EventParamsBuilder.build("brokerId", broker.brokerId, "robOrderId", robedOrderId, "driverPhone", phone);
        trackEvent(OrderEventCode.Cargo.Order.BrokerDetail.Call.CLICK, null, params);
        FragmentStackManager.getInstance().register(this, page, new FragmentStackManager.StackListener(phone) {
            @Override
            public void onTop(String key) {
                // Reacts only when the key equals this page's name; other pages reaching the top
                // are ignored.
                if (key.equals(page)) {
                    CallHelper.onCallEnded(context);
                    trackEvent(OrderEventCode.Cargo.Order.BrokerDetail.Call.CONNECTED, null, params);
                    CallRecorder.record(context, phone, driverId, "callCar");
                }
            }
        });
        KeyboardUtils.callWithRequest(this, phone, 24);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_call:
                // Before the load completes, or when the broker has no phone, the click does
                // nothing.
                if (broker != null && !TextUtils.isEmpty(broker.brokerPhone)) {
                    callBroker(broker.brokerPhone);
                }
                break;
            case R.id.btn_add:
                if (broker != null) {
                    // On success it shows a toast and hides the button bar, the same state
                    // judgeContact sets for an existing contact.
                    ApiClient2.addContact(context, null, broker.brokerId, new ResponseCallback(context, true) {
                        @Override
                        protected void onSuccess(String url, BaseResponse response) {
                            handleSuccess(url, (CommonResult)response);
                        }

                        protected void handleSuccess(String url, CommonResult rsp) {
                            if (isResultOK(rsp)) {
                                Toast.makeText(mContext, R.string.add_contacts_success, Toast.LENGTH_SHORT).show();
                                findViewById(R.id.layout_button_bar).setVisibility(View.GONE);
                            }
                        }
                    });
                }
                break;
            case R.id.iv_commmon_titlebar_back:
                finish();
                break;
        }
    }
}
