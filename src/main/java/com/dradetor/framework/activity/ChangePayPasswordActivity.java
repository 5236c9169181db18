package com.dradetor.framework.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Toast;

import com.dradetor.framework.R;
import com.dradetor.framework.bean.BankCardInfo;
import com.dradetor.framework.fragment.InputPayPasswordFragment;
import com.dradetor.framework.fragment.SetPayPasswordFragment;
import com.dradetor.framework.listener.BackHandledFragment;
import com.dradetor.framework.listener.BackHandledInterface;
import com.dradetor.framework.listener.BackPressListener;
import com.dradetor.framework.listener.BankCardListener;

/**
 * 修改支付密码
 * <p>
 * The current pay password is entered and checked with the server, then the new one is set twice;
 * RESULT_OK when it was changed.
 */
public class ChangePayPasswordActivity extends BaseActivity implements BackHandledInterface, BackPressListener,
        BankCardListener {

    private BackHandledFragment backHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_single_fragment);
        // On recreation the fragment manager restores the fragments, so the first step is added
        // only once.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_container,
                            InputPayPasswordFragment.newInstance(InputPayPasswordFragment.TYPE_4, 0, null))
                    .commitAllowingStateLoss();
        }
    }

    /**
     * The current password was checked: the new one is set next, with the current one sent along.
     */
    @Override
    public void onPasswordEntered(String password, BankCardInfo card) {
        // The back-stack entry lets back return to the current-password step.
        getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.activity_in_from_right, R.anim.activity_out_to_left,
                        R.anim.activity_in_from_left, R.anim.activity_out_to_right)
                .replace(R.id.fragment_container,
                        SetPayPasswordFragment.newInstance(SetPayPasswordFragment.TYPE_RESET, password))
                .addToBackStack(SetPayPasswordFragment.class.getName())
                .commitAllowingStateLoss();
    }

    @Override
    public void onPasswordConfirmed(String password, BankCardInfo card) {
        // Reached only after the new password was confirmed twice.
        Toast.makeText(context, R.string.modify_pwd_success, Toast.LENGTH_LONG).show();
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void setBackHandledFragment(BackHandledFragment fragment) {
        this.backHandler = fragment;
    }

    @Override
    public void goBack() {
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
            // Without a registered handler, the default handling below closes the screen.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
