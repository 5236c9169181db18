/*
 * Second registration step for a phone number passed in the intent. It starts a 60-second SMS
 * resend countdown right away, fills the SMS code from incoming messages with an SmsObserver, and
 * loads an invite code on a background thread that is delivered to the UI through a weak Handler.
 * Registration and SMS requests go through RegisterPresenter, whose results return to onApiResult.
 * A successful registration posts a login event, reports the owner location, opens
 * CompleteInfoActivity and closes this page. onDestroy stops the handler messages, the timer and
 * the observer.
 */
package com.dradetor.burro_cargo.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.dradetor.burro_cargo.BurroApplication;
import com.dradetor.burro_cargo.R;
import com.dradetor.burro_cargo.api.ApiConstants;
import com.dradetor.burro_cargo.api.OrderApi;
import com.dradetor.burro_cargo.presenter.RegisterPresenter;
import com.dradetor.framework.activity.BaseActivity;
import com.dradetor.framework.http.SimpleResponseHandler;
import com.dradetor.framework.listener.ApiResultListener;
import com.dradetor.burroframework.sms.SmsObserver;
import com.dradetor.burroframework.utils.AppUtils;
import com.dradetor.framework.utils.KeyboardUtils;
import com.dradetor.framework.utils.Logger;
import com.dradetor.burroframework.utils.MaskTransformationMethod;
import com.dradetor.framework.view.DeletableEditText;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;

