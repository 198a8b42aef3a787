/*
 * 替身：百度地图 SDK 的引擎状态监听。
 */
package com.baidu.mapapi;

public interface MKGeneralListener {
	void onGetNetworkState(int iError);

	void onGetPermissionState(int iError);
}
