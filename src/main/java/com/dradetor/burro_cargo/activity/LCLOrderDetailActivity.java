/*
 * Shows one LCL order, fetched by the id in the launching intent, and offers the action that fits
 * its status. onCreate binds the views, reads the "orderId" extra and calls loadOrderDetail. Each
 * successful load stores the order and company in fields, then showOrderDetail redraws every
 * section; setupActionButtons and showEvaluation both set the bottom button from the order status
 * 1 to 5. onClick reads the same stored order to cancel, edit, pay, confirm signing or evaluate,
 * and those requests either set dataChanged or reload. finish posts a change event when
 * dataChanged is set, and an EventBus handler closes the screen on order-change events that do not
 * name this order.
 */
package com.dradetor.burro_cargo.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dradetor.burro_cargo.R;
import com.dradetor.burro_cargo.api.OrderApi;
import com.dradetor.burro_cargo.bean.LCLOrderDetail;
import com.dradetor.burro_cargo.bean.LCLOrderDetailRsp;
import com.dradetor.burro_cargo.bean.SpecialLineCompanyInfo;
import com.dradetor.burro_cargo.event.OrderEvents;
import com.dradetor.burro_cargo.fragment.LCLOrderDetailPaymentInfoFragment;
import com.dradetor.framework.activity.BaseActivity;
import com.dradetor.framework.activity.ChoosePaymentActivity;
import com.dradetor.framework.bean.CardTransfer1ResultBean;
import com.dradetor.framework.bean.CommonResult;
import com.dradetor.framework.http.ApiClient2;
import com.dradetor.framework.http.ResponseCallback;
import com.dradetor.framework.http.LoadingCallback;
import com.dradetor.framework.utils.DateUtils;
import com.dradetor.framework.utils.GlideCircleTransform;
import com.dradetor.framework.utils.KeyboardUtils;
import com.dradetor.burroframework.view.ProgressedImageView;
import com.dradetor.framework.view.TitleBarView;
import com.squareup.picasso.Picasso;

import de.greenrobot.event.EventBus;

public class LCLOrderDetailActivity extends BaseActivity {

    /**
     * Request code for the evaluation screen; onActivityResult ignores request codes, so any
     * RESULT_OK from that screen just reloads the order.
     */
    private static final int REQUEST_EVALUATE_COMPANY = 1001;

    /**
     * Highest status handled: the title array is read at status - 1, so it needs at least five
     * entries. Status 5 is where evaluation and reordering are offered, and confirmSign sends 5 as
     * the new status.
     */
    private static final int MAX_ORDER_STATUS = 5;

    /**
     * Read from the "orderId" extra in onCreate and sent with every getOrderDetail request,
     * including retries.
     */
    private String orderId;

    /**
     * Assigned only by a successful load, so it is null until then; onClick checks it before
     * handling the submit button and the price info icon.
     */
    private LCLOrderDetail order;
    /**
     * Passed to the evaluation screen when the submit button is tapped in status 5.
     */
    private SpecialLineCompanyInfo company;

    protected View goodsInfoView;
    protected ViewGroup timeInfoLayout;
    protected View addressInfoView;
    protected View tipsView;
    protected LinearLayout payInfoLayout;
    private TitleBarView titleBar;
    private View mainLayout;
    private TextView goodsTotalNumberView;
    private TextView fromAddressView;
    private TextView startCompanyView;
    private TextView endCompanyView;
    private TextView fromNameView;
    private TextView fromPhoneView;
    private TextView toAddressView;
    private TextView toNameView;
    private TextView toPhoneView;

    private TextView totalPriceView;
    private TextView payTypeView;

    private TextView submitButton;

    /**
     * Set once a request has changed the order on the server (cancel, sign, pay order created);
     * finish reads it to decide whether to post OrderChangedEvent2.
     */
    private boolean dataChanged = false;
    private RelativeLayout evaluateLayout;
    private TextView evaluateRemarkView;
    private TextView myEvaluateView;
    private TextView speedRatingView;
    private TextView attitudeRatingView;
    private TextView safetyRatingView;
    private RatingBar speedRatingBar;
    private RatingBar attitudeRatingBar;
    private RatingBar safetyRatingBar;

