package com.dradetor.burro_cargo.presenter;

import android.content.Context;

import com.dradetor.burro_cargo.api.ApiConstants;
import com.dradetor.burro_cargo.bean.SignRsp;
import com.dradetor.burro_cargo.data.UserRepository;
import com.dradetor.burro_cargo.util.UserSession;
import com.dradetor.burroframework.lifecycle.HttpHelper;
import com.dradetor.burroframework.utils.FormValidator;
import com.dradetor.burroframework.utils.PasswordEncoder;
import com.dradetor.burroframework.utils.PrefsHelper;
import com.dradetor.framework.http.ApiClient;
import com.dradetor.framework.http.RequestParams;
import com.dradetor.framework.http.ResponseCallback;
import com.dradetor.framework.listener.OnResultListener;
import com.dradetor.framework.listener.RequestResultListener;
import com.dradetor.framework.view.LoadingDialog;

import de.greenrobot.event.EventBus;

/**
 * Logs the owner in through the JSON API, with the password or with an SMS code. On success the
 * session is stored as a registration or the owner API's login stores it, then the listener hears
 * the login URL with code 0.
 */
public class LoginPresenter {
	private final Context context;
	private RequestResultListener requestListener;
	private OnResultListener resultListener;

	public LoginPresenter(Context context) {
		this.context = context;
	}

	public void setListener(RequestResultListener listener) {
		this.requestListener = listener;
	}

	public void setOnResultListener(OnResultListener listener) {
		this.resultListener = listener;
	}

	/**
	 * Logs in with the SMS code sent to the phone.
	 */
	public void login(String phone, String smsCode) {
		// The SMS code is checked only when the phone passes, and nothing is sent unless both
		// pass.
		if (FormValidator.checkPhone(context, phone) && FormValidator.checkSmsCode(context, smsCode)) {
			RequestParams params = new RequestParams();
			params.put("phone", phone);
			params.put("smsCode", smsCode);
			send(phone, params, null);
		}
	}

	/**
	 * Logs in with the password; the dialog is shown while the request runs.
	 */
	public void login(String phone, String password, LoadingDialog loadingDialog) {
		if (FormValidator.checkPhone(context, phone) && FormValidator.checkPassword(context, password)) {
			RequestParams params = new RequestParams();
			params.put("phone", phone);
			// The password goes out encoded by PasswordEncoder, not as typed.
			params.put("password", PasswordEncoder.encode(password));
			send(phone, params, loadingDialog);
		}
	}

	private void send(final String phone, RequestParams params, final LoadingDialog loadingDialog) {
		final String url = ApiConstants.getUrl(ApiConstants.LOGIN);
		// The second argument is true only for the SMS login, which has no dialog. The password
		// login shows and dismisses its own dialog in onStart and onFinish.
		ApiClient.request(context, url, params, SignRsp.class, new ResponseCallback<SignRsp>(context, loadingDialog == null) {
			@Override
			public void onStart() {
				super.onStart();
				if (loadingDialog != null) {
					loadingDialog.show();
				}
			}

			@Override
			public void onFinish() {
				super.onFinish();
				if (loadingDialog != null) {
					loadingDialog.dismiss();
				}
			}

			@Override
			protected void onSuccess(String json, SignRsp result) {
				// An OK reply without data counts as a failure, because saveSession needs it. The
				// session is stored before the event and the listeners, so anyone woken by them
				// finds it in place.
				if (isResultOK(result) && result.data != null) {
					saveSession(context, result.data, phone);
					// Posts a plain String on the default EventBus, so subscribers must take
					// String events to hear it.
					EventBus.getDefault().post("succ.login");
					notifyResult(url, 0);
				} else {
					notifyResult(url, result.code != 0 ? result.code : -1);
				}
			}

			@Override
			public void onFailure(String error) {
				super.onFailure(error);
				notifyResult(url, -1);
			}
		});
	}

	private void notifyResult(String url, int code) {
		// Both listeners may be set, and then both hear the same result.
		if (requestListener != null) {
			requestListener.onRequestResult(url, code);
		}
		if (resultListener != null) {
			resultListener.onResult(url, code);
		}
	}

	/**
	 * Stores a signed-in session the way the owner API's login does: the user id and phone, the user
	 * row with the auth key and value, the auth headers and the session secret.
	 */
	static void saveSession(Context context, SignRsp.Data data, String phone) {
		// Every piece is keyed on data.userId. authValue is stored three times: in the user row,
		// in the auth headers and as session_secret.
		UserSession.saveUserId(context, data.userId);
		UserRepository.saveUser(data.userId, data.authKey, data.authValue);
		UserSession.saveUserPhone(context, phone);
		HttpHelper.setAuthHeaders(data.authKey, data.authValue, data.userId);
		PrefsHelper.getInstance(context).setString("session_secret", data.authValue);
	}
}
