package com.dradetor.framework.activity;

import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;

import com.dradetor.framework.adapter.MyPagerAdapter;

/**
 * RoutePlanActivity's main-thread handler: once the route lines are parsed (any message), fills the
 * route pager and makes a page selection redraw that page's route on the map.
 */
class RouteMessageHandler extends Handler {

	private final RoutePlanActivity activity;

	/**
	 * Created with no Looper, so it binds to the looper of the constructing thread; it must be
	 * built on the main thread for its posts to run there.
	 */
	RouteMessageHandler(RoutePlanActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// Built from routeLines, so page i matches routeOverlays.get(i).
		activity.routeViewPager.setAdapter(new MyPagerAdapter(activity.routeLines, activity.startAddress,
				activity.endAddress));
		// Set on every message and replaces the previous listener, so a second message does not
		// add a second redraw per selection.
		activity.routeViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(final int position) {
				// The loading indicator is shown for a fixed 2 s while the route is redrawn.
				activity.showLoading();
				postDelayed(new Runnable() {
					@Override
					public void run() {
						activity.hideLoading();
					}
				}, 2000);
				// After 50 ms the selected page's overlay is handed to the route click, off the
				// main thread.
				postDelayed(new Runnable() {
					@Override
					public void run() {
						new Thread() {
							@Override
							public void run() {
								// Reads routeOverlays, not routeLines, by the pager position, so
								// both lists must keep the same order and size.
								activity.onClick(activity.routeOverlays.get(position));
							}
						}.start();
					}
				}, 50);
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
	}
}
