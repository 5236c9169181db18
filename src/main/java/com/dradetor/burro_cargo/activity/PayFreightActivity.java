/*
 * Shows the checkout for a broker's accepted bid: the broker's profile, the freight price, the
 * available coupons and the amount left to pay. It reads the RobedBroker passed in the intent and
 * requests the bill with OrderApi.prepareConfirmBill. The response is stored in confirmBillInfo
 * and then rendered by bindConfirmBill, which also preselects the first coupon the server marked
 * as checked. A coupon chosen in SelectCouponListActivity comes back through onActivityResult. A
 * CouponCountEvent on the EventBus can refresh the coupon-count tip while the page is registered,
 * between onCreate and onDestroy.
 */
package com.dradetor.burro_cargo.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradetor.burro_cargo.R;
import com.dradetor.burro_cargo.bean.Coupon;
import com.dradetor.burro_cargo.bean.CouponCalculateResult;
import com.dradetor.burro_cargo.bean.PrepareConfirmBillRsp;
import com.dradetor.burro_cargo.bean.RobedBroker;
import com.dradetor.burro_cargo.event.CouponCountEvent;
import com.dradetor.burro_cargo.api.OrderApi;
import com.dradetor.burro_cargo.view.MyRatingBar;
import com.dradetor.framework.activity.BaseActivity;
import com.dradetor.framework.bean.BaseResponse;
import com.dradetor.framework.http.LoadingCallback;
import com.dradetor.framework.utils.ImageLoader2;
import com.dradetor.framework.utils.Logger;
import com.dradetor.framework.utils.PriceUtils;

import de.greenrobot.event.EventBus;

/*
 * 结账页面
 */
public class PayFreightActivity extends BaseActivity {

    /**
     * Request code for the payment screen; an OK result here is passed up to the caller, and this
     * page then closes.
     */
    private static final int PAY_RESULT_REQUEST_CODE = 1211;

    /**
     * Starts the checkout from an Activity; the caller receives this page's result under
     * requestCode.
     */
    public static void start(Activity activity, RobedBroker robedBroker,
                             int requestCode) {
        Intent i = new Intent(activity, PayFreightActivity.class);
        i.putExtra("robed_broker", robedBroker);
        activity.startActivityForResult(i, requestCode);
    }

    /**
     * Fragment variant of start, so the result is delivered to the fragment's onActivityResult
     * rather than only to its activity.
     */
    public static void start(Fragment fragment, RobedBroker robedBroker,
                             int requestCode) {
        Intent i = new Intent(fragment.getActivity(), PayFreightActivity.class);
        i.putExtra("robed_broker", robedBroker);
        fragment.startActivityForResult(i, requestCode);
    }

    /**
     * Request code matched in onActivityResult to read the coupon that SelectCouponListActivity
     * returns.
     */
    private static final int SELECT_COUPON_REQUEST_CODE = 1009;
    /**
     * Coupon currently applied; it is set either by the server's checked flag in bindConfirmBill
     * or by the coupon picker, and it is passed back to the picker so the picker can mark it.
     */
    private Coupon selectedCoupon;
    /**
     * Last bill returned by the server; showOrderPrice and showNoCouponPrice write to and read
     * from it, so it must be set before either of them runs.
     */
    private PrepareConfirmBillRsp.ConfirmBillConfigInfo confirmBillInfo;

