/*
 * Each method hands the text to the matching JDK parser and returns the caller's default on null
 * or on NumberFormatException. For example, valueOfInt("12a", 0) gives 0 and valueOfInt("", 5)
 * gives 5.
 */
package cn.valsalor;

/**
 * 字符串转数字，null 或无法解析时返回默认值
 */
public class StringUtil {

	public static int valueOfInt(String str, int defValue) {
		if (str == null) {
			return defValue;
		}
		try {
			return Integer.parseInt(str);
		} catch (NumberFormatException e) {
			return defValue;
		}
	}

	public static long valueOfLong(String str, long defValue) {
		if (str == null) {
			return defValue;
		}
		try {
			return Long.parseLong(str);
		} catch (NumberFormatException e) {
			return defValue;
		}
	}

	/**
	 * Float.parseFloat accepts forms such as "1e3" or "NaN", which come back as numbers rather
	 * than as the default.
	 */
	public static float valueOfFloat(String str, float defValue) {
		if (str == null) {
			return defValue;
		}
		try {
			return Float.parseFloat(str);
		} catch (NumberFormatException e) {
			return defValue;
		}
	}
}
