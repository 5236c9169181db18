/*
 * Runs a two-step reset of the payment password: a code check, then entry of a new password, each
 * step hosted in R.id.fragment_container. For a logged-in user, onCreate first asks ApiClient2 to
 * send an SMS code and adds VerifyCodeFragment only after that request succeeds. If the user is
 * not logged in, the fragment is added at once. When the code fragment reports success through
 * onChangePasswordVerify, SetPayPasswordFragment is stacked on top of it. onPasswordConfirmed ends
 * the activity with RESULT_OK. The back key is offered first to the fragment registered through
 * setBackHandledFragment, then to goBack, which pops a step or closes the screen.
 */
package com.dradetor.framework.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.widget.Toast;

import com.dradetor.framework.R;
import com.dradetor.framework.bean.BankCardInfo;
import com.dradetor.framework.bean.BaseResponse;
import com.dradetor.framework.http.ApiClient2;
import com.dradetor.framework.http.ResponseCallback;
import com.dradetor.framework.listener.BackHandledFragment;
import com.dradetor.framework.listener.BackHandledInterface;
import com.dradetor.framework.listener.BankCardListener;
import com.dradetor.framework.fragment.SetPayPasswordFragment;
import com.dradetor.framework.fragment.VerifyCodeFragment;
import com.dradetor.framework.AppContext;

/**
 * 重置支付密码向导
 * <p>
 * 当前流程：短信校验码 -> 设置新密码
 */
public class ResetPayPasswordActivity extends BaseActivity implements
        BackHandledInterface, BankCardListener, VerifyCodeFragment.VerifyCodeListener {

    /**
     * Set in onCreate, either at once or after the SMS request succeeds; onChangePasswordVerify
     * hides it, so it must exist before verification can report success.
     */
    private VerifyCodeFragment verifyCodeFragment;

    /**
     * Null until a fragment registers itself; while null, onKeyDown passes the back key to the
     * default handling.
     */
    private BackHandledFragment backHandler;

    @Override
    public void setBackHandledFragment(BackHandledFragment backHandler) {
        this.backHandler = backHandler;
    }

    /**
     * 验证成功，进入设置新密码页面
     */
    @Override
    public void onChangePasswordVerify(String lastMobileNumber,
                                       String verifyCode) {
        // Passes the mobile number and code received from the verification step into the password
        // fragment.
        SetPayPasswordFragment setFragment = SetPayPasswordFragment
                .newInstance(1, lastMobileNumber, verifyCode);

        FragmentTransaction transaction = getSupportFragmentManager()
                .beginTransaction();
        transaction.setCustomAnimations(R.anim.abc_fade_in, R.anim.abc_fade_out,
                R.anim.abc_fade_in, R.anim.abc_fade_out);
        // The verification fragment is hidden rather than replaced, so it keeps its view and input
        // and reappears when this transaction is popped.
        transaction.hide(verifyCodeFragment).add(R.id.fragment_container,
                setFragment);
        // Without this back-stack entry, goBack would find no entries and finish the whole
        // activity instead of returning to the code step.
        transaction.addToBackStack(null);
        // Allowing state loss keeps the commit from throwing if the listener fires after the
        // activity has saved its state.
        transaction.commitAllowingStateLoss();

    }

    /**
     * Intentionally empty: recharge results are not part of this flow.
     */
    @Override
    public void onRechargeResult(boolean isSuccess, double amount) {

    }

    /**
     * Example: on the password step the back stack holds 1 entry, so it pops back to code entry;
     * on the code step the count is 0, so the activity finishes.
     */
    @Override
    public void goBack() {
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
        } else {
            finish();
        }
    }

    /**
     * 修改密码成功
     */
    @Override
    public void onPasswordConfirmed(String finalPassword, BankCardInfo cardInfo) {
        // The result is set before finish() so the caller receives RESULT_OK.
        Toast.makeText(context,
                R.string.activity_reset_pay_password_success, Toast.LENGTH_LONG).show();
        setResult(RESULT_OK);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_single_fragment);

        // The screen stays empty while the SMS request runs, because the fragment is added only
        // from onSuccess.
        if (AppContext.getInstance().userManager.isLogin(context)) {
            // 发送验证码
            ApiClient2.sendVerifyCode(context, new ResponseCallback<BaseResponse>(context, true) {

                // A failed send leaves no way to verify, so the screen closes.
                @Override
                public void onFailure(String message) {
                    // 关闭当前页面
                    finish();
                }

                @Override
                protected void onSuccess(String tag, BaseResponse bean) {
                    if (isResultOK(bean)) {
                        Toast.makeText(mContext,
                                R.string.send_sms_verify_code_success,
                                Toast.LENGTH_LONG).show();

                        verifyCodeFragment = VerifyCodeFragment.newInstance(VerifyCodeFragment.VerifyCodeType.ChangePassword);
                        // The callback may arrive after the activity has saved its state, so the
                        // commit allows state loss.
                        getSupportFragmentManager().beginTransaction()
                                .add(R.id.fragment_container, verifyCodeFragment)
                                .commitAllowingStateLoss();
                    } else {
                        // 关闭当前页面
                        finish();
                    }
                }
            });
        } else {
            // No SMS is requested here; a plain commit is fine because it runs synchronously
            // inside onCreate.
            verifyCodeFragment = VerifyCodeFragment.newInstance(VerifyCodeFragment.VerifyCodeType.ChangePassword);
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, verifyCodeFragment).commit();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;
        // The fragment registered through setBackHandledFragment decides first. If it declines, goBack()
        // runs and the key always counts as handled.
        if (keyCode == KeyEvent.KEYCODE_BACK && backHandler != null) {
            /**
             * 如果fragment处理了back，则返回当前fragment，如果fragment没有处理back,
             * 则剩到此activity处理back。如果fragment back处理了，则在此也会TRUE
             */
            handled = backHandler.handleBackPressed();
            if (!handled) {
                goBack();
                handled = true;
            }
        } else {
            // Other keys, and the back key when no fragment has registered, get the default
            // handling.
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

}
