/*
 * Sends the driver and bid ids through ApiClient and passes the reply's code to every listener
 * unchanged, with the reply itself as an extra argument. It does not map a rejection with code 0
 * to -1, so a listener must read the code itself.
 */
package com.dradetor.burro_cargo.presenter;

import android.content.Context;

import com.dradetor.burro_cargo.api.ApiConstants;
import com.dradetor.burro_cargo.bean.CallNumRsp;
import com.dradetor.framework.http.ApiClient;
import com.dradetor.framework.http.RequestParams;
import com.dradetor.framework.http.ResponseCallback;
import com.dradetor.framework.listener.RequestResultListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for the number to call a driver on. The listeners hear the request URL, the reply's own
 * code (0, or 2023 and 2024 for the call limits) and the reply.
 */
public class ContactPresenter {
	private final Context context;
	private final List<RequestResultListener> listeners = new ArrayList<RequestResultListener>();

	public ContactPresenter(Context context) {
		this.context = context;
	}

	public void addRequestListener(RequestResultListener listener) {
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void requestCallNum(long driverId, long robOrderId) {
		RequestParams params = new RequestParams();
		params.put("driverId", String.valueOf(driverId));
		params.put("robOrderId", String.valueOf(robOrderId));
		final String url = ApiConstants.getUrl(ApiConstants.CALL_NUM);
		ApiClient.request(context, url, params, CallNumRsp.class, new ResponseCallback<CallNumRsp>(context, true) {
			@Override
			protected void onSuccess(String json, CallNumRsp result) {
				// There is no isResultOK check here: the reply goes along even when rejected, so
				// the listener can read its data whatever the code.
				notifyResult(url, result.code, result);
			}

			@Override
			public void onFailure(String error) {
				super.onFailure(error);
				// A transport failure passes -1 with no extra argument, so listeners must check
				// the code before reading args.
				notifyResult(url, -1);
			}
		});
	}

	private void notifyResult(String url, int code, Object... args) {
		// Iterating a copy lets a listener change the list during its callback without a
		// ConcurrentModificationException.
		for (RequestResultListener listener : new ArrayList<RequestResultListener>(listeners)) {
			listener.onRequestResult(url, code, args);
		}
	}
}
