/*
 * Exercises RequestManager and the request classes without any screen. It covers search filters
 * and inclusive row ranges, a failure code carrying the server's message, and how SearchRequest
 * parses a response without data or with a failure code. An unreachable server must give the
 * network error text.
 */
package com.cytelor.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.cytelor.AppTest;
import com.cytelor.Request.GetSellerRequest;
import com.cytelor.Request.HttpUtil;
import com.cytelor.Request.SearchRequest;
import com.cytelor.model.ProductInfo;
import com.cytelor.model.ResultInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

public class RequestTest extends AppTest {

	@Test
	public void theQueryCarriesEveryConditionAndTheRowRange() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("status", "2");
		params.put("seller", "1");
		// Rows 1 to 3 give three products, so both ends of the range count, and row 1 of the range
		// from 0 is the first row here.
		List<ProductInfo> rows = RequestManager.getInstance().search(params, 1, 3).getListInfo();
		assertEquals(3, rows.size());
		for (ProductInfo p : rows) {
			assertEquals("2", p.getStatus());
			assertEquals("1", p.getSellerID());
		}
		List<ProductInfo> all = RequestManager.getInstance().search(params, 0, 19).getListInfo();
		assertEquals(all.get(1).getProductID(), rows.get(0).getProductID());
		// Rows 40 to 59 lie past the last match, so an empty list comes back instead of an error.
		assertTrue(RequestManager.getInstance().search(params, 40, 59).getListInfo().isEmpty());
		// A request without parameters renders as its path followed by a question mark.
		assertEquals("getSellers.jsp?", new GetSellerRequest().toString());
	}

	@Test
	public void aFailureCodeGivesTheServersMessage() {
		ResultInfo<String> result = RequestManager.getInstance().feedback("user@mail.example", "");
		assertFalse(result.isSuccess());
		assertEquals("反馈内容不能为空", result.getFailInfo());
	}

	@Test
	public void aResponseWithoutDataOrAFailureCodeGivesNoPage() throws Exception {
		SearchRequest noData = new SearchRequest(null);
		noData.setResponse("{\"code\":0,\"message\":\"ok\"}");
		assertTrue(noData.success());
		// Code 0 without a data field counts as success, yet it yields no page.
		assertNull(noData.getProductPage());

		SearchRequest failed = new SearchRequest(null);
		failed.setResponse("{\"code\":2,\"message\":\"busy\",\"data\":[{\"productID\":\"a\"}]}");
		// A non-zero code fails, yet the page still carries the message and the data rows.
		assertFalse(failed.success());
		ResultInfo<ProductInfo> page = failed.getProductPage();
		assertEquals("busy", page.getFailInfo());
		assertEquals("a", page.getListInfo().get(0).getProductID());
	}

	@Test
	public void anUnreachableServerGivesANetworkError() {
		SearchRequest request = new SearchRequest(new HashMap<String, String>());
		// Port 1 on the loopback address refuses the connection, so the request records the
		// network error and gives no page.
		new HttpUtil().get("http://127.0.0.1:1/", request);
		assertFalse(request.success());
		assertEquals("网络异常！！", request.getErrorInfo());
		assertNull(request.getProductPage());
	}
}
