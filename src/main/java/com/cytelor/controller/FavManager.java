/*
 * Keeps favourite products as a serialized list file, newest first, and treats two products as the
 * same when their product IDs are equal. Adding and deleting both locate the product through
 * findTheProductInFav, which reads the file again on its own.
 */
package com.cytelor.controller;

import cn.valsalor.StorageUtil;

import com.cytelor.ConfigManager;
import com.cytelor.model.ProductInfo;

import java.util.ArrayList;
import java.util.List;

/*
 * 收藏信息
 */
public class FavManager {
	private static final String favFileName = "fav.bin";
	private static final String favPath = ConfigManager.ROOT + favFileName;
	
	public static void addNewProduct(ProductInfo info) {
		if(info == null) {return;}
		List<ProductInfo> list = getFavProductList();
		if(list == null) {
			list = new ArrayList<ProductInfo>();
		}
		// A product already stored under the same ID is not added a second time.
		int pos = findTheProductInFav(info);
		if(pos == -1) {
		    list.add(0, info);
			saveFavData(list);
		}
	}
	
	public static void deleteProduct(ProductInfo info) {
		if(info == null) {return;}
		List<ProductInfo> list = getFavProductList();
		if(list == null || list.size() == 0) {return;}
		int pos = findTheProductInFav(info);
		if(pos >= 0) {
			// Removes the first entry with a matching product ID, and the list is saved even when
			// nothing matched.
			list.remove(pos);
		}
		saveFavData(list);
	}
	
	public static int findTheProductInFav(ProductInfo info) {
		int ret = -1;
		if(info == null) {return ret;}
		List<ProductInfo> list = getFavProductList();
		if(list == null || list.size() == 0) {return ret;}
		// Scans in order, skips null entries and stops at the first match, so the earliest index
		// is returned; -1 means not found or no stored list.
		for(int i = 0 ; i < list.size() ; i ++) {
			ProductInfo curInfo = list.get(i);
			if(curInfo == null) {continue;}
			if(info.getProductID().equals(curInfo.getProductID())) {
				ret = i;
				break;
			}
		}
		return ret;
	}
	
    @SuppressWarnings("unchecked")
	public static List<ProductInfo> getFavProductList() {
    	return (List<ProductInfo>) StorageUtil.FileToObject(favPath);
    }
    
    private static void saveFavData(List<ProductInfo> list) {
    	if(list == null) {return;}
    	StorageUtil.SerializeToFile(list, favPath);
    }
}
