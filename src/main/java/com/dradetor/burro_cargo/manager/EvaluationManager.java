/*
 * Builds the evaluation request, sends it through ApiClient and turns each reply or failure into
 * one int code. Every registered callback receives that code with the URL. Code 0 means the reply
 * was accepted. A rejected reply passes its own nonzero code, and a transport failure or a
 * rejection whose code is 0 passes -1.
 */
package com.dradetor.burro_cargo.manager;

import android.content.Context;

import com.dradetor.burro_cargo.api.ApiConstants;
import com.dradetor.framework.bean.BaseResponse;
import com.dradetor.framework.http.ApiClient;
import com.dradetor.framework.http.RequestParams;
import com.dradetor.framework.http.ResponseCallback;
import com.dradetor.framework.listener.ResultCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Sends the owner's evaluation of an order's broker; the callbacks hear the request URL and the
 * reply's code.
 */
public class EvaluationManager {
	private final Context context;
	/**
	 * The contains check skips duplicates, so a callback hears each result once. Equality is
	 * decided by the callback's equals.
	 */
	private final List<ResultCallback> callbacks = new ArrayList<ResultCallback>();

	public EvaluationManager(Context context) {
		this.context = context;
	}

	public void registerCallback(ResultCallback callback) {
		if (!callbacks.contains(callback)) {
			callbacks.add(callback);
		}
	}

	public void unregisterCallback(ResultCallback callback) {
		callbacks.remove(callback);
	}

	/**
	 * @param star 1 to 5
	 * @param anonymous whether the broker sees the evaluation without the owner's name
	 */
	public void evaluateBroker(String orderId, long brokerId, int star, String comment, boolean anonymous) {
		RequestParams params = new RequestParams();
		params.put("orderId", orderId);
		// The long id and the flag go as text, e.g. brokerId 42 as "42" and anonymous true as
		// "true".
		params.put("brokerId", String.valueOf(brokerId));
		params.put("star", star);
		params.put("comment", comment);
		params.put("anonymous", String.valueOf(anonymous));
		final String url = ApiConstants.getUrl(ApiConstants.URL_EVALUATE_BROKER);
		ApiClient.request(context, url, params, BaseResponse.class, new ResponseCallback<BaseResponse>(context, true) {
			@Override
			protected void onSuccess(String json, BaseResponse result) {
				// Example: a rejected reply with code 3001 gives 3001, and one with code 0 gives
				// -1, so a rejection never reaches callbacks as 0.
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
		// Iterating a copy lets a callback unregister itself inside onResult without a
		// ConcurrentModificationException.
		for (ResultCallback callback : new ArrayList<ResultCallback>(callbacks)) {
			callback.onResult(url, code);
		}
	}
}