    private View placeholderView;



    /**
     * Creates a pay order from the company uid, serial number, money2Pay, and the freight total
     * and premium of discountpPrice, then opens ChoosePaymentActivity with the returned pay-order
     * id. Returns without any request when money2Pay is null. payType is passed through unchanged:
     * onClick passes 1 from status 3 and 2 from status 4.
     */
    private void startPayment(final int payType) {
        if (order.money2Pay == null)
            return;


        // When discountpPrice is null, both the freight and premium arguments are sent as 0 rather
        // than read from it.
        ApiClient2.createPayOrder(context, "" + order.companyUid, "", //
                order.serialNum, order.money2Pay.doubleValue(), //
                order.price.discountpPrice != null ? order.price.discountpPrice.getFreightTotal().doubleValue() : 0,
                order.price.discountpPrice != null ? order.price.discountpPrice.premium.doubleValue() : 0, //
                new ResponseCallback<CardTransfer1ResultBean>(context, true) {
                    @Override
                    protected void onSuccess(String url, CardTransfer1ResultBean result) {
                        if (isResultOK(result)) {
                            if (result.data != null) {
                                // Marked before the payment screen opens, so a later finish posts
                                // the change event; a RESULT_OK coming back from that screen
                                // reloads through onActivityResult.
                                dataChanged = true;
                                // The payment description is the lcl_order string, " - ", then the
                                // pay-order id, e.g. "<lcl_order> - 88"; the amount is money2Pay
                                // again.
                                ChoosePaymentActivity.startPaymentWithOrderId(LCLOrderDetailActivity.this, result.data.payOrderId//
                                        , order.serialNum, getString(R.string.lcl_order) + " - " + result.data.payOrderId//
                                        , order.money2Pay.doubleValue(), payType);
                            }
                        }
                    }
                });

    }

    /**
     * Timestamps of 0 or below are skipped, so an order with no sign time shows no sign-time row.
     */
    private void addTimeItem(int title, long time) {
        if (time > 0) {
            addTimeRow(getString(title), DateUtils.formatDateTime(time));
        }
    }

