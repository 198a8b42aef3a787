/*
 * Plain holder for an app's version name and integer version code, filled in by SystemUtil.
 */
package cn.valsalor.Model;

/**
 * 应用版本信息
 */
public class VersionBaseInfo {
	public String mVerName = null;
	public int mVerCode = 0;
}
