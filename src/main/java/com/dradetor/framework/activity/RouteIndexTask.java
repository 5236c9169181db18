package com.dradetor.framework.activity;

/**
 * Shows the pager page of the route at index in RoutePlanActivity; run on the main thread.
 */
class RouteIndexTask implements Runnable {

	private final RoutePlanActivity activity;
	private final int index;

	RouteIndexTask(RoutePlanActivity activity, int index) {
		this.activity = activity;
		this.index = index;
	}

	@Override
	public void run() {
		activity.routeViewPager.setCurrentItem(index);
	}
}
