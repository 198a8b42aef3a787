/*
 * 替身：百度定位 SDK 的定位参数。
 */
package com.baidu.location;

public class LocationClientOption {
	private boolean mOpenGps;
	private String mCoorType;

	public void setOpenGps(boolean openGps) {
		mOpenGps = openGps;
	}

	public void setCoorType(String coorType) {
		mCoorType = coorType;
	}
}
