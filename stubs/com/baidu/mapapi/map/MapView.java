// Stand-in for the Baidu map SDK's MapView: a plain view (inflated from layouts) that draws the
// overlays and location dot of its BaiduMap over an empty background, shows the info window as a
// child view, and turns taps into marker, location and map clicks. No tiles and no gestures.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MapView extends FrameLayout {
	private final BaiduMap map;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float downX;
	private float downY;

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setWillNotDraw(false);
		setBackgroundColor(0xFFF2EFE9);
		map = new BaiduMap(this);
	}

	public final BaiduMap getMap() {
		return map;
	}

	/** This view has no built-in zoom buttons. */
	public void showZoomControls(boolean show) {
	}

	// Lifecycle calls the SDK asks for; a plain view has no engine to pause or release.
	public void onResume() {
	}

	public void onPause() {
	}

	public void onDestroy() {
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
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

	/** Replaces the info window view old (may be null) with that of window (null hides it). */
	void showInfoWindow(InfoWindow old, InfoWindow window) {
		if (old != null && old.view.getParent() == this) {
			removeView(old.view);
		}
		if (window != null) {
			if (window.view.getParent() instanceof ViewGroup) {
				((ViewGroup) window.view.getParent()).removeView(window.view);
			}
			addView(window.view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		InfoWindow window = map.infoWindow;
		if (window != null && window.view.getParent() == this) {
			Point p = map.getProjection().toScreenLocation(window.position);
			View v = window.view;
			int x = p.x - v.getMeasuredWidth() / 2;
			int y = p.y + window.yOffset - v.getMeasuredHeight();
			v.layout(x, y, x + v.getMeasuredWidth(), y + v.getMeasuredHeight());
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Projection projection = map.getProjection();
		for (Overlay overlay : sortedOverlays()) {
			if (overlay instanceof Polyline) {
				Polyline line = (Polyline) overlay;
				paint.setStyle(Paint.Style.STROKE);
				paint.setColor(line.color);
				paint.setStrokeWidth(line.width);
				Point last = null;
				for (LatLng point : line.points) {
					Point p = projection.toScreenLocation(point);
					if (last != null) {
						canvas.drawLine(last.x, last.y, p.x, p.y, paint);
					}
					last = p;
				}
			} else if (overlay instanceof Marker) {
				Marker marker = (Marker) overlay;
				if (marker.position == null) {
					continue;
				}
				Point p = projection.toScreenLocation(marker.position);
				Bitmap icon = marker.icon != null ? marker.icon.bitmap(getResources()) : null;
				if (icon != null) {
					canvas.save();
					canvas.rotate(-marker.rotate, p.x, p.y);
					canvas.drawBitmap(icon, p.x - marker.anchorX * icon.getWidth(),
							p.y - marker.anchorY * icon.getHeight(), null);
					canvas.restore();
				} else {
					paint.setStyle(Paint.Style.FILL);
					paint.setColor(Color.RED);
					canvas.drawCircle(p.x, p.y, dp(6), paint);
				}
			}
		}
		MyLocationData location = map.myLocationData;
		if (map.myLocationEnabled && location != null) {
			Point p = projection.toScreenLocation(new LatLng(location.latitude, location.longitude));
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(0xFF3385FF);
			canvas.drawCircle(p.x, p.y, dp(7), paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = event.getX();
			downY = event.getY();
			return true;
		// Only a tap is acted on: a press whose release lands 10 dp or more away from the press on
		// either axis is dropped, whereas the Baidu SDK's map view pans the map on such a drag.
		case MotionEvent.ACTION_UP:
			if (Math.abs(event.getX() - downX) < dp(10) && Math.abs(event.getY() - downY) < dp(10)) {
				tap((int) event.getX(), (int) event.getY());
			}
			return true;
		default:
			return true;
		}
	}

	/** A tap goes to the topmost marker within reach, else the location dot, else the map. */
	private void tap(int x, int y) {
		Projection projection = map.getProjection();
		float reach = dp(24);
		List<Overlay> overlays = sortedOverlays();
		for (int i = overlays.size() - 1; i >= 0; i--) {
			if (overlays.get(i) instanceof Marker) {
				Marker marker = (Marker) overlays.get(i);
				if (marker.position != null && near(projection.toScreenLocation(marker.position), x, y, reach)) {
					if (map.markerClickListener != null) {
						map.markerClickListener.onMarkerClick(marker);
					}
					return;
				}
			}
		}
		MyLocationData location = map.myLocationData;
		if (map.myLocationEnabled && location != null && map.myLocationClickListener != null
				&& near(projection.toScreenLocation(new LatLng(location.latitude, location.longitude)), x, y, reach)) {
			map.myLocationClickListener.onMyLocationClick();
			return;
		}
		if (map.mapClickListener != null) {
			map.mapClickListener.onMapClick(projection.fromScreenLocation(new Point(x, y)));
		}
	}

	private List<Overlay> sortedOverlays() {
		List<Overlay> copy;
		synchronized (map.overlays) {
			copy = new ArrayList<Overlay>(map.overlays);
		}
		Collections.sort(copy, new Comparator<Overlay>() {
			@Override
			public int compare(Overlay a, Overlay b) {
				return a.zIndex < b.zIndex ? -1 : (a.zIndex == b.zIndex ? 0 : 1);
			}
		});
		return copy;
	}

	private static boolean near(Point p, int x, int y, float reach) {
		return Math.abs(p.x - x) <= reach && Math.abs(p.y - y) <= reach;
	}

	private float dp(float value) {
		return value * getResources().getDisplayMetrics().density;
	}
}
