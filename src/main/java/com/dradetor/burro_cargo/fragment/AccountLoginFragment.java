/*
 * Login screen. It fills the phone field from the launching intent or from the stored "login_num"
 * value, then logs in through a lazily built LoginPresenter when the login button or the
 * keyboard's GO action is used. The presenter reports back through onResult: a status of 0 for the
 * LOGIN call uploads the location, opens MainActivity and finishes the host activity. While the
 * fragment lives (onCreate to onDestroy) it also listens on the default EventBus for four String
 * events that clear a field or open the forgot-password or register screens.
 */
package com.dradetor.burro_cargo.fragment;

import android.content.Intent;
import android.os.Bundle;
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
import com.dradetor.burro_cargo.api.OrderApi;
import com.dradetor.burro_cargo.api.ApiConstants;
import com.dradetor.burro_cargo.presenter.LoginPresenter;
import com.dradetor.burro_cargo.util.PreferenceStore;
import com.dradetor.framework.http.SimpleResponseHandler;
import com.dradetor.framework.fragment.BaseFragment;
import com.dradetor.framework.listener.OnResultListener;
import com.dradetor.framework.utils.KeyboardUtils;
import com.dradetor.framework.utils.Logger;
import com.dradetor.framework.view.DeletableEditText;
import com.dradetor.framework.view.LoadingDialog;

import de.greenrobot.event.EventBus;

/**
 * 账号登陆
 */
public class AccountLoginFragment extends BaseFragment implements TextView.OnEditorActionListener,OnResultListener{

	/**
	 * Created in onCreateView and handed to the presenter on every login call.
	 */
	LoadingDialog loadingDialog;
	private DeletableEditText phoneEdit;
	private DeletableEditText pwdEdit;
	private Button loginButton;

	/**
	 * Built on the first login() call so its result listener is set only once.
	 */
	private LoginPresenter loginPresenter;

	/**
	 * Must run after onCreateView has found phoneEdit and pwdEdit. A non-empty "phone" extra wins;
	 * the stored number is used only when that extra is missing or empty.
	 */
	private void fillLoginInfo() {
		Intent intent=getActivity().getIntent();
		String phone=intent.getStringExtra("phone");
		if(!TextUtils.isEmpty(phone)){
			phoneEdit.setText(phone);
		}else{
			String num = PreferenceStore.getInstance(hostContext).getString("login_num", (String)null);
			if (!TextUtils.isEmpty(num)) {
				phoneEdit.setText(num);
				// Only with a stored number is focus moved to the password field and the keyboard
				// shown, posted on pwdEdit with a 300 ms delay.
				phoneEdit.clearFocus();
				pwdEdit.request();
				pwdEdit.postDelayed(new Runnable() {
					@Override
					public void run() {
						KeyboardUtils.showKeyboard(getActivity(), pwdEdit
								.getEdit());
					}
				}, 300);
			}
		}
	}

	/**
	 * Sends the current text of both fields unchanged; this method does no checks on empty input.
	 */
	public void login(){
		if(loginPresenter==null){
			loginPresenter=new LoginPresenter(hostContext);
			loginPresenter.setOnResultListener(this);
		}
		loginPresenter.login(phoneEdit.getText().toString(),pwdEdit.getText().toString(),loadingDialog);
	}


	@Override
	public void onResult(String functionCode, int status, Object... params) {
		// Any other status, a null code, or a code not ending in ApiConstants.LOGIN is ignored
		// here.
		if(functionCode!=null&&status==0){
			if(functionCode.endsWith(ApiConstants.LOGIN)){
				Logger.info("LoginActivity", "login success...");
				// 登陆成功后上传经纬度
				OrderApi.sendOwnerLocation(BurroApplication.getInstance(), SimpleResponseHandler.create(BurroApplication.getInstance(), false, "sendOwnerLoc success."));

				startActivity(new Intent(getActivity(),MainActivity.class));
				// Finishing the host removes the login screen, so Back from MainActivity does not
				// return to it.
				getActivity().finish();
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_login:
				login();
				break;
			case R.id.forget_pwd:
				// 忘记密码
				Intent intent = new Intent(getActivity(),
						ForgetPwdActivity.class);
				// The phone field's current text, which may be empty, is passed on to prefill the
				// forgot-password screen.
				if (phoneEdit.getText()!=null) {
					intent.putExtra("phone", phoneEdit.getText().toString());
				}
				startActivity(intent);
				break;
			case R.id.btn_free_register:
				// 立即注册
				Intent i_register = new Intent(getActivity(), RegisterActivity.class);
				startActivity(i_register);
				break;
			default:
				break;
		}
	}




	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registration here pairs with the unregister in onDestroy; without that, the bus would
		// keep delivering to a destroyed fragment.
		EventBus.getDefault().register(this);
	}

	@Override
	public void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// With a null parent, the layout params on the layout's root are not applied.
		View view=inflater.inflate(R.layout.fragment_account_login,null);
		phoneEdit = (DeletableEditText) view.findViewById(R.id.login_phone);
		pwdEdit = (DeletableEditText) view.findViewById(R.id.login_pwd);
		// Only the password field gets the editor listener, so GO from the phone field does not
		// log in.
		pwdEdit.setOnEditorActionListener(this);
		loginButton= (Button) view.findViewById(R.id.btn_login);
		loginButton.setOnClickListener(this);
		loadingDialog=new LoadingDialog(hostContext);
		setClickListeners(view,R.id.forget_pwd,R.id.btn_free_register);
		fillLoginInfo();
		return view;
	}




	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// A GO action from the soft keyboard (no event) or a key-up event triggers login.
		// Returning false leaves the default editor handling in place.
		if (actionId == EditorInfo.IME_ACTION_GO && (event == null
				|| event.getAction() == KeyEvent.ACTION_UP)) {
			login();
		}
		return false;
	}

	/**
	 * EventBus calls this on the main thread for every posted String. The two "again" events clear
	 * one field, the other two open a screen, and any other string does nothing.
	 */
	public void onEventMainThread(String event){
				if ("user_input_2002_input_again".equals(event)) {
					pwdEdit.setText("");

				} else if ("user_input_2002_forget_pwd".equals(event)) {
					// 忘记密码
					Intent intent = new Intent(getActivity(),
							ForgetPwdActivity.class);
					if (phoneEdit.getText()!=null) {
						intent.putExtra("phone", phoneEdit.getText().toString());
					}
					startActivity(intent);
				} else if ("user_input_2003_free_register".equals(event)) {
					// 立即注册
					Intent i_register = new Intent(getActivity(), RegisterActivity.class);
					startActivity(i_register);
				} else if ("user_input_2003_input_again".equals(event)) {
					phoneEdit.setText("");
				}
	}

}
