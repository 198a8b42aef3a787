/*
 * Tests the search tab and its result screen. Only the chosen filters go into the Condition map,
 * and results come in pages of twenty with a load-more footer. results starts a result screen from
 * a condition map. pageFrom20 swaps the request manager's HTTP client through reflection and
 * records every request, and restoreClient puts a new HttpUtil back after each test so a swapped
 * client doesn't carry into later tests.
 */
package com.cytelor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.Spinner;

import cn.valsalor.Model.Request;

import com.cytelor.AppTest;
import com.cytelor.R;
import com.cytelor.Request.HttpUtil;
import com.cytelor.controller.RequestManager;
import com.cytelor.model.ProductInfo;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class SearchTest extends AppTest {

	/**
	 * The map is copied into a HashMap because the Map interface isn't Serializable, while the
	 * extra needs a Serializable value.
	 */
	private static SearchResultActivity results(Map<String, String> condition) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchResultActivity.class);
		intent.putExtra("Condition", new HashMap<String, String>(condition));
		return Robolectric.buildActivity(SearchResultActivity.class, intent).setup().get();
	}

	@Test
	public void chosenConditionsAloneAreSearched() {
		SearchActivity search = tab(mainFrame(), R.id.tab_search);
		Spinner sellers = (Spinner) search.findViewById(R.id.spinner_org);
		// The seller spinner is filled later, and five entries are expected with the all-sellers
		// choice first.
		waitFor(() -> sellers.getAdapter() != null && sellers.getAdapter().getCount() == 5);
		assertEquals("全部", sellers.getAdapter().getItem(0));
		((Spinner) search.findViewById(R.id.spinner_status)).setSelection(2);
		sellers.setSelection(3);
		// Idling the main looper lets the selection callbacks run before the search click reads
		// the choices.
		shadowOf(Looper.getMainLooper()).idle();
		search.findViewById(R.id.search).performClick();
		Intent intent = nextStarted(search, SearchResultActivity.class);
		Map<String, String> expected = new HashMap<String, String>();
		expected.put("status", "2");
		expected.put("seller", "3");
		// Only the two filters set appear, each carried as a string.
		assertEquals(expected, intent.getSerializableExtra("Condition"));

		SearchResultActivity result = Robolectric.buildActivity(SearchResultActivity.class, intent).setup().get();
		ListView list = (ListView) result.findViewById(R.id.list);
		waitFor(() -> list.getAdapter().getCount() > 1);
		// The last row is skipped because it is the load-more footer, not a product.
		for (int i = 0; i < list.getAdapter().getCount() - 1; i++) {
			ProductInfo p = (ProductInfo) list.getAdapter().getItem(i);
			assertEquals("2", p.getStatus());
			assertEquals("3", p.getSellerID());
		}
	}

	@Test
	public void resultsComeTwentyAPageAndTheNextOnScrollingToTheEnd() {
		SearchResultActivity result = results(new HashMap<String, String>());
		ListView list = (ListView) result.findViewById(R.id.list);
		waitFor(() -> list.getAdapter().getCount() > 1);
		// 20 products and the load-more footer
		assertEquals(21, list.getAdapter().getCount());
		assertEquals(1, list.getFooterViewsCount());
		// Selecting row 20, the footer, loads the next page. Once it arrives the footer is gone
		// and 32 rows remain, so the second page held 12.
		list.setSelection(20);
		waitFor(() -> list.getFooterViewsCount() == 0);
		assertEquals(32, list.getAdapter().getCount());
		Set<String> ids = new HashSet<String>();
		// All 32 ids are distinct, so the second page neither overlaps nor repeats the first.
		for (int i = 0; i < 32; i++) {
			ids.add(((ProductInfo) list.getAdapter().getItem(i)).getProductID());
		}
		assertEquals(32, ids.size());

		// A null view is enough for this click, and the detail must get the very product at
		// position 25.
		list.performItemClick(null, 25, 25);
		Intent detail = nextStarted(result, ProductDetailActivity.class);
		assertEquals(list.getAdapter().getItem(25), detail.getSerializableExtra("PRODUCTINFO"));
	}

	/**
	 * getInstance is called first so the class is set up before its static mClient field is read
	 * or replaced.
	 */
	private static Field client() throws Exception {
		RequestManager.getInstance();
		Field f = RequestManager.class.getDeclaredField("mClient");
		f.setAccessible(true);
		return f;
	}

	@After
	public void restoreClient() throws Exception {
		client().set(null, new HttpUtil());
	}

	/**
	 * The app's requests, sent to the stub server except the first for rows from 20 on, which goes
	 * to a closed port (failed) or is answered with no rows (empty).
	 */
	private static List<String> pageFrom20(final boolean failed) throws Exception {
		final List<String> sent = new ArrayList<String>();
		// The client counts requests: the first is the opening page and the second is the page
		// from row 20, the only one altered.
		client().set(null, new HttpUtil() {
			@Override
			public void get(String baseUri, Request request) {
				sent.add(request.toString());
				if (sent.size() != 2) {
					super.get(baseUri, request);
				} else if (failed) {
					// Port 1 on the loopback address is sent to so that this request fails with a
					// network error.
					super.get("http://127.0.0.1:1/", request);
				} else {
					try {
						// An empty data array with code 0 makes a successful page that holds no
						// rows.
						request.setResponse("{\"code\":0,\"message\":\"ok\",\"data\":[]}");
					} catch (JSONException e) {
						throw new RuntimeException(e);
					}
				}
			}
		});
		return sent;
	}

	@Test
	public void aFailedPageLoadsAgainAndAnEmptyPageEndsTheList() throws Exception {
		List<String> sent = pageFrom20(true);
		ListView list = (ListView) results(new HashMap<String, String>()).findViewById(R.id.list);
		waitFor(() -> list.getAdapter().getCount() > 1);
		list.setSelection(20);
		waitFor(() -> list.getAdapter().getCount() == 32);
		// The failed page request is sent again unchanged, and this third request reaches the
		// server and fills the list to 32.
		assertEquals(3, sent.size());
		assertEquals(sent.get(1), sent.get(2));

		sent = pageFrom20(false);
		ListView ended = (ListView) results(new HashMap<String, String>()).findViewById(R.id.list);
		waitFor(() -> ended.getAdapter().getCount() > 1);
		ended.setSelection(20);
		waitFor(() -> ended.getFooterViewsCount() == 0);
		// Ten rounds of running pending work and pausing give any further page request a chance to
		// be sent before the count is checked.
		for (int i = 0; i < 10; i++) {
			waitFor(() -> true);
			Thread.sleep(50);
		}
		assertEquals(2, sent.size());
		// The empty page removes the footer and leaves just the 20 first-page rows.
		assertEquals(20, ended.getAdapter().getCount());
	}

	@Test
	public void noMatchToastsAndCloses() {
		Map<String, String> condition = new HashMap<String, String>();
		// Status 1 combined with risk level 5 matches no product, so the result screen toasts and
		// finishes.
		condition.put("status", "1");
		condition.put("risklevel", "5");
		SearchResultActivity result = results(condition);
		waitFor(result::isFinishing);
		assertEquals("没有符合条件的数据,请重置条件后重新查询", ShadowToast.getTextOfLatestToast());
	}
}
