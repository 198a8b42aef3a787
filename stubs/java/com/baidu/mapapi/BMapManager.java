/*
 * 替身：百度地图 SDK 的引擎管理器。此处没有地图引擎，只保存 key 与监听。
 */
package com.baidu.mapapi;

import android.content.Context;

public class BMapManager {
	private Context mContext;
	private String mKey;
	private MKGeneralListener mListener;

	public BMapManager(Context context) {
		mContext = context;
	}

	public boolean init(String key, MKGeneralListener listener) {
		mKey = key;
		mListener = listener;
		return true;
	}

	public void destroy() {
		mListener = null;
	}
}
