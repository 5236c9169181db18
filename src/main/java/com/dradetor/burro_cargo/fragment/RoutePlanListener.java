/*
 * Receives Baidu route-planning results for AddCargoFragment's RoutePlanHelper and passes them to
 * the helper's own callback. Only driving routes are handled: an error result triggers
 * onInputChanged, and a successful one passes the first route line's distance in metres to
 * onStepChanged. Transit and walking results are ignored.
 */
package com.dradetor.burro_cargo.fragment;

import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;

import java.util.List;

final class RoutePlanListener implements OnGetRoutePlanResultListener {
    final AddCargoFragment.RoutePlanHelper callback;

    RoutePlanListener(AddCargoFragment.RoutePlanHelper routePlanHelper) {
        this.callback = routePlanHelper;
    }

    @Override
    public void onGetDrivingRouteResult(DrivingRouteResult routeResult) {
        // A null error counts as success, the same as NO_ERROR.
        if (routeResult.error != null && routeResult.error != SearchResult.ERRORNO.NO_ERROR) {
            if (this.callback.callback != null) {
                routeResult.error.name();
                this.callback.callback.onInputChanged();
            }
            return;
        }

        List<DrivingRouteLine> lines = routeResult.getRouteLines();
        // Only the first returned line is used, so a successful result must carry at least one
        // route line.
        int routeDistance = lines.get(0).getDistance(); // 单位米
        // The helper's callback may be null, in which case the distance is dropped.
        if (this.callback.callback != null) {
            this.callback.callback.onStepChanged(routeDistance);
        }
    }

    @Override
    public void onGetTransitRouteResult(TransitRouteResult routeResult) {
    }

    @Override
    public void onGetWalkingRouteResult(WalkingRouteResult routeResult) {
    }
}
