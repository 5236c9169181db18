// Stand-in for the Baidu map SDK's DrivingRouteLine: one driving route, its length, time and
// steps.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

public class DrivingRouteLine {
	private final int distance;
	private final int duration;
	private final List<DrivingStep> steps;

	DrivingRouteLine(int distance, int duration, List<DrivingStep> steps) {
		this.distance = distance;
		this.duration = duration;
		this.steps = steps;
	}

	/** Metres. */
	public int getDistance() {
		return distance;
	}

	/** Seconds. */
	public int getDuration() {
		return duration;
	}

	public List<DrivingStep> getAllStep() {
		return steps;
	}

	public static class DrivingStep {
		private final List<LatLng> wayPoints;
		private final String instructions;

		DrivingStep(List<LatLng> wayPoints, String instructions) {
			this.wayPoints = wayPoints;
			this.instructions = instructions;
		}

		/** The step's points in driving order; the list may be changed by the caller. */
		public List<LatLng> getWayPoints() {
			return wayPoints;
		}

		public String getInstructions() {
			return instructions;
		}
	}
}
