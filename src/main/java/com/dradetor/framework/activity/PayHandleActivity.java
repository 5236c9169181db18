/*
 * Runs a payment or transfer as a stack of fragments in a single container. onCreate picks the
 * first step from the intent extras put by startPay or startTransfer. Fragments call back through
 * the implemented listener interfaces. Setting a password leads to password input. An entered
 * password sends either a password payment or a card payment. A card payment that returns a cash
 * order id moves on to code verification. Callers receive RESULT_OK for success and 1 for failure
 * or a refused start. The back key is offered first to the fragment registered through
 * setBackHandledFragment, and otherwise goBack pops one step or finishes.
 */
package com.dradetor.framework.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.dradetor.framework.R;
import com.dradetor.framework.bean.BankCardInfo;
import com.dradetor.framework.bean.CardPay1ResultBean;
import com.dradetor.framework.bean.PayResultBean;
import com.dradetor.framework.fragment.InputPayPasswordFragment;
import com.dradetor.framework.fragment.RechargeFragment;
import com.dradetor.framework.fragment.SetPayPasswordFragment;
import com.dradetor.framework.fragment.VerifyCodeFragment;
import com.dradetor.framework.listener.BackHandledFragment;
import com.dradetor.framework.listener.BackHandledInterface;
import com.dradetor.framework.listener.BackPressListener;
import com.dradetor.framework.listener.BankCardListener;
import com.dradetor.framework.http.ApiClient2;
import com.dradetor.framework.http.ResponseCallback;
import com.dradetor.framework.utils.Logger;

