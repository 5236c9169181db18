/*
 * Shows a vehicle's route on a Baidu map and animates an arrow marker along it. Once the map has
 * loaded, it requests the track for the host activity's order id. It then replaces the sample
 * points, fills the time and mileage labels and fits the camera. After that it draws the polyline
 * with start and end markers and wires up the seek bar and the play/pause checkbox. Playback runs
 * on a worker thread that walks each segment in fixed steps along the line's equation. It posts
 * marker moves to the main-thread handler every 40 ms and advances the seek bar once per finished
 * segment. The playing flag, currentIndex and lastIndex are shared between UI callbacks and that
 * thread; pausing makes the thread wait() on itself, and resuming calls notify() on the same
 * object.
 */
package com.bravarex;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.dradetor.framework.bean.BaseResponse;
import com.dradetor.framework.bean.VehicleTrack;
import com.dradetor.framework.ApiConfig;
import com.dradetor.framework.R;
import com.dradetor.framework.http.ApiClient;
import com.dradetor.framework.http.ResponseCallback;
import com.dradetor.framework.http.RequestParams;
import com.dradetor.framework.fragment.BaseFragment;
import com.dradetor.framework.utils.NumberUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Implementing OnMapLoadedCallback lets onMapLoaded start the track request only after the map is
 * ready to take overlays and camera changes.
 */
public class TrackShowFragment extends BaseFragment implements BaiduMap.OnMapLoadedCallback {
    private TextureMapView mapView;
    private BaiduMap baiduMap;
    private CheckBox playPauseBox;
    private Polyline routeLine;
    /**
     * True while the worker thread should keep stepping; it is cleared by a seek-bar drag or by
     * unchecking the box, and checked before every frame.
     */
    private boolean playing;
    private CusSeekBar seekBar;
    /**
     * Index of the segment start where playback begins or resumes; set from the seek bar on
     * release and reset to 0 when playback finishes.
     */
    private int currentIndex;
    /**
     * Built on the thread that creates the fragment, so runnables posted here run on the main
     * thread, where all marker updates are made.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };
    /// 播放线程
    private Thread playThread;
    /**
     * Index the worker last started from; after a wait, a difference from currentIndex means the
     * user moved the seek bar.
     */
    private int lastIndex;
    /**
     * Distance in degrees the marker moves along a segment per frame.
     */
    private static final double STEP_LENGTH = 0.002;
    private TextView startTimeView, endTimeView, elapsedTimeView, mileageView;
    private ArrayList<String> timeLabels;

    /**
     * Returns the latitude increment that makes one step along a line of slope slop equal
     * STEP_LENGTH: dx = L/sqrt(1+k²), dy = |k·dx|. For k = 1, dx = 0.002/1.414 ≈ 0.001414, and dy
     * is the same value.
     */
    private double getStepLength(double slop) {
        if (slop == Double.MAX_VALUE) {
            return STEP_LENGTH;
        }
        double stepX = STEP_LENGTH / Math.sqrt(1 + slop * slop);
        return Math.abs(slop * stepX);
    }

    /**
     * Intercept b of lat = k·lon + b through the given point; the worker uses it to recover
     * longitude from each stepped latitude.
     */
    private double getIntercept(double slop, LatLng latLng) {
        return latLng.latitude - slop * latLng.longitude;
    }

    /**
     * Bearing of the drawn segment starting at preIndex; a following point must exist.
     */
    private double getSegmentBearing(int preIndex) {
        if (preIndex + 1 >= routeLine.getPoints().size()) {
            throw new RuntimeException("index out of bonds");
        }
        LatLng preP = routeLine.getPoints().get(preIndex);
        LatLng nextP = routeLine.getPoints().get(preIndex + 1);
        return computeBearing(preP, nextP);
    }

    /**
     * True when no playback thread has run yet or the last one finished, so the next check of the
     * box starts a new thread instead of waking one.
     */
    private boolean idle = true;
    private static final int FRAME_INTERVAL_MS = 40;

    /**
     * Takes the absolute difference and peels off days, hours and minutes, subtracting the larger
     * units each time. 90061000 ms gives 1 day, 1 hour, 1 minute and 1 second; only non-zero day,
     * hour and minute parts are appended, so a gap under one minute returns an empty string.
     */
    public static String formatElapsed(long timestamp1, long timestamp2) {
        long diff = 0;
        if (timestamp1 < timestamp2) {
            diff = timestamp2 - timestamp1;
        } else {
            diff = timestamp1 - timestamp2;
        }
        long days = diff / (1000 * 60 * 60 * 24);
        long hours = (diff / (1000 * 60 * 60)) - (days * 24);
        long minutes = (diff / (1000 * 60)) - (days * 24 * 60) - (hours * 60);
        long second = (diff) / 1000 - (days * 24 * 60 * 60) - (hours * 60 * 60) - (minutes * 60);
        StringBuilder sb = new StringBuilder();
        if (days > 0) {
            sb.append(days + "天");
        }
        if (hours > 0) {
            sb.append(hours + "小时");
        }
        if (minutes > 0) {
            sb.append(minutes + "分");
        }
        return sb.toString();
    }

