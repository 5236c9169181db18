// Stand-in for the AMap SDK's MapView: a plain view (inflated from layouts) that draws the markers
// and location dot of its AMap over an empty background, shows the info window as a child view,
// passes touches to the map touch listener and turns taps into marker and map clicks. No tiles
// and no gestures.
package com.amap.api.maps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.location.Location;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class MapView extends FrameLayout {
	private final AMap map;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float downX;
	private float downY;

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setWillNotDraw(false);
		setBackgroundColor(0xFFF5F3F0);
		map = new AMap(this);
	}

	public AMap getMap() {
		return map;
	}

	// Lifecycle calls the SDK asks for; a plain view has no engine to create, pause or release,
	// and the map keeps no state of its own to save.
	public void onCreate(Bundle savedInstanceState) {
	}

	public void onResume() {
	}

	public void onPause() {
	}

	public void onSaveInstanceState(Bundle outState) {
	}

	public void onDestroy() {
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// onMapLoaded comes right after the first attachment here, with nothing to wait for; the
		// library calls it once the map has finished loading.
		post(new Runnable() {
			@Override
			public void run() {
				map.onViewReady();
			}
		});
	}

	void postRequestLayout() {
		post(new Runnable() {
			@Override
			public void run() {
				requestLayout();
			}
		});
	}

	/** Replaces the info window view old (may be null) with window (null hides it). */
	void showInfoWindow(View old, View window) {
		if (old != null && old.getParent() == this) {
			removeView(old);
		}
		if (window != null) {
			if (window.getParent() instanceof ViewGroup) {
				((ViewGroup) window.getParent()).removeView(window);
			}
			addView(window, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		View window = map.infoWindowView;
		Marker marker = map.infoWindowMarker;
		if (window != null && marker != null && window.getParent() == this && marker.getPosition() != null) {
			Point p = map.getProjection().toScreenLocation(marker.getPosition());
			int x = p.x - window.getMeasuredWidth() / 2;
			int y = p.y - markerHeight(marker) - window.getMeasuredHeight();
			window.layout(x, y, x + window.getMeasuredWidth(), y + window.getMeasuredHeight());
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Projection projection = map.getProjection();
		List<Marker> markers;
		synchronized (map.markers) {
			markers = new ArrayList<Marker>(map.markers);
		}
		for (Marker marker : markers) {
			if (marker.getPosition() == null) {
				continue;
			}
			Point p = projection.toScreenLocation(marker.getPosition());
			Bitmap icon = iconOf(map.optionsOf(marker) == null ? null : map.optionsOf(marker).getIcon());
			if (icon != null) {
				// The icon's bottom centre always sits on the position, and no anchor from the
				// options is applied, though the library honours MarkerOptions anchors.
				canvas.drawBitmap(icon, p.x - icon.getWidth() / 2f, p.y - icon.getHeight(), null);
			} else {
				paint.setStyle(Paint.Style.FILL);
				paint.setColor(Color.RED);
				// A marker without an icon is a plain red dot here, where the library draws its
				// default marker pin.
				canvas.drawCircle(p.x, p.y, dp(6), paint);
			}
		}
		Location location = map.myLocation;
		if (map.myLocationEnabled && location != null) {
			Point p = projection.toScreenLocation(new LatLng(location.getLatitude(), location.getLongitude()));
			Bitmap icon = iconOf(map.myLocationStyle == null ? null : map.myLocationStyle.getMyLocationIcon());
			// Only the location dot is drawn here; the library also draws the accuracy circle
			// around it that MyLocationStyle colours.
			if (icon != null) {
				canvas.drawBitmap(icon, p.x - icon.getWidth() / 2f, p.y - icon.getHeight() / 2f, null);
			} else {
				paint.setStyle(Paint.Style.FILL);
				paint.setColor(0xFF3385FF);
				canvas.drawCircle(p.x, p.y, dp(7), paint);
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (map.mapTouchListener != null) {
			map.mapTouchListener.onTouch(event);
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = event.getX();
			downY = event.getY();
			return true;
		case MotionEvent.ACTION_UP:
			if (Math.abs(event.getX() - downX) < dp(10) && Math.abs(event.getY() - downY) < dp(10)) {
				tap((int) event.getX(), (int) event.getY());
			}
			return true;
		default:
			return true;
		}
	}

	/** A tap goes to the topmost marker within reach, else to the map. */
	private void tap(int x, int y) {
		Projection projection = map.getProjection();
		float reach = dp(24);
		List<Marker> markers;
		synchronized (map.markers) {
			markers = new ArrayList<Marker>(map.markers);
		}
		for (int i = markers.size() - 1; i >= 0; i--) {
			Marker marker = markers.get(i);
			if (marker.getPosition() == null) {
				continue;
			}
			Point p = projection.toScreenLocation(marker.getPosition());
			if (Math.abs(p.x - x) <= reach && Math.abs(p.y - y) <= reach) {
				boolean handled = map.markerClickListener != null && map.markerClickListener.onMarkerClick(marker);
				if (!handled) {
					marker.showInfoWindow();
				}
				return;
			}
		}
		if (map.mapClickListener != null) {
			map.mapClickListener.onMapClick(projection.fromScreenLocation(new Point(x, y)));
		}
	}

	private Bitmap iconOf(BitmapDescriptor descriptor) {
		return descriptor == null ? null : descriptor.getBitmap(getResources());
	}

	private int markerHeight(Marker marker) {
		MarkerOptions options = map.optionsOf(marker);
		Bitmap icon = iconOf(options == null ? null : options.getIcon());
		return icon == null ? 0 : icon.getHeight();
	}

	private float dp(float value) {
		return value * getResources().getDisplayMetrics().density;
	}
}
