/*
 * Static wrappers over android.util.Log that drop info and debug messages unless setIsDebug(true)
 * has been called. The flag is shared by the whole process and starts false.
 */
package cn.valsalor;

import android.util.Log;

/**
 * 日志工具类，非调试状态下不输出任何日志
 */
public class Logger {
	private static boolean mIsDebug = false;

	public static void setIsDebug(boolean isDebug) {
		mIsDebug = isDebug;
	}

	public static void i(String tag, String msg) {
		if (mIsDebug) {
			Log.i(tag, msg);
		}
	}

	public static void d(String tag, String msg) {
		if (mIsDebug) {
			Log.d(tag, msg);
		}
	}
}
