// Stand-in for the AMap SDK's AMap: the map shown by a MapView. It keeps the camera position, the
// markers added to it, the info window and the location layer (fed by the LocationSource the code
// sets), and tells the listeners the code sets of loading, camera changes and taps. There is no
// base map (no tiles).
package com.amap.api.maps;

import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;

import java.util.ArrayList;
import java.util.List;

public class AMap {
	/** Location layer mode: show the position once, without following it. */
	public static final int LOCATION_TYPE_LOCATE = 1;

	public interface InfoWindowAdapter {
		View getInfoWindow(Marker marker);

		View getInfoContents(Marker marker);
	}

	public interface OnCameraChangeListener {
		void onCameraChange(CameraPosition position);

		void onCameraChangeFinish(CameraPosition position);
	}

	public interface OnInfoWindowClickListener {
		void onInfoWindowClick(Marker marker);
	}

	public interface OnMapClickListener {
		void onMapClick(LatLng point);
	}

	public interface OnMapLoadedListener {
		void onMapLoaded();
	}

	public interface OnMapTouchListener {
		void onTouch(MotionEvent event);
	}

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	/**
	 * The SDK's callback also declares onCancel; this stub's lacks it.
	 */
	public interface CancelableCallback {
		void onFinish();
	}

	static final float MIN_ZOOM = 3f;
	static final float MAX_ZOOM = 20f;
	/** Beijing at zoom 10: where a new map looks until the code moves it. */
	private static final CameraPosition INITIAL_CAMERA = new CameraPosition(new LatLng(39.90923, 116.397428), 10f, 0, 0);

	private final MapView view;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	final List<Marker> markers = new ArrayList<Marker>();
	final List<MarkerOptions> markerOptions = new ArrayList<MarkerOptions>();
	private final UiSettings uiSettings = new UiSettings();
	private CameraPosition camera = INITIAL_CAMERA;
	private int markerCount;
	private boolean loaded;
	private LocationSource locationSource;
	boolean myLocationEnabled;
	int myLocationType = LOCATION_TYPE_LOCATE;
	MyLocationStyle myLocationStyle;
	Location myLocation;
	Marker infoWindowMarker;
	View infoWindowView;

	OnMapClickListener mapClickListener;
	private OnCameraChangeListener cameraChangeListener;
	OnMapTouchListener mapTouchListener;
	private OnMapLoadedListener mapLoadedListener;
	OnMarkerClickListener markerClickListener;
	private OnInfoWindowClickListener infoWindowClickListener;
	private InfoWindowAdapter infoWindowAdapter;

	private final LocationSource.OnLocationChangedListener locationListener = new LocationSource.OnLocationChangedListener() {
		@Override
		public void onLocationChanged(Location location) {
			myLocation = location;
			view.postInvalidate();
		}
	};

	AMap(MapView view) {
		this.view = view;
	}

