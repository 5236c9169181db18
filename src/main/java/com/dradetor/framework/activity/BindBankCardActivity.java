/*
 * onCreate reads the extras and shows the first step, and each later step arrives as a callback
 * from the current fragment. onPasswordConfirmed leads to the card number step, onCardBind pushes
 * the details step onto the back stack, onBind hands the entered card to that details fragment,
 * onPay pushes the SMS code step, and onRechargeResult or returnBankCardResult ends the screen.
 * The back key goes first to whichever fragment last registered itself through
 * setBackHandledFragment.
 */
package com.dradetor.framework.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.dradetor.framework.R;
import com.dradetor.framework.bean.BankCardInfo;
import com.dradetor.framework.fragment.AddBankCardFragment;
import com.dradetor.framework.fragment.InputBankCardInfoFragment;
import com.dradetor.framework.fragment.SetPayPasswordFragment;
import com.dradetor.framework.fragment.VerifyCodeFragment;
import com.dradetor.framework.fragment.VerifyCodeFragment.VerifyCodeType;
import com.dradetor.framework.listener.BackHandledFragment;
import com.dradetor.framework.listener.BackHandledInterface;
import com.dradetor.framework.listener.BankCardListener;
import com.dradetor.framework.listener.CardBindListener;

/**
 * Bank card binding in one fragment container: cardholder and card number, then the card's
 * details, then either the binding alone (the bound card goes back to the caller under
 * "result_bank_card_info") or a payment with the new card confirmed by an SMS code (RESULT_OK when
 * paid). Without a pay password, one is set first.
 */
