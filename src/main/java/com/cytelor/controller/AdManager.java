/*
 * Keeps two downloaded ads, a home one and a small one, in a single serialized map file under
 * ConfigManager.ROOT, keyed by AD_HOME and AD_SMALL. Each save reads the whole map, replaces only
 * its own key and writes the map back, so storing one ad leaves the other in place.
 */
package com.cytelor.controller;

import cn.valsalor.StorageUtil;

import com.cytelor.ConfigManager;
import com.cytelor.model.AdInfo;

import java.util.HashMap;
import java.util.Map;

/*
 * 存取广告信息
 */

public class AdManager {
	private static final String adFileName = "ad.bin";
	private static final String adPath = ConfigManager.ROOT + adFileName;
    private static final String AD_HOME = "adHome";
    private static final String AD_SMALL = "adSamll";
	
	
	public static void saveHomeAd(AdInfo info) {
		// An ad without an image URL is dropped, and whatever is already stored under this key
		// stays.
		if (info == null || info.getImageUrl() == null || info.getImageUrl().length() == 0) {
			return;
		}
		Map<String, AdInfo> adMap = getAdInfos();
		if (adMap == null || adMap.size() == 0) {
			adMap = new HashMap<String, AdInfo>();
		}
		adMap.put(AD_HOME, info);
		StorageUtil.SerializeToFile(adMap, adPath);
	}
	
	public static void saveSmallAd(AdInfo info) {
		if (info == null || info.getImageUrl() == null || info.getImageUrl().length() == 0) {
			return;
		}
		Map<String, AdInfo> adMap = getAdInfos();
		if (adMap == null || adMap.size() == 0) {
			adMap = new HashMap<String, AdInfo>();
		}
		adMap.put(AD_SMALL, info);
		StorageUtil.SerializeToFile(adMap, adPath);
	}
	
    @SuppressWarnings("unchecked")
	private static Map<String, AdInfo> getAdInfos() {
    	return (Map<String, AdInfo>) StorageUtil.FileToObject(adPath);
    }
    
    public static AdInfo getHomeAdInfo() {
    	Map<String, AdInfo> mapInfo = getAdInfos();
    	if (mapInfo == null || mapInfo.size() == 0) {
    		return null;
    	}
    	// Returns null both when nothing is stored and when only the small ad has been saved.
    	return mapInfo.get(AD_HOME);
    }
    
    public static AdInfo getSamllAdInfo() {
    	Map<String, AdInfo> mapInfo = getAdInfos();
    	if (mapInfo == null || mapInfo.size() == 0) {
    		return null;
    	}
    	return mapInfo.get(AD_SMALL);
    }
}
