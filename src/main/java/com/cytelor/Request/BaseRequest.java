/*
 * Base for the app's server requests. Subclasses name the method with initType and its parameters
 * with initContent, and toString joins them into the request text. After the inherited setters
 * store the reply, success and getErrorInfo read its status and message fields, with a stored
 * network error taking precedence. getDataArray returns the data field.
 */
package com.cytelor.Request;

import cn.valsalor.Model.Request;

import java.util.Map;

import org.json.JSONArray;

/**
 * 本应用所有请求的基类：initType()为请求的方法，initContent()为参数
 */
public abstract class BaseRequest extends Request implements RequestConst {

	public abstract String initType();

	public abstract Map<String, String> initContent();

	/**
	 * 方法名后接 key=value 参数，以&分隔，参数值原样拼接
	 */
	@Override
	public String toString() {
		// Example: type "m" with content {a=1, b=2} gives "ma=1&b=2". No separator goes between
		// the type and the first pair, and pairs follow the map's iteration order.
		StringBuilder sb = new StringBuilder(initType());
		Map<String, String> content = initContent();
		if (content != null) {
			String separator = "";
			for (Map.Entry<String, String> entry : content.entrySet()) {
				sb.append(separator).append(entry.getKey()).append("=").append(entry.getValue());
				separator = "&";
			}
		}
		return sb.toString();
	}

	/**
	 * 无网络错误、返回内容已解析且状态码为SUCCESS时成功
	 */
	public boolean success() {
		return mErrorInfo == null && mResponse != null
				&& mResponse.optInt(ObjectName.STATUS, -1) == SUCCESS;
	}

	/**
	 * 优先返回网络错误信息，否则返回服务器的消息
	 */
	@Override
	public String getErrorInfo() {
		if (mErrorInfo != null) {
			return mErrorInfo;
		}
		if (mResponse != null) {
			return mResponse.optString(ObjectName.MESSAGE);
		}
		return null;
	}

	/**
	 * 返回内容中的数据数组，没有时返回null
	 */
	public JSONArray getDataArray() {
		if (mResponse == null) {
			return null;
		}
		return mResponse.optJSONArray(ObjectName.DATA);
	}
}
