/*
 * Collects the request constants: base URL, the success status code, timeout and retry values,
 * server page names and the JSON reply keys. HttpUtil declares its own private TIME_OUT and
 * RETRY_COUNT, so changing these here does not affect its requests.
 */
package com.cytelor.Request;

/**
 * 定义一些web请求的通用常量
 **/
public interface RequestConst {
    /** HTTP请求的网址，可由系统属性 elc.baseurl 指定 */
    static final String BASEURL = System.getProperty("elc.baseurl", "http://www.mall.example/");
    /** 请求处理成功的状态**/
    static final int SUCCESS = 0;
    /** 网络请求连接超时时间**/
    static final int TIME_OUT = 30000;
    /** 网络请求重试次数**/
    static final int RETRY_COUNT = 3;
    /**
     * Request subclasses return one of these from initType; each ends in '?', the query-string
     * separator.
     */
    interface RequestMethod {
        /**获取推荐商品列表**/
        static final String ELC_RECOMMEND = "getRecommended.jsp?";
        /**模糊搜索商品**/
        static final String ELC_SEARCH = "apksearch.jsp?";
        /**获取商家店铺**/
        static final String ELC_GETSELLER = "getSellers.jsp?";
        /**反馈信息**/
        static final String ELC_FEEDBACK = "feedback.jsp?";
        /**获取网店分店信息**/
        static final String ELC_GETBRANCHES = "getBranches.jsp?";
        /**获取广告内容信息**/
        static final String ELC_GETADINFO = "apkGuanggao.jsp?";
    }

    interface ValueName {
    }

    interface ObjectName {
        /**返回的内容的标签 */
        static final String DATA = "data";
        /**返回的状态数据的标签**/
        static final String STATUS = "code";
        /**返回的消息内容**/
        static final String MESSAGE = "message";
    }

    interface ArrayName {
    }

    interface Key {
    }
}
