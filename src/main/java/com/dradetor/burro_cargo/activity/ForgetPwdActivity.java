/*
 * Resets a forgotten password in two steps. The SMS button asks AccountPresenter for a ForgetPwd
 * verification code, and the submit button validates the phone, code and new password, then posts
 * a ForgetPwdReq with the password encoded. A successful send-code event, delivered through the
 * presenter's listener, disables the SMS button and starts SmsCountDownTimer, which shows the
 * seconds left and enables the button again after 60 s. onCreate registers the listener and an
 * observer on the SMS store, and onDestroy releases both and cancels the timer.
 */
package com.dradetor.burro_cargo.activity;

import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;

import com.dradetor.burro_cargo.R;
import com.dradetor.burro_cargo.account.AccountPresenter;
import com.dradetor.burro_cargo.constant.ApiPaths;
import com.dradetor.burroframework.activity.BaseActivity;
import com.dradetor.burroframework.callback.EventListener;
import com.dradetor.burroframework.lifecycle.HttpHelper;
import com.dradetor.burroframework.sms.SmsObserver;
import com.dradetor.burroframework.utils.DialerUtils;
import com.dradetor.burroframework.utils.FormValidator;
import com.dradetor.burroframework.utils.PasswordEncoder;
import com.dradetor.protobuf.Common;
import com.dradetor.protobuf.OwnerRequest;

/**
 * 忘记密码：输入手机号，获取短信验证码，设置新密码。重置成功后由 ResetPasswordCallback
 * 转到登录页。
 */
public class ForgetPwdActivity extends BaseActivity implements View.OnClickListener,
        View.OnFocusChangeListener, EventListener {

    /**
     * These fields are package-visible, unlike phoneEdit and passwordEdit; the helper objects
     * built with this activity, ForgetPwdScrollRunnable and SmsCountdownCallback, live in the same
     * package and can reach them.
     */
    ScrollView scrollView;
    private EditText phoneEdit;
    EditText smsCodeEdit;
    private EditText passwordEdit;
    Button smsButton;
    SmsCountDownTimer smsTimer;
    private SmsObserver smsObserver;
    private AccountPresenter smsPresenter;

    private void resetPassword() {
        String phone = phoneEdit.getText().toString();
        String smsCode = smsCodeEdit.getText().toString();
        String password = passwordEdit.getText().toString();
        // The checks run in order and stop at the first failure, so a bad phone number stops the
        // request before the code or password is looked at.
        if (FormValidator.checkPhone(activity, phone) && FormValidator.checkSmsCode(activity, smsCode)
                && FormValidator.checkPassword(activity, password)) {
            OwnerRequest.ForgetPwdReq.Builder req = OwnerRequest.ForgetPwdReq.newBuilder();
            req.setPhone(phone);
            // Encoded like the registration and the password change.
            req.setPwd(PasswordEncoder.encode(password));
            req.setSmscode(smsCode);
            // The request goes to an account URL from getAccountUrl, not buildUrl; the callback
            // receives both this activity and the base class's activity field.
            HttpHelper.postProtobuf(activity, ApiPaths.getAccountUrl(ApiPaths.FORGET_PWD),
                    req.build().toByteArray(), new ResetPasswordCallback(this, activity));
        }
    }

    @Override
    public final void onEvent(String eventName, int result) {
        // Failed or unnamed events are ignored, so after a failed send the SMS button stays
        // enabled and no countdown starts.
        if (eventName == null || result != 0) {
            return;
        }
        // The button stays disabled until the countdown ends or a code arrives.
        if (eventName.endsWith(ApiPaths.SEND_SMS_CODE)) {
            smsButton.setEnabled(false);
            smsTimer.start();
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            // The delay lets the keyboard open before scrolling.
            scrollView.postDelayed(new ForgetPwdScrollRunnable(this), 200);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                DialerUtils.hideKeyboard(this);
                finish();
                break;
            case R.id.btn_sms_verify:
                // The phone number is sent as typed, with no local check; the ForgetPwd number
                // tells the presenter which kind of code is wanted.
                smsPresenter.sendSmsCode(phoneEdit.getText().toString(), Common.SendSms.ForgetPwd.getNumber());
                break;
            case R.id.btn_forget_pwd:
                resetPassword();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_password);

        scrollView = (ScrollView) findViewById(R.id.scroll_view);
        phoneEdit = (EditText) findViewById(R.id.register_phone);
        smsCodeEdit = (EditText) findViewById(R.id.register_sms);
        passwordEdit = (EditText) findViewById(R.id.register_pwd);
        smsButton = (Button) findViewById(R.id.btn_sms_verify);

        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.btn_forget_pwd).setOnClickListener(this);
        smsButton.setOnClickListener(this);
        // Only the password field scrolls the form when it gains focus.
        passwordEdit.setOnFocusChangeListener(this);

        smsPresenter = new AccountPresenter(this);
        smsPresenter.addListener(this);

        // The timer is built here but only started by a successful send-code event in onEvent.
        smsTimer = new SmsCountDownTimer();
        // Picks up the code from an incoming SMS; unregistered in onDestroy.
        smsObserver = new SmsCountdownCallback(this, this, new Handler());
        getContentResolver().registerContentObserver(Uri.parse("content://sms/"), true, smsObserver);

        // The phone typed on the login screen is filled in.
        String phone = getIntent().getStringExtra("phone");
        // Without the extra, the phone field starts empty.
        if (phone != null) {
            phoneEdit.setText(phone);
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling the timer stops onTick and onFinish from touching the button after the
        // activity is gone.
        if (smsTimer != null) {
            smsTimer.cancel();
        }
        if (smsObserver != null) {
            getContentResolver().unregisterContentObserver(smsObserver);
        }
        smsPresenter.removeListener(this);
        super.onDestroy();
    }

    /**
     * 60 s in 1 s ticks; the button shows the whole seconds left, then "resend".
     */
    final class SmsCountDownTimer extends CountDownTimer {

        /**
         * The timer runs 60000 ms in total and ticks every 1000 ms.
         */
        SmsCountDownTimer() {
            super(60000, 1000);
        }

        @Override
        public final void onFinish() {
            smsButton.setText(getResources().getString(R.string.resend_sms));
            smsButton.setEnabled(true);
        }

        @Override
        public final void onTick(long millisUntilFinished) {
            // Integer division truncates the remaining time, so 59 999 ms left shows "59s".
            smsButton.setText(millisUntilFinished / 1000 + "s");
        }
    }
}
