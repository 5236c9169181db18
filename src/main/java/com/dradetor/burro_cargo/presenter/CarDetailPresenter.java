/*
 * Sends two requests through ApiClient that share one result, carDetailRsp. loadCarDetail replaces
 * it on an accepted reply, and follow sets its isFollow flag. Both report to every listener with
 * the URL, which is how a listener tells the two requests apart. The code is 0 on success, the
 * reply's nonzero code on a rejection, or -1 for a transport failure or a rejection with code 0.
 */
package com.dradetor.burro_cargo.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.dradetor.burro_cargo.api.ApiConstants;
import com.dradetor.burro_cargo.bean.CarDetailRsp;
import com.dradetor.framework.bean.BaseResponse;
import com.dradetor.framework.http.ApiClient;
import com.dradetor.framework.http.RequestParams;
import com.dradetor.framework.http.ResponseCallback;
import com.dradetor.framework.listener.RequestResultListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads a driver's car detail and follows the driver. The detail is kept in carDetailRsp before
 * the listeners hear the request URL and the reply's code; a follow marks the kept detail followed.
 */
public class CarDetailPresenter {
	private final Context context;
	private final List<RequestResultListener> listeners = new ArrayList<RequestResultListener>();

	/**
	 * Null until the first accepted load. A rejected or failed load leaves the previous detail in
	 * place, so readers should check the URL and code before trusting it.
	 */
	public CarDetailRsp carDetailRsp;

	public CarDetailPresenter(Context context) {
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

	/**
	 * @param orderId the order the driver is looked at for; may be empty
	 */
	public void loadCarDetail(long driverId, String orderId) {
		RequestParams params = new RequestParams();
		params.put("driverId", String.valueOf(driverId));
		// A null or empty orderId is left out of the request rather than sent blank.
		if (!TextUtils.isEmpty(orderId)) {
			params.put("orderId", orderId);
		}
		final String url = ApiConstants.getUrl(ApiConstants.CAR_DETAIL);
		ApiClient.request(context, url, params, CarDetailRsp.class, new ResponseCallback<CarDetailRsp>(context, true) {
			@Override
			protected void onSuccess(String json, CarDetailRsp result) {
				if (isResultOK(result)) {
					// Stored before the listeners run, so they can read the new detail inside
					// their callback.
					carDetailRsp = result;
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

	public void follow(long driverId) {
		RequestParams params = new RequestParams();
		params.put("driverId", String.valueOf(driverId));
		final String url = ApiConstants.getUrl(ApiConstants.FOLLOW_DRIVER);
		ApiClient.request(context, url, params, BaseResponse.class, new ResponseCallback<BaseResponse>(context, true) {
			@Override
			protected void onSuccess(String json, BaseResponse result) {
				if (isResultOK(result)) {
					// Any link may be null when follow finishes before an accepted load. In that
					// case the flag is not set, but listeners still hear 0.
					if (carDetailRsp != null && carDetailRsp.data != null && carDetailRsp.data.carDetail != null) {
						carDetailRsp.data.carDetail.isFollow = true;
					}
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
		// A copy of the list lets a listener remove itself during the callback.
		for (RequestResultListener listener : new ArrayList<RequestResultListener>(listeners)) {
			listener.onRequestResult(url, code);
		}
	}
}
