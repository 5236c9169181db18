/*
 * Shows the payment-method choice for one pay order and sends the chosen method to the matching
 * flow. onCreate reads the launch extras, wires the checkboxes and fetches the account;
 * showAccountInfo then fills the balance and default-card rows, and loadBankCards may fetch more
 * cards that can be expanded into rows. onCheckedChanged makes the boxes act as one choice, and
 * submitPayment dispatches on the selected box's tag. Results come back through onActivityResult
 * or a PaymentEvent and open the success screen, whose return finishes this activity with
 * RESULT_OK.
 */
package com.dradetor.framework.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.pay.AliPayActivity;
import com.dradetor.framework.ApiConfig;
import com.dradetor.framework.R;
import com.dradetor.framework.analytics.AnalyticsEvents;
import com.dradetor.framework.bean.BankCardInfo;
import com.dradetor.framework.bean.BankCradList;
import com.dradetor.framework.bean.BaseResponse;
import com.dradetor.framework.bean.MyAccountBean;
import com.dradetor.framework.bean.OrderPayInfo;
import com.dradetor.framework.bean.ThirdPartyPayReqRsp;
import com.dradetor.framework.bean.WxPayRsp;
import com.dradetor.framework.constant.AppSignature;
import com.dradetor.framework.event.PaymentEvent;
import com.dradetor.framework.fragment.InputPayPasswordFragment;
import com.dradetor.framework.fragment.SetPayPasswordFragment;
import com.dradetor.framework.listener.BackHandledFragment;
import com.dradetor.framework.listener.BackHandledInterface;
import com.dradetor.framework.listener.BackPressListener;
import com.dradetor.framework.listener.BankCardListener;
import com.dradetor.framework.http.ApiClient;
import com.dradetor.framework.http.ApiClient2;
import com.dradetor.framework.http.RequestParams;
import com.dradetor.framework.http.ResponseCallback;
import com.dradetor.framework.utils.ImageLoader2;
import com.dradetor.framework.utils.Logger;
import com.dradetor.framework.utils.PreferenceUtils;
import com.dradetor.framework.view.ConfirmDialog;
import com.dradetor.framework.view.TitleBarView;
import com.dradetor.framework.view.ToastHelper;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import de.greenrobot.event.EventBus;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ChoosePaymentActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener,
        BackHandledInterface, BackPressListener, BankCardListener {
    /**
     * Request codes run on from 701: balance 702, bank card 703, WeChat 704, Alipay 705 and the
     * success screen 706; onActivityResult dispatches on these values, so they must stay distinct.
     */
    private static final int REQUEST_BIND_BANK = 701;
    private static final int REQUEST_BALANCE_PAY = REQUEST_BIND_BANK + 1;
    private static final int REQUEST_BANK_PAY = REQUEST_BIND_BANK + 2;
    private static final int REQUEST_WX_PAY = REQUEST_BIND_BANK + 3;
    private static final int REQUEST_ALIPAY = REQUEST_BIND_BANK + 4;
    private static final int REQUEST_TRANSFER_SUCCESS = REQUEST_BIND_BANK + 5;

    private View placeholderView;
    private View bankPayLayout;
    private TextView balanceText;
    private CheckBox balanceCheckBox;
    private CheckBox bankCheckBox;
    private CheckBox alipayCheckBox;
    private CheckBox wxPayCheckBox;
    private CheckBox newCardCheckBox;
    private CheckBox extraBankCheckBox;
    /**
     * Holds the five fixed payment boxes registered in bindCheckBoxes; card rows inflated in
     * addOtherBankViews are not added to it.
     */
    private Set<CheckBox> checkBoxes = new HashSet<>(5);
    private ImageView bankIconView;
    private TextView bankNameText;
    private TextView tailNumText;
    private TextView cardTypeText;
    /**
     * The box most recently checked. onCheckedChanged unchecks the previous one when another is
     * checked, and submitPayment reads this box's tag to pick the payment path.
     */
    private CompoundButton selectedPayBox;

    /**
     * Value received in onPasswordConfirmed and handed to BindBankCardActivity.
     */
    private String bindingBankId;

    /**
     * Stays null until loadBankCards receives a list with more than one card; onClick uses that
     * null to decide between fetching the list and drawing the extra card rows.
     */
    private List<BankCardInfo> bankCards;
    /**
     * Set only from a successful account response; submitPayment does nothing while it is null.
     */
    private MyAccountBean.MyAccountInfo accountInfo;

    /**
     * Read once in onCreate, where wxApi is created and registered with it; it is also sent with
     * the WeChat pay request.
     */
    private String wxAppId;
    private IWXAPI wxApi;

    /**
     * 保存的是用户选择进入支付前 的 页面的 OrderId
     */
    private String orderId;

    /**
     * Posts the outcome of an online payment to the server; onActivityResult calls it with the
     * status extra as the first argument and 1 as paymentStatus. The response is only printed, so
     * nothing on screen depends on it.
     */
    private void reportPaymentCallback(int payOrderType, final int paymentStatus, String orderId) {
        final RequestParams params = new RequestParams();
        params.put("orderId", orderId);
        params.put("paymentStatus", paymentStatus);
        params.put("orderType", payOrderType);
        ApiClient.request(context, ApiConfig.getBaseUrl() + "loji/api/order/onlinepayment/callback", params, new ResponseCallback<BaseResponse>(context, true) {
            @Override
            protected void onSuccess(String responseText, BaseResponse item) {
                super.onSuccess(responseText, item);
                //支付成功回调
                System.out.println("支付成功回调 = " + responseText);
            }
        });
    }

    /**
     * @param activity        页面
     * @param payOrderId      支付ID
     * @param moneyToPay      支付金额
     * @param requestCode     请求码
     * @param contentDescribe 描述              如：运费支付、余额赎回、现金充值
     */
    public static void startPayment(Activity activity, String payOrderId, String contentDescribe, double moneyToPay, int requestCode) {
        // Every launcher builds the same explicit intent. Extras left out fall back to the
        // defaults used when they are read: canUseBalance and isShowAddBank read as true,
        // isOnlinePayment as false and status as 0. This variant always allows balance, and the
        // result returns to the calling activity under requestCode.
        Intent intent = new Intent(activity, ChoosePaymentActivity.class);
        intent.putExtra("payOrderId", payOrderId);
        intent.putExtra("contentDescription", contentDescribe);
        intent.putExtra("moneyToPay", moneyToPay);
        intent.putExtra("canUseBalance", true);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * @param activity        页面
     * @param payOrderId      支付ID
     * @param moneyToPay      支付金额
     * @param requestCode     请求码
     */
    public static void startPaymentWithOrder(Activity activity, String payOrderId, String orderId, double moneyToPay, OrderPayInfo orderPayInfo, int requestCode) {
        // Passing order_pay_info switches onCreate to the order layout: the price block is hidden
        // and showOrderPayInfo fills the insurance block. contentDescription is not set here
        // because that branch of onCreate does not read it.
        Intent intent = new Intent(activity, ChoosePaymentActivity.class);
        intent.putExtra("orderId", orderId);
        intent.putExtra("payOrderId", payOrderId);
        intent.putExtra("order_pay_info", orderPayInfo);
        intent.putExtra("moneyToPay", moneyToPay);
        intent.putExtra("canUseBalance", true);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 支付 Activity 入口
     *
     * @param activity        Activity
     * @param payOrderId      支付ID
     * @param moneyToPay      支付金额
     * @param canUseBalance   是否可以使用余额 true 可以 false 不可以
     * @param requestCode     请求码
     * @param contentDescribe 描述  如：运费支付、余额赎回、现金充值
     */
    public static void startPaymentWithBalanceFlag(Activity activity, String payOrderId, String contentDescribe, double moneyToPay, boolean canUseBalance, int requestCode) {
        // Same as startPayment, but the caller can hide the balance row by passing canUseBalance
        // false.
        Intent intent = new Intent(activity, ChoosePaymentActivity.class);
        intent.putExtra("payOrderId", payOrderId);
        intent.putExtra("contentDescription", contentDescribe);
        intent.putExtra("moneyToPay", moneyToPay);
        intent.putExtra("canUseBalance", canUseBalance);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * @param activity        页面
     * @param payOrderId      支付ID
     * @param orderId         订单ID
     * @param contentDescribe 描述  如：运费支付、余额赎回、现金充值
     * @param moneyToPay      支付金额
     * @param requestCode     请求码
     */
    public static void startPaymentWithOrderId(Activity activity, String payOrderId, String orderId,
                                               String contentDescribe, double moneyToPay, int requestCode) {
        // Adds orderId, which onCreate stores through saveWxPayInfoId and reportPaymentCallback
        // later sends.
        Intent intent = new Intent(activity, ChoosePaymentActivity.class);
        intent.putExtra("orderId", orderId);
        intent.putExtra("payOrderId", payOrderId);
        intent.putExtra("contentDescription", contentDescribe);
        intent.putExtra("moneyToPay", moneyToPay);
        intent.putExtra("canUseBalance", true);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * @param activity        页面
     * @param orderId         订单ID
     * @param contentDescribe 描述  如：运费支付、余额赎回、现金充值
     * @param moneyToPay      支付金额
     * @param requestCode     请求码
     */
    public static void startPaymentWithOptions(Activity activity, String payOrderId, String orderId,
                                               String contentDescribe, double moneyToPay,
                                               boolean canUseBalance, boolean isShowAddBank, int requestCode) {
        // The only activity launcher that sets isShowAddBank. A false value hides the add-card row
        // in onCreate, and again in showAccountInfo when a default card exists.
        Intent intent = new Intent(activity, ChoosePaymentActivity.class);
        intent.putExtra("orderId", orderId);
        intent.putExtra("payOrderId", payOrderId);
        intent.putExtra("contentDescription", contentDescribe);
        intent.putExtra("moneyToPay", moneyToPay);
        intent.putExtra("canUseBalance", canUseBalance);
        intent.putExtra("isShowAddBank", isShowAddBank);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * @param fragment        页面
     * @param payOrderId      支付ID
     * @param moneyToPay      支付金额
     * @param requestCode     请求码
     * @param contentDescribe 描述  如：运费支付、余额赎回、现金充值
     */
    public static void startPaymentFromFragment(Fragment fragment, String payOrderId, String contentDescribe, double moneyToPay, int requestCode) {
        // Starting from the fragment sends the result to that fragment's onActivityResult.
        // fragment.getActivity() must be non-null, so the fragment has to be attached when this is
        // called.
        Intent intent = new Intent(fragment.getActivity(), ChoosePaymentActivity.class);
        intent.putExtra("payOrderId", payOrderId);
        intent.putExtra("contentDescription", contentDescribe);
        intent.putExtra("moneyToPay", moneyToPay);
        intent.putExtra("canUseBalance", true);
        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * 支付 Fragment 入口
     *
     * @param fragment        Fragment
     * @param payOrderId      支付ID
     * @param moneyToPay      支付金额
     * @param canUseBalance   是否可以使用余额 true 可以 false 不可以
     * @param requestCode     请求码
     * @param contentDescribe 描述  如：运费支付、余额赎回、现金充值
     */
    public static void startPaymentFromFragmentWithBalanceFlag(Fragment fragment, String payOrderId, String contentDescribe, double moneyToPay, boolean canUseBalance, int requestCode) {
        // Fragment counterpart of startPaymentWithBalanceFlag.
        Intent intent = new Intent(fragment.getActivity(), ChoosePaymentActivity.class);
        intent.putExtra("payOrderId", payOrderId);
        intent.putExtra("contentDescription", contentDescribe);
        intent.putExtra("moneyToPay", moneyToPay);
        intent.putExtra("canUseBalance", canUseBalance);
        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * @param fragment        页面
     * @param payOrderId      支付ID
     * @param orderId         订单ID
     * @param moneyToPay      支付金额
     * @param requestCode     请求码
     * @param contentDescribe 描述  如：运费支付、余额赎回、现金充值
     */
    public static void startPaymentFromFragmentWithOrderId(Fragment fragment, String payOrderId,
                                                           String orderId, String contentDescribe,
                                                           double moneyToPay, int requestCode) {
        // Fragment counterpart of startPaymentWithOrderId; it always allows balance.
        Intent intent = new Intent(fragment.getActivity(), ChoosePaymentActivity.class);
        intent.putExtra("orderId", orderId);
        intent.putExtra("payOrderId", payOrderId);
        intent.putExtra("contentDescription", contentDescribe);
        intent.putExtra("moneyToPay", moneyToPay);
        intent.putExtra("canUseBalance", true);
        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * @param fragment        页面
     * @param payOrderId      支付ID
     * @param orderId         订单ID
     * @param moneyToPay      支付金额
     * @param requestCode     请求码
     * @param contentDescribe 描述  如：运费支付、余额赎回、现金充值
     */
    public static void startPaymentFromFragmentWithFlags(Fragment fragment, String payOrderId,
                                                         String orderId, String contentDescribe,
                                                         double moneyToPay, boolean canUseBalance,
                                                         int requestCode) {
        // Like startPaymentFromFragmentWithOrderId, but the caller chooses the balance flag.
        Intent intent = new Intent(fragment.getActivity(), ChoosePaymentActivity.class);
        intent.putExtra("orderId", orderId);
        intent.putExtra("payOrderId", payOrderId);
        intent.putExtra("contentDescription", contentDescribe);
        intent.putExtra("moneyToPay", moneyToPay);
        intent.putExtra("canUseBalance", canUseBalance);
        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * @param fragment        页面
     * @param orderId         订单ID
     * @param contentDescribe 描述  如：运费支付、余额赎回、现金充值
     * @param moneyToPay      支付金额
     * @param requestCode     请求码
     */
    public static void startPaymentFromFragmentWithOptions(Fragment fragment, String payOrderId, String orderId,
                                                           String contentDescribe, double moneyToPay,
                                                           boolean canUseBalance, boolean isShowAddBank, int requestCode) {
        // Fragment counterpart of startPaymentWithOptions; it sets both canUseBalance and
        // isShowAddBank.
        Intent intent = new Intent(fragment.getActivity(), ChoosePaymentActivity.class);
        intent.putExtra("orderId", orderId);
        intent.putExtra("payOrderId", payOrderId);
        intent.putExtra("contentDescription", contentDescribe);
        intent.putExtra("moneyToPay", moneyToPay);
        intent.putExtra("canUseBalance", canUseBalance);
        intent.putExtra("isShowAddBank", isShowAddBank);
        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * @param fragment        页面
     * @param orderId         订单ID
     * @param contentDescribe 描述  如：运费支付、余额赎回、现金充值
     * @param moneyToPay      支付金额
     * @param requestCode     请求码
     * @param isOnlinePayment 是否线上支付
     * @param status          支付状态
     */
    public static void startPaymentFromFragmentFull(Fragment fragment, String payOrderId, String orderId,
                                                    String contentDescribe, double moneyToPay,
                                                    boolean canUseBalance, boolean isShowAddBank,
                                                    int requestCode, boolean isOnlinePayment, int status) {
        // The only launcher that sets isOnlinePayment and status. With isOnlinePayment true, a
        // successful payment result makes onActivityResult call reportPaymentCallback with status
        // before it opens the success screen.
        Intent intent = new Intent(fragment.getActivity(), ChoosePaymentActivity.class);
        intent.putExtra("orderId", orderId);
        intent.putExtra("payOrderId", payOrderId);
        intent.putExtra("contentDescription", contentDescribe);
        intent.putExtra("moneyToPay", moneyToPay);
        intent.putExtra("canUseBalance", canUseBalance);
        intent.putExtra("isShowAddBank", isShowAddBank);
        intent.putExtra("isOnlinePayment", isOnlinePayment);
        intent.putExtra("status", status);
        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * Called from loadAccountInfo after accountInfo is stored, so it runs again each time
     * onActivityResult reloads the account.
     */
    private void showAccountInfo(MyAccountBean.MyAccountInfo item) {
        if (item != null) {
            // addOtherBankViews reads defaultBank later to skip the card already shown in the main
            // bank row.
            defaultBank = item.defaultBank;
            // A null balance is shown as 0; submitPayment uses the same fallback with 0.0.
            String balanceValue = "0";
            if (item.balance != null) {
                balanceValue = item.balance.toString();
            }
            balanceText.setText(getString(R.string.loji_balance, balanceValue));
            // With a default card, the bank row is shown, preselected and tagged with the card, so
            // submitPayment takes the BankCardInfo path. The card list is then fetched to decide
            // whether the more-cards entry stays visible.
            if (item.defaultBank != null) {
                bankPayLayout.setVisibility(View.VISIBLE);
                // Checking the box fires onCheckedChanged, which unchecks any previous box and
                // records this one.
                bankCheckBox.setChecked(true);
                selectedPayBox = bankCheckBox;
                ImageLoader2.load(item.defaultBank.bankIcon, bankIconView, R.drawable.icon_other_pay);
                bankNameText.setText(item.defaultBank.bankName);
                tailNumText.setText(getString(R.string.tail_num, item.defaultBank.bankTail));
                cardTypeText.setText(item.defaultBank.bankType);
                bankCheckBox.setTag(item.defaultBank);
                // Repeats the isShowAddBank check from onCreate for this branch.
                if (!getIntent().getBooleanExtra("isShowAddBank", true)) {
                    findViewById(R.id.add_bank).setVisibility(View.GONE);
                }
                loadBankCards();
            } else {
                // Without a default card, neither the bank row nor the more-cards entry has
                // anything to show, so the new-card row is shown and preselected. In this branch
                // add_bank is made visible whatever isShowAddBank says.
                bankPayLayout.setVisibility(View.GONE);
                findViewById(R.id.ll_more_pay_type).setVisibility(View.GONE);
                findViewById(R.id.add_bank).setVisibility(View.VISIBLE);
                newCardCheckBox.setChecked(true);
                selectedPayBox = newCardCheckBox;
            }
            // Stores the supported-bank and agreement values from the account under fixed
            // preference keys, so they persist beyond this screen.
            PreferenceUtils.getInstance(context).put("pay_support_bank", item.support);
            PreferenceUtils.getInstance(context).put("pay_service", item.agreement);
        }
    }

    /**
     * 拉起微信支付
     */
    private void launchWxPay(WxPayRsp.WxPayInfo wxPayInfo) {
        // A null payload only logs and returns, so nothing is launched and the user stays on this
        // screen.
        if (wxPayInfo == null) {
            Logger.log("----------------- wxPayInfo 异常");
            return;
        }
        // Copies the server's prepay fields one to one into the SDK request. Any exception from
        // building or sending is printed and swallowed, so a failure here shows no message.
        try {
            PayReq req = new PayReq();
            req.appId = wxPayInfo.appid;
            req.partnerId = wxPayInfo.partnerid;
            req.prepayId = wxPayInfo.prepayid;
            req.packageValue = wxPayInfo.weixinPackage;
            req.nonceStr = wxPayInfo.noncestr;
            req.timeStamp = wxPayInfo.timestamp;
            req.sign = wxPayInfo.sign;
            // sendReq hands the request to the WeChat app without starting an activity for result,
            // so no request code comes back from this path. The PaymentEvent handler is what opens
            // the success screen afterwards.
            wxApi.sendReq(req);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    // 保存微信支付交易号（存在SharePreference）
    private void saveWxPayInfoId(String wxPayInfoId) {
        // Written under a fixed key so the id outlives this activity; each call overwrites the
        // previous value.
        PreferenceUtils.getInstance(context).put("wx_pay_info_id", wxPayInfoId);
    }

    /**
     * Shows a one-button dialog. The button sets RESULT_OK only when isfinish is true, and both
     * callers in this class pass false.
     */
    private void showConfirmDialog(String message, final boolean isfinish) {
        new ConfirmDialog(context).setContent(null, message, null, getString(R.string.queding))
                .setOnButtonClickListener(new ConfirmDialog.OnDialogButtonListener() {
                    @Override
                    public void onPositiveButtonClick() {
                        if (isfinish)
                            setResult(RESULT_OK);
                    }

                    @Override
                    public void onNegativeButtonClick() {
                    }
                }).show();
    }

    private void showOrderPayInfo() {
        // Reads the parcelable put by startPaymentWithOrder. onCreate calls this only when that
        // extra exists, so the null check covers a null value stored under the key.
        OrderPayInfo orderPayInfo = getIntent().getParcelableExtra("order_pay_info");
        if (orderPayInfo != null) {
            ((TextView) findViewById(R.id.tv_start_address)).setText(orderPayInfo.startAddress);
            ((TextView) findViewById(R.id.tv_end_address)).setText(orderPayInfo.endAddress);
            ((TextView) findViewById(R.id.tv_order_num)).setText(orderPayInfo.orderNum);
            ((TextView) findViewById(R.id.tv_pay_price)).setText(orderPayInfo.payPrice + "");
            // In onClick, tv_detail and tv_pack_up toggle layout_price_detail, so only one of the
            // two links is visible at a time.
            findViewById(R.id.tv_detail).setOnClickListener(this);
            ((TextView) findViewById(R.id.tv_freight)).setText(getString(R.string.account_balance_num_format, orderPayInfo.price + ""));
            // Each optional fee row is hidden when its string is null or empty, so only the fees
            // the order carries are listed.
            if(!TextUtils.isEmpty(orderPayInfo.couponPrice)) {
                ((TextView) findViewById(R.id.tv_coupon_amount)).setText(getString(R.string.account_balance_num_format, orderPayInfo.couponPrice));
            } else {
                findViewById(R.id.layout_coupon_amount).setVisibility(View.GONE);
            }
            if(!TextUtils.isEmpty(orderPayInfo.insuranceExpectFee)) {
                ((TextView) findViewById(R.id.tv_insurance_fee)).setText(getString(R.string.account_balance_num_format, orderPayInfo.insuranceExpectFee));
            } else {
                findViewById(R.id.layout_insurance_fee).setVisibility(View.GONE);
                findViewById(R.id.tv_insurance_fee_tip).setVisibility(View.GONE);
            }
            if(!TextUtils.isEmpty(orderPayInfo.insuranceFree)) {
                ((TextView) findViewById(R.id.tv_discount_insurance)).setText(getString(R.string.account_balance_num_format, orderPayInfo.insuranceFree));
            } else {
                findViewById(R.id.layout_discount_insurance).setVisibility(View.GONE);
            }
            findViewById(R.id.tv_pack_up).setOnClickListener(this);
        }
    }

    /**
     * Runs when the finish button is tapped. It checks the balance and the selection, then
     * dispatches on the tag of selectedPayBox.
     */
    private void submitPayment() {
        if (accountInfo == null) {
            return;
        }
        double balance = 0.0;
        if (accountInfo.balance != null) {
            balance = accountInfo.balance.doubleValue();
        }
        // Blocks only when the balance box is checked and the balance is below the amount. For
        // example, a balance of 50.0 against moneyToPay 80.0 shows the insufficient-balance
        // dialog; with another method checked, the balance is not compared.
        if (balance < getIntent().getDoubleExtra("moneyToPay", 0) && balanceCheckBox.isChecked()) {
            showConfirmDialog(getString(R.string.tip_pay_fail_balance_insufficient), false);
            return;
        }
        // Null only before showAccountInfo runs and before any box has been checked.
        if (selectedPayBox == null) {
            ToastHelper.makeText(context, "请选择支付方式！", Toast.LENGTH_SHORT).show();
            return;
        }
        // Bank boxes carry a BankCardInfo tag, and every other box carries its own view id as an
        // Integer set in bindCheckBoxes. The instanceof test must stay first, because the Integer
        // casts that follow would fail on a card tag.
        Object tag = selectedPayBox.getTag();
        // A stored card goes to PayHandleActivity with the card, the balance (0 when null), the
        // pay order id and the amount; its result returns under REQUEST_BANK_PAY.
        if (tag instanceof BankCardInfo) {
            PayHandleActivity.startPay(this, accountInfo.fitPwd, (BankCardInfo) tag,
                    accountInfo.balance != null ? accountInfo.balance.doubleValue() : 0,
                    getIntent().getStringExtra("payOrderId"),
                    getIntent().getDoubleExtra("moneyToPay", 0), 103,
                    REQUEST_BANK_PAY);

        } else if (R.id.balance_checkbox == ((Integer) tag).intValue()) {
            // Balance payment uses the same screen with no card, and its result returns under
            // REQUEST_BALANCE_PAY.
            PayHandleActivity.startPay(this, accountInfo.fitPwd, null,
                    accountInfo.balance != null ? accountInfo.balance.doubleValue() : 0,
                    getIntent().getStringExtra("payOrderId"),
                    getIntent().getDoubleExtra("moneyToPay", 0), 102,
                    REQUEST_BALANCE_PAY);
        } else if (R.id.alipay_cb == ((Integer) tag).intValue()) {
            // Asks the server for Alipay pay data for this pay order. On an OK response it opens
            // AliPayActivity, whose result returns under REQUEST_ALIPAY.
            ApiClient2.requestThirdPartyPay(context, getIntent().getStringExtra("payOrderId"), "ALIPAY", null, new ResponseCallback<ThirdPartyPayReqRsp>(context, true) {
                @Override
                protected void onSuccess(String responseText, ThirdPartyPayReqRsp item) {
                    if (isResultOK(item))
                        AliPayActivity.start2(ChoosePaymentActivity.this, item.data.payInfo, REQUEST_ALIPAY);
                }
            });

        } else if (R.id.wx_pay_cb == ((Integer) tag).intValue()) {
            // Requests WeChat prepay data for this pay order with the app id. launchWxPay runs
            // only when the response is OK and carries the app request payload.
            ApiClient2.requestThirdPartyPay(context, getIntent().getStringExtra("payOrderId"), "WEIXIN", wxAppId, new ResponseCallback<WxPayRsp>(context, true) {
                @Override
                protected void onSuccess(String responseText, WxPayRsp item) {
                    if (isResultOK(item) && item.data != null && item.data.weixinAppReq != null) {
                        launchWxPay(item.data.weixinAppReq);
                    }
                }
            });

        } else if (R.id.new_card_cb == ((Integer) tag).intValue()) {
            // A new card needs a pay password: users who have one enter it, and others set one
            // first. Both cases show a fragment in fragment_container.
            if (accountInfo.fitPwd) {
                showInputPasswordFragment(null);
            } else {
                showSetPasswordFragment();
            }
        }
    }

    /**
     * Must run before the account response arrives, because showAccountInfo checks these boxes;
     * onCreate calls it before loadAccountInfo.
     */
    private void bindCheckBoxes() {
        balanceCheckBox = (CheckBox) findViewById(R.id.balance_checkbox);
        balanceCheckBox.setOnCheckedChangeListener(this);
        balanceCheckBox.setTag(R.id.balance_checkbox);
        checkBoxes.add(balanceCheckBox);

        bankCheckBox = (CheckBox) findViewById(R.id.bank_checkbox);
        // The bank box gets no tag here; showAccountInfo tags it with the default card.
        checkBoxes.add(bankCheckBox);
        bankCheckBox.setOnCheckedChangeListener(this);

        alipayCheckBox = (CheckBox) findViewById(R.id.alipay_cb);
        alipayCheckBox.setTag(R.id.alipay_cb);
        checkBoxes.add(alipayCheckBox);
        alipayCheckBox.setOnCheckedChangeListener(this);

        wxPayCheckBox = (CheckBox) findViewById(R.id.wx_pay_cb);
        wxPayCheckBox.setTag(R.id.wx_pay_cb);
        checkBoxes.add(wxPayCheckBox);
        wxPayCheckBox.setOnCheckedChangeListener(this);

        newCardCheckBox = (CheckBox) findViewById(R.id.new_card_cb);
        newCardCheckBox.setTag(R.id.new_card_cb);
        checkBoxes.add(newCardCheckBox);
        newCardCheckBox.setOnCheckedChangeListener(this);
    }

    /**
     * Inflates one row for each card in bankCards, except null entries and the default card
     * (matched by id), and wires each row to the same single-choice listener.
     */
    private void addOtherBankViews() {
        ViewGroup ll_more = (ViewGroup) findViewById(R.id.ll_more);
        for (BankCardInfo bankCard : bankCards) {
            // Relies on defaultBank being set; showAccountInfo hides the more-cards entry when the
            // account has no default card.
            if (bankCard == null || defaultBank.id == bankCard.id) {
                continue;
            }
            ViewGroup layout = (ViewGroup) View
                    .inflate(context, R.layout.include_selected_bank_item, null);
            ImageView bankIcon = (ImageView) layout.findViewById(R.id.bank_icon);
            TextView bankName = (TextView) layout.findViewById(R.id.bank_name);
            TextView tailNum = (TextView) layout.findViewById(R.id.tail_num);
            TextView cardType = (TextView) layout.findViewById(R.id.card_type);
            // The field is overwritten for every row and ends up holding the last row's box.
            extraBankCheckBox = (CheckBox) layout.findViewById(R.id.bank_checkbox);
            bankName.setText(bankCard.bankName);
            tailNum.setText(bankCard.bankTail);
            cardType.setText(bankCard.bankType);
            extraBankCheckBox.setTag(bankCard);
            extraBankCheckBox.setOnCheckedChangeListener(this);
            // 每一行选中自己的复选框
            final CheckBox rowCheckBox = extraBankCheckBox;
            // The click handler must use rowCheckBox rather than the field, because the field is
            // reassigned on the next pass of the loop. Checking the box then goes through
            // onCheckedChanged, as it does for the fixed rows.
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    rowCheckBox.setChecked(true);
                }
            });
            // Every row is inserted at index 3, so later cards push earlier ones down: for
            // non-default cards A then B, B ends up above A. ll_more must already hold at least
            // three children, or addView throws.
            ll_more.addView(layout, 3);
            ImageLoader2.load(bankCard.bankIcon, bankIcon, R.drawable.icon_other_pay);
        }
    }

    /**
     * Called from showAccountInfo when a default card exists, and from onClick when the more-cards
     * entry is tapped before any list is known.
     */
    private void loadBankCards() {
        ApiClient2.getBankCards(context, new ResponseCallback<BankCradList>(context, true) {
            @Override
            protected void onSuccess(String responseText, BankCradList item) {
                if (isResultOK(item) && item.data != null && item.data.accountBanks != null) {
                    // One card or none means only the default card exists, so the more-cards entry
                    // is hidden and bankCards stays null. With two or more cards the list is kept,
                    // and addOtherBankViews runs on the next tap of the entry rather than here.
                    if (item.data.accountBanks.size() <= 1) {
                        findViewById(R.id.ll_more_pay_type).setVisibility(View.GONE);
                    } else {
                        bankCards = item.data.accountBanks;

                    }
                }
            }

        });
    }

    /**
     * Shows the pay-password fragment and passes bankInfo to it; the new-card path in this class
     * passes null.
     */
    public void showInputPasswordFragment(BankCardInfo bankInfo) {
        InputPayPasswordFragment inputPayPasswordFragment =
                InputPayPasswordFragment.newInstance(3, 0.0, bankInfo);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.abc_fade_in,
                R.anim.abc_fade_out, R.anim.abc_fade_in,
                R.anim.abc_fade_out);
        // The back stack entry lets goBackOrFinish and the back key pop the fragment instead of
        // closing the activity.
        transaction.replace(R.id.fragment_container, inputPayPasswordFragment);
        transaction.addToBackStack(inputPayPasswordFragment.getClass().getName());
        // Commits even after state has been saved, so a late call does not throw, though the
        // transaction can be lost if the activity is recreated.
        transaction.commitAllowingStateLoss();
        trackAction(AnalyticsEvents.FragmentAnimationType.FADE);
    }

    /**
     * Fragments register here so that onKeyDown can offer them the back key first.
     */
    @Override
    public void setBackHandledFragment(BackHandledFragment inputHost) {
        this.inputHost = inputHost;
    }

    /**
     * Receives the entered value as cardNo and starts the bind-and-pay screen for the same amount
     * and pay order under REQUEST_BIND_BANK. It then pops the password fragment, so the choice
     * list is showing on return.
     */
    @Override
    public void onPasswordConfirmed(String cardNo, BankCardInfo bankInfo) {
        bindingBankId = cardNo;
        double moneyToPay = getIntent().getDoubleExtra("moneyToPay", 0);
        BindBankCardActivity.startBindAndPay(this, bindingBankId, moneyToPay,
                getIntent().getStringExtra("payOrderId"), REQUEST_BIND_BANK);
        getSupportFragmentManager().popBackStack();
    }

    /**
     * The last fragment registered through setBackHandledFragment; this class never clears it.
     */
    private BackHandledFragment inputHost;

    @Override
    public void goBack() {
        goBackOrFinish();
    }

    /**
     * Forwards both values unchanged, so entering a password runs the same bind-and-pay path as
     * onPasswordConfirmed.
     */
    @Override
    public void onPasswordEntered(String password, BankCardInfo bankInfo) {
        onPasswordConfirmed(password, bankInfo);
    }

    /**
     * Set from the account in showAccountInfo; null when the account has no default card.
     */
    private BankCardInfo defaultBank;

    /**
     * Fetches the account. If the activity is not finishing and the response is OK, it stores the
     * account before calling showAccountInfo, so submitPayment sees the same data the screen
     * shows. A failed response leaves the earlier state in place.
     */
    public void loadAccountInfo() {
        ApiClient2.getMyAccount(context, new ResponseCallback<MyAccountBean>(context, true) {
            @Override
            protected void onSuccess(String responseText, MyAccountBean item) {
                if (!isFinishing() && isResultOK(item)) {
                    accountInfo = item.data;
                    showAccountInfo(item.data);
                }
            }
        });
    }

    /**
     * Shows the set-password fragment with slide animations, on the back stack like the input
     * fragment.
     */
    public void showSetPasswordFragment() {
        SetPayPasswordFragment setPayPasswordFragment = SetPayPasswordFragment
                .newAddCardInstance(2);
        getSupportFragmentManager().beginTransaction().setCustomAnimations(
                R.anim.activity_in_from_right, R.anim.activity_out_to_left,
                R.anim.activity_in_from_left, R.anim.activity_out_to_right)
                .replace(R.id.fragment_container, setPayPasswordFragment)
                .addToBackStack(SetPayPasswordFragment.class.getName()).commitAllowingStateLoss();
        trackAction(AnalyticsEvents.FragmentAnimationType.SLIDE);
    }

    /**
     * Pops one fragment if any is stacked; otherwise it closes the activity without setting a
     * result.
     */
    public void goBackOrFinish() {
        if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
            finish();
        } else {
            getSupportFragmentManager().popBackStack();
        }
    }

    /**
     * Checks the success screen's return first, then successful payments, then the card-failure
     * code, then other outcomes of the balance, card and bind flows.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any return from the success screen, even a cancel, ends this activity with RESULT_OK.
        if (requestCode == REQUEST_TRANSFER_SUCCESS) {
            setResult(RESULT_OK);
            finish();
            return;
        }
        // RESULT_OK from any of the listed payment flows opens the success screen.
        if (resultCode == RESULT_OK
                && (requestCode == REQUEST_BALANCE_PAY || requestCode == REQUEST_ALIPAY ||
                requestCode == REQUEST_WX_PAY || requestCode == REQUEST_BIND_BANK
                || requestCode == REQUEST_BANK_PAY)) {
            // Only launches with isOnlinePayment true report the result, using the status extra
            // and the orderId saved in onCreate.
            if (getIntent().getBooleanExtra("isOnlinePayment", false)) {
                reportPaymentCallback(getIntent().getIntExtra("status", 0), 1, orderId);
            }
            TransferSuccessActivity.startWithPayOrderId(this, getIntent().getStringExtra("payOrderId"), REQUEST_TRANSFER_SUCCESS);
        } else if (resultCode == 1 && requestCode == REQUEST_BANK_PAY) {
            // Activity.RESULT_FIRST_USER is 1, which is distinct from RESULT_OK (-1) and
            // RESULT_CANCELED (0); this code from the bank payment screen shows the
            // insufficient-funds dialog.
            showConfirmDialog(getString(R.string.tip_pay_fail_bank_insufficient), false);
        } else if (requestCode == REQUEST_BALANCE_PAY || requestCode == REQUEST_BANK_PAY ||
                requestCode == REQUEST_BIND_BANK) {
            // Any other outcome of the balance, card or bind flows reloads the account, because
            // the balance or cards may have changed.
            loadAccountInfo();
        }
    }

    /**
     * Makes the separate boxes act as one choice group: when a box is checked, the previously
     * selected box is unchecked and this one becomes selectedPayBox.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Uncheck events are ignored, including the one caused by setChecked(false) below, so that
        // call cannot reset selectedPayBox.
        if (isChecked) {
            // Re-checking the box that is already selected changes nothing.
            if (selectedPayBox != buttonView) {
                if (selectedPayBox != null) {
                    selectedPayBox.setChecked(false);
                }
                selectedPayBox = buttonView;
            }
        }
    }

    /**
     * Row taps only check the matching box and leave the selection to onCheckedChanged; the finish
     * button is what starts a payment.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.balance_pay) {
            balanceCheckBox.setChecked(true);
        } else if (v.getId() == R.id.bank_pay) {
            bankCheckBox.setChecked(true);
        } else if (v.getId() == R.id.add_bank) {
            newCardCheckBox.setChecked(true);
        } else if (v.getId() == R.id.finish) {
            submitPayment();
        } else if (v.getId() == R.id.ll_more_pay_type) {
            // A first tap with no list fetches the cards and leaves the entry visible. A tap after
            // a list of two or more has arrived hides the entry and draws the rows, so the rows
            // are added at most once.
            if (bankCards == null) {
                loadBankCards();
            } else {
                v.setVisibility(View.GONE);
                addOtherBankViews();
            }
        } else if (R.id.rl_alipay == v.getId()) {
            alipayCheckBox.setChecked(true);
        } else if (R.id.rl_wx_pay == v.getId()) {
            wxPayCheckBox.setChecked(true);
        } else if (R.id.tv_detail == v.getId()) {
            findViewById(R.id.layout_price_detail).setVisibility(View.VISIBLE);
            findViewById(R.id.tv_detail).setVisibility(View.GONE);
        } else if (R.id.tv_pack_up == v.getId()) {
            findViewById(R.id.layout_price_detail).setVisibility(View.GONE);
            findViewById(R.id.tv_detail).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Order matters: the layout is set before any view lookup, the WeChat API is registered before
     * submitPayment can use it, and bindCheckBoxes runs before loadAccountInfo so the response
     * finds its boxes.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_payment);
        // Registered here and unregistered in onDestroy, so PaymentEvent reaches onEventMainThread
        // for the whole life of the activity.
        EventBus.getDefault().register(this);


        wxAppId = AppSignature.getWxAppId();
        wxApi = WXAPIFactory.createWXAPI(this, wxAppId);
        wxApi.registerApp(wxAppId);

        TitleBarView titleBarView = (TitleBarView) findViewById(R.id.common_titlebar);
        titleBarView.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleBarView.setTitle(getString(R.string.pay_way));

        // tv_detail and tv_pack_up are not in this list; showOrderPayInfo sets their listener when
        // the order layout is used.
        setClickListeners(R.id.rl_wx_pay, R.id.rl_alipay,
                R.id.balance_pay, R.id.bank_pay, R.id.add_bank,
                R.id.ll_more_pay_type, R.id.finish);
        balanceText = (TextView) findViewById(R.id.balance);
        bankPayLayout = findViewById(R.id.bank_pay);
        bankIconView = (ImageView) findViewById(R.id.bank_icon);
        bankNameText = (TextView) findViewById(R.id.bank_name);
        tailNumText = (TextView) findViewById(R.id.tail_num);
        cardTypeText = (TextView) findViewById(R.id.card_type);
        bindCheckBoxes();

        Intent intent = getIntent();
        // An order_pay_info extra selects the order summary layout; without it, the plain amount
        // and description are shown.
        if (intent.hasExtra("order_pay_info")) {
            findViewById(R.id.layout_price_info).setVisibility(View.GONE);
            findViewById(R.id.layout_insurance_info).setVisibility(View.VISIBLE);
            showOrderPayInfo();
        } else {
            TextView tv_choosepayment_paytitle = (TextView) findViewById(R.id.tv_choosepayment_paytitle);
            // The amount is shown with two decimals, so 12.5 becomes ￥12.50. String.format uses
            // the default locale, so the decimal separator follows the device.
            double moneyToPay = intent.getDoubleExtra("moneyToPay", 0); //支付金额

            ((TextView) findViewById(R.id.tv_choosepayment_cash)).setText("￥" + String.format("%.2f", moneyToPay));

            String contentDescribe = intent.getStringExtra("contentDescription"); //描述  如：运费支付、余额赎回、现金充值
            titleBarView.setTitle("支付" + contentDescribe);
            tv_choosepayment_paytitle.setText(contentDescribe + "金额");
            // A non-empty payOrderId is appended: a description of 运费支付 with id 123 gives 运费支付金额 -
            // 123.
            if (!TextUtils.isEmpty(intent.getStringExtra("payOrderId"))) {
                tv_choosepayment_paytitle.append(" - " + getIntent().getStringExtra("payOrderId"));
            }
        }
        // Both flags default to true, so only an explicit false hides a row.
        if (!getIntent().getBooleanExtra("canUseBalance", true)) {
            findViewById(R.id.balance_pay).setVisibility(View.GONE);
        }
        if (!getIntent().getBooleanExtra("isShowAddBank", true)) {
            findViewById(R.id.add_bank).setVisibility(View.GONE);
        }
        // The order id is kept for reportPaymentCallback and, when non-empty, stored through
        // saveWxPayInfoId.
        orderId = intent.getStringExtra("orderId");
        if (!TextUtils.isEmpty(orderId)) {
            saveWxPayInfoId(orderId);
        }
        // The account request fills the balance and card rows when it returns; until then
        // submitPayment does nothing.
        loadAccountInfo();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 支付成功通知，进入支付成功页面
     */
    public void onEventMainThread(PaymentEvent event) {
        // Only code 1 opens the success screen, under REQUEST_TRANSFER_SUCCESS, so its return
        // finishes this activity with RESULT_OK; other codes are ignored.
        if (event != null && event.code == 1) {
            TransferSuccessActivity.startWithPayOrderId(this, getIntent().getStringExtra("payOrderId"), REQUEST_TRANSFER_SUCCESS);
        }
    }

    /**
     * Gives a registered fragment the back key first; if the fragment does not consume it, goBack
     * pops the back stack or finishes. With no registered fragment, the default handling applies.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK){
            // While a fragment is registered, the back key is always consumed here and never
            // reaches the default handling.
            if (inputHost != null ) {
                if ( !inputHost.handleBackPressed() ){
                    goBack();
                }
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
