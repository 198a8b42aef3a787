/*
 * In-memory bitmap cache keyed by image URL and used by ImageResizer. The LruCache limit is the
 * byte count from ImageCacheParams, 5 MiB by default. Each bitmap is weighed by its pixel bytes,
 * and the least recently used images are evicted once the total passes the limit.
 */
package com.cytelor.utils.ImageLoad;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * 图片内存缓存，按字节数限制大小
 */
public class GoogleImageCache {
	private LruCache<String, Bitmap> mMemoryCache = null;

	public GoogleImageCache(Context context, ImageCacheParams cacheParams) {
		mMemoryCache = new LruCache<String, Bitmap>(cacheParams.memCacheSize) {
			@Override
			protected int sizeOf(String key, Bitmap bitmap) {
				// Example: a 640 x 98 ARGB_8888 bitmap has 2560 row bytes, so it counts as 250,880
				// bytes.
				return bitmap.getRowBytes() * bitmap.getHeight();
			}
		};
	}

	public void addBitmapToCache(String data, Bitmap bitmap) {
		// LruCache rejects null keys and values, so those are skipped here.
		if (data != null && bitmap != null) {
			mMemoryCache.put(data, bitmap);
		}
	}

	public Bitmap getBitmapFromMemCache(String data) {
		return mMemoryCache.get(data);
	}

	public static class ImageCacheParams {
		public int memCacheSize = 1024 * 1024 * 5;

		/** 名称只用于磁盘缓存，这里只有内存缓存 */
		public ImageCacheParams(String uniqueName) {
		}
	}
}
