/*
 * Returns the per-app heap limit, in megabytes, that ActivityManager reports for this device.
 */
package com.cytelor.utils.ImageLoad;

import android.app.ActivityManager;
import android.content.Context;

public class GoogleUtils {

	/**
	 * 应用可用内存级别（MB）
	 */
	public static int getMemoryClass(Context context) {
		return ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass();
	}
}
