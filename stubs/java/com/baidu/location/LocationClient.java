/*
 * 替身：百度定位 SDK 的定位客户端。此处没有定位设备，不会自行产生定位结果，设置与监听都不保存。
 */
package com.baidu.location;

import android.content.Context;

public class LocationClient {

	public LocationClient(Context context) {
	}

	public void setLocOption(LocationClientOption option) {
	}

	public void start() {
	}

	public void registerLocationListener(BDLocationListener listener) {
	}

	public void stop() {
	}
}
