/*
 * 替身：百度地图 SDK 的地图事件监听（此处没有地图事件）。
 */
package com.baidu.mapapi.map;

public interface MKMapViewListener {
}
