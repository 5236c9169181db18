/*
 * Login screen that takes a phone number and password and hands them to LoginService, which
 * reports back through onEvent. A successful event whose tag ends with the login path closes this
 * screen and opens MainActivity. The screen also links to registration, started for a result so
 * that a successful sign-up closes it too, and to password recovery with the typed phone passed
 * along. Intent extras can prefill the phone and show a logout notice dialog that cannot be
 * cancelled.
 */
package com.dradetor.burro_cargo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dradetor.burro_cargo.R;
import com.dradetor.burro_cargo.account.LoginService;
import com.dradetor.burro_cargo.constant.ApiPaths;
import com.dradetor.burroframework.activity.BaseActivity;
import com.dradetor.burroframework.callback.EventListener;
import com.dradetor.burroframework.utils.DialerUtils;
import com.dradetor.burroframework.view.CommonDialog;

/**
 * 登录.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener,
        View.OnFocusChangeListener, TextView.OnEditorActionListener, EventListener {

    private EditText phoneEdit, passwordEdit;
    private Button loginButton;
    private LinearLayout registerLayout, forgetPwdLayout;

    private LoginService presenter;

    ScrollView scrollView;

    /**
     * The raw text of both fields is passed as typed; this method makes no checks of its own.
     */
    private void login() {
        presenter.login(phoneEdit.getText().toString(),
                passwordEdit.getText().toString());
    }

    /**
     * Only eventCode 0 with a tag ending in the login path does anything; other tags and failures
     * are ignored here.
     */
    @Override
    public final void onEvent(String tag, int eventCode) {
        if (tag != null && eventCode == 0) {
            if (tag.endsWith(ApiPaths.LOGIN)) {
                // finish only marks this activity to close, so the startActivity call after it
                // still opens MainActivity.
                finish();
                startActivity(new Intent(this, MainActivity.class));
            }
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 10 is the request code used for the register screen; an OK result there closes login as
        // well.
        if (requestCode == 10 && resultCode == RESULT_OK){// 注册成功
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                DialerUtils.hideKeyboard(this);
                finish();
                break;
            case R.id.register_user://注册
                Intent intent = new Intent(this, RegisterActivity.class);
                // The extra carries a string resource id, not text.
                intent.putExtra("navi_tv",R.string.register);
                startActivityForResult(intent,10);
                break;
            case R.id.forget_pwd://忘记密码
                Intent it = new Intent(this, ForgetPwdActivity.class);
                // The phone typed so far goes to the forgot-password screen under "phone".
                if(phoneEdit.getText().toString()!=null){
                    it.putExtra("phone",phoneEdit.getText().toString());
                }
                startActivity(it);
                break;
            case R.id.btn_login://登录
                login();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        phoneEdit = (EditText) findViewById(R.id.login_phone);
        passwordEdit = (EditText) findViewById(R.id.login_pwd);
        loginButton = (Button) findViewById(R.id.btn_login);
        registerLayout = (LinearLayout) findViewById(R.id.register_user);
        forgetPwdLayout = (LinearLayout) findViewById(R.id.forget_pwd);
        scrollView = (ScrollView) findViewById(R.id.scroll_view);

        String phone = getIntent().getStringExtra("phone");
        if (phone != null) {
            phoneEdit.setText(phone);
        }

        // The extra defaults to false; when true, the dialog has no cancel button (null label) and
        // setCancelable(false).
        Boolean tokenDealLogoutCheck = Boolean.valueOf(getIntent()
                .getBooleanExtra("showLogoutDialog", false));
        if (tokenDealLogoutCheck){
            CommonDialog dialog = new CommonDialog(this);
            dialog.setCancelable(false).setContent(
                    getString(R.string.error_deal_logout_title),
                    getString(R.string.error_deal_logout_message),
                    null,
                    getString(R.string.confirm));
            dialog.dialog.show();
        }

        presenter = new LoginService(this);
        presenter.addListener((EventListener) this);

        loginButton.setOnClickListener(this);
        registerLayout.setOnClickListener(this);
        forgetPwdLayout.setOnClickListener(this);

        // Only the password field gets the editor listener, so the GO key from there starts a
        // login.
        passwordEdit.setOnEditorActionListener(this);
        findViewById(R.id.btn_back).setOnClickListener(this);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_GO) {
            login();
        }
        // Returning false leaves the action unhandled as far as the system is concerned, so its
        // default handling still runs after login() is called.
        return false;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            scrollView.postDelayed(new LoginScrollRunnable(this), 200);
        }
    }

}
