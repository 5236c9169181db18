// Stand-in for the Baidu map SDK's TextureMapView: the same plain map view as MapView, with the
// extra lifecycle calls its callers make.
package com.baidu.mapapi.map;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;

public class TextureMapView extends MapView {

	public TextureMapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void onCreate(Context context, Bundle savedInstanceState) {
	}

	/** The map keeps no state of its own to save. */
	public void onSaveInstanceState(Bundle outState) {
	}
}
