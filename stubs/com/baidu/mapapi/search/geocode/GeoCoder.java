// Stand-in for the Baidu map SDK's GeoCoder. There is no address database here: a reverse geocode
// describes the point by its own coordinates ("lat,lng"), and answers "not found" without a point.
// The answer reaches the listener on the main thread, after the call has returned.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.SearchResult;

import java.util.Locale;

public class GeoCoder {
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private OnGetGeoCoderResultListener listener;

	private GeoCoder() {
	}

	public static GeoCoder newInstance() {
		return new GeoCoder();
	}

	public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
		this.listener = listener;
	}

	/** True when the search was started. */
	public boolean reverseGeoCode(ReverseGeoCodeOption option) {
		final ReverseGeoCodeResult result;
		if (option.location == null) {
			result = new ReverseGeoCodeResult(SearchResult.ERRORNO.RESULT_NOT_FOUND, null);
		} else {
			result = new ReverseGeoCodeResult(SearchResult.ERRORNO.NO_ERROR, String.format(Locale.US,
					"%.6f,%.6f", option.location.latitude, option.location.longitude));
		}
		final OnGetGeoCoderResultListener target = listener;
		if (target != null) {
			mainHandler.post(new Runnable() {
				@Override
				public void run() {
					target.onGetReverseGeoCodeResult(result);
				}
			});
		}
		return true;
	}

	/** After this the listener hears nothing more. */
	public void destroy() {
		listener = null;
		mainHandler.removeCallbacksAndMessages(null);
	}
}
