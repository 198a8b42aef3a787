/*
 * Image view that shows a placeholder resource at once, then hands the URL to one image fetcher
 * shared by every instance, backed by a cache whose memory size scales with the device memory
 * class. The first view constructed builds the fetcher and later views reuse it.
 */
package com.cytelor.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.cytelor.utils.ImageLoad.GoogleImageCache;
import com.cytelor.utils.ImageLoad.GoogleUtils;
import com.cytelor.utils.ImageLoad.ImageFetcher;
import com.cytelor.utils.ImageLoad.ImageResizer;

public class AsyncImageView extends ImageView {

	private static final String IMAGE_CACHE_DIR = "yohobuy";

	private static ImageResizer mImageWorker;

	public AsyncImageView(Context context) {
		// Each constructor calls init and then chains on, so this form runs init three times; the
		// null check on the shared worker keeps the build to once.
		this(context, null);
		init(context);
	}

	public AsyncImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
		init(context);
	}

	public AsyncImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);

	}

	private void init(Context context) {
		GoogleImageCache.ImageCacheParams cacheParams = new GoogleImageCache.ImageCacheParams(IMAGE_CACHE_DIR);
		// For example, a memory class of 48 gives 1024*1024*48/3 = 16,777,216 bytes.
		cacheParams.memCacheSize = 1024 * 1024 * GoogleUtils.getMemoryClass(context) / 3;

		if (mImageWorker == null) {
			mImageWorker = new ImageFetcher(context);
			GoogleImageCache cache = new GoogleImageCache(context, cacheParams);
			mImageWorker.setImageCache(cache);
		}

	}

	public void setSource(String imageUrl, int resID, boolean isRounded) {
		if (resID != 0) {
			setImageResource(resID);
		} else {
			// Clearing the bitmap when no placeholder is given stops a recycled view from still
			// showing its previous image.
			setImageBitmap(null);
		}

		if (imageUrl != null && imageUrl.length() != 0) {
			// The loading image lives on the shared worker, so it stays in place for later loads
			// that pass resID 0.
			if (resID != 0)
				mImageWorker.setLoadingImage(resID);
			mImageWorker.loadImage(imageUrl, this);
		}
	}

}
