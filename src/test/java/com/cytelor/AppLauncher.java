/*
 * Robolectric run of the app's start-up that prints results instead of asserting them. It builds
 * StartActivity, idles until the splash starts another activity and opens that as
 * MainFrameActivity. It then prints the tab bar with the checked tab in brackets, the products on
 * the home list once they are loaded, and the screen each tab embeds.
 */
package com.cytelor;

import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;
import android.widget.RadioButton;

import com.cytelor.activity.MainFrameActivity;
import com.cytelor.activity.StartActivity;
import com.cytelor.controller.AdManager;
import com.cytelor.model.ProductInfo;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The app's start in its host (not part of the test run): mvn -B test -Dtest=AppLauncher
 * launches StartActivity under ElcApplication, lets the splash pass, prints the home screen and
 * the screen that each tab opens.
 */
public class AppLauncher extends AppTest {

	@Test
	public void start() {
		StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
		System.out.println("== " + start.getClass().getSimpleName() + " (splash)");
		// waitFor keeps idling the main looper until the splash has queued an intent for its next
		// screen.
		waitFor(() -> shadowOf(start).peekNextStartedActivity() != null);
		System.out.println("home ad: " + AdManager.getHomeAdInfo().getImageUrl());
		MainFrameActivity main = openNext(start, MainFrameActivity.class);
		int[] tabs = { R.id.tab_home, R.id.tab_search, R.id.tab_alarm, R.id.tab_fav, R.id.tab_set };
		StringBuilder bar = new StringBuilder();
		for (int id : tabs) {
			RadioButton tab = (RadioButton) main.findViewById(id);
			bar.append(tab.isChecked() ? " [" + tab.getText() + "]" : " " + tab.getText());
		}
		System.out.println("== " + main.getClass().getSimpleName() + ", tabs:" + bar);
		// The home list lives in the tab's embedded activity, reached through the
		// LocalActivityManager, not in the frame's own views.
		ListView list = (ListView) main.getLocalActivityManager().getCurrentActivity().findViewById(R.id.list);
		// The products arrive from a background request, so the count is polled until it is above
		// zero.
		waitFor(() -> list.getAdapter().getCount() > 0);
		System.out.println("home (day products): " + list.getAdapter().getCount());
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			ProductInfo p = (ProductInfo) list.getAdapter().getItem(i);
			System.out.println("  " + p.getProductName() + " | " + p.getSellerName() + " | 期限:" + p.getProductTime()
					+ " | " + p.getIncome() + "% | " + p.getMinMoney() + "起售 | " + ConfigManager.SellStatus.get(p.getStatus()));
		}
		// Clicking each tab in turn leaves the last tab selected at the end of the run.
		for (int id : tabs) {
			System.out.println("tab " + ((RadioButton) main.findViewById(id)).getText() + " -> "
					+ tab(main, id).getClass().getSimpleName());
		}
	}
}