    /**
     * Puts the id under the "orderId" key that onCreate reads; the caller gets RESULT_OK back only
     * after a cancel, through the given request code.
     */
    public static void start(Activity activity, String orderId, int requestCode) {
        Intent intent = new Intent(activity, LCLOrderDetailActivity.class);
        intent.putExtra("orderId", orderId);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Same as the Activity variant, but the fragment receives the result.
     */
    public static void start(Fragment from, String orderId, int requestCode) {
        Intent intent = new Intent(from.getActivity(), LCLOrderDetailActivity.class);
        intent.putExtra("orderId", orderId);
        from.startActivityForResult(intent, requestCode);
    }

    /**
     * Builds each address by joining province, city, county and detail with no separator, skipping
     * empty parts; e.g. "A", "", "C", "D" gives "ACD". A blank company name hides that company
     * line; names and phones are set as they come.
     */
    private void showAddresses(LCLOrderDetail result) {

        // 10 is only the starting capacity; the buffer grows as needed.
        StringBuffer from = new StringBuffer(10);
        appendIfNotEmpty(from, result.startProvinceName);
        appendIfNotEmpty(from, result.startCityName);
        appendIfNotEmpty(from, result.startCountyName);
        appendIfNotEmpty(from, result.startDetailAddress);

        fromAddressView.setText(from.toString());
        if (TextUtils.isEmpty(result.shipperCompany)) {
            startCompanyView.setVisibility(View.GONE);
        } else {
            startCompanyView.setText(result.shipperCompany);
        }
        fromNameView.setText(result.shipperName);
        fromPhoneView.setText(result.shipperMobile);

        StringBuffer to = new StringBuffer(10);
        appendIfNotEmpty(to, result.terminalProvinceName);
        appendIfNotEmpty(to, result.terminalCityName);
        appendIfNotEmpty(to, result.terminalCountyName);
        appendIfNotEmpty(to, result.terminalDetailAddress);


        toAddressView.setText(to);
        if (TextUtils.isEmpty(result.receiverCompany)) {
            endCompanyView.setVisibility(View.GONE);
        } else {
            endCompanyView.setText(result.receiverCompany);
        }
        toNameView.setText(result.receiverName);
        toPhoneView.setText(result.receiverMobile);


    }

    /**
     * A null result changes nothing. The title comes from the LCL_status array at status - 1, e.g.
     * status 3 picks the third entry; any status outside 1..5 leaves the title empty, as onCreate
     * set it.
     */
    private void showOrderDetail(final LCLOrderDetailRsp.Data result) {
        if (result != null) {

            if (result.proxyOrder.getOrderStatus() >= 1 && result.proxyOrder.getOrderStatus() <= MAX_ORDER_STATUS) {
                String[] statusNames = context.getResources().getStringArray(R.array.LCL_status);
                titleBar.setTitle(statusNames[result.proxyOrder.getOrderStatus() - 1]);
            }
            // setupActionButtons runs before showEvaluation so the latter can override the button:
            // it hides it when an evaluation exists and relabels it "comment" in status 5.
            setupActionButtons(result);
            showGoodsInfo(result.proxyOrder);
            showAddresses(result.proxyOrder);
            showOrderTimes(result.proxyOrder);
            showEvaluation(result);
            showPaymentInfo(result);
            showCompanyInfo(result);

        }

    }

    /**
     * Appends a "title : value" row to the time section; showOrderTimes clears the rows of an
     * earlier load first.
     */
    private void addTimeRow(String title, String date) {
        // An empty value adds no row, so an order without an insurance serial number simply has no
        // such line.
        if (!TextUtils.isEmpty(date)) {
            // The row layout must have the title view as child 0 and the value view as child 1; it
            // is inflated without a parent and then added to the time section.
            ViewGroup item = (ViewGroup) View.inflate(context, R.layout.include_lcl_detail_time, null);
            TextView titleView = (TextView) item.getChildAt(0);
            TextView dateView = (TextView) item.getChildAt(1);
            titleView.setText(title + " : ");
            dateView.setText(date);
            timeInfoLayout.addView(item);
        }
    }

    private void appendIfNotEmpty(StringBuffer from, String str) {
        if (!TextUtils.isEmpty(str))
            from.append(str);
    }

    /**
     * Must run after setContentView and before any load, because every show method writes to these
     * fields. Click handling for the info icon, both phones and the submit button goes to this
     * activity's onClick.
     */
    private void initViews() {
        mainLayout = findViewById(R.id.layout_main);
        goodsInfoView = findViewById(R.id.rl_goodsInfo);
        timeInfoLayout = (ViewGroup) findViewById(R.id.rl_timeInfo);
        addressInfoView = findViewById(R.id.rl_addressInfo);
        tipsView = findViewById(R.id.tv_tips);
        payInfoLayout = (LinearLayout) findViewById(R.id.rl_payinfo);

        goodsTotalNumberView = (TextView) findViewById(R.id.tv_lclDetail_totalNumber1);
        fromAddressView = (TextView) findViewById(R.id.tv_lclDetail_fromAddress);
        fromNameView = (TextView) findViewById(R.id.tv_lclDetail_fromName);
        fromPhoneView = (TextView) findViewById(R.id.tv_lclDetail_fromPhone);
        toAddressView = (TextView) findViewById(R.id.tv_lclDetail_toAddress);
        toNameView = (TextView) findViewById(R.id.tv_lclDetail_toName);
        toPhoneView = (TextView) findViewById(R.id.tv_lclDetail_toPhone);
        totalPriceView = (TextView) findViewById(R.id.tv_total_price);
        payTypeView = (TextView) findViewById(R.id.tv_pay_type);
        submitButton = (TextView) findViewById(R.id.btn_submit_order);
        startCompanyView = (TextView) findViewById(R.id.tv_startCompany);
        endCompanyView = (TextView) findViewById(R.id.tv_endCompany);

        evaluateLayout = (RelativeLayout) findViewById(R.id.ll_evaluate);
        evaluateRemarkView = (TextView) findViewById(R.id.tv_evaluate_remark);
        // The evaluation child views are looked up inside evaluateLayout, so their ids only need
        // to be unique within that layout.
        myEvaluateView = (TextView) evaluateLayout.findViewById(R.id.my_evaluate);

        speedRatingView = (TextView) evaluateLayout.findViewById(R.id.tv_rating1);
        attitudeRatingView = (TextView) evaluateLayout.findViewById(R.id.tv_rating2);
        safetyRatingView = (TextView) evaluateLayout.findViewById(R.id.tv_rating3);

        speedRatingBar = (RatingBar) evaluateLayout.findViewById(R.id.rating1);
        attitudeRatingBar = (RatingBar) evaluateLayout.findViewById(R.id.rating2);
        safetyRatingBar = (RatingBar) evaluateLayout.findViewById(R.id.rating3);
        // Rating bars here only display stored scores and do not take input.
        speedRatingBar.setClickable(false);
        attitudeRatingBar.setClickable(false);
        safetyRatingBar.setClickable(false);

        //点击事件
        findViewById(R.id.iv_infomation).setOnClickListener(this);
        fromPhoneView.setOnClickListener(this);
        toPhoneView.setOnClickListener(this);
        submitButton.setOnClickListener(this);

        // The tips line starts hidden; only status 4 with payment 1 and no price shows it.
        tipsView.setVisibility(View.GONE);
        // Clears any rows the layout file itself contains before the first load fills the section.
        timeInfoLayout.removeAllViews();
    }

    /**
     * 显示货物信息
     */
    private void showGoodsInfo(LCLOrderDetail result) {
        // Produces e.g. "Name  3<jian>  12.5<kg>  0.8<lifangmi>  Carton", two spaces between
        // parts. StringBuffer.append writes "null" for a null field.
        StringBuffer sf = new StringBuffer();
        sf.append(result.goodsName)
                .append("  ").append(result.goodsPackages)
                .append(getString(R.string.jian))
                .append("  ").append(result.goodsWeight)
                .append(getString(R.string.kg)).append("  ")
                .append(result.goodsVolume)
                .append(getString(R.string.lifangmi)).append("  ")
                .append(result.goodsPacking);
        goodsTotalNumberView.setText(sf.toString());
    }


    /**
     * An evaluation counts only when evaluationVo exists with starAvg above 0. Stars come on a
     * 0..10 scale and are halved for display, so 7 shows as "3.5". Any aspect score outside 1..10
     * hides its number and bar and shows that aspect's no-comment view.
     */
    private void showEvaluation(LCLOrderDetailRsp.Data result) {
        if (result.evaluationVo != null && (result.evaluationVo.starAvg > 0)) {//有评价内容 不显示评价按钮
            evaluateLayout.setVisibility(View.VISIBLE);
            hideSubmitButton();
            if (!TextUtils.isEmpty(result.evaluationVo.detail)) {
                evaluateRemarkView.setText(result.evaluationVo.detail);
            } else {
                evaluateRemarkView.setVisibility(View.GONE);
            }

            // Always true here, because the outer check already requires starAvg > 0, unless
            // starAvg exceeds 10.
            if (result.evaluationVo.starAvg > 0 && result.evaluationVo.starAvg <= 10) {
                // The float cast keeps the half: 9 gives 4.5 rather than the integer 4.
                myEvaluateView.setText(String.valueOf((float) result.evaluationVo.starAvg / 2));
            } else {
                myEvaluateView.setText(R.string.no_comment);
            }
            // Any exception from the aspect views is printed, and whatever was already set stays
            // on screen.
            try {
                if (result.evaluationVo.speedStar > 0 && result.evaluationVo.speedStar <= 10)//时效
                {
                    speedRatingView.setText(String.valueOf((float) result.evaluationVo.speedStar / 2));
                    speedRatingBar.setRating((float) result.evaluationVo.speedStar / 2);
                } else {
                    speedRatingView.setVisibility(View.GONE);
                    speedRatingBar.setVisibility(View.GONE);
                    findViewById(R.id.tv_no_comment_rating_1).setVisibility(View.VISIBLE);
                }

                if (result.evaluationVo.attitudeStar > 0 && result.evaluationVo.attitudeStar <= 10)//服务态度
                {
                    attitudeRatingView.setText(String.valueOf((float) result.evaluationVo.attitudeStar / 2));
                    attitudeRatingBar.setRating((float) result.evaluationVo.attitudeStar / 2);
                } else {
                    attitudeRatingView.setVisibility(View.GONE);
                    attitudeRatingBar.setVisibility(View.GONE);
                    findViewById(R.id.tv_no_comment_rating_2).setVisibility(View.VISIBLE);
                }

                if (result.evaluationVo.safetyStar > 0 && result.evaluationVo.safetyStar <= 10)//货物安全
                {
                    safetyRatingView.setText(String.valueOf((float) result.evaluationVo.safetyStar / 2));
                    safetyRatingBar.setRating((float) result.evaluationVo.safetyStar / 2);
                } else {
                    safetyRatingView.setVisibility(View.GONE);
                    safetyRatingBar.setVisibility(View.GONE);
                    findViewById(R.id.tv_no_comment_rating_3).setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {//没有评价, 如果已经签收，显示评价按钮（允许发布评价）
            // With no evaluation, status 5 relabels the button, and onClick maps status 5 to the
            // evaluation screen.
            evaluateLayout.setVisibility(View.GONE);
            submitButton.setVisibility(View.VISIBLE);
            if (result.proxyOrder.getOrderStatus() == MAX_ORDER_STATUS) {
                submitButton.setText(R.string.comment);
            }
        }
    }

    /**
     * Sends status 5 for this serial number; on success, marks the order changed and reloads so
     * the screen redraws in the signed state. Called from onClick in status 4 once payment status
     * is 1.
     */
    private void confirmSign() {
        OrderApi.updateOrderStatus(context, order.serialNum, 5, new ResponseCallback<CommonResult>(context, true) {
            @Override
            protected void onSuccess(String url, CommonResult result) {
                if (isResultOK(result)) {
                    dataChanged = true;
                    loadOrderDetail();
                }
            }
        });
    }


    /**
     * Clearing first keeps a reload from duplicating rows. The rows are added in order: serial
     * number, insurance number, publish time, sign time.
     */
    private void showOrderTimes(LCLOrderDetail result) {
        timeInfoLayout.removeAllViews();
        addTimeRow(getString(R.string.order_num), result.serialNum);
        addTimeRow(getString(R.string.lcldetail_safetyNumber), result.freightInsuranceSerialNum);
        addTimeItem(R.string.publish_time, result.orderTime);
        addTimeItem(R.string.sign_time, result.goodsSignTime);


    }

    /**
     * payment 1 or 2 picks LCL_payment at index payment - 1; paymentStatus 0 or 1 indexes
     * LCL_paymentStatus directly, wrapped in parentheses. E.g. payment 2 with status 0 gives
     * "<second payment text>(<first status text>)"; when neither value matches, the view is set to
     * "".
     */
    private void showPaymentInfo(LCLOrderDetailRsp.Data result) {


        StringBuffer ret = new StringBuffer(10);
        if (result.proxyOrder.payment == 1 || result.proxyOrder.payment == 2) {
            String[] payTexts = context.getResources().getStringArray(R.array.LCL_payment);
            ret.append(payTexts[result.proxyOrder.payment - 1]);
        }
        if (result.proxyOrder.paymentStatus == 1 || result.proxyOrder.paymentStatus == 0) {
            String[] psTexts = context.getResources().getStringArray(R.array.LCL_paymentStatus);
            ret.append("(");
            ret.append(psTexts[result.proxyOrder.paymentStatus]);
            ret.append(")");
        }

        payTypeView.setText(ret.toString());


    }


    /**
     * 加载订单详情
     */
    private void loadOrderDetail() {
        // mainLayout goes to the loading callback, and onRetry re-issues the same request for the
        // same orderId.
        OrderApi.getOrderDetail(context, orderId, new LoadingCallback<LCLOrderDetailRsp>(context, false, mainLayout) {

            @Override
            protected void onRetry() {
                loadOrderDetail();
            }

            @Override
            protected void onSuccess(String url, LCLOrderDetailRsp result) {
                if (isResultOK(result)) {

                    // Stored before redrawing so onClick and startPayment work on the order just
                    // shown.
                    order = result.data.proxyOrder;
                    company = result.data.company;
                    showOrderDetail(result.data);


                } else {
                    // A non-OK result closes the screen; finish still posts the change event if an
                    // earlier action set dataChanged.
                    finish();
                }
            }
        });
    }

    /**
     * A null company leaves this section as the layout defines it. companyStarAvg is halved like
     * evaluation stars, e.g. 9 shows "4.5"; 0 or below hides the score and bar and shows the
     * no-comment view.
     */
    private void showCompanyInfo(LCLOrderDetailRsp.Data result) {
        if (result.company != null) {
            ((TextView) findViewById(R.id.tv_company_name)).setText(result.company.name);
            // The auth badge is hidden whenever a company is shown.
            findViewById(R.id.iv_auth).setVisibility(View.GONE);

            ((TextView) findViewById(R.id.tv_total_order)).setText(getString(R.string.order_count, result.company.successBills));
            if (result.company.companyStarAvg > 0) {
                // Any exception while setting the company rating is dropped silently.
                try {
                    ((TextView) findViewById(R.id.tv_rating)).setText(String.valueOf(result.company.companyStarAvg / 2.0));
                    ((RatingBar) findViewById(R.id.ratingBar_company_evaluate)).setRating((float) (result.company.companyStarAvg / 2.0));
                } catch (Exception e) {

                }
            } else {
                findViewById(R.id.tv_rating).setVisibility(View.GONE);
                findViewById(R.id.ratingBar_company_evaluate).setVisibility(View.GONE);
                findViewById(R.id.tv_no_comment).setVisibility(View.VISIBLE);
            }

            // Picasso loads the logo only when a URL is present, showing default_company while
            // loading and on error, cropped to a circle; the request is tagged with the context.
            if (!TextUtils.isEmpty(result.company.logo300x300)) {
                ProgressedImageView iv = (ProgressedImageView) findViewById(R.id.iv_logo);
                Picasso.with(context)
                        .load(result.company.logo300x300)
                        .placeholder(R.drawable.default_company)
                        .error(R.drawable.default_company)
                        .transform(new GlideCircleTransform())
                        .tag(context)
                        .into(iv);
            }
        }
    }

    /**
     * 取消订单
     */
    private void cancelOrder() {
        // On success, shows a toast, marks the order changed and returns RESULT_OK to the caller;
        // finish then posts the change event.
        OrderApi.cancelOrder(context, order.serialNum, new ResponseCallback<CommonResult>(context, true) {
            @Override
            protected void onSuccess(String url, CommonResult result) {
                if (isResultOK(result)) {
                    Toast.makeText(mContext, R.string.cancel_order_success, Toast.LENGTH_SHORT).show();
                    dataChanged = true;
                    setResult(RESULT_OK);
                    finish();
                }
            }
        });
    }

    /**
     * 设置不同状态下的操作按钮
     */
    private void setupActionButtons(LCLOrderDetailRsp.Data result) {
        // The title-bar OK action starts hidden and is shown only for status 1 (cancel) and 5
        // (order again). Prices show as "¥" + money2Pay, e.g. 120.5 gives "¥120.5", or
        // LCL_total_cost_null when the amount is null or negative. The labels set here must match
        // the branches in onClick.
        titleBar.setOKVisiable(false);
        LCLOrderDetail order = result.proxyOrder;
        switch (order.getOrderStatus()) {

            // Status 1 offers cancel in the title bar and an edit button, which onClick opens as
            // an OddCargoActivity edit; no price is shown yet.
            case 1:
                titleBar.setOKViewText(getString(R.string.cancel_sendorder));
                titleBar.setOKVisiable(true);
                titleBar.setOnOKClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        cancelOrder();
                    }
                });
                submitButton.setText(R.string.edit);
                totalPriceView.setText(R.string.LCL_total_cost_null);
                break;

            case 2:
                // With payment 1 the pay button is greyed out, and onClick only shows an error
                // toast for it; any other payment hides the button row.
                if (order.payment == 1) {
                    submitButton.setText(R.string.LCL_payNow);
                    submitButton.setBackgroundResource(R.drawable.btn_grey_de_bg);
                    submitButton.setTextColor(getResources().getColor(R.color.grey_88));
                } else {
                    hideSubmitButton();
                }

                if (order.money2Pay == null || order.money2Pay < 0) {
                    totalPriceView.setText(R.string.LCL_total_cost_null);
                } else {
                    totalPriceView.setText("¥" + order.money2Pay);
                }
                break;

            case 3:
                // In status 3 with payment 1, an unpaid order gets a pay button that onClick
                // routes to startPayment(1). A paid one gets a grey sign button that onClick
                // answers with a toast.
                if (order.payment == 1) {

                    if (order.paymentStatus == 0) { //未付款
                        submitButton.setText(R.string.LCL_payNow);
                    } else {//已付款 但是不能签收
                        submitButton.setText(R.string.LCL_sign);
                        submitButton.setBackgroundResource(R.drawable.btn_grey_de_bg);
                    }

                    if (order.money2Pay == null || order.money2Pay < 0) {
                        totalPriceView.setText(R.string.LCL_total_cost_null);
                    } else {
                        totalPriceView.setText("¥" + order.money2Pay);
                    }
                } else {//不显示操作按钮

                    if (order.money2Pay == null || order.money2Pay < 0) {
                        totalPriceView.setText(R.string.LCL_total_cost_null);
                    } else {
                        totalPriceView.setText("¥" + order.money2Pay);
                    }
                    hideSubmitButton();

                }

                break;

            case 4:
                // The button itself is made visible here. Unpaid orders route to startPayment(2)
                // and paid ones to confirmSign. A missing price also reveals the tips line.
                if (order.payment == 1) {
                    submitButton.setVisibility(View.VISIBLE);

                    if (order.paymentStatus == 0) {//未付款 显示支付按钮
                        submitButton.setText(R.string.LCL_payNow);
                    } else {//已付款 显示签收按钮
                        submitButton.setText(R.string.LCL_sign);
                    }

                    if (order.money2Pay == null || order.money2Pay < 0) {
                        totalPriceView.setText(R.string.LCL_total_cost_null);
                        tipsView.setVisibility(View.VISIBLE);
                    } else {
                        totalPriceView.setText("¥" + order.money2Pay);
                    }

                } else {
                    // For other payment types, only a paid order (status 1 in onClick) can be
                    // signed; an unpaid one hides the button row.
                    if (order.paymentStatus == 0) {
                        hideSubmitButton();
                    } else {
                        //已付款 显示签收按钮
                        submitButton.setText(R.string.LCL_sign);
                    }

                    if (order.money2Pay == null || order.money2Pay < 0) {
                        totalPriceView.setText(R.string.LCL_total_cost_null);
                    } else {
                        totalPriceView.setText("¥" + order.money2Pay);

                    }
                }
                break;

            // Status 5 adds "order again" to the title bar; its clicks arrive in onClick under the
            // tv_commmon_titlebar_ok id.
            case 5:
                if (order.money2Pay == null || order.money2Pay < 0) {
                    totalPriceView.setText(R.string.LCL_total_cost_null);
                } else {
                    totalPriceView.setText("¥" + order.money2Pay);

                }
                titleBar.setOKViewText(R.string.order_cargo_more);
                titleBar.setOKVisiable(true);
                titleBar.setOnOKClickListener(this);
                break;
            default:
                break;
        }
    }


    /**
     * Hides the button's parent row, not the button, so later calls that change only the button's
     * own visibility or text do not bring the row back.
     */
    private void hideSubmitButton() {
        ((View) submitButton.getParent()).setVisibility(View.GONE);
    }


    /**
     * Runs on every way of closing (back, cancel, failed load, foreign order event) and posts
     * OrderChangedEvent2(1) only when dataChanged is set.
     */
    @Override
    public void finish() {
        if (dataChanged)
            EventBus.getDefault().post(new OrderEvents.OrderChangedEvent2(1));


        super.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any RESULT_OK from an edit, payment or evaluation screen reloads the order; the request
        // code is not checked.
        if (resultCode == RESULT_OK) {
            loadOrderDetail();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_submit_order) {
            if (order == null)//
                return;
            // Status 2 only shows a toast; in status 3 only payment 1 acts, and in status 4 a
            // non-1 payment acts only when paymentStatus is 1.
            switch (order.getOrderStatus()) {
                case 1://编辑
                    OddCargoActivity.startForEditForResult(LCLOrderDetailActivity.this, true, order.serialNum, 1);
                    break;
                case 2://已启运提示无法支付
                    Toast.makeText(context, R.string.LCL_payNow_error, Toast.LENGTH_SHORT).show();
                    break;
                case 3:

                    if (order.payment == 1) {

                        if (order.paymentStatus == 0) { //未付款
                            startPayment(1);
                        } else {//已付款 提示不能签收
                            Toast.makeText(context, R.string.LCL_sign_error, Toast.LENGTH_SHORT).show();
                        }

                    }
                    break;
                case 4:
                    if (order.payment == 1) {

                        if (order.paymentStatus == 0) {//未付款 去支付
                            startPayment(2);
                        } else {//已付款 签收
                            confirmSign();
                        }
                    } else {
                        //已付款 签收
                        if (order.paymentStatus == 1)
                            confirmSign();
                    }
                    break;
                case 5:
                    EvaluateLCLCompanyActivity.start(LCLOrderDetailActivity.this, order.serialNum, company, REQUEST_EVALUATE_COMPANY);
                    break;
            }
        }
        else if (v.getId() == R.id.iv_infomation) {
                //点击了查看计算信息
                if (order != null && order.price != null && order.price.originalPrice != null) {
                    // The price breakdown dialog opens only when the order's price has an
                    // originalPrice.
                    LCLOrderDetailPaymentInfoFragment.newInstance(order.price).show(getSupportFragmentManager(), "LCLOrderDetailPaymentInfoFragment");
                }
        } else if (v.getId() == R.id.tv_lclDetail_fromPhone || v.getId() == R.id.tv_lclDetail_toPhone) {
            // Dials whatever text the tapped phone view shows, i.e. the shipper or receiver mobile
            // set in showAddresses.
            TextView textView = (TextView) v;
            String phone1 = textView.getText().toString();
            KeyboardUtils.callPhone(context, phone1);
        } else if (v.getId() == R.id.tv_commmon_titlebar_ok) {
            //再次下单
            OddCargoActivity.startFromActivityForResult(LCLOrderDetailActivity.this, true, order.serialNum, 1);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById, and initViews before loadOrderDetail,
        // because the load callback writes into these views.
        setContentView(R.layout.activity_lclorder_detail);

        titleBar = (TitleBarView) findViewById(R.id.common_titlebar);
        // The title stays empty until a load supplies a status in 1..5.
        titleBar.setTitle("");
        titleBar.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        initViews();

        orderId = getIntent().getStringExtra("orderId");

        loadOrderDetail();

        // Registered here for onEventMainThread and unregistered in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(OrderEvents.OrderChangedEvent event) {
        // Stays open only when the event names this order: the id is compared as the string "" +
        // order.id, so event "42" matches id 42. An empty event id, or an order not yet loaded,
        // also closes the screen.
        if (TextUtils.isEmpty(event.orderId) || order == null || !event.orderId.equals("" + order.id)) {//不是本订单的事件，则返回上一页
            finish();
        }
    }
}
