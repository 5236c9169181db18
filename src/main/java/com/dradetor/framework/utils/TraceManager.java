package com.dradetor.framework.utils;

import com.baidu.mapapi.model.LatLng;
import com.baidu.trace.LBSTraceClient;
import com.baidu.trace.api.track.HistoryTrackRequest;
import com.baidu.trace.api.track.OnTrackListener;
import com.dradetor.framework.AppContext;

/**
 * The Baidu trace service's history of a tracked entity (a driver or a vehicle), and the
 * conversion of its points for the map.
 */
public final class TraceManager {

    private static TraceManager instance;

    private final LBSTraceClient client;

    private TraceManager() {
        // Built once on the app context and shared by every query.
        client = new LBSTraceClient(AppContext.getContext());
    }

    public static synchronized TraceManager getInstance() {
        if (instance == null) {
            instance = new TraceManager();
        }
        return instance;
    }

    /**
     * Asks for the entity's track between two times (seconds); the answer goes to listener.
     */
    public void queryHistoryTrack(String entityName, int startTime, int endTime, OnTrackListener listener) {
        client.queryHistoryTrack(new HistoryTrackRequest(entityName, startTime, endTime), listener);
    }

    /**
     * A point the trace service could not place: a coordinate at zero (or next to it) or outside
     * the earth's range.
     */
    public static boolean isInvalidPoint(double latitude, double longitude) {
        // Within 1e-6 degrees of zero (about 0.1 m) counts as unset. This test also rejects points
        // lying exactly on the equator or the prime meridian.
        return Math.abs(latitude) < 1e-6 || Math.abs(longitude) < 1e-6 || Math.abs(latitude) > 90
                || Math.abs(longitude) > 180;
    }

    /**
     * Copies the same numbers from the trace SDK's point into the map SDK's LatLng, with no change
     * of coordinate system here.
     */
    public static LatLng toLatLng(com.baidu.trace.model.LatLng point) {
        return new LatLng(point.getLatitude(), point.getLongitude());
    }
}