public class Register2Activity extends BaseActivity implements View.OnClickListener,
		TextView.OnEditorActionListener, ApiResultListener {

	private static final int MSG_INVITE_CODE = 1;
	private RegisterPresenter registerPresenter;
	private DeletableEditText inviteCodeInput;
	private TextView inviteCodeEndTitle;
	private DeletableEditText passwordInput;
	private DeletableEditText smsCodeInput;
	private CheckBox licenceCheckBox;
	private TextView phoneText;
	private Button smsButton;
	/**
	 * Created during construction on the main thread, so handleMessage runs on the UI thread.
	 */
	private ActivityWeakHandler handler = new ActivityWeakHandler(this);
	private SmsCountDownTimer smsCountDownTimer;
	private SmsObserver smsObserver;

	/**
	 * Holds the activity only weakly, so a queued message does not keep a destroyed activity in
	 * memory; if the activity is gone, the message is dropped.
	 */
	private static class ActivityWeakHandler extends Handler {
		private final WeakReference<Register2Activity> activityRef;

		public ActivityWeakHandler(Register2Activity activity) {
			activityRef = new WeakReference<Register2Activity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			Register2Activity activity = activityRef.get();
			if (activity == null) {
				return;
			}
			if (msg.what == MSG_INVITE_CODE) {
				String code = (String) msg.obj;
				// If an invite code was found, it is shown upper-cased and locked; otherwise the
				// field stays editable with a hint, and its text is masked.
				if (!TextUtils.isEmpty(code)) {
					activity.inviteCodeInput.setText(code.toUpperCase());
					activity.inviteCodeInput.setEnabled(false);
					activity.inviteCodeInput.setTextColor(activity
							.getResources().getColor(R.color.black_33_alpha));
					activity.inviteCodeEndTitle.setVisibility(View.VISIBLE);
				} else {
					activity.inviteCodeInput.setHint(activity
							.getString(R.string.input_invite_code));
					activity.inviteCodeInput.getEdit().setTransformationMethod(
							new MaskTransformationMethod());
				}
			}

		}
	}

	/**
	 * The invite-code lookup runs off the main thread, and its result, which may be empty, is
	 * handed to the handler.
	 */
	private void loadInviteCode() {
		new Thread() {
			@Override
			public void run() {
				String code = AppUtils.getInviteCode(context);
				Message msg = handler.obtainMessage();
				msg.what = MSG_INVITE_CODE;
				msg.obj = code;
				handler.sendMessage(msg);
			}
		}.start();
	}

	@Override
	public void onApiResult(String apiUrl, int error, Object... objs) {
		if (apiUrl != null) {
			if (error == 0) {
				// Both endsWith checks are evaluated, and the URL is matched by suffix; errors
				// other than 0 and null URLs are ignored.
				if (apiUrl.endsWith(ApiConstants.REGISTER)) {
					Logger.debug("RegisterActivity", "register success...");
					EventBus.getDefault().post("succ.login");

					// Uses the application context so this request does not depend on this
					// activity, which finishes just below.
					OrderApi.sendOwnerLocation(BurroApplication.getAppContext(), SimpleResponseHandler
							.create(BurroApplication.getAppContext(), false,
									"sendOwnerLoc success."));

					Intent i = new Intent(context, CompleteInfoActivity.class);
					i.putExtra("phone", getIntent().getStringExtra("phone"));
					context.startActivity(i);

					finish();

				}
				// A successful resend disables the button again and restarts the 60-second
				// countdown.
				if (apiUrl.endsWith(ApiConstants.SEND_SMS_CODE)) {
					smsButton.setEnabled(false);
					smsCountDownTimer.start();
				}
			}

		}

	}

	public void requestSmsCode() {
		String phone = getIntent().getStringExtra("phone");
		registerPresenter.requestSmsCode(phone, 1);
	}

	public void submitRegister() {
		// The licence box must be checked before any request is sent.
		if (!licenceCheckBox.isChecked()) {
			Toast.makeText(this, R.string.need_licence, Toast.LENGTH_SHORT)
					.show();
		} else {
			String phone = getIntent().getStringExtra("phone");
			String smsCodeString = smsCodeInput.getText().toString();

			String password = passwordInput.getText().toString();

			// Upper-cased so that a code typed by hand matches the upper-cased form shown when a
			// code is loaded automatically.
			String verifyCode = inviteCodeInput.getText().toString()
					.toUpperCase();

			registerPresenter.register(phone, password, smsCodeString, verifyCode);

		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.btn_back:
			KeyboardUtils.hideKeyboard(this);
			finish();
			break;
		case R.id.btn_register:
			submitRegister();
			break;
		case R.id.btn_login:
			// Forwards the phone number and start_from to the login page and posts an event for
			// subscribers before closing this step.
			Intent i = new Intent(context, LoginActivity.class);
			i.putExtra("start_from", getIntent().getStringExtra("start_from"));
			i.putExtra("phone", getIntent().getStringExtra("phone"));
			startActivity(i);
			EventBus.getDefault()
					.post("close.register_step_page");
			finish();
			break;
		case R.id.btn_sms_verify_2:
			requestSmsCode();
			break;
		case R.id.btn_licence:
			WebViewActivity
					.start(context, "http://www.freight-app.example/Agreement.html", true);
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register2);
		inviteCodeInput = (DeletableEditText) findViewById(R.id.invite_code);
		inviteCodeEndTitle = (TextView) findViewById(R.id.invite_code_end_title);
		passwordInput = (DeletableEditText) findViewById(R.id.register_pwd);
		smsCodeInput = (DeletableEditText) findViewById(R.id.register_sms);
		licenceCheckBox = (CheckBox) findViewById(R.id.is_licence_cb);
		phoneText = (TextView) findViewById(R.id.user_register_phone);
		smsButton = (Button) findViewById(R.id.btn_sms_verify_2);
		smsButton.setOnClickListener(this);

		String phone = getIntent().getStringExtra("phone");
		if (!TextUtils.isEmpty(phone)) {
			phoneText.setText(phone);
		}

		loadInviteCode();
		passwordInput.setOnEditorActionListener(this);
		setClickListeners(new int[]{R.id.btn_back, R.id.btn_register, R.id.btn_login,
				R.id.btn_licence});
		// 隐藏登录按钮，如果以后需要开启，只需要把这行注释掉即可
		findViewById(R.id.btn_login).setVisibility(View.GONE);

		// 60000 ms total with a tick every 1000 ms; the button shows the remaining seconds until
		// onFinish enables it again.
		smsCountDownTimer = new SmsCountDownTimer(60 * 1000, 1000);
		registerPresenter = new RegisterPresenter(this);
		registerPresenter.setListener(this);

		// When an SMS code is detected, the countdown stops, the code is filled in, and the button
		// is enabled again at once.
		smsObserver = new SmsObserver(this, new Handler()) {
			@Override
			public void onCodeFound(String code) {
				if (code != null) {
					smsCountDownTimer.cancel();
					smsCodeInput.setText(code);
					smsButton.setText(getResources().getString(
							R.string.get_sms));
					smsButton.setEnabled(true);
				}
			}
		};
		getContentResolver().registerContentObserver(Uri.parse("content://sms/"),
				true, smsObserver);

		// The countdown starts as soon as the page opens, so the button is locked for the first 60
		// seconds.
		smsButton.setEnabled(false);
		smsCountDownTimer.start();
	}

	class SmsCountDownTimer extends CountDownTimer {

		public SmsCountDownTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			smsButton.setText(getResources().getString(R.string.resend_sms));
			smsButton.setEnabled(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Integer division truncates; for example, 59500 ms left shows as "59s".
			smsButton.setText(millisUntilFinished / 1000 + "s");
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (handler != null) {
			// Drops any pending invite-code message so it cannot run after destruction.
			handler.removeCallbacksAndMessages(null);
		}
		if (smsCountDownTimer != null) {
			smsCountDownTimer.cancel();
			smsCountDownTimer = null;
		}
		if (smsObserver != null) {
			// Unregisters the observer that was registered in onCreate, so no SMS callbacks reach
			// a destroyed page.
			getContentResolver().unregisterContentObserver(smsObserver);
		}
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// A null event comes from the soft keyboard's Go key, and requiring ACTION_UP for hardware
		// keys makes one press submit once rather than on both down and up.
		if (actionId == EditorInfo.IME_ACTION_GO && (event == null
				|| event.getAction() == KeyEvent.ACTION_UP)) {
			submitRegister();
		}
		// Returns false so the default editor action handling still runs.
		return false;
	}

}
