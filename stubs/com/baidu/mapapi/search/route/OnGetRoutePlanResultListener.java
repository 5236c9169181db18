// Stand-in for the Baidu map SDK's OnGetRoutePlanResultListener. Callers written for different SDK
// versions implement different sets of these methods, so the ones some leave out do nothing by
// default.
package com.baidu.mapapi.search.route;

public interface OnGetRoutePlanResultListener {
	void onGetWalkingRouteResult(WalkingRouteResult result);

	void onGetTransitRouteResult(TransitRouteResult result);

	void onGetDrivingRouteResult(DrivingRouteResult result);

	default void onGetBikingRouteResult(BikingRouteResult result) {
	}

	default void onGetIndoorRouteResult(IndoorRouteResult result) {
	}

	default void onGetMassTransitRouteResult(MassTransitRouteResult result) {
	}
}
