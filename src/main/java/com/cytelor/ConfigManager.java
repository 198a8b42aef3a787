/*
 * Holds app-wide static settings: a root directory named Elc under external storage, and a map
 * from the sale-status codes "1", "2" and "3" to display labels.
 */
package com.cytelor;

import android.os.Environment;

import java.io.File;
import java.util.HashMap;

public class ConfigManager {

	public static String SDCARD_PATH = Environment.getExternalStorageDirectory().toString();
	public static final String ROOT = SDCARD_PATH + File.separator + "Elc"
			+ File.separator;
	
	public static HashMap<String, String> SellStatus = new HashMap<String, String>();
	static{
		SellStatus.put("1", "预售");
		SellStatus.put("2", "在售");
		SellStatus.put("3", "停售");
	}

}
