/*
 * 替身：百度地图 SDK 的弹出框点击监听。
 */
package com.baidu.mapapi.map;

public interface PopupClickListener {
	void onClickedPopup(int index);
}
