/*
 * Loads the bidders for an order into drivers and sends the owner's choice of one bidder, both
 * through ApiClient. Every listener hears the URL and a code: 0 on an accepted reply, the reply's
 * nonzero code on a rejection, and -1 for a transport failure or a rejection with code 0. Only an
 * accepted load changes drivers. Choosing a driver leaves the list as it is, so a caller reloads
 * to see the new state.
 */
package com.dradetor.burro_cargo.presenter;

import android.content.Context;

import com.dradetor.burro_cargo.api.ApiConstants;
import com.dradetor.burro_cargo.bean.RobedOrderList;
import com.dradetor.framework.bean.BaseResponse;
import com.dradetor.framework.bean.Driver;
import com.dradetor.framework.http.ApiClient;
import com.dradetor.framework.http.RequestParams;
import com.dradetor.framework.http.ResponseCallback;
import com.dradetor.framework.listener.RequestResultListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the drivers who bid on an order and chooses one of them. The driver list is the same list
 * object for the presenter's life, so an adapter can hold it; the listeners hear the request URL
 * and the reply's code.
 */
public class RobDriverPresenter {
	private final Context context;
	private final List<RequestResultListener> listeners = new ArrayList<RequestResultListener>();

	/**
	 * Final, so its identity never changes; loadDrivers replaces the contents in place.
	 */
	public final List<Driver> drivers = new ArrayList<Driver>();

	public RobDriverPresenter(Context context) {
		this.context = context;
	}

	public void addListener(RequestResultListener listener) {
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void removeListener(RequestResultListener listener) {
		listeners.remove(listener);
	}

	public void loadDrivers(String orderId) {
		RequestParams params = new RequestParams();
		params.put("orderId", orderId);
		final String url = ApiConstants.getUrl(ApiConstants.GET_ROB_DRIVERS);
		ApiClient.request(context, url, params, RobedOrderList.class, new ResponseCallback<RobedOrderList>(context, true) {
			@Override
			protected void onSuccess(String json, RobedOrderList result) {
				if (isResultOK(result)) {
					// Cleared only on an accepted reply, so a failed or rejected load keeps the
					// last list. Clearing and filling both finish before listeners are called, so
					// they see the new contents.
					drivers.clear();
					// With no data or no list the result is an empty list, and listeners still
					// hear 0.
					if (result.data != null && result.data.list != null) {
						drivers.addAll(result.data.list);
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

	public void chooseDriver(String orderId, long driverId, long robOrderId) {
		RequestParams params = new RequestParams();
		params.put("orderId", orderId);
		params.put("driverId", String.valueOf(driverId));
		// Both ids go as text, e.g. 7 as "7", while orderId goes as given.
		params.put("robOrderId", String.valueOf(robOrderId));
		final String url = ApiConstants.getUrl(ApiConstants.CHOOSE_DRIVER);
		ApiClient.request(context, url, params, BaseResponse.class, new ResponseCallback<BaseResponse>(context, true) {
			@Override
			protected void onSuccess(String json, BaseResponse result) {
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
