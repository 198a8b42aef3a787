/*
 * Serializable bank branch built from one JSON object. Name, address and phone become strings, and
 * an absent key gives an empty string because optString falls back to "". A null object leaves
 * every field null.
 */
package com.cytelor.model;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 银行网点，没有坐标时经纬度为null
 */
public class BranchInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	private String BranchName = null;
	private String Address = null;
	private String PhoneNum = null;
	private String Lat = null;
	private String Lon = null;

	public BranchInfo(JSONObject jo) {
		if (jo != null) {
			BranchName = jo.optString("name");
			Address = jo.optString("address");
			PhoneNum = jo.optString("phone");
			// isNull is true both for a missing key and for JSON null, so only a present value
			// becomes a string. A number such as 31.2 becomes "31.2".
			Lat = jo.isNull("lat") ? null : jo.optString("lat");
			Lon = jo.isNull("lon") ? null : jo.optString("lon");
		}
	}

	public String getBranchName() {
		return BranchName;
	}

	public String getAddress() {
		return Address;
	}

	public String getPhoneNum() {
		return PhoneNum;
	}

	public String getLat() {
		return Lat;
	}

	public String getLon() {
		return Lon;
	}
}
