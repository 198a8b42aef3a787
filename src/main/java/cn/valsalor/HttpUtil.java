/*
 * Sends a Request's string form to a server by POST or GET through Apache HttpClient and stores
 * the reply on that same Request. Both paths trim the body and, if it contains "{", drop
 * everything before the first one and pass the rest to setResponse; otherwise the whole text goes
 * to setResponseString. GET goes through a retry loop of up to three attempts, each with a new
 * client that has 30-second connect and read timeouts, while POST tries once with default client
 * settings. Each call builds and shuts down its own client, so calls share no connection state.
 */
package cn.valsalor;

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

public class HttpUtil {

	/**
	 * Attempts per GET, counting the first one; with 3, two failures are printed and the third is
	 * rethrown.
	 */
	private final static int RETRY_COUNT = 3;
	/**
	 * Connect and socket timeout in milliseconds, applied only to GET: 30000 ms is 30 seconds.
	 */
	private final static int TIME_OUT = 30000;

	/**
	 * Sends request.toString() as a UTF-8 form body. A non-200 status, an encoding, protocol or other
	 * IO failure sets error info. Other exceptions are only printed and leave the request unchanged.
	 */
	public void post(String baseUri, Request request) {
		HttpPost httpPost = new HttpPost(baseUri);
		// A new client for each call, shut down in finally so its connections are released whether
		// the call returns or throws.
		DefaultHttpClient httpClient = new DefaultHttpClient();
		try {
			httpPost.setHeader("Content-Type",
					"application/x-www-form-urlencoded");
			String request_str = request.toString();
			StringEntity requestEntity = new StringEntity(request_str, "UTF-8");
			httpPost.setEntity(requestEntity);

			// The body is logged after a "?" so the line reads like a GET URL, although the data
			// travels in the body.
			Logger.i("Http Post", "Post to: " + baseUri + "?" + request_str);

			HttpResponse response = httpClient.execute(httpPost);
			int code = response.getStatusLine().getStatusCode();
			// Only exactly 200 counts as success; any other code, including other 2xx codes such
			// as 204, becomes error info with the code appended.
			if (code == 200) {
				String json = EntityUtils.toString(
						response.getEntity(), "UTF-8").trim();
				// Skip anything before the first JSON object
				if (json.indexOf("{") >= 0) {
					// Example: a body "ok {\"a\":1}" is cut at index 3 to "{\"a\":1}", which
					// setResponse receives.
					json = json.substring(json.indexOf("{"));
					request.setResponse(json);
				} else {
					request.setResponseString(json);
				}
			} else {
				request.setErrorInfo("网络异常！！" + code);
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
			if (httpPost != null) {
				// Aborting drops any connection still tied to a body that was not read, as on a
				// non-200 reply, before the manager shuts down.
				httpPost.abort();
			}
			httpClient.getConnectionManager().shutdown();
		}
	}

	/**
	 * An empty request string still gives a URL ending in "?". A network failure or an error status
	 * sets error info; on other failures the request receives neither a response nor error info.
	 */
	public void get(String baseUri, Request request) {
		String request_str = request.toString();
		String url = baseUri + "?" + request_str;
		Logger.d("Http get", "Get :" + url);

		try {
			String response_str = executeHttpGetWithRetry(url);
			String json = response_str.trim();
			if (json.indexOf("{") >= 0) {
				json = json.substring(json.indexOf("{"));
				request.setResponse(json);
			} else {
				request.setResponseString(json);
			}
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
	 * Calls executeHttpGet again and again without delay until one attempt returns. A non-200
	 * status counts as a failed attempt too. Example with RETRY_COUNT 3: failures on attempts 1
	 * and 2 are printed, and the third failure is rethrown unchanged to get.
	 */
	private String executeHttpGetWithRetry(String url) throws Exception {
		int retryCount = 0;
		while (retryCount < RETRY_COUNT) {
			retryCount++;
			try {
				return executeHttpGet(url);
			} catch (Exception e) {
				if (retryCount >= RETRY_COUNT) {
					System.out.println("could not succeed with retry...");
					throw e;
				} else {
					System.out.println(e.getMessage());
				}
			}
		}
		return null;
	}

	/**
	 * An error status throws, so an error page's body never comes back as ordinary text.
	 */
	private String executeHttpGet(String url) throws Exception {
		BufferedReader in = null;
		HttpClient client = new DefaultHttpClient();
		try {
			HttpGet request = new HttpGet();
			// These parameters are set on this request alone, so the timeouts and the UTF-8
			// charset apply only to this GET.
			HttpParams params = new BasicHttpParams();
			HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
			HttpProtocolParams.setContentCharset(params, "UTF-8");
			HttpConnectionParams.setConnectionTimeout(params, TIME_OUT);
			HttpConnectionParams.setSoTimeout(params, TIME_OUT);
			request.setParams(params);
			// A URL that java.net.URI rejects, such as one with an unencoded space, throws
			// URISyntaxException, which is not an IOException, so get only prints it.
			request.setURI(new URI(url));
			HttpResponse response = client.execute(request);
			int code = response.getStatusLine().getStatusCode();
			if (code != 200) {
				throw new HttpResponseException(code, "网络异常！！" + code);
			}
			in = new BufferedReader(new InputStreamReader(response.getEntity()
					.getContent()));
			StringBuffer sb = new StringBuffer("");
			String line = "";
			String NL = System.getProperty("line.separator");
			// Each line gets the system line separator appended, so the text always ends with one;
			// get's trim removes it again.
			while ((line = in.readLine()) != null) {
				sb.append(line + NL);
			}
			// The close in finally still runs, which is harmless for an already closed
			// BufferedReader, and covers the case where reading throws.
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
			client.getConnectionManager().shutdown();
		}
	}

}
