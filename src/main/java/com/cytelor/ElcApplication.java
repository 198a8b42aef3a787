/*
 * At startup, initialises the map manager with the key and saves the screen size in static fields,
 * always in portrait order. Other code reads these fields after onCreate has run. When the app
 * terminates, the manager is destroyed and cleared.
 */
package com.cytelor;

import android.app.Application;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import cn.valsalor.Logger;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.MKGeneralListener;

import java.util.HashMap;
import java.util.Map;

public class ElcApplication extends Application {

	// Baidu map key
	public static final String strKey = "YOUR_BAIDU_MAP_KEY";

	public static int SCREEN_H = 0;
	public static int SCREEN_W = 0;
	public static int StatusBarHeight = 0;
	public static int TitleHeight = 0;
	public static int NavigationBarHeight = 0;

	public static boolean payed = false;
	public static Map<String, Object> mHashMap = new HashMap<String, Object>();

	public static BMapManager mBMapManager = null;
	public boolean m_bKeyRight = true;

	@Override
	public void onCreate() {
		super.onCreate();

		initEngineManager(this);

		DisplayMetrics dm = new DisplayMetrics();
		WindowManager wm = (WindowManager) this
				.getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(dm);
		SCREEN_W = dm.widthPixels;
		SCREEN_H = dm.heightPixels;

		// Always store portrait dimensions
		if (SCREEN_W > SCREEN_H) {
			int tmp = SCREEN_H;
			SCREEN_H = SCREEN_W;
			SCREEN_W = tmp;
		}

		Logger.setIsDebug(BuildConfig.DEBUG);
	}

	@Override
	public void onTerminate() {
		if (mBMapManager != null) {
			mBMapManager.destroy();
			mBMapManager = null;
		}
		super.onTerminate();
	}

	public void initEngineManager(Context context) {
		// An existing static manager is reused, but init runs on every call with a new listener.
		if (mBMapManager == null) {
			mBMapManager = new BMapManager(context);
		}

		mBMapManager.init(strKey, new MyGeneralListener());
	}

	static class MyGeneralListener implements MKGeneralListener {

		@Override
		public void onGetNetworkState(int iError) {
		}

		@Override
		public void onGetPermissionState(int iError) {
		}
	}

}
