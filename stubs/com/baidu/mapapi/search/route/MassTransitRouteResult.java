// Stand-in for the Baidu map SDK's MassTransitRouteResult: only driving routes are searched here, so none is ever
// delivered.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

public class MassTransitRouteResult extends SearchResult {
	private MassTransitRouteResult() {
		super(ERRORNO.RESULT_NOT_FOUND);
	}
}
