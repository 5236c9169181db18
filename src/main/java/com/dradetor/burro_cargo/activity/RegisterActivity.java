/*
 * Runs sign-up by phone. The user requests an SMS code, enters the code, a password and an invite
 * code, accepts the licence, and submits through an AccountPresenter. The presenter reports back
 * through onEvent: a sent code disables the code button and starts a 60-second countdown that
 * re-enables it, a successful registration opens CompleteInfoActivity and closes this screen, and
 * a login result also closes it. onCreate starts an SMS content observer and a device-id thread,
 * and onDestroy cancels the countdown and unregisters the observer.
 */
package com.dradetor.burro_cargo.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.dradetor.burro_cargo.R;
import com.dradetor.burro_cargo.account.AccountPresenter;
import com.dradetor.burro_cargo.constant.ApiPaths;
import com.dradetor.burroframework.activity.BaseActivity;
import com.dradetor.burroframework.callback.EventListener;
import com.dradetor.burroframework.sms.SmsObserver;
import com.dradetor.burroframework.utils.DialerUtils;

public class RegisterActivity extends BaseActivity implements View.OnClickListener, View.OnFocusChangeListener,
        TextView.OnEditorActionListener, EventListener {

    /**
     * Passed to sendSmsCode as the type of every code this screen requests.
     */
    private final int smsType = 1;
    private ImageView backButton;
    Button smsVerifyButton;
    private EditText phoneEdit;
    EditText smsCodeEdit;
    private EditText passwordEdit;
    EditText inviteCodeEdit;
    private Button registerButton;
    private CheckBox licenceCheck;
    private TextView licenceView;


    TextView inviteCodeEndTitle;
    SmsCountDownTimer smsCountDown;
    private SmsObserver smsObserver;

    private AccountPresenter registerPresenter;

    private ScrollView scrollView;

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
    }

    /**
     * Nothing is sent until the licence box is checked. The invite code is upper-cased first, so
     * "ab12" goes out as "AB12".
     */
    private void attemptRegister() {
        if (!licenceCheck.isChecked()) {
            Toast.makeText(this, R.string.need_licence, Toast.LENGTH_SHORT).show();
        } else {
            registerPresenter.register(phoneEdit.getText().toString(), passwordEdit.getText().toString(), smsCodeEdit.getText().toString(), inviteCodeEdit.getText().toString().toUpperCase());
        }
    }

    @Override
    public final void onEvent(String eventName, int result) {
        // Failures are ignored, so when sending a code fails the button stays enabled and no
        // countdown starts.
        if (eventName == null || result != 0) {
            return;
        }

        if (eventName.endsWith(ApiPaths.SEND_SMS_CODE)) {
            // 发送验证码回调
            smsVerifyButton.setEnabled(false);
            // The button stays disabled until the countdown's onFinish re-enables it, about 60
            // seconds later.
            smsCountDown.start();

        } else if (eventName.endsWith(ApiPaths.REGISTER)) {
            // 注册回调
            activity.startActivity(new Intent(activity, CompleteInfoActivity.class));
            // CompleteInfoActivity is started first, then the caller receives RESULT_OK as this
            // screen finishes.
            setResult(RESULT_OK);
            finish();
        } else if (eventName.endsWith(ApiPaths.LOGIN)) {
            finish();
        }
    }

    public void licencebuttonlistener(View v) {
        // Opens the licence agreement page in WebViewActivity; the licence text reaches it through
        // onClick.
        WebViewActivity.start(activity, "http://www.cargo-app.example/Agreement.html");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                DialerUtils.hideKeyboard(this);
                finish();
                break;
            // 发送验证码
            case R.id.btn_sms_verify:
                registerPresenter.sendSmsCode(phoneEdit.getText().toString(), smsType);
                break;
            // 注册
            case R.id.btn_register:
                attemptRegister();
                break;
            // 注册界面--》登录
            case R.id.btn_login:
                // The typed phone is passed as "phone", the same extra this screen reads in
                // onCreate, and this screen then finishes.
                Intent intent = new Intent(activity, LoginActivity.class);
                if (phoneEdit.getText() != null) {
                    intent.putExtra("phone", phoneEdit.getText().toString());
                }
                startActivity(intent);
                finish();
                break;
            case R.id.btn_licence:
                licencebuttonlistener(v);
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);

        inviteCodeEdit = (EditText) findViewById(R.id.invite_code);
        inviteCodeEndTitle = (TextView) findViewById(R.id.invite_code_end_title);
        // Started with this activity on its own thread, so it runs alongside the rest of onCreate.
        new DeviceIdThread(this).start();

        backButton = (ImageView) findViewById(R.id.btn_back);
        smsVerifyButton = (Button) findViewById(R.id.btn_sms_verify);
        phoneEdit = (EditText) findViewById(R.id.register_phone);
        smsCodeEdit = (EditText) findViewById(R.id.register_sms);
        passwordEdit = (EditText) findViewById(R.id.register_pwd);
        registerButton = (Button) findViewById(R.id.btn_register);
        licenceCheck = (CheckBox) findViewById(R.id.is_licence_cb);
        licenceView = (TextView) findViewById(R.id.btn_licence);
        scrollView = (ScrollView) findViewById(R.id.scroll_view);

        backButton.setOnClickListener(this);
        smsVerifyButton.setOnClickListener(this);
        registerButton.setOnClickListener(this);
        licenceView.setOnClickListener(this);
        passwordEdit.setOnEditorActionListener(this);
        findViewById(R.id.btn_login).setOnClickListener(this);

        registerPresenter = new AccountPresenter(this);
        registerPresenter.addListener(this);

        smsCountDown = new SmsCountDownTimer();
        smsObserver = new RegisterSmsCallback(this, this, new Handler());
        getContentResolver().registerContentObserver(Uri.parse("content://sms/"), true, smsObserver);

        // A phone passed by the caller fills in the number field.
        String phone = getIntent().getStringExtra("phone");
        if (phone != null) {
            phoneEdit.setText(phone);
        }

    }


    /**
     * Counts down 60 s in 1 s steps, showing the whole seconds left on the code button and
     * restoring the button at the end.
     */
    final class SmsCountDownTimer extends CountDownTimer {

        public SmsCountDownTimer() {
            super(60000, 1000);
        }

        @Override
        public final void onFinish() {
            smsVerifyButton.setText(getResources().getString(R.string.resend_sms));
            smsVerifyButton.setEnabled(true);
        }

        @Override
        public final void onTick(long millisUntilFinished) {
            // Integer division drops the fraction, so 42,300 ms left shows as "42s".
            smsVerifyButton.setText(millisUntilFinished / 1000 + "s");
        }

    }

    @Override
    protected void onDestroy() {
        // Cancelled and cleared before super.onDestroy so no tick or finish callback touches the
        // button once the screen is gone.
        if (smsCountDown != null) {
            smsCountDown.cancel();
            smsCountDown = null;
        }
        if (smsObserver != null) {
            getContentResolver().unregisterContentObserver(smsObserver);
        }
        super.onDestroy();
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // The Go key on the password keyboard submits the same way the register button does.
        // Returning false lets the editor's default handling still run.
        if (actionId == EditorInfo.IME_ACTION_GO) {
            attemptRegister();
            return false;
        }
        return false;
    }


    /**
     * Created as soon as the activity instance is constructed, before onCreate runs.
     */
    Handler handler = new InviteCodeHandler(this);

}
