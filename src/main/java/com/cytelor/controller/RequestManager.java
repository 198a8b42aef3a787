/*
 * Sends each server call through one shared HttpUtil. A method fills a parameter map, builds the
 * matching request object, passes it to mClient.get with RequestConst.BASEURL and then reads the
 * parsed result from that object once get returns. Seller and ad results are also written to local
 * storage through SellerInfoManager and AdManager, so later reads there see the last fetched data.
 * getInstance must run before any request method, because it is what creates mClient.
 */
package com.cytelor.controller;

import com.cytelor.Request.FeedbackRequest;
import com.cytelor.Request.GetAdInfoRequest;
import com.cytelor.Request.GetBranchesRequest;
import com.cytelor.Request.GetRecommendedRequest;
import com.cytelor.Request.GetSellerRequest;
import com.cytelor.Request.HttpUtil;
import com.cytelor.Request.RequestConst;
import com.cytelor.Request.SearchRequest;
import com.cytelor.model.AdInfo;
import com.cytelor.model.BranchInfo;
import com.cytelor.model.ProductInfo;
import com.cytelor.model.ResultInfo;
import com.cytelor.model.SellerInfo;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class RequestManager {
    /**
     * Static and created lazily in getInstance, so it is shared by every caller of the singleton.
     */
    protected static HttpUtil mClient;

    private RequestManager() {
    }
    
    public static RequestManager getInstance() {
    	if (mClient == null) {
    		mClient = new HttpUtil();
    	}
    	// The holder class is loaded only on first access, which creates the single RequestManager
    	// lazily.
    	return RequestManagerHolder.nManager;
    }

    private static class RequestManagerHolder {
        static RequestManager nManager = new RequestManager();
    }
    
    /**
     * get recommended data
     * Calling：class:GetRecommendedRequest;
     * @return ResultInfo<ProductInfo>
     */
    public ResultInfo<ProductInfo> getRecommendData(String type, int start, int end) {
		// Each request method returns null when the request does not succeed; feedback also
		// returns the server's fail message.
		ResultInfo<ProductInfo> info = null;
        Map<String, String> params = new HashMap<String, String>();
        // start and end are sent as decimal strings, so 0 and 19 become "0" and "19", and type
        // goes under dayOrNight.
        params.put("start", start+"");
        params.put("end", end+"");
        params.put("dayOrNight", type);
        GetRecommendedRequest recommendRequest = new GetRecommendedRequest(params);
        mClient.get(RequestConst.BASEURL, recommendRequest);
        if(recommendRequest.success()) {
        	info = recommendRequest.getProductPage();
        }
		return info;
    }
    

    /**
     * get search data
     * Calling：class:SearchRequest;
     * @return ResultInfo<ProductInfo>
     */

    public ResultInfo<ProductInfo> search(Map<String, String> params, int start, int end){
		ResultInfo<ProductInfo> info = null;
		// A null map is replaced, but a map given by the caller is changed in place, because start
		// and end are added to it.
		if (params == null) {
			params = new HashMap<String, String>();
		}
    	params.put("start", start+"");
    	params.put("end", end+"");
        SearchRequest searchRequest = new SearchRequest(params);
        mClient.get(RequestConst.BASEURL, searchRequest);
        if(searchRequest.success()) {
        	info = searchRequest.getProductPage();
        }
        return  info;
    }
    
    /**
     * get bank branch data
     * Calling：class:GetBranchesRequest"
     * @param bankID
     * @return ResultInfo<BranchInfo>
     */
    
    public ResultInfo<BranchInfo> getBranches(String bankID) {
		ResultInfo<BranchInfo> info = null;
    	Map<String, String> params = new HashMap<String, String>();
    	params.put("bankID", bankID);
        GetBranchesRequest branchRequest = new GetBranchesRequest(params);
        mClient.get(RequestConst.BASEURL, branchRequest);
        if (branchRequest.success()) {
        	info = branchRequest.getRequestInfo();
        }
        return info;
    }
    
    /**
     * feed back
     * Calling：FeedbackRequest"
     * @param mail;content
     * @return ResultInfo<String>
     */ 
    public ResultInfo<String> feedback(String mail ,String content) {
		ResultInfo<String> info = null;
        Map<String, String> params = new HashMap<String, String>();
        params.put("mail", mail);
        try {
            // Only content is URL-encoded as UTF-8, and mail goes as given. If encoding throws,
            // content is left out of the request.
            String strContent = URLEncoder.encode(content, "UTF-8");
            params.put("content", strContent);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        FeedbackRequest feedbackRequest = new FeedbackRequest(params);
        mClient.get(RequestConst.BASEURL, feedbackRequest);
        // 服务器返回了失败信息时也交给调用者显示
        if (feedbackRequest.success() || feedbackRequest.getErrorInfo() != null) {
        	info = feedbackRequest.getRequestInfo();
        }
        return info;
    }
    
    /**
     *get seller name
     * Calling：GetSellerRequest"
     * @return ResultInfo<SellerInfo>
     */
    
    public ResultInfo<SellerInfo> getSellerInfo() {
		ResultInfo<SellerInfo> info = null;
        GetSellerRequest sellerResquest = new GetSellerRequest();
        mClient.get(RequestConst.BASEURL, sellerResquest);
        if (sellerResquest.success()) {
        	info = sellerResquest.getSellerInfo();
        }
        // info is non-null only after a successful request, so the seller list is stored only
        // then.
        if (info != null) {
            SellerInfoManager.saveSellerData(info.getListInfo());
        }
        return info;
    }
    
    public ResultInfo<AdInfo> getHomeAdInfo() {
		ResultInfo<AdInfo> info = null;
		// The string passed here is the only difference from getSmallAdInfo, which passes "22" and
		// stores the result under the small-ad key.
		GetAdInfoRequest adResquest = new GetAdInfoRequest("20");
		mClient.get(RequestConst.BASEURL, adResquest);
        if (adResquest.success()) {
        	info = adResquest.getAdInfo();
        }
        if (info != null) {
        	// Stores just the single AdInfo inside the result, and AdManager ignores it when it
        	// has no image URL.
        	AdManager.saveHomeAd(info.getInfo());
        }
        return info;
    }
    
    public ResultInfo<AdInfo> getSmallAdInfo() {
		ResultInfo<AdInfo> info = null;
		GetAdInfoRequest adResquest = new GetAdInfoRequest("22");
		mClient.get(RequestConst.BASEURL, adResquest);
        if (adResquest.success()) {
        	info = adResquest.getAdInfo();
        }
        if (info != null) {
        	AdManager.saveSmallAd(info.getInfo());
        }
        return info;
    }
    
}
