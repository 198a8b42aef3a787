/*
 * Requests recommended products with caller-supplied parameters and maps the reply's data array
 * into a list of ProductInfo inside a ResultInfo, alongside the success flag and any error text.
 */
package com.cytelor.Request;

import com.cytelor.model.ProductInfo;
import com.cytelor.model.ResultInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetRecommendedRequest extends BaseRequest {
	private Map<String, String> mParams = null;
	
	public  GetRecommendedRequest(Map<String, String> params)  {
		mParams = params;
	}
	
	@Override
	public String initType() {
		return RequestMethod.ELC_RECOMMEND;
	}

	@Override
	public Map<String, String> initContent() {
		return mParams;
	}
	
	public ResultInfo<ProductInfo> getProductPage() {
		JSONArray data = getDataArray();
		ResultInfo<ProductInfo> result = new ResultInfo<ProductInfo>();
		// When the reply has no data array the method returns null, so the success flag and error
		// text are not reported.
		if(data == null)
			result = null;
		else {
			boolean isSuccess = super.success();
			result.setSuccess(isSuccess);
			if(!isSuccess)
				result.setFailInfo(super.getErrorInfo());
			// The list is filled even when success is false, from whatever the data array holds.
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
