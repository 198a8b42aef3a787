/*
 * ImageResizer subclass whose processBitmap downloads a URL with HttpURLConnection and decodes the
 * body into a Bitmap. It returns null on an IO error. The stream and the connection are closed in
 * finally whatever the outcome.
 */
package com.cytelor.utils.ImageLoad;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 通过HTTP下载并解码图片
 */
public class ImageFetcher extends ImageResizer {
	/**
	 * Milliseconds, applied separately to connecting and to each read.
	 */
	private static final int TIME_OUT = 30000;

	public ImageFetcher(Context context) {
	}

	@Override
	protected Bitmap processBitmap(String url) {
		HttpURLConnection conn = null;
		InputStream in = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(TIME_OUT);
			conn.setReadTimeout(TIME_OUT);
			in = conn.getInputStream();
			// decodeStream returns null for a body that is not an image, such as an error page.
			return BitmapFactory.decodeStream(in);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
