/*
 * Runs a balance withdrawal as fragments swapped in one container: amount entry, then pay password
 * entry, then a success screen. The amount fragment is added once, tagged with its class name, and
 * found again by that tag after recreation. Fragments report back through the listener interfaces.
 * onNeedInputPayPassword pushes the password screen; onPasswordEntered pops it and asks the amount
 * fragment to submit; onWithdrawSuccess pushes the success screen. The back key goes first to the
 * fragment registered through setBackHandledFragment, then pops the back stack, and finishes only
 * when the stack is empty.
 */
package com.dradetor.framework.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;

import com.dradetor.framework.R;
import com.dradetor.framework.bean.BankCardInfo;
import com.dradetor.framework.bean.WithDrawleSuccessBean;
import com.dradetor.framework.fragment.InputPayPasswordFragment;
import com.dradetor.framework.fragment.WithdrawelsBalanceInputAmonutFragment;
import com.dradetor.framework.fragment.WithdrawelsSuccessFragment;
import com.dradetor.framework.listener.BackHandledFragment;
import com.dradetor.framework.listener.BackHandledInterface;
import com.dradetor.framework.listener.BackHandlerRegistrar;
import com.dradetor.framework.listener.BackPressListener;
import com.dradetor.framework.listener.PasswordListener;

public class WithDrawelBalanceActivity extends BaseActivity implements BackHandledInterface, BackPressListener, BackHandlerRegistrar,
        PasswordListener {
    private static final String KEY_DEFAULT_CARD = "extra_default_card";
    private static final String KEY_BALANCE = "balance";
    private static final String KEY_HAS_PAY_PASSWORD = "haspaypassword";

    private boolean hasPayPassword;
    private WithdrawelsBalanceInputAmonutFragment amountFragment;
    /**
     * Fragment registered through setBackHandledFragment; onKeyDown offers it the back key first.
     */
    private BackHandledFragment backHandler;

    /**
     * The card travels as a Serializable extra and is read back with getSerializableExtra.
     */
    public static void startForResult(Activity context, int requestCode, boolean hasPayPassword, BankCardInfo bankCardInfo, double balance) {
        Intent intent = new Intent(context, WithDrawelBalanceActivity.class);
        intent.putExtra(KEY_HAS_PAY_PASSWORD, hasPayPassword);
        intent.putExtra(KEY_DEFAULT_CARD, bankCardInfo);
        intent.putExtra(KEY_BALANCE, balance);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_single_fragment);

        // After recreation the fragment manager has already restored the amount fragment. Finding
        // it by tag keeps the reference and stops a second copy from being added.
        if (savedInstanceState != null) {
            amountFragment = (WithdrawelsBalanceInputAmonutFragment) getSupportFragmentManager()
                    .findFragmentByTag(WithdrawelsBalanceInputAmonutFragment.class.getName());
        }
        if (amountFragment == null) {
            BankCardInfo card = (BankCardInfo) getIntent().getSerializableExtra(KEY_DEFAULT_CARD);
            // Balance defaults to 0 if the extra is absent.
            double balance = getIntent().getDoubleExtra(KEY_BALANCE, 0);
            amountFragment = WithdrawelsBalanceInputAmonutFragment.newInstance(balance, card);
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, amountFragment,
                    WithdrawelsBalanceInputAmonutFragment.class.getName()).commitAllowingStateLoss();
        }
    }

    @Override
    public void onNeedInputPayPassword(double inputMoney, BankCardInfo cardInfo) {
        InputPayPasswordFragment fragment = InputPayPasswordFragment.newInstance(0,
                inputMoney, cardInfo);
        // Replaces the current screen and adds a back stack entry named after
        // InputPayPasswordFragment; onPasswordEntered pops by that name.
        getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.abc_fade_in, R.anim.abc_fade_out, R.anim.abc_fade_in, R.anim.abc_fade_out)
                .replace(R.id.fragment_container, fragment).addToBackStack(InputPayPasswordFragment.class.getName())
                .commitAllowingStateLoss();
    }

    @Override
    public void onWithdrawSuccess(WithDrawleSuccessBean bean) {
        WithdrawelsSuccessFragment fragment = WithdrawelsSuccessFragment.newInstance(bean);
        // Pushed under the same back stack name as the password screen, so a back press returns to
        // the previous screen.
        getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.abc_fade_in, R.anim.abc_fade_out, R.anim.abc_fade_in, R.anim.abc_fade_out)
                .replace(R.id.fragment_container, fragment).addToBackStack(InputPayPasswordFragment.class.getName())
                .commitAllowingStateLoss();
    }

    @Override
    public void setBackHandledFragment(BackHandledFragment backHandler) {
        this.backHandler = backHandler;
    }

    @Override
    public void onPasswordEntered(String payPassword, BankCardInfo bankCardInfo) {
        // Popping inclusively removes the named entry itself, bringing back the amount fragment
        // before submitWithdraw runs with the password.
        getSupportFragmentManager().popBackStack(InputPayPasswordFragment.class.getName(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
        amountFragment.submitWithdraw(payPassword);
    }

    @Override
    public void goBack() {
        // Pops one screen while any entry remains; with an empty stack the activity finishes.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
        } else {
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // With a handler registered, the key is always reported as consumed. If the handler
        // declines, goBack pops or finishes. Without a handler, RESULT_OK is set before the
        // default back handling.
        boolean result = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (backHandler != null) {
                if (!backHandler.handleBackPressed()) {
                    goBack();
                }
            } else {
                setResult(RESULT_OK);
                result = super.onKeyDown(keyCode, event);
            }
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only delegates to the base class; no request code is handled here.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
