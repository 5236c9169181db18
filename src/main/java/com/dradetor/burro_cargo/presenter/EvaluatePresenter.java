/*
 * Requests the evaluation for one order id through ApiClient and reports to every listener with
 * the URL and a code. On an accepted reply the code is 0 and the reply's data follows as the extra
 * argument. A rejection gives the reply's nonzero code, or -1 when that code is 0. A transport
 * failure gives -1. Neither failure case carries an extra argument.
 */
package com.dradetor.burro_cargo.presenter;

import android.content.Context;

import com.dradetor.burro_cargo.api.ApiConstants;
import com.dradetor.framework.bean.BrokerInfoEvaluateItemRsp;
import com.dradetor.framework.http.ApiClient;
import com.dradetor.framework.http.RequestParams;
import com.dradetor.framework.http.ResponseCallback;
import com.dradetor.framework.listener.OnResultListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the evaluation of an order's broker; the listeners hear the request URL, the reply's code
 * and the evaluation data.
 */
public class EvaluatePresenter {
	private final Context context;
	private final List<OnResultListener> listeners = new ArrayList<OnResultListener>();

	public EvaluatePresenter(Context context) {
		this.context = context;
	}

	public void addListener(OnResultListener listener) {
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void removeListener(OnResultListener listener) {
		listeners.remove(listener);
	}

	public void loadEvaluate(String orderId) {
		RequestParams params = new RequestParams();
		params.put("orderId", orderId);
		final String url = ApiConstants.getUrl(ApiConstants.BROKER_EVALUATE_DETAIL);
		ApiClient.request(context, url, params, BrokerInfoEvaluateItemRsp.class,
				new ResponseCallback<BrokerInfoEvaluateItemRsp>(context, true) {
					@Override
					protected void onSuccess(String json, BrokerInfoEvaluateItemRsp result) {
						if (isResultOK(result)) {
							// Only the data part is passed, not the whole reply, and it goes as it
							// came, null included.
							notifyResult(url, 0, result.data);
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

	private void notifyResult(String url, int code, Object... args) {
		// Iterating a copy lets a listener remove itself while it is being called.
		for (OnResultListener listener : new ArrayList<OnResultListener>(listeners)) {
			listener.onResult(url, code, args);
		}
	}
}
