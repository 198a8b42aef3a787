/*
 * 替身：百度地图 SDK 的引擎管理器。此处没有地图引擎，初始化总是成功，key 与监听不保存。
 */
package com.baidu.mapapi;

import android.content.Context;

public class BMapManager {

	public BMapManager(Context context) {
	}

	public boolean init(String key, MKGeneralListener listener) {
		return true;
	}

	public void destroy() {
	}
}
