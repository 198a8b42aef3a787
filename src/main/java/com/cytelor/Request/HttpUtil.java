/*
 * Sends request objects to the server over HTTP POST or GET with the Apache HttpClient and stores
 * the reply back into the same request object. Both paths trim the body and, if it contains '{',
 * pass the text from the first brace on to setResponse, otherwise the whole text to
 * setResponseString; network failures are recorded with setErrorInfo. GET builds a fresh client
 * for each attempt and retries up to three times, while POST makes a single attempt.
 */
package com.cytelor.Request;

import android.util.Log;

import cn.valsalor.Model.Request;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URI;

import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.HttpResponseException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;

/**
 * HTTP请求帮助类
 */
public class HttpUtil {

    /** 网络请求连接超时时间**/
    private static final int TIME_OUT = 30000;
    /** 网络请求重试次数**/
    private static final int RETRY_COUNT = 3;

    /**
     * 使用HttpPost发送请求
     *
     * @param baseUri 服务器Url链接
     * @param request 具体请求
     */
    public void post(String baseUri, Request request) {
        // A non-200 status, an encoding, protocol or other IO failure sets error info. Other
        // exceptions are just printed, and the request then gets neither a response nor an error.
        HttpPost post = new HttpPost(baseUri);
        // A new client is created per call and shut down in the finally block, so no connections
        // are shared between requests.
        DefaultHttpClient client = new DefaultHttpClient();
        try {
            // The header declares a form-encoded body, which is whatever the request's toString
            // returns, encoded as UTF-8.
            post.setHeader("Content-Type", "application/x-www-form-urlencoded");
            String requestStr = request.toString();
            StringEntity entity = new StringEntity(requestStr, "UTF-8");
            post.setEntity(entity);

            Log.i("Http Post", "Post to: " + baseUri + "?" + requestStr);

            HttpResponse response = client.execute(post);
            int status = response.getStatusLine().getStatusCode();
            if (status == 200) {
                String strResult = EntityUtils.toString(response.getEntity(), "UTF-8");
                strResult = strResult.trim();
                // Leading text before the first brace is cut off: a trimmed body of 'ok{"a":1}'
                // becomes '{"a":1}' for setResponse, while 'ok' alone goes to setResponseString.
                if (strResult.indexOf("{") >= 0) {
                    strResult = strResult.substring(strResult.indexOf("{"));
                    request.setResponse(strResult);
                } else
                    request.setResponseString(strResult);
            } else {
                // The status code is appended to the message, so a 404 gives the message text
                // followed by 404.
                request.setErrorInfo("网络异常！！" + status);
            }
        } catch (UnsupportedEncodingException e) {
            request.setErrorInfo("网络异常！！");
            e.printStackTrace();
        } catch (ClientProtocolException e) {
            request.setErrorInfo("网络异常！！");
            e.printStackTrace();
        } catch (IOException e) {
            request.setErrorInfo("网络异常！！");
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Aborting releases any connection still held, for example when reading failed midway,
            // and shutdown then closes the connection manager.
            if (post != null)
                post.abort();
            client.getConnectionManager().shutdown();
        }
    }

    /**
     * 使用HttpGet发送请求
     *
     * @param baseUri 服务器Url链接
     * @param request 具体请求，此时对应的是url串
     */
    public void get(String baseUri, Request request) {
        // The URL is baseUri and the request's text joined with no separator, so baseUri must end
        // where the request text can follow, such as with a slash.
        String requestStr = request.toString();
        requestStr = baseUri + requestStr;

        Log.d("Http get", "Get :" + requestStr);
        // A network failure or an error status sets error info. Other failures are only printed.
        try {
            String response_str = executeHttpGetWithRetry(requestStr);
            String strResult = response_str.trim();
            if (strResult.indexOf("{") >= 0) {
                strResult = strResult.substring(strResult.indexOf("{"));
                request.setResponse(strResult);
            } else
                request.setResponseString(strResult);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            request.setErrorInfo("网络异常！！");
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Makes up to RETRY_COUNT attempts: with 3, failures on attempts 1 and 2 print the message and
     * loop, and a failure on attempt 3 rethrows that exception to the caller.
     */
    private String executeHttpGetWithRetry(String url) throws Exception {
        int retryCounts = 0;
        while (retryCounts < RETRY_COUNT) {
            retryCounts++;
            try {
                return executeHttpGet(url);
            } catch (Exception ex) {
                if (retryCounts >= RETRY_COUNT) {
                    System.out.println("could not succeed with retry...");
                    throw ex;
                }
                System.out.println(ex.getMessage());
            }
        }
        return null;
    }

    private String executeHttpGet(String url) throws Exception {
        BufferedReader in = null;
        HttpClient client = new DefaultHttpClient();
        try {
            HttpGet request = new HttpGet();
            // Connection and socket read timeouts are both TIME_OUT, 30000 ms, so one stalled
            // attempt can wait about 30 s in each phase before failing.
            HttpParams params = new BasicHttpParams();
            HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
            HttpProtocolParams.setContentCharset(params, "UTF-8");
            HttpConnectionParams.setConnectionTimeout(params, TIME_OUT);
            HttpConnectionParams.setSoTimeout(params, TIME_OUT);
            request.setParams(params);
            request.setURI(new URI(url));
            // An error status throws, so an error page body is never returned as a response.
            HttpResponse response = client.execute(request);
            int status = response.getStatusLine().getStatusCode();
            if (status != 200) {
                throw new HttpResponseException(status, "网络异常！！" + status);
            }
            in = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
            StringBuffer sb = new StringBuffer("");
            String line = "";
            // Every line, including the last, gets the platform line separator appended, which the
            // caller's trim removes.
            String NL = System.getProperty("line.separator");
            while ((line = in.readLine()) != null) {
                sb.append(line + NL);
            }
            in.close();
            return sb.toString();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // Shutting down in finally releases this attempt's client even when execute or reading
            // throws.
            client.getConnectionManager().shutdown();
        }
    }
}
