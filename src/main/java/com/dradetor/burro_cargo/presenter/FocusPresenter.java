/*
 * Sends one unfollow request for a driver id through ApiClient and reports the outcome to every
 * listener. The code is 0 on an accepted reply, the reply's own code on a rejection, and -1 for a
 * transport failure or a rejection whose code is 0. No local state changes, so a screen that shows
 * a followed flag must update it itself.
 */
package com.dradetor.burro_cargo.presenter;

import android.content.Context;

import com.dradetor.burro_cargo.api.ApiConstants;
import com.dradetor.framework.bean.BaseResponse;
import com.dradetor.framework.http.ApiClient;
import com.dradetor.framework.http.RequestParams;
import com.dradetor.framework.http.ResponseCallback;
import com.dradetor.framework.listener.RequestResultListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Stops following a driver; the listeners hear the request URL and the reply's code.
 */
public class FocusPresenter {
	private final Context context;
	private final List<RequestResultListener> listeners = new ArrayList<RequestResultListener>();

	public FocusPresenter(Context context) {
		this.context = context;
	}

	public void addRequestListener(RequestResultListener listener) {
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void removeRequestListener(RequestResultListener listener) {
		listeners.remove(listener);
	}

	public void cancelFollow(long driverId) {
		RequestParams params = new RequestParams();
		params.put("driverId", String.valueOf(driverId));
		final String url = ApiConstants.getUrl(ApiConstants.CANCEL_FOLLOW);
		ApiClient.request(context, url, params, BaseResponse.class, new ResponseCallback<BaseResponse>(context, true) {
			@Override
			protected void onSuccess(String json, BaseResponse result) {
				// Example: a rejection with code 1005 gives 1005, and one with code 0 gives -1.
				notifyResult(url, isResultOK(result) ? 0 : (result.code != 0 ? result.code : -1));
			}

			@Override
			public void onFailure(String error) {
				super.onFailure(error);
				notifyResult(url, -1);
			}
		});
	}

	private void notifyResult(String url, int code) {
		// Iterating a copy lets a listener remove itself during the callback.
		for (RequestResultListener listener : new ArrayList<RequestResultListener>(listeners)) {
			listener.onRequestResult(url, code);
		}
	}
}