    private RobedBroker robedBroker;
    private TextView availableCouponView;
    private TextView couponStatusView;
    private TextView couponAmountView;
    private View couponAmountLayout;
    private View dividerView;
    private TextView paidAmountView;

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.activity_pay_freight);
        // Registration is needed for onEventMainThread to receive CouponCountEvent, and it is
        // paired with the unregister call in onDestroy.
        EventBus.getDefault().register(this);
        availableCouponView = (TextView) findViewById(R.id.tv_available_coupon);
        couponStatusView = (TextView) findViewById(R.id.tv_coupon_status);
        couponAmountView = (TextView) findViewById(R.id.tv_coupon_amount);
        couponAmountLayout = findViewById(R.id.layout_coupon_amount);
        dividerView = findViewById(R.id.divider);
        paidAmountView = (TextView) findViewById(R.id.tv_paid_amount);
        setClickListeners(new int[]{R.id.layout_broker_info, R.id.layout_coupon_info,
                R.id.btn_pay});
        // Without the extra, no bill is requested and the page stays unfilled; every later use of
        // robedBroker checks for null first.
        robedBroker = getIntent().getParcelableExtra("robed_broker");
        if (robedBroker != null) {
            loadConfirmBill(robedBroker.orderId);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus delivers this on the main thread because of the method name, so views can be
     * updated directly; a count of zero or less leaves the tip unchanged.
     */
    public void onEventMainThread(CouponCountEvent event) {
        if (event != null) {
            int count = event.count;
            if (count > 0) {
                String couponAvailableTip = getString(
                        R.string.available_coupon_tip, count);
                SpannableString spannableString = new SpannableString(
                        couponAvailableTip);
                // Enlarges the digits to 15 dip, from index 1 up to 1 plus the digit count; for a
                // count of 12 that is indices 1 and 2, which matches the number only if the string
                // puts it right after its first character.
                spannableString.setSpan(
                        new AbsoluteSizeSpan(15, true),
                        1,
                        1
                                + ("" + count).length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // Colours the same character range red, so the size and the colour always cover
                // identical characters.
                spannableString
                        .setSpan(
                                new ForegroundColorSpan(ContextCompat.getColor(
                                        context, R.color.red_f75b47)),
                                1,
                                1
                                        + ("" + count).length(),
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                availableCouponView.setText(spannableString);
                availableCouponView.setVisibility(View.VISIBLE);
                // 如果未使用优惠券则显示
                couponStatusView.setText(getString(R.string.not_used));
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results from either child screen are ignored, which keeps the
        // current coupon and price.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == SELECT_COUPON_REQUEST_CODE && data != null) {
                selectedCoupon = (Coupon) data
                        .getParcelableExtra(SelectCouponListActivity.COUPON_INFO_EXTRA_KEY);
                onCouponChosen(selectedCoupon);
            } else if (requestCode == PAY_RESULT_REQUEST_CODE) {
                setResult(RESULT_OK);
                finish();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The base class sees the click first, and then the cases below handle this page's views.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.layout_broker_info:
                if (robedBroker != null) {
                    BrokerRobPriceDetailActivity.start(this,
                            robedBroker.brokerId,
                            robedBroker.robOrderId);
                }
                break;
            case R.id.layout_coupon_info:
                if (robedBroker != null) {
                    if (selectedCoupon == null) {
                        Logger.debug("--------------------------mSelectedCoupon = null ");
                    } else {
                        Logger.debug("--------------------------mSelectedCoupon != null "
                                + selectedCoupon.id);
                    }
                    // Passes the current selection so the picker can show it; the picker's answer
                    // arrives under SELECT_COUPON_REQUEST_CODE.
                    SelectCouponListActivity.start(this, robedBroker.orderId,
                            robedBroker.robOrderId, selectedCoupon,
                            SELECT_COUPON_REQUEST_CODE);
                }
                break;
            case R.id.btn_pay:
                payWithCoupon(selectedCoupon);
                break;
        }
    }

    private void payWithCoupon(Coupon coupon) {
    }

    /**
     * Renders the bill; it does nothing if robedBroker is null. The coupon section runs before the
     * price section, and this order makes sure a discounted paid amount set by showOrderPrice is
     * not replaced by the full price.
     */
    private void bindConfirmBill(PrepareConfirmBillRsp.ConfirmBillConfigInfo data) {
        if (robedBroker == null) {
            return;
        }

        if (data.couponList != null) {
            // Takes only the first coupon whose check flag is set; any later checked coupons are
            // ignored.
            for (int i = 0; i < data.couponList.size(); i++) {
                if (data.couponList.get(i).check) {
                    selectedCoupon = data.couponList.get(i);
                    break;
                }
            }
        }
        ImageView ivTx = (ImageView) this
                .findViewById(R.id.iv_avator);
        ImageLoader2.displayImage(robedBroker.smallPhotoUrl, ivTx,
                R.drawable.icon_carlist_manager, 8);
        TextView tvName = (TextView) this.findViewById(R.id.tv_name);

        tvName.setText(robedBroker.brokerName);
        if (robedBroker.realNameAuth) {
            View ivRealName = this.findViewById(R.id.iv_real_name);
            ivRealName.setVisibility(View.VISIBLE);
        }

        if (robedBroker.isHonest) {
            View ivHonest = this.findViewById(R.id.iv_honest);
            ivHonest.setVisibility(View.VISIBLE);
        }

        if (robedBroker.companyLicenseAuth) {
            View ivRealCompany = this.findViewById(R.id.iv_real_company);
            ivRealCompany.setVisibility(View.VISIBLE);
        }

        if (robedBroker.joinAuth) {
            View ivLeague = this.findViewById(R.id.iv_league);
            ivLeague.setVisibility(View.VISIBLE);
        }

        TextView tvOrder = (TextView) this.findViewById(R.id.tv_make_order_num);
        String tip = getString(R.string.make_order_num) + "：";
        String times = getString(R.string.times_tip, robedBroker.robOkNum);
        tvOrder.setText(tip + times);
        TextView tvFav = (TextView) this
                .findViewById(R.id.tv_favor_vehicle_num);
        String tipFav = getString(R.string.favor_vehicle) + "：";
        String timesFav = getString(R.string.car_num_unit,
                robedBroker.favorVehicleNum);
        tvFav.setText(tipFav + timesFav);

        MyRatingBar ratingBar = (MyRatingBar) this.findViewById(R.id.ratingBar);
        // A missing star rating is shown as zero stars instead of failing on unboxing.
        ratingBar.setRating(robedBroker.brokerStar == null ? 0.0F
                : robedBroker.brokerStar.floatValue());

        // If coupons exist, the count tip is shown; with a coupon price the discount is displayed,
        // otherwise the status reads not used. An empty or null list shows not available.
        if (data.couponList != null && !data.couponList.isEmpty()) {
            int size = data.couponList.size();
            String couponAvailableTip = getString(R.string.available_coupon_tip,
                    size);
            SpannableString spannableString = new SpannableString(couponAvailableTip);
            spannableString.setSpan(new AbsoluteSizeSpan(15, true), 1, 1 + ("" + size).length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.red_f75b47)), 1, 1 + ("" + size).length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            availableCouponView.setText(spannableString);
            availableCouponView.setVisibility(View.VISIBLE);

            if (data.orderPrice != null && data.orderPrice.couponPrice != null) {
                showOrderPrice(data.orderPrice);
            } else {
                // 如果未使用优惠券则显示
                couponStatusView.setText(getString(R.string.not_used));
            }
        } else {
            couponStatusView.setText(getString(R.string.not_available));
        }

        TextView txtRobedBrokerPrice = (TextView) findViewById(R.id.tv_rob_price);
        TextView txtOrderPrice = (TextView) findViewById(R.id.tv_freight);

        if (data.orderPrice != null && data.orderPrice.price != null) {
            String robPrice = context.getString(R.string.price_tip,
                    PriceUtils.format(data.orderPrice.price));
            txtOrderPrice.setText(robPrice);
            txtRobedBrokerPrice.setText(robPrice);
            // Fills the paid amount with the full price only if nothing was written to it earlier,
            // for example by showOrderPrice when a coupon applies.
            if (TextUtils.isEmpty(paidAmountView.getText())) {
                paidAmountView.setText(robPrice);
            }
        }
    }

    /**
     * 计算运费优惠券金额
     *
     * @param payPrice
     */
    private void showOrderPrice(CouponCalculateResult payPrice) {
        // Stores the result in the shared bill first, so that showNoCouponPrice reads this result
        // and not an older one; confirmBillInfo must already be non-null at this point.
        confirmBillInfo.orderPrice = payPrice;
        if (confirmBillInfo.orderPrice.couponPrice == null) {
            showNoCouponPrice();
        } else {
            // With a coupon, the paid amount is payPrice; the status turns green with the
            // discount, and the divider and discount row become visible.
            paidAmountView.setText(getString(R.string.price_tip,
                    PriceUtils.format(payPrice.payPrice)));
            couponStatusView
                    .setTextColor(ContextCompat.getColor(context, R.color.green_05b));
            couponStatusView.setText(PriceUtils.format(payPrice.couponPrice));
            couponAmountView.setText(getString(R.string.price_tip,
                    PriceUtils.format(payPrice.couponPrice)));
            dividerView.setVisibility(View.VISIBLE);
            couponAmountLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reverts to the undiscounted view: the paid amount is the full order price, the status
     * depends on whether any coupons exist, and the discount row is hidden.
     */
    private void showNoCouponPrice() {
        paidAmountView.setText(getString(R.string.price_tip,
                PriceUtils.format(confirmBillInfo.orderPrice.price)));
        if (confirmBillInfo.couponList != null
                && !confirmBillInfo.couponList.isEmpty()) {
            couponStatusView.setText(getString(R.string.not_used));
        } else {
            couponStatusView.setText(getString(R.string.not_available));
        }
        couponStatusView.setTextColor(ContextCompat.getColor(context, R.color.grey_99));
        dividerView.setVisibility(View.GONE);
        couponAmountLayout.setVisibility(View.GONE);
    }

    /**
     * Requires robedBroker to be non-null, because its robOrderId is sent along with orderId.
     */
    private void loadConfirmBill(final String orderId) {
        View contenView = findViewById(R.id.layout_main);
        OrderApi.prepareConfirmBill(
                context,
                orderId,
                robedBroker.robOrderId,
                new LoadingCallback(context, false, contenView) {
                    @Override
                    protected void onRetry() {
                        // Retrying sends the same request again with the same orderId.
                        loadConfirmBill(orderId);
                    }

                    @Override
                    protected void onSuccess(String tag, BaseResponse r) {
                        handleConfirmBillResponse(tag,
                                (PrepareConfirmBillRsp) r);
                    }

                    protected void handleConfirmBillResponse(String tag,
                                                             PrepareConfirmBillRsp r) {
                        // The base success handling runs before the result is checked; a failed
                        // result or a missing data object leaves the page unchanged.
                        super.onSuccess(tag, r);
                        if (isResultOK(r)) {
                            if (r.data != null) {
                                // Must be assigned before bindConfirmBill, because showOrderPrice
                                // writes into this object.
                                confirmBillInfo = r.data;
                                bindConfirmBill(r.data);
                            }
                        }
                    }
                });
    }

    private void onCouponChosen(Coupon coupon) {

    }

}
