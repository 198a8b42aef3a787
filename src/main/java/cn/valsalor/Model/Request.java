/*
 * Holds one request's outcome in three protected fields that subclasses read: the parsed JSON
 * reply, a raw text reply and a network error message. When parsing throws, setResponse leaves
 * mResponse as it was, because the assignment never runs.
 */
package cn.valsalor.Model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网络请求基类，保存服务器的返回内容与网络错误信息
 */
public abstract class Request {
	protected JSONObject mResponse = null;
	protected String mResponseString = null;
	protected String mErrorInfo = null;

	/**
	 * 解析JSON返回内容，解析失败时抛出JSONException
	 */
	public void setResponse(String json) throws JSONException {
		mResponse = new JSONObject(json);
	}

	/**
	 * 保存非JSON的返回内容
	 */
	public void setResponseString(String response) {
		mResponseString = response;
	}

	public void setErrorInfo(String errorInfo) {
		mErrorInfo = errorInfo;
	}

	public String getErrorInfo() {
		return mErrorInfo;
	}
}
