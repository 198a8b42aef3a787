/*
 * Asks the server for one ad by its ID and wraps the first object of the reply's data array in an
 * AdInfo inside a ResultInfo.
 */
package com.cytelor.Request;

import com.cytelor.model.AdInfo;
import com.cytelor.model.ResultInfo;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;

public class GetAdInfoRequest extends BaseRequest {
    private String mAdID = null;

    public GetAdInfoRequest(String adID) {
        mAdID = adID;
    }

    @Override
    public String initType() {
        return RequestMethod.ELC_GETADINFO;
    }

    @Override
    public Map<String, String> initContent() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("ggid", mAdID);
        return map;
    }

    public ResultInfo<AdInfo> getAdInfo() {
        JSONArray data = getDataArray();
        ResultInfo<AdInfo> result = new ResultInfo<AdInfo>();
        if (data == null) {
            // With no data array the caller gets null rather than a failed ResultInfo, so callers
            // have to check for null.
            result = null;
        } else {
            boolean isSuccess = super.success();
            result.setSuccess(isSuccess);
            if (!isSuccess)
                result.setFailInfo(super.getErrorInfo());
            // The AdInfo is built even when success is false; an empty array makes
            // optJSONObject(0) yield null for the constructor.
            AdInfo info = new AdInfo(data.optJSONObject(0));
            result.setInfo(info);
        }
        return result;
    }
}
