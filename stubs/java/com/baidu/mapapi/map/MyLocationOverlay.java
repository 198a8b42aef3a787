/*
 * 替身：百度地图 SDK 的我的位置图层，保存位置数据。
 */
package com.baidu.mapapi.map;

public class MyLocationOverlay extends Overlay {
	private MapView mMapView;
	private LocationData mData;
	private boolean mCompassEnabled;

	public MyLocationOverlay(MapView mapView) {
		mMapView = mapView;
	}

	public void setData(LocationData data) {
		mData = data;
	}

	public void enableCompass() {
		mCompassEnabled = true;
	}
}
