// Stand-in for the Baidu map SDK's IndoorRouteResult: only driving routes are searched here, so none is ever
// delivered.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

public class IndoorRouteResult extends SearchResult {
	private IndoorRouteResult() {
		super(ERRORNO.RESULT_NOT_FOUND);
	}
}
