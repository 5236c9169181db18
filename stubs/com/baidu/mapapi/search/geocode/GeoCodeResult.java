// Stand-in for the Baidu map SDK's GeoCodeResult: forward geocoding is not offered here, so none
// is ever delivered.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class GeoCodeResult extends SearchResult {
	private GeoCodeResult() {
		super(ERRORNO.RESULT_NOT_FOUND);
	}
}
