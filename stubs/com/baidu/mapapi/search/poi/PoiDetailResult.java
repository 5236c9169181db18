// Stand-in for the Baidu map SDK's PoiDetailResult: detail searches are not offered here, so none
// is ever delivered.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiDetailResult extends SearchResult {
	private PoiDetailResult() {
		super(ERRORNO.RESULT_NOT_FOUND);
	}
}
