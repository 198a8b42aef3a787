/*
 * 替身：百度地图 SDK 的图层基类。
 */
package com.baidu.mapapi.map;

public class Overlay {
}
