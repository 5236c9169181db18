// Stand-in for the Baidu trace SDK's LBSTraceClient and its track service, held in this process:
// points reported for an entity (a tracked driver or vehicle) with addPoint are what a history
// query for that entity and time span answers with. Answers reach the listener on the main thread,
// after the query call has returned.
package com.baidu.trace;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.trace.api.track.HistoryTrackRequest;
import com.baidu.trace.api.track.HistoryTrackResponse;
import com.baidu.trace.api.track.OnTrackListener;
import com.baidu.trace.api.track.TrackPoint;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LBSTraceClient {
	private static final Map<String, List<TrackPoint>> TRACKS = new HashMap<String, List<TrackPoint>>();

	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	public LBSTraceClient(Context context) {
	}

	/** Reports a point of entityName's track. */
	public void addPoint(String entityName, TrackPoint point) {
		synchronized (TRACKS) {
			List<TrackPoint> track = TRACKS.get(entityName);
			if (track == null) {
				track = new ArrayList<TrackPoint>();
				TRACKS.put(entityName, track);
			}
			int i = track.size();
			while (i > 0 && track.get(i - 1).getLocTime() > point.getLocTime()) {
				i--;
			}
			track.add(i, point);
		}
	}

	public void queryHistoryTrack(HistoryTrackRequest request, final OnTrackListener listener) {
		final List<TrackPoint> points = new ArrayList<TrackPoint>();
		synchronized (TRACKS) {
			List<TrackPoint> track = TRACKS.get(request.getEntityName());
			if (track != null) {
				for (TrackPoint point : track) {
					if (point.getLocTime() >= request.getStartTime() && point.getLocTime() <= request.getEndTime()) {
						points.add(point);
					}
				}
			}
		}
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				listener.onHistoryTrackCallback(new HistoryTrackResponse(points));
			}
		});
	}
}
