/*
 * Fetches branch records using caller-given parameters; getRequestInfo reads the reply's data
 * array, copies the success flag and error text, and has getList convert the array into BranchInfo
 * objects.
 */
package com.cytelor.Request;

import com.cytelor.model.BranchInfo;
import com.cytelor.model.ResultInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetBranchesRequest extends BaseRequest {
	private Map<String, String> mParams = null;
	
	public GetBranchesRequest(Map<String, String> params) {
		mParams = params;
	}
	
	@Override
	public String initType() {
		return RequestMethod.ELC_GETBRANCHES;
	}

	@Override
	public Map<String, String> initContent() {
		return mParams;
	}
	
	public ResultInfo<BranchInfo> getRequestInfo() {
		JSONArray data = getDataArray();
		ResultInfo<BranchInfo> result = new ResultInfo<BranchInfo>();
		// A missing data array returns null instead of a ResultInfo, so any error the server
		// reported is not passed on.
		if(data == null)
			result = null;
		else {
			boolean isSuccess = super.success();
			result.setSuccess(isSuccess);
			if(!isSuccess)
				result.setFailInfo(super.getErrorInfo());
			List<BranchInfo> listInfo = getList(data);
			result.setListInfo(listInfo);
		}
		return result;
	}
	
	private List<BranchInfo> getList(JSONArray data) {
		List<BranchInfo> list;
		if(data == null)
			list = null;
		else {
			list = new ArrayList<BranchInfo>();
			for(int i = 0; i < data.length();i++) {
				JSONObject jo = data.optJSONObject(i);
				// Entries that are not JSON objects are skipped, so for [{...}, 5] the list holds
				// one BranchInfo.
				if(jo==null)
					continue;
				BranchInfo info = new BranchInfo(jo);
				if(info == null)
					continue;
				list.add(info);
			}
		}
		return list;
	}
}
