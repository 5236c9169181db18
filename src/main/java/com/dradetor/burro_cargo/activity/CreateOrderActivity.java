/*
 * Loads the bill configuration for a taken order, fills in the addresses, pay type, coupon and
 * insurance figures, collects the loading and unloading contacts, and submits the order. onCreate
 * reads the intent extras and calls loadConfirmBill. When that call succeeds, the data is stored
 * in billConfig and bindConfirmBill fills the views through refreshPriceView. Picking a coupon or
 * buying insurance returns through onActivityResult, which calls calculateCoupon to get new prices
 * and redraw them. submitOrder validates the form and then, depending on payType, calls
 * confirmOrder directly, calls it after a confirmation dialog, or calls createOrder, which may
 * open the payment screen. Each success path finishes with RESULT_OK.
 */
package com.dradetor.burro_cargo.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dradetor.burro_cargo.R;
import com.dradetor.burro_cargo.api.OrderApi;
import com.dradetor.burro_cargo.bean.Coupon;
import com.dradetor.burro_cargo.bean.CouponCalcaulateResultRsp;
import com.dradetor.burro_cargo.bean.CouponCalculateResult;
import com.dradetor.burro_cargo.bean.DirectOrderRsp;
import com.dradetor.burro_cargo.bean.PrepareConfirmBillRsp;
import com.dradetor.burro_cargo.bean.RobedBrokerListRsp;
import com.dradetor.burro_cargo.event.OrderEvents;
import com.dradetor.burro_cargo.event.CouponCountEvent;
import com.dradetor.framework.activity.BaseActivity;
import com.dradetor.framework.activity.ChoosePaymentActivity;
import com.dradetor.framework.bean.BaseResponse;
import com.dradetor.framework.bean.Order;
import com.dradetor.framework.bean.OrderPayInfo;
import com.dradetor.framework.http.LoadingCallback;
import com.dradetor.framework.http.ResponseCallback;
import com.dradetor.framework.utils.PriceUtils;
import com.dradetor.framework.utils.ValidationUtils;
import com.dradetor.framework.view.ConfirmDialog;

import de.greenrobot.event.EventBus;

/**
 * 创建订单
 * 
 */
public class CreateOrderActivity extends BaseActivity {
    /**
     * Request code for ChoosePaymentActivity. A RESULT_OK answer to it makes this activity finish
     * with RESULT_OK as well.
     */
    private static final int REQUEST_CODE_PAYMENT = 1211;

    /**
     * Request code for SelectCouponListActivity. Its result carries the chosen coupon as a
     * parcelable extra.
     */
    private static final int REQUEST_CODE_SELECT_COUPON = 1009;

    /**
     * Request code for BuyInsuranceActivity. Its result carries the insurance remark and insurance
     * id.
     */
    private static final int REQUEST_CODE_BUY_INSURANCE = 1099;

    /**
     * Read from the "order_id" extra. It is sent with every API call here and is also used as the
     * order number on the payment screen.
     */
    private String orderId;

    /**
     * Read from the "robed_order_id" extra and defaults to 0 when that extra is absent.
     * calculateCoupon sends it as a long, while createOrder and confirmOrder send it as a string.
     */
    private long robedOrderId;

    /**
     * Copied from the order_data extra's payTypeValue in bindConfirmBill, and stays 0 when that
     * extra is missing. submitOrder chooses its submission path from this value.
     */
    private int payType;

    /**
     * Shows the styled count of available coupons. It is made visible only once a count above zero
     * is known.
     */
    private TextView availableCouponView;

    /**
     * refreshPriceView sets its text and colour: grey "not used" or "not available" when no coupon
     * is applied, or the applied coupon amount in green.
     */
    private TextView couponStatusView;

    private TextView couponAmountView;

    private TextView insuranceFeeView;

    private TextView insuranceDiscountView;

    private View couponInfoLayout;

    private View payAmountLayout;

    private ImageView payArrowView;

    private View freightDetailLayout;

    private View couponAmountLayout;

    private View insuranceFeeLayout;

    private View insuranceDiscountLayout;

    /**
     * Starts as the first coupon in couponList whose check flag is set. It is replaced by the
     * coupon returned from the coupon list screen. Its code is sent to the server, as an empty
     * string in some calls and null in others when no coupon is selected.
     */
    private Coupon selectedCoupon;

    private TextView paidAmountView;

    /**
     * Tick image for the logistics terms row. onClick switches its drawable together with
     * logisticsAgreed.
     */
    private ImageView logisticsCheckView;

    /**
     * refreshPriceView shows the hover drawable on whichever of the two insurance icons matches
     * insuranceType, and the plain drawable on the other.
     */
    private ImageView insuranceSelfCheckView;

    private ImageView insuranceFromLojiCheckView;

