/*
 * 替身：百度地图 SDK 的地图控制器，保存缩放级别与中心点。
 */
package com.baidu.mapapi.map;

import android.os.Message;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MapController {
	private MapView mMapView;
	private int mZoom = 12;
	private GeoPoint mCenter;

	MapController(MapView mapView) {
		mMapView = mapView;
	}

	public void setZoom(int zoom) {
		mZoom = zoom;
	}

	public int getZoom() {
		return mZoom;
	}

	/**
	 * Click enabling is ignored here, unlike the SDK.
	 */
	public void enableClick(boolean enabled) {
	}

	/** 移到新的中心点（无动画），完成后发出消息 */
	public void animateTo(GeoPoint point, Message msg) {
		mCenter = point;
		mMapView.refresh();
		if (msg != null) {
			msg.sendToTarget();
		}
	}

	public GeoPoint getCenter() {
		return mCenter;
	}
}
