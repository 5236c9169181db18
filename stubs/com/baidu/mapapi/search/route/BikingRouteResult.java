// Stand-in for the Baidu map SDK's BikingRouteResult: only driving routes are searched here, so none is ever
// delivered.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

public class BikingRouteResult extends SearchResult {
	private BikingRouteResult() {
		super(ERRORNO.RESULT_NOT_FOUND);
	}
}
