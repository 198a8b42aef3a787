/*
 * Reads this app's own versionName and versionCode from the PackageManager into a new
 * VersionBaseInfo. On NameNotFoundException it prints the trace and returns null, so callers must
 * check for null.
 */
package cn.valsalor;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import cn.valsalor.Model.VersionBaseInfo;

public class SystemUtil {

	/**
	 * 取得应用的版本名与版本号，取不到时返回null
	 */
	public static VersionBaseInfo getAppVerInfo(Context context) {
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0);
			VersionBaseInfo verInfo = new VersionBaseInfo();
			verInfo.mVerName = info.versionName;
			verInfo.mVerCode = info.versionCode;
			return verInfo;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return null;
		}
	}
}
