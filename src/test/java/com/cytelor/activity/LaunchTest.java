/*
 * Drives the app's start-up path under Robolectric. The splash screen rearms reminders stored
 * beforehand, stores the home and small ad info and then hands off to the tab frame. The frame
 * swaps embedded screens as tabs are clicked and asks for a second back press before finishing. It
 * also toasts a network error when no connection is active.
 */
package com.cytelor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioButton;

import org.robolectric.RuntimeEnvironment;

import com.cytelor.AppTest;
import com.cytelor.R;
import com.cytelor.controller.AdManager;
import com.cytelor.controller.ElcAlarmManager;
import com.cytelor.controller.SellerInfoManager;
import com.cytelor.model.AlarmInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;

public class LaunchTest extends AppTest {

	@Test
	public void splashStoresAdsRearmsRemindersAndOpensTheTabFrame() {
		// The reminder is set an hour ahead (3,600,000 ms) so it still lies in the future when the
		// splash screen rearms it, and the next scheduled alarm must fire at exactly this time.
		long time = System.currentTimeMillis() + 3600_000L;
		// Stored before the splash screen is built, because the rearming is checked right after
		// its setup returns.
		ElcAlarmManager.addAlarm(new AlarmInfo(time, "1", "0", "0"));
		StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
		AlarmManager am = (AlarmManager) start.getSystemService(Context.ALARM_SERVICE);
		ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(am).getNextScheduledAlarm();
		assertEquals(time, alarm.getTriggerAtMs());

		// The hand-off to the frame comes after setup, so the test waits until some activity has
		// been started before checking the stored ads and that the splash screen is finishing.
		waitFor(() -> shadowOf(start).peekNextStartedActivity() != null);
		assertTrue(AdManager.getHomeAdInfo().getImageUrl().endsWith("/img/ad_home.png"));
		assertTrue(AdManager.getSamllAdInfo().getImageUrl().endsWith("/img/ad_small.png"));
		assertTrue(start.isFinishing());
		nextStarted(start, MainFrameActivity.class);
	}

	@Test
	public void tabsSwitchTheEmbeddedScreenAndBackTwiceExits() {
		MainFrameActivity main = mainFrame();
		assertTrue(main.getLocalActivityManager().getCurrentActivity() instanceof HomeActivity);
		// Index i of tabs, screens and radios belong together: tabs holds the ids clicked and
		// radios the ids that must show as checked, which differ for the alarm and home entries.
		int[] tabs = { R.id.tab_search, R.id.alarm, R.id.tab_fav, R.id.tab_set, R.id.home };
		Class<?>[] screens = { SearchActivity.class, AlarmActivity.class, FavActivity.class,
				SettingActivity.class, HomeActivity.class };
		int[] radios = { R.id.tab_search, R.id.tab_alarm, R.id.tab_fav, R.id.tab_set, R.id.tab_home };
		for (int i = 0; i < tabs.length; i++) {
			Object screen = tab(main, tabs[i]);
			assertEquals(screens[i], screen.getClass());
			// The frame's content container must hold the embedded screen's decor view as its
			// first child, so the screen is shown inside the frame.
			View content = ((android.view.ViewGroup) main.findViewById(R.id.content)).getChildAt(0);
			assertEquals(((android.app.Activity) screen).getWindow().getDecorView(), content);
			// Only the radio button at index i may be checked after each switch, and all others
			// must be cleared.
			for (int r : radios) {
				assertEquals(r == radios[i], ((RadioButton) main.findViewById(r)).isChecked());
			}
		}
		// The loop ends on home, so the left tab background is highlighted while the right one
		// stays in its normal state.
		assertEquals(R.drawable.shared_tabbar_leftbackground_highlighted,
				shadowOf(main.findViewById(R.id.home).getBackground()).getCreatedFromResId());
		assertEquals(R.drawable.shared_tabbar_rightbackground_mormal,
				shadowOf(main.findViewById(R.id.set).getBackground()).getCreatedFromResId());
		// no seller list was stored, so the frame fetched it
		waitFor(() -> SellerInfoManager.getSellerNameList() != null);
		assertEquals(5, SellerInfoManager.getSellerNameList().size());

		// The first back press only toasts and leaves the frame open, and the second press
		// finishes it.
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertFalse(main.isFinishing());
		assertEquals("再按一次退出掌中e理财", ShadowToast.getTextOfLatestToast());
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(main.isFinishing());
	}

	@Test
	public void withoutNetworkTheFrameToasts() {
		Context context = RuntimeEnvironment.getApplication();
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Clearing the active network before the frame is built makes its connectivity check fail
		// during setup, which gives the error toast.
		shadowOf(cm).setActiveNetworkInfo(null);
		assertNotNull(mainFrame());
		assertEquals(context.getString(R.string.net_work_error), ShadowToast.getTextOfLatestToast());
	}
}
