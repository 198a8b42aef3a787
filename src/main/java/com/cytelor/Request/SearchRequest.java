/*
 * Runs a product search with caller-supplied parameters; getProductPage turns the reply's data
 * array into ProductInfo objects inside a ResultInfo carrying the success flag and error text.
 */
package com.cytelor.Request;

import com.cytelor.model.ProductInfo;
import com.cytelor.model.ResultInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class SearchRequest extends BaseRequest {
	private Map<String, String> mParams = null;
	
	public SearchRequest(Map<String, String> params) {
		mParams = params;
	}
	
	@Override
	public String initType() {
		return RequestMethod.ELC_SEARCH;
	}

	@Override
	public Map<String, String> initContent() {
		return mParams;
	}
	
	public ResultInfo<ProductInfo> getProductPage() {
		JSONArray data = getDataArray();
		ResultInfo<ProductInfo> result = new ResultInfo<ProductInfo>();
		// No data array means a null return, so through this method a caller cannot tell a failed
		// search from a reply without an array.
		if(data == null)
			result = null;
		else {
			boolean isSuccess = super.success();
			result.setSuccess(isSuccess);
			if(!isSuccess)
				result.setFailInfo(super.getErrorInfo());
			List<ProductInfo> listInfo = getList(data);
			result.setListInfo(listInfo);
		}
		return result;
	}
	
	private List<ProductInfo> getList(JSONArray data) {
		List<ProductInfo> list;
		if(data == null)
			list = null;
		else {
			list = new ArrayList<ProductInfo>();
			// Each index is read with optJSONObject, which returns null instead of throwing for
			// non-object entries, so those are skipped.
			for(int i = 0; i < data.length();i++) {
				JSONObject jo = data.optJSONObject(i);
				if(jo==null)
					continue;
				ProductInfo info = new ProductInfo(jo);
				if(info == null)
					continue;
				list.add(info);
			}
		}
		return list;
	}
}
