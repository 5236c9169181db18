/*
 * Logs a user in with a phone number and an SMS code. A send-code request goes through
 * RegisterPresenter and a login through LoginPresenter, and both report back to onRequestResult,
 * which tells them apart by tag suffix. A successful send starts a 60-second countdown on the send
 * button and records whether the user exists. A content observer on the SMS store can fill in the
 * code and end the countdown early. When the user does not exist, the login button hands the phone
 * and code to SetPwdActivity instead of logging in. A successful login saves the phone number,
 * sends the owner's location and opens MainActivity.
 */
package com.dradetor.burro_cargo.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.TextView;

import com.dradetor.burro_cargo.BurroApplication;
import com.dradetor.burro_cargo.R;
import com.dradetor.burro_cargo.activity.ForgetPwdActivity;
import com.dradetor.burro_cargo.activity.MainActivity;
import com.dradetor.burro_cargo.activity.RegisterActivity;
import com.dradetor.burro_cargo.activity.SetPwdActivity;
import com.dradetor.burro_cargo.api.ApiConstants;
import com.dradetor.burro_cargo.api.OrderApi;
import com.dradetor.burro_cargo.presenter.LoginPresenter;
import com.dradetor.burro_cargo.presenter.RegisterPresenter;
import com.dradetor.burro_cargo.util.PreferenceStore;
import com.dradetor.framework.http.SimpleResponseHandler;
import com.dradetor.framework.fragment.BaseFragment;
import com.dradetor.framework.listener.ResponseListener;
import com.dradetor.burroframework.sms.SmsObserver;
import com.dradetor.framework.utils.KeyboardUtils;
import com.dradetor.framework.utils.Logger;
import com.dradetor.framework.view.DeletableEditText;

public class SmsCodeLoginFragment extends BaseFragment implements TextView.OnEditorActionListener, ResponseListener {

    private DeletableEditText phoneInput;
    private DeletableEditText smsCodeInput;
    private Button loginButton;
    private Button sendSmsButton;
    private SmsObserver smsObserver;

    /**
     * Starts as true, so login is attempted until a send-code response reports an unknown user.
     */
    private boolean userExists = true;
    private LoginPresenter loginPresenter;
    /**
     * Created on first use in sendSmsCode, with this fragment as its listener.
     */
    private RegisterPresenter smsPresenter;
    private SmsCountDownTimer countDownTimer;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so the root's layout parameters from the XML are not applied.
        View view = inflater.inflate(R.layout.fragment_smscode_login, null);

        phoneInput = (DeletableEditText) view.findViewById(R.id.login_phone);
        smsCodeInput = (DeletableEditText) view.findViewById(R.id.login_smsCode);
        smsCodeInput.setOnEditorActionListener(this);

        sendSmsButton = (Button) view.findViewById(R.id.btn_sms_verify);
        sendSmsButton.setOnClickListener(this);

        loginButton = (Button) view.findViewById(R.id.btn_login);
        loginButton.setOnClickListener(this);

        // These two ids are handled in onClick along with the send and login buttons.
        setClickListeners(view, R.id.forget_pwd, R.id.btn_free_register);

        prefillPhone();

        // Counts down 60 seconds in 1-second ticks, but only starts after a successful send-code
        // response.
        countDownTimer = new SmsCountDownTimer(60 * 1000, 1000);

        if (smsObserver != null) {
            getActivity().getContentResolver().unregisterContentObserver(smsObserver);
        }
        smsObserver = new SmsObserver(getActivity(), new Handler()) {

            @Override
            public void onCodeFound(String scode) {
                // A found code cancels the countdown and re-enables the send button with the
                // get_sms label, so a new code can be requested at once.
                if (scode != null) {
                    countDownTimer.cancel();
                    smsCodeInput.setText(scode);
                    sendSmsButton.setText(getResources().getString(R.string.get_sms));
                    sendSmsButton.setEnabled(true);
                }
            }
        };
        // An earlier observer is unregistered above when the view is recreated; the last one is
        // unregistered in onDestroy, not onDestroyView, so the observer outlives this fragment's
        // view.
        getActivity().getContentResolver().registerContentObserver(Uri.parse("content://sms/"), true, smsObserver);

