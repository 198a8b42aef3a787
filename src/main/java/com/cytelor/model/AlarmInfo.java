/*
 * Serializable value object holding a time, a cycle string, a minimum amount and a seller, with
 * equality and hashing over all four fields so matching alarms count as one in hashed collections.
 */
package com.cytelor.model;

import java.io.Serializable;

public class AlarmInfo implements Serializable{
	private static final long serialVersionUID = 1L;
	private long Time = 0;
	private String Cycel = null;
	private String MinMoney = null;
	private String Seller = null;
	public AlarmInfo() {
		
	}
	public AlarmInfo(long time,String cycel,String minMoney,String seller) {
		Time = time;
		Cycel = cycel;
		MinMoney = minMoney;
		Seller = seller;
		
	}
	public long getTime() {
		return Time;
	}
	/**
	 * Changing any field of an instance already stored in a HashSet or used as a HashMap key
	 * changes its hash, and lookups will then miss it.
	 */
	public void setTime(long time) {
		Time = time;
	}
	public String getCycel() {
		return Cycel;
	}
	public void setCycel(String cycel) {
		Cycel = cycel;
	}
	public String getMinMoney() {
		return MinMoney;
	}
	public void setMinMoney(String minMoney) {
		MinMoney = minMoney;
	}
	public String getSeller() {
		return Seller;
	}
	public void setSeller(String seller) {
		Seller = seller;
	}
	@Override
	public int hashCode() {
		// Mixes the three strings (a null string counts as 0) and the time with multiplier 31; the
		// long is folded by XOR of its high and low 32 bits, so Time = 2^32 + 5 gives (int)(2^32 +
		// 4) = 4.
		final int prime = 31;
		int result = 1;
		result = prime * result + ((Cycel == null) ? 0 : Cycel.hashCode());
		result = prime * result + ((MinMoney == null) ? 0 : MinMoney.hashCode());
		result = prime * result + ((Seller == null) ? 0 : Seller.hashCode());
		result = prime * result + (int) (Time ^ (Time >>> 32));
		return result;
	}
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Comparing getClass means a subclass instance is never equal to an AlarmInfo; two null
		// strings in the same field match each other.
		if (getClass() != obj.getClass())
			return false;
		AlarmInfo other = (AlarmInfo) obj;
		if (Cycel == null) {
			if (other.Cycel != null)
				return false;
		} else if (!Cycel.equals(other.Cycel))
			return false;
		if (MinMoney == null) {
			if (other.MinMoney != null)
				return false;
		} else if (!MinMoney.equals(other.MinMoney))
			return false;
		if (Seller == null) {
			if (other.Seller != null)
				return false;
		} else if (!Seller.equals(other.Seller))
			return false;
		if (Time != other.Time)
			return false;
		return true;
	}
}