    /**
     * Must run before anything touches these view fields; onCreateView calls it before
     * onActivityCreated reads mapView.
     */
    private void bindViews(View view) {
        mapView = (TextureMapView) view.findViewById(R.id.bmapView);
        playPauseBox = (CheckBox) view.findViewById(R.id.cb_play_pause);
        seekBar = (CusSeekBar) view.findViewById(R.id.seekBar);
        startTimeView = (TextView) view.findViewById(R.id.tv_sb_startTime);
        endTimeView = (TextView) view.findViewById(R.id.tv_sb_endTime);
        elapsedTimeView = (TextView) view.findViewById(R.id.tv_elapsed_time);
        mileageView = (TextView) view.findViewById(R.id.tv_mileage);
    }

    private Marker carMarker;

    /**
     * Posts to the handler, so it can be called from the worker thread. At the final seek position
     * the caller passes the last segment, and the marker is placed on its end point. Otherwise it
     * sits at the segment start. Rotation always follows the segment direction.
     */
    private void moveCarMarker(final LatLng startNode, final LatLng endNode) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (mapView != null) {
                    if (seekBar.getProgress() == trackPoints.length - 1) {
                        carMarker.setPosition(endNode);
                    } else {
                        carMarker.setPosition(startNode);
                    }
                    carMarker.setRotate((float) computeBearing(startNode, endNode));
                }
            }
        });
    }

    /**
     * Converts slope to a marker rotation in degrees. Equal longitudes give 0 when heading north
     * and 180 when heading south. Otherwise the result is atan(k) in degrees minus 90, plus 180
     * when latitude change and slope have opposite signs. For k = 1 heading north-east that is 45
     * − 90 = −45; heading south-west it is 45 + 180 − 90 = 135.
     */
    private double computeBearing(LatLng start, LatLng end) {
        final double k = computeSlope(start, end);
        if (k == Double.MAX_VALUE) {
            return end.latitude > start.latitude ? 0 : 180;
        } else {
            boolean tag = (end.latitude - start.latitude) * k >= 0;
            return Math.atan(k) / Math.PI * 180 + (tag ? 0 : 180) - 90;
        }
    }

    /**
     * Double.MAX_VALUE marks a segment with equal longitudes, and callers compare against it
     * instead of dividing by zero.
     */
    private double computeSlope(LatLng start, LatLng end) {
        if (end.longitude == start.longitude) {
            return Double.MAX_VALUE;
        }
        return (end.latitude - start.latitude) / (end.longitude - start.longitude);
    }

    /**
     * Needs trackPoints with at least two entries, because drawRoute asks for the first segment's
     * bearing.
     */
    private void setupMap() {
        final MapStatus.Builder builder = new MapStatus.Builder();
        builder.zoom(11.0f);
        baiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
        drawRoute();
        // One seek-bar step per track point, so progress equals a point index.
        seekBar.setMax(trackPoints.length - 1);
        seekBar.setProgress(0);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            // True only while the user drags, so the time popup updates for drags but not for
            // progress set by the worker thread.
            private boolean tracking;

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The last index has no following point, so the segment before it is used. With 14
                // points, progress 13 moves the marker to point 13, rotated along the segment from
                // 12 to 13.
                moveCarMarker(trackPoints.length - 1 == progress ? trackPoints[progress - 1] : trackPoints[progress], trackPoints.length - 1 == progress ? trackPoints[progress] : trackPoints[progress + 1]);
                System.out.println(trackPoints.length + "   progress = " + progress);
                if (tracking) {
                    TrackShowFragment.this.seekBar.setSeekBarText(timeLabels != null ? timeLabels.get(progress) : progress + "");
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Pauses the worker: at its next frame it sees playing false and waits.
                playing = false;
                tracking = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                tracking = false;
                // On release the new position becomes the resume index; lastIndex −1 at 0
                // guarantees a mismatch, so a waiting thread restarts even if it last began at 0.
                currentIndex = seekBar.getProgress();
                if (currentIndex == 0) {
                    lastIndex = -1;
                }
                // The thread is woken only when the box is checked; it then sets playing itself
                // and jumps to currentIndex.
                if (playThread != null && playThread.isAlive() && playPauseBox.isChecked()) {
                    synchronized (playThread) {
                        playThread.notify();
                    }
                }
                TrackShowFragment.this.seekBar.dismissPopup();
            }
        });
        playPauseBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The first check spawns a thread. Later checks only wake a paused thread; notify
                // requires holding playThread's monitor, which the worker also locks.
                if (idle && isChecked) {
                    idle = false;
                    startPlayback();
                    return;
                }
                if (isChecked && !playing) {
                    synchronized (playThread) {
                        playThread.notify();
                    }
                }
                playing = isChecked;
            }
        });
    }

    /**
     * Draws every track point as a 10 px red polyline; drawRoute's bearing lookup and the arrow
     * marker both depend on routeLine's points.
     */
    private void drawRoute() {
        // polyline
        List<LatLng> latLngList = new ArrayList<>();
        for (int i = 0; i < trackPoints.length; i++) {
            latLngList.add(trackPoints[i]);
        }
        final PolylineOptions polylineOptions = new PolylineOptions().points(latLngList).width(10).color(0xFFFF0000);
        routeLine = (Polyline) baiduMap.addOverlay(polylineOptions);

        final MarkerOptions carMarkerOptions = new MarkerOptions()
                .flat(true)
                .anchor(0.5f, 0.5f)
                .icon(BitmapDescriptorFactory
                        .fromResource(R.drawable.arrow))
                .position(latLngList.get(0))
                .rotate((float) getSegmentBearing(0));
        carMarker = (Marker) baiduMap.addOverlay(carMarkerOptions);
        final MarkerOptions start = new MarkerOptions()
                .flat(true)
                .anchor(14.0f, 14.0f)
                .icon(BitmapDescriptorFactory
                        .fromResource(R.drawable.start_point))
                .position(latLngList.get(0));
        baiduMap.addOverlay(start);
        final MarkerOptions end = new MarkerOptions()
                .flat(true)
                .anchor(14.0f, 14.0f)
                .icon(BitmapDescriptorFactory
                        .fromResource(R.drawable.end_point))
                .position(latLngList.get(latLngList.size() - 1));
        baiduMap.addOverlay(end);
    }

    /**
     * Starting from the first or last point rewinds to 0 and snaps the marker there first; any
     * other index resumes from that segment.
     */
    public void startPlayback() {
        playing = true;
        if (currentIndex == trackPoints.length - 1 || currentIndex == 0) {
            currentIndex = 0;
            lastIndex = currentIndex;
            moveCarMarker(trackPoints[currentIndex], trackPoints[currentIndex + 1]);
            seekBar.setProgress(currentIndex);
        }
        lastIndex = currentIndex;
        playThread = new Thread() {
            LatLng currentPoint = null;

            @Override
            public void run() {
                // Each outer iteration animates segment i to i+1. The body is synchronized on the
                // thread itself, which makes wait() legal and pairs with the UI's notify on
                // playThread.
                for (int i = currentIndex; i < trackPoints.length - 1; i++) {
                    synchronized (this) {
                        LatLng point0 = trackPoints[i];
                        LatLng point1 = trackPoints[i + 1];
                        double ks = computeSlope(point0, point1);
                        boolean yDescend = point0.latitude > point1.latitude;
                        double b = getIntercept(ks, point0);
                        // The sign makes y -= lat move toward point1: positive when descending and
                        // negative when ascending. For the first sample segment, k ≈ 0.167 gives a
                        // step of about 0.00033, larger than its 0.00009 rise, so that segment
                        // takes a single frame.
                        double lat = (yDescend ? 1 : -1) * (ks == 0 ? STEP_LENGTH : getStepLength(ks));
                        for (double y = point0.latitude; (yDescend ? y > point1.latitude
                                : y <= point1.latitude); y -= lat) {
                            try {
                                // Blocks until notified. If the seek position changed meanwhile, i
                                // is set so the loop's increment lands on currentIndex, and the
                                // current segment is abandoned.
                                if (!playing) {
                                    wait();
                                    playing = true;
                                    if (currentIndex != lastIndex) {
                                        i = currentIndex - 1;
                                        lastIndex = currentIndex;
                                        break;
                                    }
                                }
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                                return;
                            }

                            currentPoint = null;
                            // Vertical and flat segments keep the start longitude; others solve
                            // lon = (lat − b)/k.
                            if (ks == Double.MAX_VALUE || ks == 0) {
                                currentPoint = new LatLng(y, point0.longitude);
                            } else {
                                currentPoint = new LatLng(y, (y - b) / ks);
                            }
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (mapView != null) {
                                        carMarker.setPosition(currentPoint);
                                    }
                                }
                            });
                            // 40 ms per frame gives about 25 marker moves per second; an interrupt
                            // from onDestroy ends the thread here or in wait().
                            try {
                                Thread.sleep(FRAME_INTERVAL_MS);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                                return;
                            }
                        }
                        // Advancing progress fires onProgressChanged, which snaps and rotates the
                        // marker onto the next segment.
                        seekBar.setProgress(i + 1);
                    }
                    System.gc();
                }
                // After the last segment the UI is reset on the main thread. Unchecking the box
                // runs its listener, which sets playing false.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        idle = true;
                        currentIndex = 0;
                        playPauseBox.setChecked(false);
                    }
                });
            }
        };
        playThread.start();

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // mapView was bound in onCreateView, which runs before this callback.
        baiduMap = mapView.getMap();
        baiduMap.setOnMapLoadedCallback(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.trace_fragment, null);
        bindViews(view);
        mapView.onCreate(getActivity(), savedInstanceState);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Interrupting wakes a sleeping or waiting worker with InterruptedException, which makes
        // run() return.
        if (playThread != null) {
            playThread.interrupt();
        }
        mapView.onDestroy();
        baiduMap.clear();
    }

    /**
     * Sample route shown only until onMapLoaded replaces it; being static, a replaced array stays
     * for later instances.
     */
    private static LatLng[] trackPoints = new LatLng[]{
            new LatLng(40.055826, 116.307917),
            new LatLng(40.055916, 116.308455),
            new LatLng(40.055967, 116.308549),
            new LatLng(40.056014, 116.308574),
            new LatLng(40.056440, 116.308485),
            new LatLng(40.056816, 116.308352),
            new LatLng(40.057997, 116.307725),
            new LatLng(40.058022, 116.307693),
            new LatLng(40.058029, 116.307590),
            new LatLng(40.057913, 116.307119),
            new LatLng(40.057850, 116.306945),
            new LatLng(40.057756, 116.306915),
            new LatLng(40.057225, 116.307164),
            new LatLng(40.056134, 116.307546)};

    @Override
    public void onMapLoaded() {
        RequestParams params = new RequestParams();
        // Requires the host activity to be a BDSActivity; an empty or null order id shows a toast
        // and skips the request.
        String orderId = ((BDSActivity) getActivity()).orderId;
        if (orderId != null && !orderId.equals("")) {
            params.put("status", "0");
            params.put("ordersId", orderId);
            ApiClient.request(hostContext, ApiConfig.getBaseUrl() + "loji/api/poi/location/vehicleTrack", params, VehicleTrack.class, new ResponseCallback(hostContext, true) {

                @Override
                protected void onSuccess(String responseString, BaseResponse obj) {
                    handleTrack(responseString, (VehicleTrack) obj);
                }

                protected void handleTrack(String json, VehicleTrack track) {
                    System.out.println("queryTrajectory json = " + json);
                    // At least two points are needed to form a segment for drawing and playback.
                    if (track.getData() != null && track.getData().size() > 1) {
                        List<VehicleTrack.DataBean> list = track.getData();
                        timeLabels = new ArrayList<>();
                        SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm");
                        trackPoints = new LatLng[list.size()];
                        LatLngBounds.Builder latLngBoundsBuiler = new LatLngBounds.Builder();
                        for (int i = 0; i < list.size(); i++) {
                            VehicleTrack.DataBean bean = list.get(i);
                            // One label per point from its start time, plus one for the last
                            // point's end time, so the label for seek index i is point i's start
                            // time.
                            timeLabels.add(dateFormat.format(new Date(bean.getLocStartTime())));
                            LatLng p = new LatLng(bean.getLat(), bean.getLon());
                            trackPoints[i] = p;
                            latLngBoundsBuiler.include(p);
                        }
                        timeLabels.add(dateFormat.format(new Date(list.get(list.size() - 1).getLocEndTime())));
                        startTimeView.setText(dateFormat.format(new Date(track.getAddTime())));
                        endTimeView.setText(timeLabels.get(timeLabels.size() - 1));
                        SimpleDateFormat timeformat = new SimpleDateFormat("HH小时mm分");
                        // Elapsed time spans from the track's add time to the last point's end
                        // time.
                        elapsedTimeView.setText("耗时：" + formatElapsed(list.get(list.size() - 1).getLocEndTime(), track.getAddTime()));
                        mileageView.setText("里程：" + NumberUtils.formatDistance(track.getDistance()) + "公里");
                        // Fits the camera to all points using the map view's current pixel size.
                        MapStatusUpdate u = MapStatusUpdateFactory
                                .newLatLngBounds(latLngBoundsBuiler.build(), mapView.getWidth(), mapView.getHeight());
                        baiduMap.animateMapStatus(u);
                        // Runs after trackPoints is replaced, so the route, seek-bar range and
                        // marker use the fetched data.
                        setupMap();
                    } else {
                        Toast.makeText(mContext, "没有轨迹信息", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } else {
            Toast.makeText(hostContext, "没有订单号", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The map view must receive the fragment's lifecycle calls to pause and resume rendering.
        mapView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }
}
