/*
 * Sends caller-supplied feedback parameters and reports the outcome as a ResultInfo with only a
 * success flag and, on failure, the error text.
 */
package com.cytelor.Request;

import com.cytelor.model.ResultInfo;

import java.util.Map;

public class FeedbackRequest extends BaseRequest {
	private Map<String, String> mParams = null;
	
	public FeedbackRequest(Map<String, String> params) {
		// The map is kept by reference and returned as is from initContent.
		mParams = params;
	}
	
	@Override
	public String initType() {
		return RequestMethod.ELC_FEEDBACK;
	}

	@Override
	public Map<String, String> initContent() {
		return mParams;
	}
	
	public ResultInfo<String> getRequestInfo() {
		ResultInfo<String> result = new ResultInfo<String>();
		boolean isSuccess = super.success();
		result.setSuccess(isSuccess);
		if(!isSuccess)
			result.setFailInfo(super.getErrorInfo());
		return result;
	}

}
