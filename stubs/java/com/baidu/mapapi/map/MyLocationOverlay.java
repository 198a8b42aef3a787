/*
 * 替身：百度地图 SDK 的我的位置图层。不绘制地图，位置数据不保存。
 */
package com.baidu.mapapi.map;

public class MyLocationOverlay extends Overlay {

	public MyLocationOverlay(MapView mapView) {
	}

	public void setData(LocationData data) {
	}

	public void enableCompass() {
	}
}