public class BindBankCardActivity extends BaseActivity implements BackHandledInterface, CardBindListener,
        BankCardListener, VerifyCodeFragment.VerifyCodeListener {

    /**
     * The two start methods write these keys and onCreate reads them, so a key must stay the same
     * at both ends.
     */
    private static final String EXTRA_BIND_TYPE = "bind_type";
    private static final String EXTRA_HAS_PAY_PASSWORD = "haspaypassword";
    private static final String EXTRA_PAY_PASSWORD = "pay_password";
    private static final String EXTRA_MONEY = "money";
    private static final String EXTRA_PAY_ORDER_ID = "payOrderId";

    private static final String RESULT_BANK_CARD_INFO = "result_bank_card_info";

    private VerifyCodeType bindType;
    private String payPassword;
    private double money;
    private String payOrderId;
    private BackHandledFragment backHandler;
    private InputBankCardInfoFragment cardInfoFragment;

    /**
     * Binds a card only.
     */
    public static void startOnlyBind(Activity activity, boolean hasPayPassword, int requestCode) {
        Intent intent = new Intent(activity, BindBankCardActivity.class);
        // The enum travels as a Serializable extra and is read back with getSerializableExtra.
        intent.putExtra(EXTRA_BIND_TYPE, VerifyCodeType.OnlyBind);
        intent.putExtra(EXTRA_HAS_PAY_PASSWORD, hasPayPassword);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Binds a card and pays the pay order with it; the pay password has already been entered or
     * set.
     */
    public static void startBindAndPay(Activity activity, String payPassword, double money, String payOrderId,
            int requestCode) {
        Intent intent = new Intent(activity, BindBankCardActivity.class);
        intent.putExtra(EXTRA_BIND_TYPE, VerifyCodeType.BindAndPay);
        // This start always reports a pay password, so onCreate goes straight to the card number
        // step.
        intent.putExtra(EXTRA_HAS_PAY_PASSWORD, true);
        intent.putExtra(EXTRA_PAY_PASSWORD, payPassword);
        intent.putExtra(EXTRA_MONEY, money);
        intent.putExtra(EXTRA_PAY_ORDER_ID, payOrderId);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * The card is bound: it goes back to the caller.
     */
    public void returnBankCardResult(BankCardInfo card) {
        Intent data = new Intent();
        data.putExtra(RESULT_BANK_CARD_INFO, card);
        // The card goes back under RESULT_BANK_CARD_INFO with RESULT_OK.
        setResult(RESULT_OK, data);
        finish();
    }

    private void showAddBankCard() {
        // A replace without the back stack also removes the set-password step, so the back key
        // never returns to it.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, new AddBankCardFragment())
                .commitAllowingStateLoss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_single_fragment);
        Intent intent = getIntent();
        bindType = (VerifyCodeType) intent.getSerializableExtra(EXTRA_BIND_TYPE);
        payPassword = intent.getStringExtra(EXTRA_PAY_PASSWORD);
        // For a bind-only start, money falls back to 0, and the pay password and pay order id are
        // null.
        money = intent.getDoubleExtra(EXTRA_MONEY, 0);
        payOrderId = intent.getStringExtra(EXTRA_PAY_ORDER_ID);
        // The card number step is put in on every creation, also after a restore, while the
        // set-password step is added only on a fresh start because the fragment manager brings a
        // restored fragment back by itself.
        if (intent.getBooleanExtra(EXTRA_HAS_PAY_PASSWORD, false)) {
            showAddBankCard();
        } else if (savedInstanceState == null) {
            // A card is bound only to an account with a pay password.
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, SetPayPasswordFragment.newAddCardInstance(SetPayPasswordFragment.TYPE_SET))
                    .commitAllowingStateLoss();
        }
    }

    @Override
    public void onPasswordConfirmed(String password, BankCardInfo card) {
        // The new pay password is set, so adding the card comes next; the card argument is not
        // used here.
        showAddBankCard();
    }

    @Override
    public void onCardBind(BankCardInfo card) {
        // Only a bind-and-pay gets the pay order id and the pay password in the details step.
        if (bindType == VerifyCodeType.BindAndPay) {
            cardInfoFragment = InputBankCardInfoFragment.newInstance(payOrderId, bindType, card, money, payPassword);
        } else {
            cardInfoFragment = InputBankCardInfoFragment.newInstance(bindType, card, money);
        }
        getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.activity_in_from_right, R.anim.activity_out_to_left,
                        R.anim.activity_in_from_left, R.anim.activity_out_to_right)
                .replace(R.id.fragment_container, cardInfoFragment)
                .addToBackStack(InputBankCardInfoFragment.TAG)
                .commitAllowingStateLoss();
    }

    @Override
    public void onBind(BankCardInfo card) {
        // The field is empty after the activity is recreated, so the details fragment is looked up
        // in the container, where it is expected to be the current one.
        if (cardInfoFragment == null) {
            cardInfoFragment = (InputBankCardInfoFragment) getSupportFragmentManager()
                    .findFragmentById(R.id.fragment_container);
        }
        cardInfoFragment.bindNewCard(card.name, card.cardNum, card.bankType, card.validity, card.safeCode,
                card.bankMobile, card.idCard, null, false);
    }

    @Override
    public void onPay(VerifyCodeType type, BankCardInfo card, double cash, String orderId) {
        // The code step gets both the order id reported by the details step and the pay order id
        // from the intent, along with the pay password.
        VerifyCodeFragment fragment = VerifyCodeFragment.newInstance(card, orderId, payOrderId, payPassword, cash, type);
        getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.abc_fade_in, R.anim.abc_fade_out, R.anim.abc_fade_in, R.anim.abc_fade_out)
                .replace(R.id.fragment_container, fragment)
                .addToBackStack(VerifyCodeFragment.class.getName())
                .commitAllowingStateLoss();
    }

    @Override
    public void onChangePasswordVerify(String verifyCode, String idCardNum) {
    }

    @Override
    public void onRechargeResult(boolean isSuccess, double amount) {
        // A failed payment returns 1, the value of RESULT_FIRST_USER, instead of RESULT_OK.
        setResult(isSuccess ? RESULT_OK : 1);
        finish();
    }

    @Override
    public void setBackHandledFragment(BackHandledFragment fragment) {
        // The fragment that registered last gets the back key.
        this.backHandler = fragment;
    }

    @Override
    public void goBack() {
        // Pops one step; on the first step, with nothing on the back stack, the screen closes.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
        } else {
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The registered fragment gets the back key first; if it does not take it, one step is
        // popped or the screen closes.
        if (keyCode == KeyEvent.KEYCODE_BACK && backHandler != null) {
            if (!backHandler.handleBackPressed()) {
                goBack();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
