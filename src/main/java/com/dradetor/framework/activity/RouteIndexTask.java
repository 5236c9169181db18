package com.dradetor.framework.activity;

/**
 * Redraws the route at index on RoutePlanActivity's map and shows its pager page; run on the main
 * thread.
 */
class RouteIndexTask implements Runnable {

	/**
	 * The caller must pass an index that is valid in both activity.routeLines and the route pager,
	 * or get() throws.
	 */
	private final RoutePlanActivity activity;
	private final int index;

	RouteIndexTask(RoutePlanActivity activity, int index) {
		this.activity = activity;
		this.index = index;
	}

	@Override
	public void run() {
		// The shared overlay is redrawn with the clicked route. Removing it first clears the lines
		// drawn for the previous route.
		activity.drivingOverlay.removeFromMap();
		activity.drivingOverlay.setData(activity.routeLines.get(index));
		activity.drivingOverlay.addToMap();
		// Runs after addToMap, so the zoom fits the lines just drawn for this route.
		activity.drivingOverlay.zoomToSpan();
		activity.routeViewPager.setCurrentItem(index);
	}
}
