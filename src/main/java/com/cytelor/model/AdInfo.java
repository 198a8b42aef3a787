/*
 * Wraps one JSON object as a serializable holder of a single image URL, read from key "apkgg"; a
 * null object leaves the URL null.
 */
package com.cytelor.model;

import java.io.Serializable;

import org.json.JSONObject;

public class AdInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	private String ImageUrl = null;

	public AdInfo(JSONObject jo) {
		if (jo != null) {
			ImageUrl = jo.optString("apkgg");
		}
	}

	public String getImageUrl() {
		return ImageUrl;
	}

	public void setImageUrl(String imageUrl) {
		ImageUrl = imageUrl;
	}
}
