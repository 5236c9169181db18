// Stand-in for the Baidu trace SDK's TrackPoint: a reported position and its time.
package com.baidu.trace.api.track;

import com.baidu.trace.model.LatLng;

public class TrackPoint {
	private final LatLng location;
	private final long locTime;

	/** locTime in seconds since the epoch. */
	public TrackPoint(LatLng location, long locTime) {
		this.location = location;
		this.locTime = locTime;
	}

	public LatLng getLocation() {
		return location;
	}

	public long getLocTime() {
		return locTime;
	}
}
