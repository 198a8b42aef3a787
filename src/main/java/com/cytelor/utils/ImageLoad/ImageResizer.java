/*
 * Puts images into ImageViews. loadImage shows a cached bitmap at once. Otherwise it shows the
 * loading image, records the URL as the view's pending request and starts a BitmapWorkerTask on
 * the shared thread pool. The task runs the subclass's processBitmap off the main thread and
 * caches the result. Back on the main thread it sets the image only if the view still waits for
 * that URL, so a reused list row never shows an older image.
 */
package com.cytelor.utils.ImageLoad;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * 图片异步加载：缓存中有则立即显示，否则先显示加载图，后台取得后再显示
 */
public abstract class ImageResizer {
	private GoogleImageCache mImageCache = null;
	private int mLoadingImage = 0;
	/** 每个ImageView正在等待的图片地址，只在主线程读写 */
	private Map<ImageView, String> mWaitingUrls = new WeakHashMap<ImageView, String>();

	public void setImageCache(GoogleImageCache imageCache) {
		mImageCache = imageCache;
	}

	public void setLoadingImage(int resId) {
		mLoadingImage = resId;
	}

	public void loadImage(String url, ImageView imageView) {
		Bitmap bitmap = mImageCache == null ? null : mImageCache.getBitmapFromMemCache(url);
		if (bitmap != null) {
			// A cache hit clears any pending request for this view, so a slower task that finishes
			// later will not overwrite the hit.
			mWaitingUrls.remove(imageView);
			imageView.setImageBitmap(bitmap);
			return;
		}
		if (mLoadingImage != 0) {
			imageView.setImageResource(mLoadingImage);
		}
		mWaitingUrls.put(imageView, url);
		// THREAD_POOL_EXECUTOR runs downloads in parallel, whereas plain execute would run them
		// one at a time.
		new BitmapWorkerTask(imageView, url).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	/**
	 * 后台线程中取得图片，失败时返回null
	 */
	protected abstract Bitmap processBitmap(String url);

	private class BitmapWorkerTask extends AsyncTask<Void, Void, Bitmap> {
		private ImageView mImageView = null;
		private String mUrl = null;

		BitmapWorkerTask(ImageView imageView, String url) {
			mImageView = imageView;
			mUrl = url;
		}

		@Override
		protected Bitmap doInBackground(Void... params) {
			Bitmap bitmap = processBitmap(mUrl);
			// Caching happens on the worker thread; android.util.LruCache synchronizes its get and
			// put.
			if (bitmap != null && mImageCache != null) {
				mImageCache.addBitmapToCache(mUrl, bitmap);
			}
			return bitmap;
		}

		@Override
		protected void onPostExecute(Bitmap bitmap) {
			// 该View已改为等待其他地址时不再设置
			if (bitmap != null && mUrl.equals(mWaitingUrls.get(mImageView))) {
				mWaitingUrls.remove(mImageView);
				mImageView.setImageBitmap(bitmap);
			}
		}
	}
}