        return view;
    }

    /**
     * A phone number passed in the activity's intent takes priority over the one saved at the last
     * successful login. Only the saved number moves focus to the code field and opens the
     * keyboard, after a 300 ms delay.
     */
    private void prefillPhone() {
        String phone = getActivity().getIntent().getStringExtra("phone");
        if (!TextUtils.isEmpty(phone)) {
            phoneInput.setText(phone);
        } else {
            String str = PreferenceStore.getInstance(hostContext).getString("login_num", null);
            if (!TextUtils.isEmpty(str)) {
                phoneInput.setText(str);
                // 让验证码输入框获得焦点
                phoneInput.clearFocus();
                smsCodeInput.request();
                smsCodeInput.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        KeyboardUtils.showSoftInput(getActivity(), smsCodeInput.getEdit());
                    }
                }, 300);
            }
        }
    }

    /**
     * Drives the send button's label during the wait. The button stays disabled until onFinish, or
     * until onCodeFound cancels the timer.
     */
    class SmsCountDownTimer extends CountDownTimer {

        public SmsCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            sendSmsButton.setText(getResources().getString(R.string.resend_sms));
            sendSmsButton.setEnabled(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division truncates the remaining time. Example: 59,500 ms left shows as
            // "59s".
            sendSmsButton.setText(millisUntilFinished / 1000 + "s");
        }

    }

    /**
     * Sends the phone field's text with no check here. The result, including whether the user
     * exists, comes back to onRequestResult.
     */
    public void sendSmsCode() {
        if (smsPresenter == null) {
            smsPresenter = new RegisterPresenter(hostContext);
            smsPresenter.setListener(this);
        }
        smsPresenter.sendSmsCode(phoneInput.getText().toString(), 3);
    }

    public void login() {
        if (loginPresenter == null) {
            loginPresenter = new LoginPresenter(hostContext);
            loginPresenter.setListener(this);
        }
        // The typed SMS code is sent as the login credential together with the phone number.
        loginPresenter.login(phoneInput.getText().toString(), smsCodeInput.getText().toString());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_sms_verify:
                sendSmsCode();
                break;
            case R.id.forget_pwd:
                Intent intent = new Intent(getActivity(), ForgetPwdActivity.class);
                // Passes on the typed phone so that the password reset screen can start from it.
                if (phoneInput.getText() != null) {
                    intent.putExtra("phone", phoneInput.getText().toString());
                }
                startActivity(intent);
                break;
            case R.id.btn_login:
                // After a send-code reply says the user is unknown, this button opens password
                // setup with the phone and code instead.
                if (userExists) {
                    login();
                } else {
                    Intent i = new Intent(hostContext, SetPwdActivity.class);
                    i.putExtra("phone", phoneInput.getText().toString());
                    i.putExtra("smsCode", smsCodeInput.getText().toString());
                    startActivity(i);
                }
                break;
            case R.id.btn_free_register: {
                startActivity(new Intent(getActivity(), RegisterActivity.class));
                break;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels a running countdown so that it does not update the button after the fragment is
        // gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }

        // Unregisters the last observer registered in onCreateView.
        if (smsObserver != null) {
            getActivity().getContentResolver().unregisterContentObserver(smsObserver);
        }
    }

    @Override
    public void onRequestResult(String tag, int errorNo, Object... response) {
        // Only successful results are handled. Failed sends or logins leave the buttons and timer
        // unchanged here.
        if (tag != null && errorNo == 0) {
            if (tag.endsWith(ApiConstants.SEND_SMS_CODE)) {
                // The button is disabled and the countdown starts only after the server accepts
                // the send, not when it is tapped.
                sendSmsButton.setEnabled(false);
                countDownTimer.start();
                if (response != null && response.length > 0) {
                    // The first response value is cast to Boolean and decides the login button's
                    // behaviour from now on.
                    userExists = (Boolean) response[0];
                    if (userExists) {
                        Logger.log("用户已存在");
                    } else {
                        Logger.log("用户不存在");
                    }
                }
            } else if (tag.endsWith(ApiConstants.LOGIN)) {
                //登录成功
                PreferenceStore.getInstance(hostContext).putString("login_num", phoneInput.getText().toString());

                Logger.log("LoginActivity", "login success...");
                // 发送位置信息
                OrderApi.sendOwnerLocation(BurroApplication.getAppContext(), SimpleResponseHandler.create(BurroApplication.getAppContext(), false,
                        "sendOwnerLoc success."));

                startActivity(new Intent(getActivity(), MainActivity.class));
                getActivity().finish();
            }
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // An IME "Go" from the soft keyboard (no event) or a key-up event triggers login.
        // Returning false lets the default editor handling run as well.
        if ((actionId == EditorInfo.IME_ACTION_GO) && (event == null
                || event.getAction() == KeyEvent.ACTION_UP)) {
            // 触发登录
            login();
        }

        return false;
    }
}
