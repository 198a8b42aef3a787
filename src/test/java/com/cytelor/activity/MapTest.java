/*
 * Checks the branch map reached from a product's detail. Branches that the request manager returns
 * for that product's seller become overlay items. Tapping one opens a popup whose click starts the
 * call screen, and tapping elsewhere closes it. A location fix recentres the map, and a seller id
 * with no branches leaves the map with a single overlay.
 */
package com.cytelor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.widget.ListView;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.mapapi.map.PopupOverlay;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.cytelor.AppTest;
import com.cytelor.R;
import com.cytelor.controller.RequestManager;
import com.cytelor.model.BranchInfo;
import com.cytelor.model.ProductInfo;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class MapTest extends AppTest {

	@Test
	public void branchesOfTheSellerStandOnTheMapAndTheirPopupCalls() {
		HomeActivity home = (HomeActivity) mainFrame().getLocalActivityManager().getCurrentActivity();
		ListView list = (ListView) home.findViewById(R.id.list);
		waitFor(() -> list.getAdapter().getCount() > 0);
		list.performItemClick(list.getChildAt(0), 0, 0);
		ProductDetailActivity detail = openNext(home, ProductDetailActivity.class);
		String seller = ((ProductInfo) detail.getIntent().getSerializableExtra("PRODUCTINFO")).getSellerID();
		detail.findViewById(R.id.branch).performClick();
		BankMapActivity map = openNext(detail, BankMapActivity.class);
		MapView mapView = (MapView) map.findViewById(R.id.mapView);
		// Two overlays means the branch overlay has been added after the first one, which is why
		// index 1 is read below.
		waitFor(() -> mapView.getOverlays().size() == 2);

		// Fetches the same seller's branches directly so each overlay item can be compared with
		// its source row, and the list order must match the item order.
		List<BranchInfo> branches = RequestManager.getInstance().getBranches(seller).getListInfo();
		BankMapActivity.ElcItemizedOverlay overlay = (BankMapActivity.ElcItemizedOverlay) mapView.getOverlays().get(1);
		assertEquals(2, overlay.size());
		for (int i = 0; i < 2; i++) {
			BranchInfo b = branches.get(i);
			OverlayItem item = overlay.getItem(i);
			assertEquals(b.getBranchName() + "\r\n地址:" + b.getAddress() + "\r\n电话:" + b.getPhoneNum(), item.getTitle());
			assertEquals(b.getPhoneNum(), item.getSnippet());
			// Coordinates are strings scaled to microdegrees and truncated by the int cast, so
			// 31.5 becomes 31500000.
			assertEquals((int) (Double.valueOf(b.getLat()) * 1E6), item.getPoint().getLatitudeE6());
			assertEquals((int) (Double.valueOf(b.getLon()) * 1E6), item.getPoint().getLongitudeE6());
		}

		// Tapping item 1 shows a popup anchored at that item's point. Clicking the popup's first
		// part starts the call screen with that branch's name and phone number.
		overlay.onTap(1);
		PopupOverlay popup = mapView.getPopup();
		assertNotNull(popup.getBitmap());
		assertEquals(overlay.getItem(1).getPoint(), popup.getPoint());
		popup.click(0);
		Intent call = nextStarted(map, CallActivity.class);
		assertEquals(branches.get(1).getBranchName(), call.getStringExtra("sellerName"));
		assertEquals(branches.get(1).getPhoneNum(), call.getStringExtra("telNum"));
		// A tap on a point where no item lies removes the popup.
		overlay.onTap(new GeoPoint(0, 0), mapView);
		assertNull(mapView.getPopup());

		BDLocation location = new BDLocation();
		location.setLatitude(31.5);
		location.setLongitude(121.25);
		// The location listener field is called directly with a fix of 31.5 and 121.25, which must
		// become the map centre of 31500000 and 121250000 microdegrees.
		map.myListener.onReceiveLocation(location);
		GeoPoint center = mapView.getController().getCenter();
		assertEquals(31500000, center.getLatitudeE6());
		assertEquals(121250000, center.getLongitudeE6());
	}

	@Test
	public void aSellerWithoutBranchesGivesAnEmptyMap() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), BankMapActivity.class);
		intent.putExtra("bankID", "99");
		BankMapActivity map = Robolectric.buildActivity(BankMapActivity.class, intent).setup().get();
		// The sleep gives the branch request time to answer before pending work runs, and with
		// seller id 99 the overlay count must stay at 1.
		Thread.sleep(500);
		waitFor(() -> true);
		assertEquals(1, ((MapView) map.findViewById(R.id.mapView)).getOverlays().size());
	}
}
