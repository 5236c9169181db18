// Stand-in for the Baidu map SDK's MapPoi: a place label of the base map. This stand-in draws no
// base map, so it never reports a click on one.
package com.baidu.mapapi.map;

public final class MapPoi {
	private MapPoi() {
	}
}
