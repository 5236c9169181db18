// Stand-in for the Baidu location SDK's LocationClient. There is no positioning device here: the
// position is the one the system property burro.location gives, as "lat,lng[,city,address]"
// (read at each fix). Without a usable setting a fix reports TypeCriteriaException. Fixes reach
// the registered listeners on the main thread: one when started, one per requestLocation, and one
// every scan span (when it is at least 1000 ms) while started.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public final class LocationClient {
	/** System property holding the device position. */
	private static final String LOCATION_PROPERTY = "burro.location";

	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option = new LocationClientOption();
	private boolean started;

	private final Runnable periodicFix = new Runnable() {
		@Override
		public void run() {
			deliver();
			mainHandler.postDelayed(this, option.scanSpan);
		}
	};

	public LocationClient(Context context) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		synchronized (listeners) {
			if (!listeners.contains(listener)) {
				listeners.add(listener);
			}
		}
	}

	public void unRegisterLocationListener(BDLocationListener listener) {
		synchronized (listeners) {
			listeners.remove(listener);
		}
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void start() {
		if (started) {
			return;
		}
		started = true;
		post();
		if (option.scanSpan >= 1000) {
			mainHandler.postDelayed(periodicFix, option.scanSpan);
		}
	}

	public void stop() {
		started = false;
		mainHandler.removeCallbacksAndMessages(null);
	}

	/** Asks for a fix now; 0 when asked, 1 when the client is not started. */
	public int requestLocation() {
		if (!started) {
			return 1;
		}
		post();
		return 0;
	}

	private void post() {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				deliver();
			}
		});
	}

	private void deliver() {
		BDLocation location = currentLocation();
		List<BDLocationListener> targets;
		synchronized (listeners) {
			targets = new ArrayList<BDLocationListener>(listeners);
		}
		for (BDLocationListener listener : targets) {
			listener.onReceiveLocation(location);
		}
	}

	private static BDLocation currentLocation() {
		String setting = System.getProperty(LOCATION_PROPERTY);
		if (setting != null) {
			String[] parts = setting.split(",", 4);
			if (parts.length >= 2) {
				try {
					double latitude = Double.parseDouble(parts[0].trim());
					double longitude = Double.parseDouble(parts[1].trim());
					String city = parts.length > 2 ? parts[2].trim() : null;
					String address = parts.length > 3 ? parts[3].trim() : null;
					return new BDLocation(BDLocation.TypeGpsLocation, latitude, longitude, city, address);
				} catch (NumberFormatException e) {
					// not a position: reported as no fix below
				}
			}
		}
		return new BDLocation(BDLocation.TypeCriteriaException, 0, 0, null, null);
	}
}
