/*
 * Extends Baidu's DrivingRouteOverlay with a settable line colour, a free-form tag and a click
 * listener. When a polyline is clicked, it checks whether that polyline is one this overlay drew,
 * then focuses or unfocuses itself and notifies the listener only on a match. The activity uses
 * the tag as the route's index.
 */
package com.dradetor.framework.bean;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.overlayutil.DrivingRouteOverlay;
import com.baidu.mapapi.overlayutil.OverlayManager;
import com.dradetor.framework.utils.Logger;

import java.lang.reflect.Field;
import java.util.List;

public class MyDrivingRouteOverlay extends DrivingRouteOverlay {

	public static interface OnPolylinelClickedListener {
		public void onClick(MyDrivingRouteOverlay overlay);
	}

	private OnPolylinelClickedListener listener;
	private Object tag;
	private int lineColor;

	public MyDrivingRouteOverlay(BaiduMap baiduMap) {
		super(baiduMap);
		// Stores the parent's default colour, so getLineColor returns it until setLineColor
		// replaces it.
		lineColor = super.getLineColor();
	}

	@Override
	public int getLineColor() {
		return lineColor;
	}

	public Object getTag() {
		return tag;
	}

	@Override
	public boolean onPolylineClick(Polyline polyline) {
		Logger.e("onPolylineClick", String.valueOf(polyline));
		try {
			// OverlayManager keeps the overlays it has drawn in a private field
			Field field = OverlayManager.class.getDeclaredField("c");
			field.setAccessible(true);
			// The list is locked while it is scanned, so other code that synchronizes on it cannot
			// change it during the loop.
			List<Overlay> overlays = (List<Overlay>) field.get(this);
			boolean isFocus = false;
			synchronized (overlays) {
				for (Overlay overlay : overlays) {
					if (overlay instanceof Polyline && overlay.equals(polyline)) {
						isFocus = true;
						break;
					}
				}
			}
			// An overlay that does not own the clicked polyline is set unfocused, so clicking one
			// route removes focus from the others that receive the click.
			setFocus(isFocus);
			if (isFocus && listener != null)
				listener.onClick(this);

		} catch (NoSuchFieldException nsfe) {

		} catch (IllegalAccessException iae) {

		} catch (IllegalArgumentException iae) {

		} catch (Exception e) {

		}
		// Always reports the click as handled, including when no polyline matched or the
		// reflective lookup threw.
		return true;
	}

	@Override
	public boolean onRouteNodeClick(int index) {
		return super.onRouteNodeClick(index);
	}

	@Override
	public void setFocus(boolean isFocus) {
		Logger.e("setFocus" + isFocus);
		super.setFocus(isFocus);
	}

	public void setLineColor(int lineColor) {
		this.lineColor = lineColor;
	}

	public void setMyOnPolylinelClickedListener(OnPolylinelClickedListener listener) {
		this.listener = listener;
	}

	public void setTag(Object tag) {
		this.tag = tag;
	}
}
