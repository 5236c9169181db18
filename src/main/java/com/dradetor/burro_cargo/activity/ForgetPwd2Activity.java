/*
 * Second step of password recovery: the screen collects an SMS code and a new password for the
 * phone number passed in the launching intent's "phone" extra, and sends them to the reset API. On
 * creation it locks the SMS button, starts a 60-second countdown and registers an observer on the
 * SMS content provider; a code found there is filled in and unlocks the button. Tapping the SMS
 * button asks the presenter for a new code, and when the presenter reports success for that
 * request the button is locked and the countdown restarts. A successful reset shows the server
 * message, opens the login screen and closes this one.
 */
package com.dradetor.burro_cargo.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.dradetor.burro_cargo.R;
import com.dradetor.burro_cargo.api.ApiConstants;
import com.dradetor.burro_cargo.api.OrderApi;
import com.dradetor.burro_cargo.presenter.RegisterPresenter;
import com.dradetor.framework.activity.BaseActivity;
import com.dradetor.framework.bean.BaseResponse;
import com.dradetor.framework.http.ResponseCallback;
import com.dradetor.framework.listener.ResultListener;
import com.dradetor.burroframework.sms.SmsObserver;
import com.dradetor.burroframework.utils.FormValidator;
import com.dradetor.framework.utils.KeyboardUtils;
import com.dradetor.framework.view.DeletableEditText;

/**
 * @description:忘记密码，第二步
 */
public class ForgetPwd2Activity extends BaseActivity implements View.OnClickListener, TextView.OnEditorActionListener, ResultListener {

    /**
     * Drives the SMS button's label while it is locked: each tick shows the whole seconds left,
     * and finishing restores the resend label and enables the button.
     */
    class SmsCountDownTimer extends CountDownTimer {
        public SmsCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        public void onFinish() {
            smsButton.setText(getResources().getString(R.string.resend_sms));
            smsButton.setEnabled(true);
        }

        public void onTick(long millisUntilFinished) {
            // Integer division truncates, so 59,400 ms remaining shows "59s".
            smsButton.setText((millisUntilFinished / 1000) + "s");
        }
    }

    private DeletableEditText passwordEdit;
    private DeletableEditText smsCodeEdit;
    private Button smsButton;
    private SmsCountDownTimer countDownTimer;
    private String phone;
    private RegisterPresenter smsPresenter;
    private SmsObserver smsObserver;

    /**
     * Validation runs phone, then SMS code, then password; the first failing check returns early,
     * so no request is sent.
     */
    private void resetPassword() {
        String phone = getIntent().getStringExtra("phone");
        String smsCode = smsCodeEdit.getText().toString();
        if (!FormValidator.checkPhone(context, phone)) {
            return;
        }
        if (!FormValidator.checkSmsCode(context, smsCode)) {
            return;
        }
        if (!FormValidator.checkPassword(context, passwordEdit.getText().toString())) {
            return;
        }
        OrderApi.resetPassword(context, phone, smsCode, passwordEdit.getText().toString(), new ResponseCallback<BaseResponse>(context, true) {

            @Override
            public void onSuccess(String tag, BaseResponse response) {
                // Only a response that isResultOK accepts navigates to login; any other response
                // leaves the user on this screen.
                if (isResultOK(response)) {
                    Toast.makeText(mContext, response.message, android.widget.Toast.LENGTH_SHORT).show();
                    ForgetPwd2Activity.this.startActivity(new Intent(mContext, LoginActivity.class));
                    ForgetPwd2Activity.this.finish();
                }
            }
        });
    }

    @Override
    public void onResult(String tag, int error, Object... obj) {
        // Success needs a non-null tag and error code 0; endsWith matches the SMS-code request tag
        // even when something precedes that constant in the tag.
        if(tag!=null&&error==0){
            if(tag.endsWith(ApiConstants.SMS_CODE)){
                smsButton.setEnabled(false);
                countDownTimer.start();
            }
        }
    }

    public void sendSmsCode(){
        // With no phone extra, tapping the button does nothing.
        if(!TextUtils.isEmpty(phone)){
            smsPresenter.requestSmsCode(phone,2);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                KeyboardUtils.hideSoftInput(this);
                ForgetPwd2Activity.this.finish();
                break;
            case R.id.btn_sms_verify:
                sendSmsCode();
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
        setContentView(R.layout.activity_forget_password2);
        passwordEdit = (DeletableEditText) findViewById(R.id.register_pwd);
        passwordEdit.setOnEditorActionListener(this);
        smsCodeEdit = (DeletableEditText) findViewById(R.id.register_sms);
        smsButton = (Button) findViewById(R.id.btn_sms_verify);
        smsButton.setOnClickListener(this);
        setClickListeners(new int[]{R.id.btn_back, R.id.btn_forget_pwd});
        phone = getIntent().getStringExtra("phone");
        smsPresenter = new RegisterPresenter(this);
        smsPresenter.setResultListener(this);
        // 60,000 ms in total with 1,000 ms ticks gives about 60 label updates before onFinish
        // runs.
        countDownTimer = new SmsCountDownTimer(60000, 1000);
        smsObserver = new SmsObserver(this, new Handler()) {

            @Override
            public void onCodeFound(String code) {
                if (code != null) {
                    // 收到短信验证码后取消计时并填入验证码
                    countDownTimer.cancel();
                    smsCodeEdit.setText(code);
                    smsButton.setText(getResources().getString(R.string.get_sms));
                    smsButton.setEnabled(true);
                }
            }
        };
        getContentResolver().registerContentObserver(Uri.parse("content://sms/"), true, smsObserver);
        // The button starts locked with the countdown running, the same state onResult sets after
        // a code request succeeds.
        smsButton.setEnabled(false);
        countDownTimer.start();
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops pending ticks, which would otherwise keep updating the button after the
        // activity is destroyed; nulling the field means a repeated call skips this block.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        if (smsObserver != null) {
            getContentResolver().unregisterContentObserver(smsObserver);
        }
        super.onDestroy();
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_GO) {
            // Soft keyboard actions carry no event. Key events react only to key-up, so a down/up pair does not submit twice.
            if (event == null || event.getAction() == KeyEvent.ACTION_UP) {
                resetPassword();
            }
        }
        // Returning false lets the editor's default handling of the action continue after the
        // reset attempt.
        return false;
    }
}
