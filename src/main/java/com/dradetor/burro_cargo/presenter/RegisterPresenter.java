/*
 * Validates input with FormValidator, then sends the SMS code or registration request through
 * ApiClient. Each outcome fans out to up to three listener slots, one per listener type. The codes
 * follow one rule: 0 on an accepted reply, the reply's nonzero code on a rejection, and -1 for a
 * rejection with code 0 or a transport failure. A successful registration stores the session
 * through LoginPresenter.saveSession before any listener runs, so listeners can use the new login
 * at once.
 */
package com.dradetor.burro_cargo.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.dradetor.burro_cargo.api.ApiConstants;
import com.dradetor.burro_cargo.bean.SignRsp;
import com.dradetor.burro_cargo.bean.SmsCodeRsp;
import com.dradetor.burroframework.utils.FormValidator;
import com.dradetor.burroframework.utils.PasswordEncoder;
import com.dradetor.framework.http.ApiClient;
import com.dradetor.framework.http.RequestParams;
import com.dradetor.framework.http.ResponseCallback;
import com.dradetor.framework.listener.ApiResultListener;
import com.dradetor.framework.listener.OnResultListener;
import com.dradetor.framework.listener.RequestResultListener;

/**
 * Sends SMS codes and registers the owner through the JSON API. The listener hears the request
 * URL and the reply's code: the SMS code call also hands back whether the phone is registered
 * already, a registration stores the new session first.
 */
public class RegisterPresenter {
	private final Context context;
	/**
	 * There is one slot per listener type. Setting a slot again replaces its listener, and an
	 * unset slot is skipped.
	 */
	private ApiResultListener apiResultListener;
	private OnResultListener resultListener;
	private RequestResultListener requestListener;

	public RegisterPresenter(Context context) {
		this.context = context;
	}

	public void setListener(ApiResultListener listener) {
		this.apiResultListener = listener;
	}

	public void setListener(OnResultListener listener) {
		this.resultListener = listener;
	}

	public void setListener(RequestResultListener listener) {
		this.requestListener = listener;
	}

	/**
	 * Writes the same slot as setListener(OnResultListener), so whichever of the two runs last
	 * wins.
	 */
	public void setResultListener(OnResultListener listener) {
		this.resultListener = listener;
	}

	/**
	 * @param smsType what the code is for, passed on as sent: 1 registration, 2 a forgotten
	 *            password, 3 login
	 */
	public void sendSmsCode(String phone, int smsType) {
		// With an invalid phone nothing is sent and no listener is called.
		if (!FormValidator.checkPhone(context, phone)) {
			return;
		}
		RequestParams params = new RequestParams();
		params.put("phone", phone);
		params.put("smsType", smsType);
		final String url = ApiConstants.getUrl(ApiConstants.SEND_SMS_CODE);
		ApiClient.request(context, url, params, SmsCodeRsp.class, new ResponseCallback<SmsCodeRsp>(context, true) {
			@Override
			protected void onSuccess(String json, SmsCodeRsp result) {
				if (isResultOK(result)) {
					// The extra argument is Boolean.TRUE only when data is present and exists is
					// set. Missing data reads as not registered.
					notifyResult(url, 0, Boolean.valueOf(result.data != null && result.data.exists));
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

	/**
	 * Same as sendSmsCode, under a second name.
	 */
	public void requestSmsCode(String phone, int smsType) {
		sendSmsCode(phone, smsType);
	}

	/**
	 * @param inviteCode optional; left out when empty
	 */
	public void register(final String phone, String password, String smsCode, String inviteCode) {
		// All three checks must pass, and && stops at the first one that fails. In that case
		// nothing is sent and no listener hears anything.
		if (!(FormValidator.checkPhone(context, phone) && FormValidator.checkPassword(context, password)
				&& FormValidator.checkSmsCode(context, smsCode))) {
			return;
		}
		RequestParams params = new RequestParams();
		params.put("phone", phone);
		// The password is sent as PasswordEncoder encodes it, not as typed.
		params.put("password", PasswordEncoder.encode(password));
		params.put("smsCode", smsCode);
		if (!TextUtils.isEmpty(inviteCode)) {
			params.put("inviteCode", inviteCode);
		}
		final String url = ApiConstants.getUrl(ApiConstants.REGISTER);
		ApiClient.request(context, url, params, SignRsp.class, new ResponseCallback<SignRsp>(context, true) {
			@Override
			protected void onSuccess(String json, SignRsp result) {
				// An accepted reply without data takes the else branch, so with code 0 listeners
				// get -1 and no session is stored.
				if (isResultOK(result) && result.data != null) {
					LoginPresenter.saveSession(context, result.data, phone);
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

	/**
	 * Each set slot gets the same url, code and args, in the fixed order apiResultListener,
	 * resultListener, requestListener.
	 */
	private void notifyResult(String url, int code, Object... args) {
		if (apiResultListener != null) {
			apiResultListener.onApiResult(url, code, args);
		}
		if (resultListener != null) {
			resultListener.onResult(url, code, args);
		}
		if (requestListener != null) {
			requestListener.onRequestResult(url, code, args);
		}
	}
}
