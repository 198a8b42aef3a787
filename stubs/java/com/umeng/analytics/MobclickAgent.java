/*
 * 替身：友盟统计 SDK（com.umeng.analytics.MobclickAgent）。
 * 统计服务在此无法使用，各方法不做任何事，只让应用代码照常运行。
 */
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

	public static void onError(Context context) {
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}
