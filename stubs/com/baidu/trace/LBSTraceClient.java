// Stand-in for the Baidu trace SDK's LBSTraceClient and its track service: a history query for an
// entity (a tracked truck, named by its driver id) and time span is answered by the backend
// stand-in (trace/history under the JSON API's base, the setting burro.api.base) from the positions
// it keeps for that truck. No answer gives an empty track. Answers reach the listener on the main
// thread, after the query call has returned.
package com.baidu.trace;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.trace.api.track.HistoryTrackRequest;
import com.baidu.trace.api.track.HistoryTrackResponse;
import com.baidu.trace.api.track.OnTrackListener;
import com.baidu.trace.api.track.TrackPoint;
import com.baidu.trace.model.LatLng;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class LBSTraceClient {
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	public LBSTraceClient(Context context) {
	}

	public void queryHistoryTrack(final HistoryTrackRequest request, final OnTrackListener listener) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				final List<TrackPoint> points = new ArrayList<TrackPoint>();
				try {
					URL url = new URL(System.getProperty("burro.api.base") + "loji/api/trace/history?entity="
							+ URLEncoder.encode(request.getEntityName(), "UTF-8") + "&start=" + request.getStartTime()
							+ "&end=" + request.getEndTime());
					InputStreamReader in = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8);
					try {
						for (JsonElement e : JsonParser.parseReader(in).getAsJsonObject().getAsJsonArray("data")) {
							JsonObject p = e.getAsJsonObject();
							points.add(new TrackPoint(new LatLng(p.get("lat").getAsDouble(), p.get("lng").getAsDouble()),
									p.get("time").getAsLong()));
						}
					} finally {
						in.close();
					}
				} catch (Exception e) {
					points.clear();
				}
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						listener.onHistoryTrackCallback(new HistoryTrackResponse(points));
					}
				});
			}
		}).start();
	}
}
