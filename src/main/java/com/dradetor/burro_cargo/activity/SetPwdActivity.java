/*
 * Final registration step: the user enters a password and an invite code, and the app registers
 * with the phone number and SMS code from the launching intent. onCreate starts a background read
 * of a stored invite code, and a handler then fills or prepares the invite field.
 * submitRegistration hands the data to RegisterPresenter. On a successful register reply, onResult
 * announces the login, sends the owner location and moves on to CompleteInfoActivity.
 */
package com.dradetor.burro_cargo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.dradetor.burro_cargo.BurroApplication;
import com.dradetor.burro_cargo.R;
import com.dradetor.burro_cargo.api.ApiConstants;
import com.dradetor.burro_cargo.api.OrderApi;
import com.dradetor.burro_cargo.presenter.RegisterPresenter;
import com.dradetor.framework.activity.BaseActivity;
import com.dradetor.framework.listener.OnResultListener;
import com.dradetor.framework.http.SimpleResponseHandler;
import com.dradetor.burroframework.utils.AppUtils;
import com.dradetor.framework.utils.KeyboardUtils;
import com.dradetor.framework.utils.Logger;
import com.dradetor.burroframework.utils.MaskTransformationMethod;
import com.dradetor.framework.view.DeletableEditText;

import de.greenrobot.event.EventBus;

/**
 * 页面输入用户密码 .
 *
 */
public class SetPwdActivity extends BaseActivity implements View.OnClickListener, TextView.OnEditorActionListener, OnResultListener {
    private DeletableEditText passwordEdit;

    /**
     * Fixed at 1, so onResult always takes its first case.
     */
    private final int startMode = 1;

    /**
     * 邀请码
     */
    private DeletableEditText inviteCodeEdit;

    private RegisterPresenter registerPresenter;

    /**
     * AppUtils.getInviteCode runs on a new thread. Its result comes back as a message with what
     * set to 1, so the views are touched only in the handler.
     */
    private void loadInviteCode() {
        new Thread() {
            @Override
            public void run() {
                String inviteCode = AppUtils.getInviteCode(context);
                Message msg = inviteCodeHandler.obtainMessage();
                msg.what = 1;
                msg.obj = inviteCode;
                inviteCodeHandler.sendMessage(msg);
            }
        }.start();
    }

    /**
     * 处理邀请码事务 .
     */
    private Handler inviteCodeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Runs on the thread whose looper the no-argument Handler bound to at field
            // initialisation, which is the thread that constructed the activity.
            if (msg.what == 1) {
                String inviteCode = (String) msg.obj;
                // A found code is shown upper-cased, locked and dimmed. Otherwise the field stays
                // editable, gets a hint and masks its input.
                if (!TextUtils.isEmpty(inviteCode)) {
                    inviteCodeEdit.setText(inviteCode.toUpperCase());
                    inviteCodeEdit.setEnabled(false);
                    inviteCodeEdit.setTextColor(context.getResources().getColor(R.color.black_33_alpha));
                } else {
                    inviteCodeEdit.setHint(getString(R.string.input_invite_code));
                    inviteCodeEdit.getEdit().setTransformationMethod(new MaskTransformationMethod());
                }
            }
        }
    };

    @Override
    public void onResult(String url, int status, Object... result2) {
        // Ignores replies with no url or a non-zero status.
        if (url == null || status != 0) {
            return;
        }

        if (url.endsWith(ApiConstants.REGISTER)) {
            Logger.debug("RegisterActivity", "register success...");
            switch (startMode) {
                case 1:
                    // Posts a plain string event on the default EventBus. It then sends the owner
                    // location using the application context, which outlives this activity once
                    // finish runs, and opens CompleteInfoActivity with the same phone extra.
                    EventBus.getDefault().post("succ.login");
                    OrderApi.sendOwnerLocation(BurroApplication.getAppContext(), SimpleResponseHandler.create(BurroApplication.getAppContext(), false, "sendOwnerLoc success."));

                    Intent intent = new Intent(context, CompleteInfoActivity.class);
                    intent.putExtra("phone", getIntent().getStringExtra("phone"));
                    context.startActivity(intent);
                    finish();
                    break;
            }
        }
    }

    /**
     * 提交注册信息 .
     */
    public void submitRegistration() {
        // Phone and SMS code come from the intent extras. The invite code is upper-cased here as
        // well, matching the form of a prefilled code.
        String phone = getIntent().getStringExtra("phone");
        String code = getIntent().getStringExtra("smsCode");
        registerPresenter.register(phone, passwordEdit.getText().toString(), code,inviteCodeEdit.getText().toString().toUpperCase());
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                KeyboardUtils.hideSoftInput(this);
                finish();
                break;

            case R.id.btn_register:
                submitRegistration();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_pwd);

        passwordEdit = (DeletableEditText) findViewById(R.id.password);
        passwordEdit.setOnEditorActionListener(this);
        inviteCodeEdit = (DeletableEditText) findViewById(R.id.invite_code);

        setClickListeners(R.id.btn_back, R.id.btn_register);

        registerPresenter = new RegisterPresenter(this);
        registerPresenter.setListener(this);
        loadInviteCode();
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Submits on a GO action: soft keyboard actions carry no KeyEvent; of a key event only
        // the key-up submits.
        if (actionId == EditorInfo.IME_ACTION_GO) {
            if (event == null || event.getAction() == KeyEvent.ACTION_UP) {
                submitRegistration();
            }
        }
        // Returning false leaves the editor's default action handling in place.
        return false;
    }
}
