/*
 * 替身：百度地图 SDK 的弹出框。保存显示的图片与位置；click 代替用户对弹出框的点击。
 */
package com.baidu.mapapi.map;

import android.graphics.Bitmap;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class PopupOverlay {
	private MapView mMapView;
	private PopupClickListener mListener;
	private Bitmap mBitmap;
	private GeoPoint mPoint;

	public PopupOverlay(MapView mapView, PopupClickListener listener) {
		mMapView = mapView;
		mListener = listener;
	}

	/**
	 * yOffset is ignored here; the SDK shifts the popup by it.
	 */
	public void showPopup(Bitmap bitmap, GeoPoint point, int yOffset) {
		mBitmap = bitmap;
		mPoint = point;
		mMapView.mPopup = this;
	}

	public void hidePop() {
		if (mMapView.mPopup == this) {
			mMapView.mPopup = null;
		}
	}

	public Bitmap getBitmap() {
		return mBitmap;
	}

	public GeoPoint getPoint() {
		return mPoint;
	}

	public void click(int index) {
		mListener.onClickedPopup(index);
	}
}
