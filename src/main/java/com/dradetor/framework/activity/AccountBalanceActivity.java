/*
 * Runs the balance flow as fragments swapped in one container: set pay password, recharge,
 * pay-password input, verify code and success. Fragments report back through the listener
 * interfaces, and the activity answers by replacing or adding the next fragment. The static
 * recharged flag is reset in onCreate and set once a password is confirmed; while it is true,
 * every finish reports RESULT_OK. The back key goes first to the fragment registered as back
 * handler, then pops the back stack, then finishes.
 */
package com.dradetor.framework.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.dradetor.framework.R;
import com.dradetor.framework.analytics.AnalyticsEvents;
import com.dradetor.framework.bean.BankCardInfo;
import com.dradetor.framework.bean.WithDrawleSuccessBean;
import com.dradetor.framework.fragment.InputPayPasswordFragment;
import com.dradetor.framework.fragment.PaySuccessFragment;
import com.dradetor.framework.fragment.RechargeFragment;
import com.dradetor.framework.fragment.SetPayPasswordFragment;
import com.dradetor.framework.fragment.VerifyCodeFragment;
import com.dradetor.framework.listener.BackHandledFragment;
import com.dradetor.framework.listener.BackHandledInterface;
import com.dradetor.framework.listener.BackHandlerRegistrar;
import com.dradetor.framework.listener.BankCardListener;
import com.dradetor.framework.listener.PasswordListener;
import com.dradetor.framework.listener.WithdrawListener;

