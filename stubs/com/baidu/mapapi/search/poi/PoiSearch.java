// Stand-in for the Baidu map SDK's PoiSearch. There is no place database here: a city search
// answers with the one place the request itself names (the keyword in the city), placed in that
// city by the stand-ins' own city data (the middle of the seed's points in the city, the backend
// stand-in's seed.json, moved a little by the keyword), and "not found" when the keyword or the city
// is empty or the city has no point there. A province searched as the city is placed the same way,
// among the seed's points in that province. The answer reaches the listener on the main thread,
// after the search call has returned.
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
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
		LatLng center = TextUtils.isEmpty(city) ? null : center(city);
		// Here pageCapacity only has to be above zero, while the SDK returns up to that many
		// places per page.
		if (TextUtils.isEmpty(keyword) || center == null || option.pageCapacity <= 0) {
			result = new PoiResult(SearchResult.ERRORNO.RESULT_NOT_FOUND, null);
		} else {
			PoiInfo info = new PoiInfo();
			info.name = keyword;
			info.city = city;
			info.address = city;
			// The SDK searches a place database and can return many places, but this stub moves
			// its single place at most 0.0495 degrees each way from the centre (99 / 2000).
			int h = keyword.hashCode();
			info.location = new LatLng(center.latitude + (h % 100) / 2000.0, center.longitude + (h / 100 % 100) / 2000.0);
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

	/** The middle of the seed's points (trucks, lines' ends, stations) in the city or province, or null. */
	private static LatLng center(String city) {
		double lat = 0, lng = 0;
		int n = 0;
		JsonObject seed = JsonParser.parseReader(new InputStreamReader(
				PoiSearch.class.getResourceAsStream("/com/dradetor/backend/seed.json"), StandardCharsets.UTF_8))
				.getAsJsonObject();
		List<JsonObject> places = new ArrayList<JsonObject>();
		for (JsonElement d : seed.getAsJsonArray("drivers")) {
			places.add(d.getAsJsonObject());
		}
		for (JsonElement c : seed.getAsJsonArray("companies")) {
			for (JsonElement l : c.getAsJsonObject().getAsJsonArray("lines")) {
				places.add(l.getAsJsonObject().getAsJsonObject("from"));
				places.add(l.getAsJsonObject().getAsJsonObject("to"));
			}
			for (JsonElement st : c.getAsJsonObject().getAsJsonArray("stations")) {
				places.add(st.getAsJsonObject());
			}
		}
		for (JsonObject p : places) {
			String name = p.has("cityName") ? p.get("cityName").getAsString() : p.get("city").getAsString();
			String province = p.has("provinceName") ? p.get("provinceName").getAsString() : p.get("province").getAsString();
			if (name.length() > 0 && (name.contains(city) || city.contains(name)) || province.equals(city)) {
				lat += p.get("lat").getAsDouble();
				lng += p.get("lng").getAsDouble();
				n++;
			}
		}
		return n == 0 ? null : new LatLng(lat / n, lng / n);
	}
}
