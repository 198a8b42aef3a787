/*
 * Serializable seller record read from a JSON object's "id" and "name". Absent keys give empty
 * strings, and a null object leaves both fields null.
 */
package com.cytelor.model;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 发行机构（银行）
 */
public class SellerInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	private String SellerID = null;
	private String SellerName = null;

	public SellerInfo(JSONObject jo) {
		if (jo != null) {
			SellerID = jo.optString("id");
			SellerName = jo.optString("name");
		}
	}

	public String getSellerID() {
		return SellerID;
	}

	public String getSellerName() {
		return SellerName;
	}
}