public class AccountBalanceActivity extends BaseActivity implements
        BackHandledInterface, BackHandlerRegistrar, WithdrawListener,
        PasswordListener, BankCardListener,PaySuccessFragment.OnFinishListener, RechargeFragment.OnRechargePostResult,VerifyCodeFragment.VerifyCodeListener {
    /**
     * Set by fragments through setBackHandledFragment and asked first on every back key press.
     */
    private BackHandledFragment backHandler;

    /**
     * Starts from the intent extra and is replaced when a REQUEST_BANK_CARD result returns a card.
     */
    private BankCardInfo defaultCard;
    private RechargeFragment rechargeFragment;

    private static final String EXTRA_HAS_PAY_PASSWORD = "haspaypassword";
    private static final String EXTRA_DEFAULT_CARD = "extra_default_card";
    private static final String EXTRA_BALANCE = "balance";
    private static final String EXTRA_TYPE = "type";
    private static final int REQUEST_BANK_CARD = 101;
    public static final int REQUEST_VERIFY_CODE=511;
    public static final int TYPE_SET_PAY_PASSWORD = 102;
    /**
     * Static, so it is shared by every instance; each onCreate clears it.
     */
    public static boolean recharged;
    /**
     * Only type TYPE_SET_PAY_PASSWORD makes onCreate show a fragment. hasPayPassword then picks
     * the set-password screen or the recharge screen.
     */
    public static void start(Activity activity, boolean hasPayPassword, double balance, BankCardInfo defaultCard,
                             int requestCode, int type) {
        Intent intent = new Intent(activity, AccountBalanceActivity.class);
        intent.putExtra(EXTRA_HAS_PAY_PASSWORD, hasPayPassword);
        intent.putExtra(EXTRA_DEFAULT_CARD, defaultCard);
        intent.putExtra(EXTRA_BALANCE, balance);
        intent.putExtra(EXTRA_TYPE, type);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onNeedInputPayPassword(double money,BankCardInfo bankCardInfo) {
        // Uses replace plus addToBackStack, so goBack pops back to the screen shown before the
        // password input.
        InputPayPasswordFragment newFragment = InputPayPasswordFragment.newInstance(
                2, money, bankCardInfo);
        getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.abc_fade_in, R.anim.abc_fade_out,
                        R.anim.abc_fade_in, R.anim.abc_fade_out)
                .replace(R.id.fragment_container, newFragment)
                .addToBackStack(InputPayPasswordFragment.class.getName())
                .commitAllowingStateLoss();
    }

    @Override
    public void onWithdrawSuccess(WithDrawleSuccessBean bean) {

    }

    @Override
    public void setBackHandledFragment(BackHandledFragment backHandledFragment) {
        this.backHandler = backHandledFragment;
    }

    /**
     * Uses add with no back stack entry. Any fragment already in the container stays underneath,
     * and goBack finishes the activity when the stack is empty. From onCreate the password is
     * null.
     */
    public void showRecharge(String password,BankCardInfo bankCardInfo) {
        rechargeFragment = RechargeFragment.newInstanceWithPassword(password,bankCardInfo);
        getSupportFragmentManager().beginTransaction()
                .add(R.id.fragment_container, rechargeFragment)
                .commitAllowingStateLoss();
    }

    @Override
    public void showVerifyCode(String password,BankCardInfo bankCardInfo,String tradeId,double money) {
        // Stacked like the password input, so back returns to the previous fragment.
        VerifyCodeFragment verifyCodeFragment = VerifyCodeFragment.newInstance(bankCardInfo,password,tradeId,money);
        getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.abc_fade_in, R.anim.abc_fade_out,
                        R.anim.abc_fade_in, R.anim.abc_fade_out)
                .replace(R.id.fragment_container, verifyCodeFragment)
                .addToBackStack(VerifyCodeFragment.class.getName())
                .commitAllowingStateLoss();
    }

    @Override
    public void onChangePasswordVerify(String authKey, String mobile) {

    }

    @Override
    public void onRechargeResult(boolean success, double money) {
        // The title and message use the same string, and the amount is the double concatenated
        // after a yuan sign, e.g. 50.0 shows as "¥50.0". On failure finish still reports RESULT_OK
        // if a password was confirmed earlier.
        if (success) {
            PaySuccessFragment fragment = PaySuccessFragment.newInstance(getString(R.string.fragment_rechargeSuccess_success),
                    getString(R.string.fragment_rechargeSuccess_success), "¥" + money);
            getSupportFragmentManager().beginTransaction()
                    .setCustomAnimations(R.anim.abc_fade_in, R.anim.abc_fade_out,
                            R.anim.abc_fade_in, R.anim.abc_fade_out)
                    .replace(R.id.fragment_container, fragment)
                    .addToBackStack(PaySuccessFragment.class.getName())
                    .commitAllowingStateLoss();
        } else {
            finish();
        }
    }

    @Override
    public void goBack() {
        // Pops one fragment if any are stacked; with nothing stacked the activity closes.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
        } else {
            finish();
        }
    }

    @Override
    public void onPasswordConfirmed(String password,BankCardInfo bankCardInfo) {
        // The flag is set before the recharge screen appears, so any later finish, including one
        // on failure, returns RESULT_OK.
        recharged = true;
        showRecharge(password,bankCardInfo);
    }
    public void showSetPayPassword() {
        SetPayPasswordFragment newFragment = SetPayPasswordFragment.newInstance(2);
        getSupportFragmentManager().beginTransaction()

                .add(R.id.fragment_container, newFragment)
                .commitAllowingStateLoss();
    }

    @Override
    public void onRechargeResult() {
        setResult(RESULT_OK);
        finish();
    }


    @Override
    public void onFinish2() {
        setResult(RESULT_OK);
        finish();
    }
    @Override
    public void finish() {
        // Runs before BaseActivity.finish, so the result is set before the loading dialog is
        // hidden and the activity closes.
        if(recharged){
            setResult(RESULT_OK);
        }
        super.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A card picked in the bank card screen becomes the new default; a cancelled or empty
        // result keeps the old one.
        if ((requestCode == REQUEST_BANK_CARD) ) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                defaultCard = (BankCardInfo) data.getSerializableExtra("result_bank_card_info");
            }
        } else if (111 == (requestCode & 0xffff)
                || 101 == (requestCode & 0xffff)
                || 302 == (requestCode & 0xffff)) {
            // FragmentActivity puts a fragment index in the high 16 bits of request codes started
            // from fragments, so masking recovers the fragment's own code. For example, 111 from
            // the fragment at index 0 arrives as 65647, and 65647 & 0xffff = 111, so super
            // delivers it to that fragment. Any other code closes the activity.
            super.onActivityResult(requestCode, resultCode, data);
        } else {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_single_fragment);
        recharged = false;
        // Missing extras default to false, null, 0 and 0.
        boolean hasPayPassword = getIntent().getBooleanExtra(EXTRA_HAS_PAY_PASSWORD, false);
        defaultCard = (BankCardInfo) getIntent().getSerializableExtra(EXTRA_DEFAULT_CARD);
        double balance = getIntent().getDoubleExtra(EXTRA_BALANCE, 0);
        int type = getIntent().getIntExtra(EXTRA_TYPE, 0);
        // With any other type nothing is added to the container and the screen stays empty. After
        // recreation the fragment manager restores the fragment.
        if (type == TYPE_SET_PAY_PASSWORD && savedInstanceState == null) {
            if (!hasPayPassword) {
                trackAction(AnalyticsEvents.SET_PAY_PASSWORD_PAGE);
                showSetPayPassword();
            } else {
                trackAction(AnalyticsEvents.RECHARGE_PAGE);
                showRecharge(null, defaultCard);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = true;
        // Back is consumed here whenever a back handler is registered: the handler runs first, and
        // goBack only if it declines. Without a handler the key takes the normal FragmentActivity
        // path.
        if (keyCode == KeyEvent.KEYCODE_BACK && backHandler != null) {
            if (!backHandler.handleBackPressed()) {
                goBack();
            }
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }
}
