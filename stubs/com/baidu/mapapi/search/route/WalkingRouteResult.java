// Stand-in for the Baidu map SDK's WalkingRouteResult: only driving routes are searched here, so none is ever
// delivered.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

public class WalkingRouteResult extends SearchResult {
	private WalkingRouteResult() {
		super(ERRORNO.RESULT_NOT_FOUND);
	}
}