    /**
     * Set from the BuyInsuranceActivity result. It is cleared when a recalculation leaves
     * insuranceType at a value other than 1, and also when the pay type value is 6.
     */
    private String insuranceId;

    /**
     * Set and cleared together with insuranceId. It is passed to the server as the insurance
     * snapshot argument.
     */
    private String insuranceRemark;

    /**
     * Null until loadConfirmBill succeeds, and submitOrder does nothing while it is null.
     * refreshPriceView overwrites its orderPrice with each recalculated result, so submission
     * always uses the latest server prices.
     */
    private PrepareConfirmBillRsp.ConfirmBillConfigInfo billConfig;

    /**
     * submitOrder refuses to continue while this is false. For non-big customers, bindConfirmBill
     * turns it on through a simulated click on the logistics terms row.
     */
    private boolean logisticsAgreed = false;

    private boolean isDefaultEnabled = true;

    /**
     * 大客户标识
     */
    public boolean isBigCustomer;

    /**
     * calculateCoupon with type 1 sets this to 1 when the server returns an expected insurance
     * fee, and to 0 otherwise. submitOrder rejects -1, and refreshPriceView redraws the insurance
     * icons only when the value is not -1.
     */
    private int insuranceType = 0;

    /**
     * Set to 0 after a coupon is picked and to 1 after an insurance action. It is passed as the
     * type argument to calculateCoupon, where only the value 1 re-derives insuranceType.
     */
    private int lastSelectedType = -1;

