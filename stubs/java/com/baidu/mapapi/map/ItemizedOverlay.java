/*
 * 替身：百度地图 SDK 的标注图层，保存标注；点击由调用者以 onTap 传入。
 */
package com.baidu.mapapi.map;

import android.graphics.drawable.Drawable;

import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;
import java.util.List;

public class ItemizedOverlay<T extends OverlayItem> extends Overlay {
	private List<T> mItems = new ArrayList<T>();

	/**
	 * Marker and map view are ignored here, unlike the SDK.
	 */
	public ItemizedOverlay(Drawable marker, MapView mapView) {
	}

	public void addItem(List<T> items) {
		mItems.addAll(items);
	}

	public T getItem(int index) {
		return mItems.get(index);
	}

	public int size() {
		return mItems.size();
	}

	/** 点击了第index个标注 */
	protected boolean onTap(int index) {
		return false;
	}

	/** 点击了地图上的某点 */
	public boolean onTap(GeoPoint point, MapView mapView) {
		return false;
	}
}
