/*
 * 替身：百度定位 SDK 的定位参数。没有定位设备，参数不保存。
 */
package com.baidu.location;

public class LocationClientOption {

	public void setOpenGps(boolean openGps) {
	}

	public void setCoorType(String coorType) {
	}
}