	static float clampZoom(float zoom) {
		return Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom));
	}

	public void setOnMapClickListener(OnMapClickListener listener) {
		mapClickListener = listener;
	}

	public void setOnCameraChangeListener(OnCameraChangeListener listener) {
		cameraChangeListener = listener;
	}

	public void setOnMapTouchListener(OnMapTouchListener listener) {
		mapTouchListener = listener;
	}

	public void setOnMapLoadedListener(OnMapLoadedListener listener) {
		mapLoadedListener = listener;
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		markerClickListener = listener;
	}

	public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
		infoWindowClickListener = listener;
	}

	public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
		infoWindowAdapter = adapter;
	}

	public UiSettings getUiSettings() {
		return uiSettings;
	}

	public void setLocationSource(LocationSource source) {
		if (locationSource != null && myLocationEnabled) {
			locationSource.deactivate();
		}
		locationSource = source;
		if (locationSource != null && myLocationEnabled) {
			locationSource.activate(locationListener);
		}
	}

	/** Turning the layer on activates the location source; turning it off deactivates it. */
	public void setMyLocationEnabled(boolean enabled) {
		if (enabled == myLocationEnabled) {
			return;
		}
		myLocationEnabled = enabled;
		if (locationSource != null) {
			if (enabled) {
				locationSource.activate(locationListener);
			} else {
				locationSource.deactivate();
			}
		}
		view.postInvalidate();
	}

	public void setMyLocationType(int type) {
		// Only stored: this stub never moves the camera to the position, which the SDK's locate
		// mode does once.
		myLocationType = type;
	}

	public void setMyLocationStyle(MyLocationStyle style) {
		myLocationStyle = style;
		view.postInvalidate();
	}

	public CameraPosition getCameraPosition() {
		return camera;
	}

	public Projection getProjection() {
		return new Projection(camera, view.getWidth(), view.getHeight());
	}

	/** Metres per screen pixel at the centre of the map. */
	public float getScalePerPixel() {
		double equator = 2 * Math.PI * 6378137.0 / (256 * Math.pow(2, camera.zoom));
		return (float) (equator * Math.cos(Math.toRadians(camera.target.latitude)));
	}

	/**
	 * The change is applied at once; the camera listener and the callback hear of it as of a
	 * finished animation.
	 */
	public void animateCamera(CameraUpdate update, long durationMs, final CancelableCallback callback) {
		final CameraPosition position = update.apply(camera);
		camera = position;
		view.postInvalidate();
		view.postRequestLayout();
		final OnCameraChangeListener listener = cameraChangeListener;
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onCameraChange(position);
					listener.onCameraChangeFinish(position);
				}
				if (callback != null) {
					callback.onFinish();
				}
			}
		});
	}

	/** Adds a marker for each option; moveToCenter is not acted on (the camera stays). */
	public ArrayList<Marker> addMarkers(ArrayList<MarkerOptions> options, boolean moveToCenter) {
		ArrayList<Marker> added = new ArrayList<Marker>();
		synchronized (markers) {
			for (MarkerOptions option : options) {
				Marker marker = new MapMarker(option, "Marker" + (++markerCount));
				markers.add(marker);
				markerOptions.add(option);
				added.add(marker);
			}
		}
		view.postInvalidate();
		return added;
	}

	/** The markers whose position is in view. */
	public List<Marker> getMapScreenMarkers() {
		LatLngBounds visible = getProjection().getVisibleRegion().latLngBounds;
		List<Marker> inView = new ArrayList<Marker>();
		synchronized (markers) {
			for (Marker marker : markers) {
				LatLng p = marker.getPosition();
				if (p != null && p.latitude >= visible.southwest.latitude && p.latitude <= visible.northeast.latitude
						&& p.longitude >= visible.southwest.longitude && p.longitude <= visible.northeast.longitude) {
					inView.add(marker);
				}
			}
		}
		return inView;
	}

	/** Removes every marker and the info window; the location layer stays. */
	public void clear() {
		synchronized (markers) {
			markers.clear();
			markerOptions.clear();
		}
		closeInfoWindow();
		view.postInvalidate();
	}

	/** Called by the view once it is attached for the first time. */
	void onViewReady() {
		if (!loaded) {
			loaded = true;
			if (mapLoadedListener != null) {
				mapLoadedListener.onMapLoaded();
			}
		}
	}

	MarkerOptions optionsOf(Marker marker) {
		synchronized (markers) {
			int i = markers.indexOf(marker);
			return i < 0 ? null : markerOptions.get(i);
		}
	}

	private void closeInfoWindow() {
		if (infoWindowView != null) {
			view.showInfoWindow(infoWindowView, null);
		}
		infoWindowView = null;
		infoWindowMarker = null;
	}

	/** A marker of this map: its info window is the adapter's view, clicks on it go to the listener. */
	private final class MapMarker extends Marker {
		MapMarker(MarkerOptions options, String id) {
			super(options, id);
		}

		@Override
		public void showInfoWindow() {
			// Without an adapter this stub shows nothing; the SDK shows a default window with the
			// marker's title and snippet.
			if (infoWindowAdapter == null) {
				return;
			}
			View window = infoWindowAdapter.getInfoWindow(this);
			if (window == null) {
				window = infoWindowAdapter.getInfoContents(this);
			}
			if (window == null) {
				return;
			}
			closeInfoWindow();
			window.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (infoWindowClickListener != null) {
						infoWindowClickListener.onInfoWindowClick(MapMarker.this);
					}
				}
			});
			view.showInfoWindow(null, window);
			infoWindowView = window;
			infoWindowMarker = this;
		}

		@Override
		public void hideInfoWindow() {
			if (infoWindowMarker == this) {
				closeInfoWindow();
			}
		}
	}
}