    /**
     * Launches this screen for a result from an activity. This variant puts no "isBigCustomer"
     * extra, so onCreate reads false and the screen behaves as for a regular customer.
     */
    public static void start(Activity activity, String orderId, long robedOrderId,
            RobedBrokerListRsp.RobedBrokerList.RobedOrder orderData, int requestCode) {
        Intent intent = new Intent(activity, CreateOrderActivity.class);
        intent.putExtra("order_id", orderId);
        intent.putExtra("robed_order_id", robedOrderId);
        intent.putExtra("order_data", orderData);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Fragment variant of the launcher. It also passes the big-customer flag, and the final result
     * is delivered to the fragment.
     */
    public static void start(Fragment fragment, boolean isBigCustomer, String orderId,
            long robedOrderId,
            RobedBrokerListRsp.RobedBrokerList.RobedOrder orderData, int requestCode) {
        Intent intent = new Intent(fragment.getActivity(), CreateOrderActivity.class);
        intent.putExtra("order_id", orderId);
        intent.putExtra("robed_order_id", robedOrderId);
        intent.putExtra("order_data", orderData);
        intent.putExtra("isBigCustomer", isBigCustomer);
        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * Validates the form in a fixed order and stops at the first failure, showing a toast for each
     * empty required field. Nothing happens until billConfig and its orderPrice have been loaded,
     * because every submission path reads prices from them.
     */
    private void submitOrder(final Coupon coupon) {
        if (billConfig == null || billConfig.orderPrice == null) {
            return;
        }

        // The loading contact's name and mobile number are required. The alternate phone read next
        // is optional and is sent even when empty.
        final String loadPersonName = ((EditText) findViewById(R.id.et_load_person_name)).getText()
                .toString();
        if (TextUtils.isEmpty(loadPersonName)) {
            Toast.makeText(context, R.string.input_load_cargo_person_name_tip, Toast.LENGTH_SHORT)
                    .show();
            return;
        }

        final String loadPersonMobile = ((EditText) findViewById(R.id.et_load_person_mobile))
                .getText().toString();
        if (TextUtils.isEmpty(loadPersonMobile)) {
            Toast.makeText(context, R.string.input_load_cargo_person_mobile_tip,
                    Toast.LENGTH_SHORT).show();
            return;
        }

        final String alternatePhone = ((EditText) findViewById(R.id.et_alternate_phone)).getText()
                .toString();

        final String unloadPersonName = ((EditText) findViewById(R.id.et_unload_person_name))
                .getText().toString();
        if (TextUtils.isEmpty(unloadPersonName)) {
            Toast.makeText(context, R.string.input_unload_cargo_person_name_tip, Toast.LENGTH_SHORT)
                    .show();
            return;
        }

        final String unloadPersonMobile = ((EditText) findViewById(R.id.et_unload_person_mobile))
                .getText().toString();
        if (TextUtils.isEmpty(unloadPersonMobile)) {
            Toast.makeText(context, R.string.input_unload_cargo_person_mobile_tip,
                    Toast.LENGTH_SHORT).show();
            return;
        }

        final String unloadAlternatePhone = ((EditText) findViewById(
                R.id.et_unload_person_alternate_phone))
                .getText().toString();

        // ValidationUtils.checkMobile receives both the empty-field message and the wrong-format
        // message, and a false result stops the submission.
        if (!ValidationUtils.checkMobile(context, loadPersonMobile,
                getString(R.string.input_load_cargo_person_mobile_tip),
                getString(R.string.tip_wrong_send_phone))) {
            return;
        }

        if (!ValidationUtils.checkMobile(context, unloadPersonMobile,
                getString(R.string.input_unload_cargo_person_mobile_tip),
                getString(R.string.tip_wrong_receive_phone))) {
            return;
        }

        if (!ValidationUtils.checkMobile(context, unloadPersonMobile,
                getString(R.string.input_unload_cargo_person_mobile_tip),
                getString(R.string.tip_wrong_receive_phone))) {
            return;
        }

        // Insurance choice and agreement to the logistics terms are checked last, after all
        // contact fields have passed.
        if (insuranceType == -1) {
            Toast.makeText(context, R.string.select_insurance_type, Toast.LENGTH_LONG)
                    .show();
            return;
        }

        if (!logisticsAgreed) {
            Toast.makeText(context, R.string.follow_loji_logistics_of_transportation,
                    Toast.LENGTH_LONG).show();
            return;
        }

        //线上或者线下支付
        if (payType == 6 || payType == 7) {
            // The pay type values 6 and 7 are the ones bindConfirmBill labels as offline and
            // online payment. These confirm the order directly, with no payment step. The coupon
            // code comes from the selectedCoupon field and is an empty string when no coupon is
            // selected.
            confirmOrder(selectedCoupon == null ? "" : selectedCoupon.code, loadPersonName,
                    loadPersonMobile, alternatePhone, unloadPersonName, unloadPersonMobile,
                    unloadAlternatePhone,
                    insuranceType, billConfig.insuranceRate, billConfig.insuranceFeeMaxFree,
                    insuranceId, billConfig.orderPrice.insuranceFee, insuranceRemark);
        } else if (payType == Order.ORDER_PAY_TYPE_BY_MONTH) {
            //月结
            final String payPrice = PriceUtils.formatPrice(billConfig.orderPrice.payPrice);
            // The payable amount is formatted once and used both to fill the tip text and to size
            // the coloured span.
            String text = getString(R.string.create_order_tip, payPrice);

            SpannableString s = new SpannableString(text);
            // Colours payPrice.length() characters starting at index 12 of the formatted tip. For
            // example, a seven-character price colours indices 12 to 18.
            int startIndex = 12;
            s.setSpan(new ForegroundColorSpan(
                            ContextCompat.getColor(context, R.color.orange_ff6900)), startIndex,
                    startIndex + payPrice.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            new ConfirmDialog(context).setContent(context.getString(R.string.create_order_immediately), s,
                    context.getString(R.string.cancel),
                    context.getString(R.string.confirm)).setOnDialogButtonListener(
                    new ConfirmDialog.OnDialogButtonListener() {
                // Only the confirm button submits the order. The cancel handler below leaves the
                // screen unchanged.
                @Override
                public void onPositiveButtonClick() {
                    confirmOrder(selectedCoupon == null ? "" : selectedCoupon.code, loadPersonName,
                            loadPersonMobile, alternatePhone, unloadPersonName, unloadPersonMobile,
                            unloadAlternatePhone,
                            insuranceType, billConfig.insuranceRate,
                            billConfig.insuranceFeeMaxFree,
                            insuranceId, billConfig.orderPrice.insuranceFee, insuranceRemark);
                }

                @Override
                public void onNegativeButtonClick() {

                }
            }).showDialog();
        } else {
            // Every other pay type goes through createOrder, which reads the coupon from the
            // parameter and sends a null code when there is none.
            createOrder(coupon, loadPersonName,
                    loadPersonMobile, alternatePhone, unloadPersonName, unloadPersonMobile,
                    unloadAlternatePhone,
                    insuranceType, billConfig.insuranceRate, billConfig.insuranceFeeMaxFree,
                    insuranceId, billConfig.orderPrice.insuranceFee, insuranceRemark);
        }
    }

    /**
     * Asks the server to recalculate prices for the current coupon and insurance id, sending an
     * empty string when there is no coupon. On a good result, type 1 first decides insuranceType
     * from whether an expected insurance fee came back, for example a non-empty fee gives 1 and an
     * empty one gives 0. The prices are then redrawn with refreshPriceView.
     */
    private void calculateCoupon(final Coupon coupon, String insuranceId, final int type) {
        OrderApi.calculateCoupon(context, this.robedOrderId,
                coupon == null ? "" : coupon.code, insuranceId, new ResponseCallback(context, true) {
                    // Typed helper reached from onSuccess through a cast. It calls the base
                    // onSuccess first so the callback's shared handling runs before the views are
                    // updated.
                    protected void handleCouponResult(String tag, CouponCalcaulateResultRsp result) {
                        super.onSuccess(tag, result);

                        if (isResultOK(result) && result.data != null) {
                            if (type == 1) {
                                if (TextUtils.isEmpty(result.data.insuranceExpectFee)) {
                                    insuranceType = 0;
                                } else {
                                    insuranceType = 1;
                                }
                            }
                            refreshPriceView(result.data,
                                    insuranceType);
                        }
                    }

                    @Override
                    protected void onSuccess(String tag, BaseResponse result) {
                        handleCouponResult(tag, (CouponCalcaulateResultRsp) result);
                    }
                });
    }

    /**
     * Creates a pay order on the server. If the server reports that payment is needed, it opens
     * the payment screen with a summary built from billConfig. Otherwise it finishes immediately
     * with RESULT_OK.
     */
    private void createOrder(Coupon coupon, String loadPersonName, String loadPersonMobile,
            String alternatePhone,
            String unloadPersonName, String unloadPersonMobile, String unloadAlternatePhone,
            int insuranceTyp, double insuranceRate, double insuranceFeeMaxFree, String insuranceId,
            String insuranceExpectedFee, String snapshot) {
        OrderApi
                .createPayOrder(context, orderId, String.valueOf(robedOrderId),
                        coupon == null ? null : coupon.code, loadPersonName, loadPersonMobile,
                        alternatePhone,
                        unloadPersonName, unloadPersonMobile, unloadAlternatePhone, insuranceTyp,
                        insuranceRate,
                        insuranceFeeMaxFree, insuranceId, insuranceExpectedFee, snapshot,
                        new ResponseCallback(context, true) {
                            protected void handleDirectOrderResult(String tag,
                                    DirectOrderRsp result) {
                                super.onSuccess(tag, result);

                                if (isResultOK(result) && result.data != null) {
                                    if (result.data.isNeedPay()) {
                                        OrderPayInfo orderPayInfo = new OrderPayInfo();
                                        // The addresses are read back from the views that
                                        // bindConfirmBill filled from the order_data extra, so
                                        // they are blank if that extra was missing.
                                        orderPayInfo.startAddress = ((TextView) findViewById(
                                                R.id.tv_load_place_address))
                                                .getText().toString();
                                        orderPayInfo.endAddress = ((TextView) findViewById(
                                                R.id.tv_unload_place_address)).getText()
                                                .toString();

                                        orderPayInfo.orderNum = orderId;
                                        orderPayInfo.price = billConfig.orderPrice.price;
                                        orderPayInfo.payPrice = billConfig.orderPrice.payPrice;
                                        // The coupon price is passed as a string when a coupon is
                                        // applied. It is "0" when coupons exist but none is
                                        // applied, and it is left unset when there are no coupons
                                        // at all.
                                        if (billConfig.orderPrice.couponPrice != null) {
                                            orderPayInfo.couponPrice = "" + billConfig
                                                    .orderPrice.couponPrice;
                                        } else if (billConfig.couponList != null && !billConfig
                                                .couponList
                                                .isEmpty()) {
                                            orderPayInfo.couponPrice = "0";
                                        }

                                        orderPayInfo.insuranceExpectFee = billConfig.orderPrice.insuranceExpectFee;
                                        orderPayInfo.insuranceFree = billConfig.orderPrice.insuranceFree;

                                        // The payment screen returns under REQUEST_CODE_PAYMENT,
                                        // and onActivityResult finishes this activity on
                                        // RESULT_OK. payPrice must be non-null here because
                                        // doubleValue is called on it.
                                        ChoosePaymentActivity.startPaymentWithOrder(CreateOrderActivity.this,
                                                result.data.payOrderId,
                                                orderId, billConfig.orderPrice.payPrice.doubleValue(),
                                                orderPayInfo,
                                                REQUEST_CODE_PAYMENT);
                                    } else {
                                        // 设置结果
                                        CreateOrderActivity.this.setResult(RESULT_OK);
                                        // No payment is needed, so the caller gets RESULT_OK at
                                        // once.
                                        finish();
                                    }
                                }
                            }

                            @Override
                            protected void onSuccess(String tag, BaseResponse result) {
                                handleDirectOrderResult(tag, (DirectOrderRsp) result);
                            }
                        });
    }

    /**
     * Stores the new price result in billConfig and redraws the coupon, paid amount, insurance
     * rows, pay arrow and insurance icons from it. A null result is stored too, and the method
     * then returns, which makes later submitOrder calls return early. Any exception is printed and
     * the remaining updates are skipped.
     */
    private void refreshPriceView(CouponCalculateResult result, int insuranceType) {
        try {
            this.billConfig.orderPrice = result;
            if (result == null) {
                return;
            }
            // A null couponPrice means no coupon is applied. The amount row stays visible showing
            // 0 only while the coupon list is non-empty.
            if (this.billConfig.orderPrice.couponPrice == null) {
                // 没有优惠券可用的情况
                if (this.billConfig.couponList != null && !this.billConfig.couponList.isEmpty()) {
                    // 返回优惠券状态为可用
                    couponStatusView.setText(getString(R.string.not_used));
                    couponAmountLayout.setVisibility(View.VISIBLE);
                    couponAmountView.setText(getString(R.string.price_tip, "0"));
                } else {
                    // 没有可用的优惠券
                    couponAmountLayout.setVisibility(View.GONE);
                    couponStatusView.setText(getString(R.string.not_available));
                }
                couponStatusView.setTextColor(
                        ContextCompat.getColor(context, R.color.grey_99));
            } else {
                // 优惠券状态为已使用
                couponAmountLayout.setVisibility(View.VISIBLE);
                couponStatusView.setTextColor(
                        ContextCompat.getColor(context, R.color.green_05b));
                couponStatusView
                        .setText(PriceUtils.format(this.billConfig.orderPrice.couponPrice.doubleValue()));
                couponAmountView.setText(getString(R.string.price_tip, PriceUtils
                        .format(this.billConfig.orderPrice.couponPrice.doubleValue())));
            }
            // The paid amount is always redrawn from payPrice. If payPrice is null, the catch
            // below stops the rest of the refresh.
            paidAmountView.setText(
                    getString(R.string.price_tip,
                            PriceUtils.format(this.billConfig.orderPrice.payPrice.doubleValue())));

            // 保险信息
            if (!TextUtils.isEmpty(this.billConfig.orderPrice.insuranceExpectFee)) {
                insuranceFeeLayout.setVisibility(View.VISIBLE);
                insuranceFeeView.setText(getString(R.string.price_tip,
                        this.billConfig.orderPrice.insuranceExpectFee));
            } else {
                insuranceFeeLayout.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(this.billConfig.orderPrice.insuranceFree)) {
                insuranceDiscountLayout.setVisibility(View.VISIBLE);
                insuranceDiscountView.setText(getString(R.string.price_tip,
                        this.billConfig.orderPrice.insuranceFree));
            } else {
                insuranceDiscountLayout.setVisibility(View.GONE);
            }

            // The pay amount row is clickable, with its arrow shown, when coupons exist or an
            // expected insurance fee is present. For non-big customers, bindConfirmBill hides the
            // arrow again afterwards.
            if ((billConfig.couponList != null && !billConfig.couponList.isEmpty())
                    || !TextUtils
                    .isEmpty(this.billConfig.orderPrice.insuranceExpectFee)) {
                // 可能有膨胀明细，实付金额可点击，显示箭头
                this.payArrowView.setVisibility(View.VISIBLE);
                payAmountLayout.setEnabled(true);
            } else {
                // 不存在膨胀的，实付金额不可点击，隐藏箭头
                this.payArrowView.setVisibility(View.GONE);
                payAmountLayout.setEnabled(false);
            }
            // With insuranceType 1, the purchased-insurance icon is highlighted. With any other
            // value except -1, the self-insurance icon is highlighted and the stored insurance id
            // and remark are dropped, so they are not submitted.
            if (insuranceType != -1) {
                // 已经重新计算价格了
                if (insuranceType == 1) {
                    insuranceFromLojiCheckView
                            .setImageBitmap(BitmapFactory.decodeResource(this.getResources(),
                                    R.drawable.ic_already_agreed_hover_big));
                    insuranceSelfCheckView
                            .setImageBitmap(BitmapFactory.decodeResource(this.getResources(),
                                    R.drawable.ic_already_agreed_big));
                } else {
                    this.insuranceId = null;
                    insuranceRemark = null;
                    insuranceFromLojiCheckView
                            .setImageBitmap(BitmapFactory.decodeResource(this.getResources(),
                                    R.drawable.ic_already_agreed_big));
                    insuranceSelfCheckView
                            .setImageBitmap(BitmapFactory.decodeResource(this.getResources(),
                                    R.drawable.ic_already_agreed_hover_big));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles results from the coupon list, payment and insurance screens. Each of the two
     * selection screens triggers a price recalculation.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored. In particular, a cancelled payment leaves this screen
        // open so the user can try again.
        if (resultCode != RESULT_OK) {
            return;
        }

        if (requestCode == REQUEST_CODE_SELECT_COUPON) {
            if (data != null) {
                // The returned coupon may be null when the extra is absent, and calculateCoupon
                // then sends an empty coupon code.
                selectedCoupon = data.getParcelableExtra("SelectCouponListActivity_coupon_info");
                lastSelectedType = 0;
                calculateCoupon(selectedCoupon, insuranceId, lastSelectedType);
            }
        } else if (requestCode == REQUEST_CODE_PAYMENT) {
            // 设置结果
            setResult(RESULT_OK);
            finish();
        } else if (requestCode == REQUEST_CODE_BUY_INSURANCE) {
            // 购买保险返回
            if (data != null) {
                // The insurance remark and id come from the two extras that BuyInsuranceActivity
                // defines. The recalculation with type 1 then decides insuranceType from the
                // server's expected fee.
                insuranceRemark = data.getStringExtra(BuyInsuranceActivity.resultCargoName);
                insuranceId = data.getStringExtra(BuyInsuranceActivity.resultCargoPrice);
                lastSelectedType = 1;
                calculateCoupon(selectedCoupon, insuranceId, lastSelectedType);
            }
        }
    }

    /**
     * Routes clicks on the rows and buttons registered in onCreate.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.layout_coupon_info: {
                // Opens the coupon list with the current selection so it can be shown there.
                SelectCouponListActivity.start(this, this.orderId,
                        this.robedOrderId,
                        selectedCoupon, REQUEST_CODE_SELECT_COUPON);
            }
            break;

            case R.id.layout_insurance_self: {
                // Choosing self-insurance recalculates with an empty insurance id and type 1.
                lastSelectedType = 1;
                calculateCoupon(selectedCoupon, "", lastSelectedType);
            }
            break;

            case R.id.layout_insurance_form_loji: {
                // The insurance screen needs the limits and rate from billConfig, so the tap is
                // ignored until the bill has loaded.
                if (this.billConfig != null) {
                    BuyInsuranceActivity.start(this,
                            this.billConfig.insuranceMaxPrice,
                            this.billConfig.insuranceMinPrice,
                            this.billConfig.insuranceFeeMaxFree,
                            this.billConfig.insuranceRate, insuranceId,
                            insuranceRemark, REQUEST_CODE_BUY_INSURANCE);
                }
            }
            break;

            case R.id.layout_loji_logistics_tip:
                // Each tap flips logisticsAgreed and swaps the tick drawable to match.
                if (!logisticsAgreed) {
                    logisticsCheckView
                            .setImageBitmap(BitmapFactory.decodeResource(this.getResources(),
                                    R.drawable.ic_already_agreed_hover));
                    logisticsAgreed = true;
                } else {
                    logisticsCheckView
                            .setImageBitmap(BitmapFactory.decodeResource(this.getResources(),
                                    R.drawable.ic_already_agreed));
                    logisticsAgreed = false;
                }
                break;

            case R.id.loji_logistics_transportation:
                // Opens the logistics terms page in WebViewActivity.
                WebViewActivity.start(context, "http://m.cargo-app.example/apppage/broker/agreement.html", true);
                break;

            case R.id.btn_pay:
                // Submission reads the coupon from the selectedCoupon field.
                submitOrder(selectedCoupon);
                break;

            case R.id.layout_pay_amount:
                // Only big customers can expand the freight detail, and for other customers the
                // tap does nothing. isShown toggles the panel between hidden and visible.
                if (!isBigCustomer) {
                    return;
                }
                if (freightDetailLayout.isShown()) {
                    freightDetailLayout.setVisibility(View.GONE);
                } else {
                    freightDetailLayout.setVisibility(View.VISIBLE);
                }
                break;

            // Tapping the open detail panel closes it.
            case R.id.layout_freight_detail:
                freightDetailLayout.setVisibility(View.GONE);
                break;

            default:
                break;
        }
    }

    /**
     * Binds the views, registers for events, reads the intent extras and starts loading the bill.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_order);
        // Registration lets onEventMainThread receive CouponCountEvent. onDestroy removes it, so
        // that only a live screen updates its views.
        EventBus.getDefault().register(this);

        availableCouponView = (TextView) findViewById(R.id.tv_available_coupon);
        couponStatusView = (TextView) findViewById(R.id.tv_coupon_status);
        couponAmountView = (TextView) findViewById(R.id.tv_coupon_amount);
        paidAmountView = (TextView) findViewById(R.id.tv_paid_amount);
        insuranceFeeView = (TextView) findViewById(R.id.tv_insurance_fee);
        insuranceDiscountView = (TextView) findViewById(R.id.tv_insurance_discount_price);
        freightDetailLayout = findViewById(R.id.layout_freight_detail);
        // The freight detail panel gets its listener here. The remaining clickable ids are
        // registered together below.
        freightDetailLayout.setOnClickListener(this);
        couponAmountLayout = findViewById(R.id.layout_coupon_amount);
        insuranceFeeLayout = findViewById(R.id.layout_insurance_fee);
        insuranceDiscountLayout = findViewById(R.id.layout_insurance_discount_price);

        logisticsCheckView = (ImageView) findViewById(R.id.iv_loji_logistics);
        insuranceSelfCheckView = (ImageView) findViewById(R.id.iv_insurance_self);
        insuranceFromLojiCheckView = (ImageView) findViewById(R.id.iv_insurance_from_loji);
        payArrowView = (ImageView) findViewById(R.id.iv_pay_arrow);
        payAmountLayout = findViewById(R.id.layout_pay_amount);
        couponInfoLayout = findViewById(R.id.layout_coupon_info);

        setClickListeners(R.id.layout_pay_amount, R.id.layout_coupon_info, R.id.btn_pay,
                R.id.loji_logistics_transportation, R.id.layout_loji_logistics_tip,
                R.id.layout_insurance_self, R.id.layout_insurance_form_loji);

        Intent intent = getIntent();
        orderId = intent.getStringExtra("order_id");
        // Defaults to 0 and false when the extras are missing, for example when the screen is
        // launched through the Activity variant of start.
        robedOrderId = intent.getLongExtra("robed_order_id", 0);
        isBigCustomer = intent.getBooleanExtra("isBigCustomer", false);
        loadConfirmBill(orderId, this.robedOrderId);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Fills the screen from a freshly loaded bill configuration. It must run after billConfig is
     * assigned, because refreshPriceView writes into billConfig.orderPrice.
     */
    private void bindConfirmBill(PrepareConfirmBillRsp.ConfirmBillConfigInfo result) {
        // The first coupon flagged as checked becomes the initial selection. If none is flagged,
        // selectedCoupon is left unchanged.
        if (result.couponList != null) {
            for (int i = 0; i < result.couponList.size(); i++) {
                if (result.couponList.get(i).check) {
                    selectedCoupon = result.couponList.get(i);
                    break;
                }
            }
        }

        // Without the order_data extra, payType stays 0 and the address and pay type views stay
        // empty.
        RobedBrokerListRsp.RobedBrokerList.RobedOrder robedOrder = getIntent().getParcelableExtra("order_data");
        if (robedOrder != null) {
            payType = robedOrder.payTypeValue;
            ((TextView) findViewById(R.id.tv_load_place_address))
                    .setText(robedOrder.startAddress);
            ((TextView) findViewById(R.id.tv_unload_place_address)).setText(
                    robedOrder.endAddress);
            TextView payTypeView = (TextView) findViewById(R.id.tv_pay_type);
            // Pay type 6 also forces insuranceType to 0, so the insurance check in submitOrder
            // passes. Values other than 6, 7 and 3 show the order's own pay type text.
            if (payType == 6) {
                insuranceType = 0;
                payTypeView.setText("线下支付");
            } else if (payType == 7) {
                payTypeView.setText("线上支付");
            } else if (payType == 3) {
                payTypeView.setText("月结");
            } else {
                payTypeView.setText(robedOrder.payType);
            }

            // For this pay type, the insurance section is hidden and any stored insurance choice
            // is cleared.
            if (robedOrder.payTypeValue == 6) {
                findViewById(R.id.ll_baoxian).setVisibility(View.GONE);
                this.insuranceId = null;
                insuranceRemark = null;
            }
        }

        ((TextView) findViewById(R.id.tv_insurance_loji_discount_tip))
                .setText(result.insurancePrompt);
        // The span covers the count's digits, starting at index 1. For example, count 12 styles
        // indices 1 and 2 at 15 dip in red, so this assumes the tip puts the number at that
        // offset.
        if (result.couponList != null && !result.couponList.isEmpty()) {
            int count = result.couponList.size();
            String text = getString(R.string.available_coupon_tip, count);
            SpannableString s = new SpannableString(text);
            s.setSpan(new AbsoluteSizeSpan(15, true), 1, ("" + count).length() + 1,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            s.setSpan(
                    new ForegroundColorSpan(ContextCompat.getColor(context, R.color.red_f75b47)),
                    1,
                    ("" + count).length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            availableCouponView.setText(s);
            availableCouponView.setVisibility(View.VISIBLE);
        } else {
            couponStatusView.setText(getString(R.string.not_available));
        }
        // The first price render uses the initial insuranceType of 0 unless the pay type changed
        // it above.
        refreshPriceView(result.orderPrice, insuranceType);
        TextView freightView = (TextView) findViewById(R.id.tv_freight);
        // The base freight is shown, and it also stands in for the paid amount when
        // refreshPriceView left that text empty.
        if (result.orderPrice != null && result.orderPrice.price != null) {
            String freight = context
                    .getString(R.string.price_tip,
                            PriceUtils.format(result.orderPrice.price.doubleValue()));
            freightView.setText(freight);

            if (TextUtils.isEmpty(paidAmountView.getText())) {
                // 实付款为空，以运费作为参考值
                paidAmountView.setText(freight);
            }
        }

        // For non-big customers, the arrow is hidden and the paid amount shows robPrice when the
        // server sent one.
        if (!isBigCustomer) {
            payArrowView.setVisibility(View.GONE);
            // robPrice is shown only when the response carries orderPrice and robPrice; otherwise
            // the paid amount keeps its current text.
            if (result.orderPrice != null && result.orderPrice.robPrice != null) {
                String payPrice = context
                        .getString(R.string.price_tip,
                                PriceUtils.format(result.orderPrice.robPrice.doubleValue()));
                paidAmountView.setText(payPrice);
            }
            View logisticsTipLayout = findViewById(R.id.layout_loji_logistics_tip);
            // The simulated click runs the onClick toggle, which turns logisticsAgreed on from its
            // initial false. The row is then hidden so it cannot be switched back off. The coupon
            // row is hidden as well.
            logisticsTipLayout.performClick();
            logisticsTipLayout.setVisibility(View.GONE);
            couponInfoLayout.setVisibility(View.GONE);
        }
        // The self-insurance option is hidden for every customer, whatever the pay type.
        findViewById(R.id.layout_insurance_self).setVisibility(View.GONE);
        // 自行投保隐藏
    }

    /**
     * Fetches the bill configuration through a LoadingCallback tied to the main layout. Its retry
     * hook repeats the same request with the same ids.
     */
    private void loadConfirmBill(final String orderId, final long robedOrderId) {
        final View mainLayout = findViewById(R.id.layout_main);
        OrderApi.prepareConfirmBill(context, orderId, robedOrderId,
                new LoadingCallback(context, false, mainLayout) {
                    @Override
                    protected void onRetry() {
                        loadConfirmBill(orderId, robedOrderId);
                    }

                    protected void handleConfirmBillResult(String tag,
                                                           PrepareConfirmBillRsp result) {
                        super.onSuccess(tag, result);

                        if (isResultOK(result) && result.data != null) {
                            // billConfig is assigned before bindConfirmBill because binding and
                            // later price refreshes write into it. A failed or empty response
                            // leaves it null, which keeps submitOrder and the insurance row
                            // inactive.
                            billConfig = result.data;
                            bindConfirmBill(result.data);
                        }
                    }

                    @Override
                    protected void onSuccess(String tag, BaseResponse result) {
                        handleConfirmBillResult(tag, (PrepareConfirmBillRsp) result);
                    }
                });
    }

    /**
     * Confirms the order directly, without a payment step. On success it sets RESULT_OK, posts an
     * OrderChangedEvent2 on the default EventBus and finishes. Only the coupon code is passed, not
     * the Coupon object.
     */
    private void confirmOrder(final String couponCode, final String loadPersonName,
            final String loadPersonMobile,
            final String alternatePhone,
            final String unloadPersonName, final String unloadPersonMobile,
            final String unloadAlternatePhone,
            int order_insurance_type, double order_insurance_rate,
            double order_insurance_max_free,
            String insurance_id, String order_insurance_fee, String order_insurance_snapshot) {
        OrderApi
                .confirmOrder(context, orderId,
                        String.valueOf(robedOrderId), couponCode,
                        loadPersonName, loadPersonMobile, alternatePhone, unloadPersonName,
                        unloadPersonMobile,
                        unloadAlternatePhone, order_insurance_type, order_insurance_rate,
                        order_insurance_max_free, insurance_id, order_insurance_fee,
                        order_insurance_snapshot, new ResponseCallback(context, true) {
                            protected void handleDirectOrderResult(String tag,
                                                                   DirectOrderRsp result) {
                                super.onSuccess(tag, result);
                                if (isResultOK(result) && result.data != null) {
                                    // 设置结果
                                    CreateOrderActivity.this.setResult(RESULT_OK);
                                    EventBus.getDefault().post(new OrderEvents.OrderChangedEvent2(0, 1));
                                    finish();
                                }
                            }

                            @Override
                            protected void onSuccess(String tag, BaseResponse result) {
                                handleDirectOrderResult(tag,
                                        (DirectOrderRsp) result);
                            }
                        });
    }

    /**
     * Delivered on the main thread for CouponCountEvent. A count above zero redraws the styled
     * coupon count and resets the status text to "not used". A null event or a count of zero or
     * less leaves the views unchanged.
     */
    public void onEventMainThread(CouponCountEvent event) {
        if (event == null) {
            return;
        }
        int count = event.count;
        if (count > 0) {
            String text = getString(R.string.available_coupon_tip, count);
            SpannableString s = new SpannableString(text);
            // Same span layout as in bindConfirmBill: the digits after index 1 are sized at 15 dip
            // and coloured red.
            s.setSpan(new AbsoluteSizeSpan(15, true), 1, ("" + count).length() + 1,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            s.setSpan(new ForegroundColorSpan(
                            ContextCompat.getColor(context, R.color.red_f75b47)), 1,
                    ("" + count).length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            availableCouponView.setText(s);
            availableCouponView.setVisibility(View.VISIBLE);
            couponStatusView.setText(getString(R.string.not_used));
        }
    }
}
