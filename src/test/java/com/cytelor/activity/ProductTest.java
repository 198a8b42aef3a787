/*
 * Covers the product screens: the home tab's day and night lists, the detail screen's fields, risk
 * badge and favourite box, the favourites tab with its edit mode, the call screen and the income
 * calculator. Most tests reach a detail through the home tab's first row via openDetail. product
 * reads back the ProductInfo the detail got in its PRODUCTINFO extra, so screen text is compared
 * against that object. detailOf builds a detail straight from a JSON string to reach values the
 * served lists don't give, such as an out-of-range risk level.
 */
package com.cytelor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cytelor.AppTest;
import com.cytelor.R;
import com.cytelor.controller.FavManager;
import com.cytelor.model.ProductInfo;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class ProductTest extends AppTest {

	/**
	 * Returns the screen's list only once its adapter holds at least one row, because rows arrive
	 * after setup.
	 */
	private static ListView loaded(android.app.Activity screen) {
		ListView list = (ListView) screen.findViewById(R.id.list);
		waitFor(() -> list.getAdapter().getCount() > 0);
		return list;
	}

	/** Opens the detail of the home tab's first product. */
	private static ProductDetailActivity openDetail() {
		HomeActivity home = (HomeActivity) mainFrame().getLocalActivityManager().getCurrentActivity();
		ListView list = loaded(home);
		list.performItemClick(list.getChildAt(0), 0, 0);
		return openNext(home, ProductDetailActivity.class);
	}

	/**
	 * Reads back the product the detail screen was started with, the one it shows.
	 */
	private static ProductInfo product(ProductDetailActivity detail) {
		return (ProductInfo) detail.getIntent().getSerializableExtra("PRODUCTINFO");
	}

	private static String text(android.app.Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void homeListsDayOrNightProductsAndOpensTheDetail() {
		HomeActivity home = (HomeActivity) mainFrame().getLocalActivityManager().getCurrentActivity();
		ListView list = loaded(home);
		// A first page holds 20 products, and the day list is the one shown first.
		assertEquals(20, list.getAdapter().getCount());
		assertFalse(((ProductInfo) list.getAdapter().getItem(0)).isIsNight());
		// The night switch reloads the list. The wait ends once row 0 is a night product, and then
		// every row is checked.
		home.findViewById(R.id.night).performClick();
		waitFor(() -> ((ProductInfo) list.getAdapter().getItem(0)).isIsNight());
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			assertTrue(((ProductInfo) list.getAdapter().getItem(i)).isIsNight());
		}
		ProductInfo first = (ProductInfo) list.getAdapter().getItem(0);
		list.performItemClick(list.getChildAt(0), 0, 0);
		ProductDetailActivity detail = openNext(home, ProductDetailActivity.class);
		assertEquals(first.getProductID(), product(detail).getProductID());
	}

	@Test
	public void detailShowsEveryField() throws Exception {
		ProductDetailActivity detail = openDetail();
		ProductInfo info = product(detail);
		assertEquals(info.getProductName(), text(detail, R.id.txtName));
		assertEquals(info.getSellerName(), text(detail, R.id.sell_org));
		assertEquals(info.getProductTime(), text(detail, R.id.product_time));
		// Income is shown with a percent sign appended, while the minimum amount appears here as
		// stored.
		assertEquals(info.getIncome() + "%", text(detail, R.id.income));
		assertEquals(info.getMinMoney(), text(detail, R.id.min_money));
		assertEquals(info.getSellStartTime(), text(detail, R.id.start_date));
		assertEquals(info.getSellEndTime(), text(detail, R.id.end_date));
		assertEquals(info.getInterestStartTime(), text(detail, R.id.start_interest));
		assertEquals(info.getInterestEndTime(), text(detail, R.id.end_interest));
		int[] risks = { R.drawable.homepage_product_risk1, R.drawable.homepage_product_risk2,
				R.drawable.homepage_product_risk3, R.drawable.homepage_product_risk4, R.drawable.homepage_product_risk5 };
		// Risk levels 1 to 5 pick the drawable at index level minus 1, so level 3 gives risk3.
		assertEquals(risks[info.getRiskLevel() - 1], riskImage(detail));
		assertFalse(((CheckBox) detail.findViewById(R.id.fav)).isChecked());
		// A minimum amount of 15000 is shown divided by ten thousand as 1.5 followed by the unit
		// character.
		assertEquals("1.5万", text(detailOf("{\"productID\":\"x\",\"minAmount\":\"15000\"}"), R.id.min_money));
	}

	private static int riskImage(ProductDetailActivity detail) {
		return shadowOf(detail.findViewById(R.id.imgLevel).getBackground()).getCreatedFromResId();
	}

	private static ProductDetailActivity detailOf(String json) throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductDetailActivity.class);
		intent.putExtra("PRODUCTINFO", new ProductInfo(new JSONObject(json)));
		return Robolectric.buildActivity(ProductDetailActivity.class, intent).setup().get();
	}

	@Test
	public void riskLevelsOutOfRangeAreClampedAndAMissingProductCloses() throws Exception {
		// Levels above 5 show the top badge and levels below 1 show the lowest, so 9 gives risk5
		// and -2 gives risk1.
		assertEquals(R.drawable.homepage_product_risk5, riskImage(detailOf("{\"productID\":\"x\",\"riskLevel\":9}")));
		assertEquals(R.drawable.homepage_product_risk1, riskImage(detailOf("{\"productID\":\"x\",\"riskLevel\":-2}")));
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductDetailActivity.class);
		// An intent without a PRODUCTINFO extra makes the detail finish at once with an error
		// toast.
		intent.putExtra("other", 1);
		ProductDetailActivity detail = Robolectric.buildActivity(ProductDetailActivity.class, intent).setup().get();
		assertTrue(detail.isFinishing());
		assertEquals("数据获取错误", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void favouriteIsListedEditedAndDeleted() {
		ProductDetailActivity detail = openDetail();
		ProductInfo info = product(detail);
		detail.findViewById(R.id.fav).performClick();
		assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());

		// a second detail of the same product shows it checked, and a click there removes it
		ProductDetailActivity again = Robolectric.buildActivity(ProductDetailActivity.class, detail.getIntent()).setup().get();
		assertTrue(((CheckBox) again.findViewById(R.id.fav)).isChecked());
		again.findViewById(R.id.fav).performClick();
		assertEquals("取消收藏成功", ShadowToast.getTextOfLatestToast());
		// -1 means the product is no longer a favourite. After the next click it is back at index
		// 0 as the only entry, and the tab below lists it.
		assertEquals(-1, FavManager.findTheProductInFav(info));
		again.findViewById(R.id.fav).performClick();
		assertEquals(0, FavManager.findTheProductInFav(info));

		FavActivity fav = tab(mainFrame(), R.id.tab_fav);
		ListView list = loaded(fav);
		assertEquals(1, list.getAdapter().getCount());
		View row = list.getChildAt(0);
		assertEquals(info.getProductName(), ((TextView) row.findViewById(R.id.product_name)).getText().toString());
		// Outside edit mode a row's info and delete views are hidden.
		assertEquals(View.GONE, row.findViewById(R.id.info).getVisibility());
		assertEquals(View.GONE, row.findViewById(R.id.del).getVisibility());
		list.performItemClick(row, 0, 0);
		assertEquals(info.getProductID(), product(openNext(fav, ProductDetailActivity.class)).getProductID());

		// Edit mode shows each row's delete button, and the wait covers the list redrawing its
		// rows.
		fav.findViewById(R.id.edit).performClick();
		waitFor(() -> list.getChildAt(0).findViewById(R.id.del).getVisibility() == View.VISIBLE);
		list.getChildAt(0).findViewById(R.id.del).performClick();
		// Deleting updates both the adapter and the stored favourites list.
		assertEquals(0, list.getAdapter().getCount());
		assertTrue(FavManager.getFavProductList().isEmpty());
	}

	@Test
	public void callScreenShowsTheSellerAndCallsItsNumber() {
		ProductDetailActivity detail = openDetail();
		ProductInfo info = product(detail);
		detail.findViewById(R.id.call).performClick();
		CallActivity call = openNext(detail, CallActivity.class);
		// The call screen shows seller name and phone number on two lines. Its call button starts
		// an ACTION_CALL intent for a tel: URI of that number, and cancel finishes the screen.
		assertEquals(info.getSellerName() + "\n" + info.getPhoneNum(), text(call, R.id.callview));
		call.findViewById(R.id.call).performClick();
		Intent dial = shadowOf(call).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, dial.getAction());
		assertEquals("tel:" + info.getPhoneNum(), dial.getDataString());
		call.findViewById(R.id.cancel).performClick();
		assertTrue(call.isFinishing());
	}

	@Test
	public void calculatorGivesTheExpectedIncome() {
		ProductDetailActivity detail = openDetail();
		detail.findViewById(R.id.calcu).performClick();
		CalcuActivity calcu = openNext(detail, CalcuActivity.class);
		// With every field left empty the calculator gives 0.00 and doesn't fail.
		calcu.findViewById(R.id.calcuBtn).performClick();
		assertEquals("0.00", text(calcu, R.id.incomeText));
		((EditText) calcu.findViewById(R.id.money)).setText("10000");
		((EditText) calcu.findViewById(R.id.income_ratio)).setText("4.5");
		((EditText) calcu.findViewById(R.id.product_time)).setText("365");
		calcu.findViewById(R.id.calcuBtn).performClick();
		// 450.00 equals 10000 × 4.5 / 100, the interest over the full 365 days, and it is shown
		// with two decimals.
		assertEquals("450.00", text(calcu, R.id.incomeText));
	}
}
