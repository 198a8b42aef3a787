/*
 * 替身：百度定位 SDK 的定位客户端。此处没有定位设备，不会自行产生定位结果。
 */
package com.baidu.location;

import android.content.Context;

public class LocationClient {
	private Context mContext;
	private LocationClientOption mOption;
	private BDLocationListener mListener;
	private boolean mStarted;

	public LocationClient(Context context) {
		mContext = context;
	}

	public void setLocOption(LocationClientOption option) {
		mOption = option;
	}

	public void start() {
		mStarted = true;
	}

	public void registerLocationListener(BDLocationListener listener) {
		mListener = listener;
	}
}