public class PayHandleActivity extends BaseActivity implements BackHandledInterface, BackPressListener,
        BankCardListener, VerifyCodeFragment.VerifyCodeListener {

    /**
     * The fragment that last registered itself; onKeyDown asks it first when back is pressed.
     */
    private BackHandledFragment backPressHandler;

    private static final String KEY_HAS_PAY_PASSWORD = "haspaypassword";

    private static final String KEY_DEFAULT_CARD = "extra_default_card";
    private static final String KEY_BALANCE = "balance";
    private RechargeFragment rechargeFragment;

    /**
     * Compared with payType. When equal, the flow checks the amount against balance and uses
     * password input type 1. Any other type needs a default card and uses type 5.
     */
    public static final int REQUEST_PAY_PASSWORD = 102;
    public static final int REQUEST_CARD_PAY = 103;
    public static final int REQUEST_RECHARGE = 511;
    private BankCardInfo defaultCard;
    private double amountToPay;

    private static final String KEY_TYPE = "type";
    private static final String KEY_CHARGE_TYPE = "extra_charge_type";
    private static final String KEY_MONEY = "money";
    private static final String KEY_TO_USER_ID = "toUserId";
    private static final String KEY_REASON = "reason";
    private static final String KEY_PHONE = "phone";
    private static final String KEY_ORDER_NUMBER = "ordernumber";

    /**
     * Value of the KEY_TYPE extra; decides which branch onCreate, onPasswordEntered and
     * onPasswordConfirmed take.
     */
    private int payType = 0;
    private int chargeType = 0; // 0:paybill;1:transfer;
    private static final int REQUEST_CODE_RECHARGE = 512;
    private String orderNumber;

    /**
     * Charge type 0 with an order number; the result comes back to the caller's onActivityResult
     * under requestCode.
     */
    public static final void startPay(Activity context, boolean hasPayPassword, BankCardInfo cardInfo, double balance,
            String orderID, double amount, int type, int requestCode) {
        Intent intent = new Intent(context, PayHandleActivity.class);
        intent.putExtra(KEY_HAS_PAY_PASSWORD, hasPayPassword);
        intent.putExtra(KEY_DEFAULT_CARD, cardInfo);
        intent.putExtra(KEY_BALANCE, balance);
        intent.putExtra(KEY_TYPE, type);
        intent.putExtra(KEY_MONEY, amount);
        intent.putExtra(KEY_ORDER_NUMBER, orderID);
        intent.putExtra(KEY_CHARGE_TYPE, 0);
        context.startActivityForResult(intent, requestCode);
    }

    /**
     * Charge type 1, with no order number, so orderNumber stays null; recipient id, phone and
     * reason are kept in the intent for showVerifyCodeForTransfer.
     */
    public static final void startTransfer(Activity context, boolean hasPayPassword, BankCardInfo cardInfo,
            double balance, String toUserId, String phone, String reason, double amount, int type, int requestCode) {
        Intent intent = new Intent(context, PayHandleActivity.class);
        intent.putExtra(KEY_HAS_PAY_PASSWORD, hasPayPassword);
        intent.putExtra(KEY_DEFAULT_CARD, cardInfo);
        intent.putExtra(KEY_BALANCE, balance);
        intent.putExtra(KEY_TYPE, type);
        intent.putExtra(KEY_MONEY, amount);
        intent.putExtra(KEY_TO_USER_ID, toUserId);
        intent.putExtra(KEY_PHONE, phone);
        intent.putExtra(KEY_REASON, reason);
        intent.putExtra(KEY_CHARGE_TYPE, 1);
        context.startActivityForResult(intent, requestCode);
    }

    /**
     * Replaces the current step and adds it to the back stack, so goBack can return to the
     * password input. commitAllowingStateLoss lets this run from a network callback even after the
     * state has been saved.
     */
    private void showVerifyCodeForPay(String cashOrderId, String verifyToken) {
        VerifyCodeFragment fragment = VerifyCodeFragment.newInstance(defaultCard, cashOrderId, orderNumber, verifyToken,
                amountToPay, VerifyCodeFragment.VerifyCodeType.OnlyPay);
        getSupportFragmentManager()
                .beginTransaction()
                .setCustomAnimations(R.anim.abc_fade_in, R.anim.abc_fade_out, R.anim.abc_fade_in, R.anim.abc_fade_out)
                .replace(R.id.fragment_container, fragment)
                .addToBackStack(InputPayPasswordFragment.class.getName()).commitAllowingStateLoss();
    }

    /**
     * Transfer variant; it reads the recipient, phone and reason back out of the launching intent.
     */
    private void showVerifyCodeForTransfer(String verifyToken, String cashOrderId) {
        VerifyCodeFragment fragment = VerifyCodeFragment.newInstance(defaultCard, verifyToken, getIntent()
                .getStringExtra(KEY_TO_USER_ID), getIntent().getStringExtra(KEY_PHONE), getIntent().getStringExtra(
                KEY_REASON), cashOrderId, amountToPay);
        getSupportFragmentManager()
                .beginTransaction()
                .setCustomAnimations(R.anim.abc_fade_in, R.anim.abc_fade_out, R.anim.abc_fade_in, R.anim.abc_fade_out)
                .replace(R.id.fragment_container, fragment)
                .addToBackStack(InputPayPasswordFragment.class.getName()).commitAllowingStateLoss();
    }

    /**
     * type is passed through to the fragment; onCreate and onPasswordConfirmed pass 1 for
     * REQUEST_PAY_PASSWORD and 5 otherwise.
     */
    public void showPasswordInput(int type) {
        InputPayPasswordFragment fragment = InputPayPasswordFragment.newInstance(type, amountToPay, defaultCard);
        getSupportFragmentManager()
                .beginTransaction()
                .setCustomAnimations(R.anim.abc_fade_in, R.anim.abc_fade_out, R.anim.abc_fade_in, R.anim.abc_fade_out)
                .replace(R.id.fragment_container, fragment)
                .addToBackStack(InputPayPasswordFragment.class.getName()).commitAllowingStateLoss();
    }

    @Override
    public void setBackHandledFragment(BackHandledFragment backHandledFragment) {
        this.backPressHandler = backHandledFragment;
    }

    /**
     * For REQUEST_PAY_PASSWORD with charge type 0, the payment succeeds only when the result is OK
     * and the data reports success; anything else returns 1. On the card path with charge type 0,
     * the card chosen in the fragment becomes defaultCard, its id is sent as a string, and a
     * non-empty cashOrderId moves on to code verification.
     */
    @Override
    public void onPasswordEntered(final String payVerifyToken, BankCardInfo cardInfo) {
        if (payType == REQUEST_PAY_PASSWORD) {
            if (chargeType == 0) {
                ApiClient2.payWithPassword(context, orderNumber, payVerifyToken,
                        new ResponseCallback<PayResultBean>(context, true) {

                            @Override
                            protected void onSuccess(String content, PayResultBean payResult) {
                                if (isResultOK(payResult) && payResult.data.isPaySuccess()) {
                                    setResult(RESULT_OK);
                                    finish();
                                } else {
                                    setResult(1);
                                    finish();
                                }
                            }
                        });
            }
        } else {
            if (chargeType == 0) {
                defaultCard = cardInfo;
                ApiClient2.payByCard(context, orderNumber, payVerifyToken, defaultCard.id + "",
                        new ResponseCallback<CardPay1ResultBean>(context, true) {

                            @Override
                            protected void onSuccess(String content, CardPay1ResultBean payResult) {
                                if (isResultOK(payResult)) {
                                    if (!TextUtils.isEmpty(payResult.data.cashOrderId)) {
                                        showVerifyCodeForPay(payResult.data.cashOrderId, payVerifyToken);
                                    }
                                }
                            }
                        });
            }
        }
    }

    @Override
    public void onChangePasswordVerify(String verifyToken, String newPayPwd) {

    }

    /**
     * Closes with RESULT_OK on success and with 1 on failure; the amount is not used.
     */
    @Override
    public void onRechargeResult(boolean isSuccess, double amount) {
        if (isSuccess) {
            setResult(RESULT_OK);
        } else {
            setResult(1);
        }
        finish();
    }

    /**
     * The first step is also on the back stack. With password input and then verify code, the
     * count is 2, so back returns to password input; at the first step alone, the screen finishes
     * instead of showing an empty container.
     */
    @Override
    public void goBack() {
        if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
            getSupportFragmentManager().popBackStack();
        } else {
            finish();
        }
    }

    /**
     * Pops the set-password page and pushes password input, with type 1 for REQUEST_PAY_PASSWORD
     * and 5 otherwise, so the stack again holds one step.
     */
    @Override
    public void onPasswordConfirmed(String verifyToken, BankCardInfo card) {
        hasPayPassword = true;
        getSupportFragmentManager().popBackStack();
        if (payType == REQUEST_PAY_PASSWORD) {
            showPasswordInput(1);
        } else {
            showPasswordInput(5);
        }
    }

    /**
     * Added on top without animation; the number passed is the fragment's own mode value.
     */
    public void showSetPasswordPage() {
        SetPayPasswordFragment fragment = SetPayPasswordFragment.newInstance(2);
        getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, fragment)
                .addToBackStack(SetPayPasswordFragment.class.getName()).commitAllowingStateLoss();
    }

    /**
     * A recharge screen's return closes this screen with RESULT_OK, whatever its result code.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_RECHARGE) {
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * Read from the intent in onCreate and set to true once a new password is confirmed.
     */
    private boolean hasPayPassword;

    /**
     * The extras are read before the savedInstanceState check, so a recreated screen still has the
     * amount, card and types that later callbacks need.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_single_fragment);
        hasPayPassword = getIntent().getBooleanExtra(KEY_HAS_PAY_PASSWORD, false);
        defaultCard = (BankCardInfo) getIntent().getSerializableExtra(KEY_DEFAULT_CARD);
        double balance = getIntent().getDoubleExtra(KEY_BALANCE, 0);
        payType = getIntent().getIntExtra(KEY_TYPE, 0);
        chargeType = getIntent().getIntExtra(KEY_CHARGE_TYPE, 0);
        amountToPay = getIntent().getDoubleExtra(KEY_MONEY, 0);
        orderNumber = getIntent().getStringExtra(KEY_ORDER_NUMBER);
        // After recreation the restored fragments and back stack are kept; adding the first step
        // again would put a second one over them.
        if (savedInstanceState != null) {
            return;
        }
        // Both charge types choose the first step the same way. REQUEST_PAY_PASSWORD refuses an
        // amount above balance; for example, 50.0 against 30.0 returns 1 and finishes. Other types
        // refuse a missing default card. Then the set-password page is shown when there is no
        // password, and password input otherwise.
        if (chargeType == 1) {
            if (payType == REQUEST_PAY_PASSWORD) {
                if (amountToPay > balance) {
                    Logger.e(className, "!hasPayPassword || mMoneyToPay > balance");
                    setResult(1);
                    finish();
                } else {
                    if (!hasPayPassword) {
                        showSetPasswordPage();
                    } else {
                        showPasswordInput(1);
                    }
                }
            } else {
                if (defaultCard == null) {
                    setResult(1);
                    finish();
                } else {
                    if (!hasPayPassword) {
                        showSetPasswordPage();
                    } else {
                        showPasswordInput(5);
                    }
                }
            }
        } else {
            if (payType == REQUEST_PAY_PASSWORD) {
                if (amountToPay > balance) {
                    Logger.e(className, "!hasPayPassword || mMoneyToPay > balance");
                    setResult(1);
                    finish();
                } else {
                    if (!hasPayPassword) {
                        showSetPasswordPage();
                    } else {
                        showPasswordInput(1);
                    }
                }
            } else {
                if (defaultCard == null) {
                    setResult(1);
                    finish();
                } else {
                    if (!hasPayPassword) {
                        showSetPasswordPage();
                    } else {
                        showPasswordInput(5);
                    }
                }

            }
        }
    }

    /**
     * Back is only intercepted when a fragment has registered. If that fragment does not consume
     * it, goBack steps back or finishes. Returning true stops the default handling from finishing
     * the screen.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && backPressHandler != null) {
            if (!backPressHandler.handleBackPressed()) {
                goBack();
            }
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

}
