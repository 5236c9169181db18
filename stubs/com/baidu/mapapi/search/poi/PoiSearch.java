// Stand-in for the Baidu map SDK's PoiSearch. There is no place database here: a city search
// answers with the one place the request itself names (the keyword in the city), with no known
// position, and "not found" when the keyword or the city is empty. The answer reaches the listener
// on the main thread, after the search call has returned.
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class PoiSearch {
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private OnGetPoiSearchResultListener listener;

	private PoiSearch() {
	}

	public static PoiSearch newInstance() {
		return new PoiSearch();
	}

	public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
		this.listener = listener;
	}

	/** True when the search was started. */
	public boolean searchInCity(PoiCitySearchOption option) {
		final PoiResult result;
		String keyword = option.keyword == null ? "" : option.keyword.trim();
		String city = option.city == null ? "" : option.city.trim();
		if (TextUtils.isEmpty(keyword) || TextUtils.isEmpty(city) || option.pageCapacity <= 0) {
			result = new PoiResult(SearchResult.ERRORNO.RESULT_NOT_FOUND, null);
		} else {
			PoiInfo info = new PoiInfo();
			info.name = keyword;
			info.city = city;
			info.address = city;
			List<PoiInfo> pois = new ArrayList<PoiInfo>();
			pois.add(info);
			result = new PoiResult(SearchResult.ERRORNO.NO_ERROR, pois);
		}
		final OnGetPoiSearchResultListener target = listener;
		if (target != null) {
			mainHandler.post(new Runnable() {
				@Override
				public void run() {
					target.onGetPoiResult(result);
				}
			});
		}
		return true;
	}
}
