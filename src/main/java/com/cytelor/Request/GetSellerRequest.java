/*
 * Requests the seller list without any parameters and converts the reply's data array into
 * SellerInfo objects wrapped in a ResultInfo with the success flag and error text.
 */
package com.cytelor.Request;

import com.cytelor.model.ResultInfo;
import com.cytelor.model.SellerInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetSellerRequest extends BaseRequest {
	
	@Override
	public String initType() {
		return RequestMethod.ELC_GETSELLER;
	}

	@Override
	public Map<String, String> initContent() {
		// Returns null: this request supplies no parameters of its own.
		return null;
	}
	
	public ResultInfo<SellerInfo> getSellerInfo() {
		JSONArray data = getDataArray();
		ResultInfo<SellerInfo> result = new ResultInfo<SellerInfo>();
		if(data == null)
			result = null;
		else {
			boolean isSuccess = super.success();
			result.setSuccess(isSuccess);
			if(!isSuccess)
				result.setFailInfo(super.getErrorInfo());
			List<SellerInfo> listInfo = getList(data);
			result.setListInfo(listInfo);
		}
		return result;
	}
	
	private List<SellerInfo> getList(JSONArray data) {
		List<SellerInfo> list;
		if(data == null)
			list = null;
		else {
			list = new ArrayList<SellerInfo>();
			for(int i = 0; i < data.length();i++) {
				JSONObject jo = data.optJSONObject(i);
				// Array entries that are not objects are dropped; an empty array yields an empty
				// list, not null.
				if(jo==null)
					continue;
				SellerInfo info = new SellerInfo(jo);
				if(info == null)
					continue;
				list.add(info);
			}
		}
		return list;
	}
}
