/*
 * Keeps the seller list in one serialized file and gives it out as objects or as a name list for
 * display. It also resolves names to IDs and IDs to names through the two cached maps below.
 */
package com.cytelor.controller;

import cn.valsalor.StorageUtil;

import com.cytelor.ConfigManager;
import com.cytelor.model.SellerInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SellerInfoManager {
	private static final String sellerInfoName = "bank.bin";
	private static final String sellerInfoPath = ConfigManager.ROOT + sellerInfoName;

	/**
	 * mInfoMap maps name to ID and mIdNameMap maps ID to name. Both are built from bank.bin when
	 * first needed, and built again after saveSellerData stores new sellers.
	 */
	private static Map<String, String> mInfoMap = null;
	private static Map<String, String> mIdNameMap = null;
	
	public static List<SellerInfo> getSellerInfoList() {
		@SuppressWarnings("unchecked")
		List<SellerInfo> list = (List<SellerInfo>) StorageUtil.FileToObject(sellerInfoPath);
		// An empty stored list is reported as null, the same as a missing one, so callers only
		// need to check for null.
		if (list == null || list.size() == 0) {
			return null;
		}
		return list;
	}
	
	public static List<String> getSellerNameList() {
		List<SellerInfo> list = getSellerInfoList();
		if (list == null || list.size() == 0) {
			return null;
		}
		List<String> nameList = new ArrayList<String>();
		for(int i = 0 ; i < list.size() ; i ++) {
			SellerInfo info = list.get(i);
			if(info == null) {continue;}
			String name = info.getSellerName();
			nameList.add(name);
		}
		// The fixed entry 全部 goes in front, so seller names start at index 1 and follow the stored
		// order when no entry is null.
		nameList.add(0, "全部");
		return nameList;
	}
	
	public static void saveSellerData(List<SellerInfo> list) {
	    // A null or empty list is ignored, which keeps the old file and both caches.
	    if (list != null && list.size() != 0) {
	    	StorageUtil.SerializeToFile(list, sellerInfoPath);
	    	mInfoMap = null;
	    	mIdNameMap = null;
	    }
	}
	
	public static String getIDByName(String name) {
		String Id = null;
		// The map is built only while the cache is empty, so the file is read again only after
		// saveSellerData.
		if (mInfoMap == null || mInfoMap.size() == 0) {
			mInfoMap = getAllSellerInfoMapVaule();
		}
		if (mInfoMap == null || mInfoMap.size() == 0) {
			return null;
		}
		// An unknown name returns null.
		if (mInfoMap.containsKey(name)) {
			Id = mInfoMap.get(name);
		}
		return Id;
	}
	
    private static Map<String, String> getAllSellerInfoMapVaule() {
    	@SuppressWarnings("unchecked")
		List<SellerInfo> list = (List<SellerInfo>) StorageUtil.FileToObject(sellerInfoPath);
		if (list == null || list.size() == 0) {
			return null;
		}
		Map<String, String> map = new HashMap<String, String>();
		for(int i = 0 ; i < list.size();i++) {
			SellerInfo info  = list.get(i);
			if (info != null) {
				// If two sellers share a name, the later one in the list wins.
				map.put(info.getSellerName(), info.getSellerID());
			}
		}
		return map;
	}
    
    public static String getSellerNameByID(String Id) {
    	String name = null;
    	// A cache hit returns at once. An ID missing from the cache makes the method read the file
    	// again and replace the cache, so each call with an unknown ID costs a file read.
    	if (mIdNameMap != null && mIdNameMap.containsKey(Id)) {
    		name = mIdNameMap.get(Id);
    		return name;
    	}
    	@SuppressWarnings("unchecked")
		List<SellerInfo> list = (List<SellerInfo>) StorageUtil.FileToObject(sellerInfoPath);
		if (list == null || list.size() == 0) {
			return null;
		}
		Map<String, String> map = new HashMap<String, String>();
		for(int i = 0 ; i < list.size();i++) {
			SellerInfo info  = list.get(i);
			if (info != null) {
				map.put(info.getSellerID(), info.getSellerName());
			}
		}
		if (map != null) {
			mIdNameMap = map;
		}
		if (mIdNameMap != null && mIdNameMap.containsKey(Id)) {
			name = mIdNameMap.get(Id);
		}
		return name;
	}
}
