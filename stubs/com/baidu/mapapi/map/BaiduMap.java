// Stand-in for the Baidu map SDK's BaiduMap: the map shown by a MapView. It keeps the map status
// (centre and zoom), the overlays added to it and the location layer, and tells the listeners the
// code sets of loading, status changes and taps. There is no base map (no tiles, no place labels).
package com.baidu.mapapi.map;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {

	public interface OnMapClickListener {
		void onMapClick(LatLng point);

		boolean onMapPoiClick(MapPoi poi);
	}

	public interface OnMapLoadedCallback {
		void onMapLoaded();
	}

	public interface OnMapStatusChangeListener {
		void onMapStatusChangeStart(MapStatus status);

		void onMapStatusChange(MapStatus status);

		void onMapStatusChangeFinish(MapStatus status);
	}

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	public interface OnMyLocationClickListener {
		boolean onMyLocationClick();
	}

	public interface OnPolylineClickListener {
		boolean onPolylineClick(Polyline polyline);
	}

	/** Tiananmen, Beijing, at zoom 12: where a new map looks until the code moves it. */
	private static final MapStatus INITIAL_STATUS = new MapStatus(new LatLng(39.915, 116.404), 12f);

	private final MapView view;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	final List<Overlay> overlays = new ArrayList<Overlay>();
	private final UiSettings uiSettings = new UiSettings();
	private volatile MapStatus status = INITIAL_STATUS;
	private boolean loaded;
	boolean myLocationEnabled;
	MyLocationData myLocationData;
	InfoWindow infoWindow;

	OnMapClickListener mapClickListener;
	private OnMapLoadedCallback loadedCallback;
	private OnMapStatusChangeListener statusChangeListener;
	OnMarkerClickListener markerClickListener;
	OnMyLocationClickListener myLocationClickListener;

	BaiduMap(MapView view) {
		this.view = view;
	}

	public void setOnMapClickListener(OnMapClickListener listener) {
		mapClickListener = listener;
	}

	public void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
		loadedCallback = callback;
	}

	public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
		statusChangeListener = listener;
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		markerClickListener = listener;
	}

	public void setOnMyLocationClickListener(OnMyLocationClickListener listener) {
		myLocationClickListener = listener;
	}

	public UiSettings getUiSettings() {
		return uiSettings;
	}

	public void setMyLocationEnabled(boolean enabled) {
		myLocationEnabled = enabled;
		redraw();
	}

	public void setMyLocationData(MyLocationData data) {
		myLocationData = data;
		redraw();
	}

	public MapStatus getMapStatus() {
		return status;
	}

	public Projection getProjection() {
		return new Projection(status, view.getWidth(), view.getHeight());
	}

	public void setMapStatus(MapStatusUpdate update) {
		changeStatus(update);
	}

	/** The change is applied at once; the status listener hears of it as of a finished animation. */
	public void animateMapStatus(MapStatusUpdate update) {
		changeStatus(update);
	}

	/**
	 * durationMs is ignored and the change is applied at once, unlike the Baidu SDK, which
	 * animates over that many milliseconds.
	 */
	public void animateMapStatus(MapStatusUpdate update, int durationMs) {
		changeStatus(update);
	}

	public Overlay addOverlay(OverlayOptions options) {
		Overlay overlay = options.create();
		overlay.map = this;
		synchronized (overlays) {
			overlays.add(overlay);
		}
		redraw();
		return overlay;
	}

	/** Removes every overlay and the info window. */
	public void clear() {
		synchronized (overlays) {
			for (Overlay overlay : overlays) {
				overlay.map = null;
			}
			overlays.clear();
		}
		hideInfoWindow();
		redraw();
	}

	public void showInfoWindow(final InfoWindow window) {
		runOnMain(new Runnable() {
			@Override
			public void run() {
				view.showInfoWindow(infoWindow, window);
				infoWindow = window;
			}
		});
	}

	public void hideInfoWindow() {
		runOnMain(new Runnable() {
			@Override
			public void run() {
				if (infoWindow != null) {
					view.showInfoWindow(infoWindow, null);
					infoWindow = null;
				}
			}
		});
	}

	void removeOverlay(Overlay overlay) {
		synchronized (overlays) {
			overlays.remove(overlay);
		}
		overlay.map = null;
		redraw();
	}

	void redraw() {
		view.postInvalidate();
	}

	/** Called by the view once it is attached and laid out for the first time. */
	void onViewReady() {
		if (!loaded) {
			loaded = true;
			if (loadedCallback != null) {
				loadedCallback.onMapLoaded();
			}
		}
	}

	private void changeStatus(MapStatusUpdate update) {
		final MapStatus newStatus = update.apply(status, view.getWidth(), view.getHeight());
		status = newStatus;
		redraw();
		view.postRequestLayout();
		final OnMapStatusChangeListener listener = statusChangeListener;
		if (listener != null) {
			mainHandler.post(new Runnable() {
				@Override
				public void run() {
					listener.onMapStatusChangeStart(newStatus);
					listener.onMapStatusChange(newStatus);
					listener.onMapStatusChangeFinish(newStatus);
				}
			});
		}
	}

	private void runOnMain(Runnable task) {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			task.run();
		} else {
			mainHandler.post(task);
		}
	}
}
