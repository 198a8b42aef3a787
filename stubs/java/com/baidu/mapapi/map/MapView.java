/*
 * 替身：百度地图 SDK 的地图控件。此处不绘制地图，只保存图层、中心点、缩放级别与弹出框。
 */
package com.baidu.mapapi.map;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;

import com.baidu.mapapi.BMapManager;

import java.util.ArrayList;
import java.util.List;

public class MapView extends View {
	private MapController mController = new MapController(this);
	private List<Overlay> mOverlays = new ArrayList<Overlay>();
	PopupOverlay mPopup;

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MapController getController() {
		return mController;
	}

	public List<Overlay> getOverlays() {
		return mOverlays;
	}

	/** 当前显示的弹出框，没有时为null */
	public PopupOverlay getPopup() {
		return mPopup;
	}

	public void refresh() {
		invalidate();
	}

	/**
	 * The listener is dropped here, so no map events reach it, unlike the SDK.
	 */
	public void regMapViewListener(BMapManager manager, MKMapViewListener listener) {
	}

	public void onPause() {
	}

	public void onResume() {
	}

	public void destroy() {
	}

	public void onSaveInstanceState(Bundle outState) {
		outState.putInt("mapZoom", mController.getZoom());
	}

	public void onRestoreInstanceState(Bundle savedInstanceState) {
		mController.setZoom(savedInstanceState.getInt("mapZoom", mController.getZoom()));
	}
}
