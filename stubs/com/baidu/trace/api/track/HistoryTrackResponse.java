// Stand-in for the Baidu trace SDK's HistoryTrackResponse: the points of a track, oldest first.
package com.baidu.trace.api.track;

import java.util.List;

public class HistoryTrackResponse {
	private final List<TrackPoint> points;

	public HistoryTrackResponse(List<TrackPoint> points) {
		this.points = points;
	}

	/** 0: the query was answered. */
	public int getStatus() {
		return 0;
	}

	public int getTotal() {
		return points.size();
	}

	public List<TrackPoint> getTrackPoints() {
		return points;
	}

	/** The oldest point, or null when there is none. */
	public TrackPoint getStartPoint() {
		return points.isEmpty() ? null : points.get(0);
	}

	/** The newest point, or null when there is none. */
	public TrackPoint getEndPoint() {
		return points.isEmpty() ? null : points.get(points.size() - 1);
	}
}
