/*
 * Turns one product JSON object into a serializable record of strings, a risk level and two flags,
 * read once in the constructor and then exposed through plain getters and setters. Most values are
 * copied as-is via optString, so a missing key gives an empty string; the minimum amount is
 * reformatted and the night flag is derived. A null object leaves every string null, RiskLevel 0
 * and both flags false. IsFav is never filled from JSON, only through setIsFav.
 */
package com.cytelor.model;

import cn.valsalor.StringUtil;

import java.io.Serializable;
import java.math.BigDecimal;

import org.json.JSONObject;

public class ProductInfo implements Serializable{
	private static final long serialVersionUID = 1L;
	
	private String ProductID;
	private String ProductName;
	private int RiskLevel;
	private String SellerID;  // 出售机构(相对于委托机构)
	private String ProductTime;
	private String Income;
	private String MinMoney;
	private String SellStartTime; 
	private String SellEndTime;
	private String InterestStartTime;  //开始计息
	private String InterestEndTime;  // 到期时间
	private String RiskUrl;
	private String ProductExplanation;
	private String Status;
	private String PhoneNum;
	private String SellerName;
	private String SellerLogoUrl;
	private boolean IsFav;// 是否已加入收藏夹
	private boolean IsNight = false;// 是否为夜间理财产品
	
	public ProductInfo(JSONObject jo) {
		if (jo != null) {
			ProductID = jo.optString("productID");
			ProductName = jo.optString("name");
			// optInt gives 0 when the key is missing or its value is not numeric.
			RiskLevel = jo.optInt("riskLevel");
			SellerID = jo.optString("seller");
			ProductTime = jo.optString("period");
			Income = jo.optString("yield");
			String strMinMoney = jo.optString("minAmount");
			// 0 is the fallback passed in, so a result of 0 covers both unparseable text and a
			// literal zero, and both keep the raw string.
			int iMinMoney = StringUtil.valueOfInt(strMinMoney, 0);
			if (iMinMoney == 0) {
				this.MinMoney = strMinMoney;
			} else if (iMinMoney > 10000) {
				// Amounts above 10000 are shown in units of 万: valueOf(i, 4) divides by 10^4 and
				// stripTrailingZeros drops zeros, so 50000 becomes "5万" and 15000 "1.5万";
				// toPlainString keeps 1000000 as "100万" rather than "1E+2万". Exactly 10000 is not
				// above the bound.
				this.MinMoney = BigDecimal.valueOf(iMinMoney, 4).stripTrailingZeros().toPlainString() + "万";
			} else {
				// Values from 1 to 10000, and negative ones, keep the original text.
				this.MinMoney = strMinMoney;
			}
			SellStartTime = jo.optString("sellStart");
			SellEndTime = jo.optString("sellEnd");
			InterestStartTime = jo.optString("interestStart");
			InterestEndTime = jo.optString("expireDate");
			RiskUrl = jo.optString("risk");
			ProductExplanation = jo.optString("introduction");
			Status = jo.optString("status");
			PhoneNum = jo.optString("sellerPhone");
			
			SellerName = jo.optString("sellerName");
			SellerLogoUrl = jo.optString("sellerLogo");
			// A missing key defaults to "0"; only the exact string "1" marks a night product,
			// anything else counts as day.
			String dayOrNight = jo.optString("dayOrNight", "0");
			if ("1".equals(dayOrNight)) {
				IsNight = true;
			} else {
				IsNight = false;
			}
			
		}
	}

	public String getSellerName() {
		return SellerName;
	}

	public void setSellerName(String sellerName) {
		SellerName = sellerName;
	}

	public String getSellerLogoUrl() {
		return SellerLogoUrl;
	}

	public void setSellerLogoUrl(String sellerLogoUrl) {
		SellerLogoUrl = sellerLogoUrl;
	}

	public String getProductID() {
		return ProductID;
	}

	public void setProductID(String productID) {
		ProductID = productID;
	}

	public String getProductName() {
		return ProductName;
	}

	public void setProductName(String productName) {
		ProductName = productName;
	}

	public int getRiskLevel() {
		return RiskLevel;
	}

	public void setRiskLevel(int riskLevel) {
		RiskLevel = riskLevel;
	}

	public String getSellerID() {
		return SellerID;
	}

	public void setSellerID(String sellOrg) {
		SellerID = sellOrg;
	}

	public String getProductTime() {
		return ProductTime;
	}

	public void setProductTime(String productTime) {
		ProductTime = productTime;
	}

	public String getIncome() {
		return Income;
	}

	public void setIncome(String income) {
		Income = income;
	}

	public String getMinMoney() {
		return MinMoney;
	}

	public void setMinMoney(String minMoney) {
		MinMoney = minMoney;
	}

	public String getSellStartTime() {
		return SellStartTime;
	}

	public void setSellStartTime(String sellStartTime) {
		SellStartTime = sellStartTime;
	}

	public String getSellEndTime() {
		return SellEndTime;
	}

	public void setSellEndTime(String sellEndTime) {
		SellEndTime = sellEndTime;
	}

	public String getInterestStartTime() {
		return InterestStartTime;
	}

	public void setInterestStartTime(String interestStratTime) {
		InterestStartTime = interestStratTime;
	}

	public String getInterestEndTime() {
		return InterestEndTime;
	}

	public void setInterestEndTime(String interestEndTime) {
		InterestEndTime = interestEndTime;
	}

	public String getRiskUrl() {
		return RiskUrl;
	}

	public void setRiskUrl(String riskUrl) {
		RiskUrl = riskUrl;
	}

	public String getProductExplanation() {
		return ProductExplanation;
	}

	public void setProductExplanation(String productExplanation) {
		ProductExplanation = productExplanation;
	}

	public String getPhoneNum() {
		return PhoneNum;
	}

	public void setPhoneNum(String phoneNum) {
		PhoneNum = phoneNum;
	}

	public String getStatus() {
		return Status;
	}

	public void setStatus(String status) {
		Status = status;
	}

	/**
	 * @return the isFav
	 */
	public boolean isIsFav() {
		return IsFav;
	}

	/**
	 * @param isFav the isFav to set
	 */
	public void setIsFav(boolean isFav) {
		IsFav = isFav;
	}

	/**
	 * @return the isNight
	 */
	public boolean isIsNight() {
		return IsNight;
	}

	/**
	 * @param isNight the isNight to set
	 */
	public void setIsNight(boolean isNight) {
		IsNight = isNight;
	}
	
	
}
