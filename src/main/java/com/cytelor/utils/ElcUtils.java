/*
 * Static helpers that cache the screen size in ElcApplication's static fields and classify the
 * active network connection as none, Wi-Fi or mobile.
 */
package com.cytelor.utils;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.DisplayMetrics;

import cn.valsalor.Logger;

import com.cytelor.ElcApplication;

public class ElcUtils {
	public static int NETWORK_STATE_NOT_CONNECTED = 0;              // 当前既不是WIFI也不是手机网络
	public static int NETWORK_STATE_CONNECT_WITH_WIF = 1;           // 当前WIFI连接
	public static int NETWORK_STATE_CONNECT_WITH_MOBILE = 2;        // 当前是手机网络
	/**
	 * Measures only once: when both cached sizes are nonzero it returns at once. The context must
	 * be an Activity for the cast to succeed.
	 */
	@SuppressWarnings("deprecation")
	public static void getScreenSize(Context context){
		if (ElcApplication.SCREEN_H != 0 && ElcApplication.SCREEN_W != 0) {
			return;
		}
		DisplayMetrics dm = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
		ElcApplication.SCREEN_H = dm.heightPixels;
		ElcApplication.SCREEN_W = dm.widthPixels;
		
		// Swaps so SCREEN_H is always the longer side whatever the current rotation, e.g. a
		// 1920x1080 landscape reading is stored as H=1920, W=1080.
		if(ElcApplication.SCREEN_W > ElcApplication.SCREEN_H){
			int temp = ElcApplication.SCREEN_H;
			ElcApplication.SCREEN_H = ElcApplication.SCREEN_W;
			ElcApplication.SCREEN_W = temp;
		}
		
		// Density values are only logged, not stored.
		float density = dm.density;  
		int densityDpi = dm.densityDpi;  
		Logger.i("1", "densityDpi: "+densityDpi+" density"+density);
	}
	/***
	 * 判断网络是否可用
	 * @param c
	 * @return
	 */
	public static boolean isNetworkAvailable(Context c) {
		return getNetworkState(c) != NETWORK_STATE_NOT_CONNECTED;
	}

	/***
	 * 获取当前网络状态，详细参考上面常量定义
	 * @param c
	 * @return
	 */
	public static int getNetworkState(Context c){
		// A connected network of any type other than mobile or Wi-Fi, such as Ethernet, stays
		// NOT_CONNECTED, so isNetworkAvailable reports false for it.
		int state = NETWORK_STATE_NOT_CONNECTED;
		ConnectivityManager manager = (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkinfo = manager.getActiveNetworkInfo();
		
		if (networkinfo == null || !networkinfo.isAvailable()) {
			state = NETWORK_STATE_NOT_CONNECTED;
		} else {
			if (networkinfo.getType() == ConnectivityManager.TYPE_MOBILE) {
				state = NETWORK_STATE_CONNECT_WITH_MOBILE;
			} else if (networkinfo.getType() == ConnectivityManager.TYPE_WIFI) {
				state = NETWORK_STATE_CONNECT_WITH_WIF;
			}
		}
		return state;
	}
}
