/*
 * Sends four JSON requests through ApiClient: the upgrade check, the logout, the user info load
 * and the profile update. Each one captures its URL and ends in notifyResult with a code. The code
 * is 0 only when isResultOK accepts the reply, the reply's own code when that is non-zero, and -1
 * otherwise or on transport failure. A reply is stored in the public fields before listeners are
 * told, so they can read it inside their callback. The single OnResultListener hears each result
 * before the registered RequestResultListeners do.
 */
package com.dradetor.burro_cargo.controller;

import android.content.Context;
import android.text.TextUtils;

import com.dradetor.burro_cargo.api.ApiConstants;
import com.dradetor.burro_cargo.bean.OwnerUserProfileRsp;
import com.dradetor.burro_cargo.util.AppPrefs;
import com.dradetor.burroframework.utils.PrefsHelper;
import com.dradetor.framework.bean.BaseResponse;
import com.dradetor.framework.bean.UpgradeRsp;
import com.dradetor.framework.http.ApiClient;
import com.dradetor.framework.http.RequestParams;
import com.dradetor.framework.http.ResponseCallback;
import com.dradetor.framework.listener.OnResultListener;
import com.dradetor.framework.listener.RequestResultListener;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

/**
 * The owner's settings and profile through the JSON API: the upgrade check, the logout, the user
 * info and the profile update. Each reply is kept here before the listeners hear the request URL
 * and the reply's code.
 */
public class SettingController {
	private final Context context;
	/**
	 * A single slot: setListener replaces it, and it may stay null.
	 */
	private OnResultListener resultListener;
	/**
	 * addListener skips duplicates, so a listener registered twice is called once per result.
	 */
	private final List<RequestResultListener> listeners = new ArrayList<RequestResultListener>();

	/**
	 * Set only on an accepted reply; a failed check keeps the previous value.
	 */
	public UpgradeRsp upgradeRsp;
	/**
	 * Filled by loadUserInfo and set back to null by a successful logout.
	 */
	public OwnerUserProfileRsp.UserInfo userInfo;

	public SettingController(Context context) {
		this.context = context;
	}

	public void setListener(OnResultListener listener) {
		this.resultListener = listener;
	}

	public void addListener(RequestResultListener listener) {
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void removeListener(RequestResultListener listener) {
		listeners.remove(listener);
	}

	public void checkUpdate() {
		// The URL is kept final so the callback reports exactly the string that listeners compare
		// against.
		final String url = ApiConstants.getUrl(ApiConstants.CHECK_UPGRADE);
		ApiClient.request(context, url, new RequestParams(), UpgradeRsp.class, new ResponseCallback<UpgradeRsp>(context, true) {
			@Override
			protected void onSuccess(String json, UpgradeRsp result) {
				if (isResultOK(result)) {
					upgradeRsp = result;
					notifyResult(url, 0);
				} else {
					// A rejected reply with code 1001 reports 1001. A rejected reply with code 0
					// reports -1, so 0 always means the reply was accepted.
					notifyResult(url, result.code != 0 ? result.code : -1);
				}
			}

			@Override
			public void onFailure(String error) {
				// The base callback's own failure handling runs first, then listeners hear -1.
				super.onFailure(error);
				notifyResult(url, -1);
			}
		});
	}

	/**
	 * On success the stored session is cleared, as the owner API's logout clears it, and
	 * "exit.login" is posted on the EventBus.
	 */
	public void logout() {
		final String url = ApiConstants.getUrl(ApiConstants.LOGOUT);
		ApiClient.request(context, url, new RequestParams(), BaseResponse.class, new ResponseCallback<BaseResponse>(context, true) {
			@Override
			protected void onSuccess(String json, BaseResponse result) {
				if (isResultOK(result)) {
					// The stored user id, phone and session secret are removed before the event is
					// posted and before listeners hear 0.
					AppPrefs.getInstance(context).remove("userid");
					AppPrefs.getInstance(context).remove("userphone");
					PrefsHelper.getInstance(context).remove("session_secret");
					// Drops the cached profile so it does not outlive the session.
					userInfo = null;
					EventBus.getDefault().post("exit.login");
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

	public void loadUserInfo(boolean showLoading) {
		final String url = ApiConstants.getUrl(ApiConstants.USER_INFO);
		ApiClient.request(context, url, new RequestParams(), OwnerUserProfileRsp.class,
				new ResponseCallback<OwnerUserProfileRsp>(context, showLoading) {
					@Override
					protected void onSuccess(String json, OwnerUserProfileRsp result) {
						if (isResultOK(result)) {
							// The reply's data replaces the cached profile; listeners read it
							// through userInfo.
							userInfo = result.data;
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
	 * Sends only the fields and pictures given; an empty argument leaves that value as it is. A
	 * picture file that cannot be opened is left out and the rest is still sent.
	 */
	public void updateProfile(String name, String qq, String companyName, String imgPath, String idCardImgPath,
			String companyImgPath) {
		// Starts empty; each text field is added only when it is non-empty, so the server receives
		// only the values being changed.
		RequestParams params = new RequestParams();
		if (!TextUtils.isEmpty(name)) {
			params.put("name", name);
		}
		if (!TextUtils.isEmpty(qq)) {
			params.put("qq", qq);
		}
		if (!TextUtils.isEmpty(companyName)) {
			params.put("companyName", companyName);
		}
		// Each picture goes through putFile, which skips empty paths and files that cannot be
		// opened.
		putFile(params, "img", imgPath);
		putFile(params, "idCardImg", idCardImgPath);
		putFile(params, "companyImg", companyImgPath);
		// The request goes to the UPLOAD_AVATAR URL, so listeners must match on that name to see
		// the profile update result.
		final String url = ApiConstants.getUrl(ApiConstants.UPLOAD_AVATAR);
		ApiClient.request(context, url, params, BaseResponse.class, new ResponseCallback<BaseResponse>(context, true) {
			@Override
			protected void onSuccess(String json, BaseResponse result) {
				// Nothing is stored from this reply; only the code is reported, using the same
				// mapping as the other requests.
				notifyResult(url, isResultOK(result) ? 0 : (result.code != 0 ? result.code : -1));
			}

			@Override
			public void onFailure(String error) {
				super.onFailure(error);
				notifyResult(url, -1);
			}
		});
	}

	/**
	 * A null or empty path adds nothing. A FileNotFoundException is printed and swallowed, so the
	 * key is absent and the request still goes out.
	 */
	private static void putFile(RequestParams params, String key, String path) {
		if (!TextUtils.isEmpty(path)) {
			try {
				params.put(key, new File(path));
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Reports one result to the single listener and then to every registered listener.
	 */
	private void notifyResult(String url, int code) {
		if (resultListener != null) {
			resultListener.onResult(url, code);
		}
		// Iterates over a copy, so a listener that removes itself during the callback does not
		// cause a ConcurrentModificationException.
		for (RequestResultListener listener : new ArrayList<RequestResultListener>(listeners)) {
			listener.onRequestResult(url, code);
		}
	}
}
