/*
 * Hosts five tab screens inside one frame through the activity group's LocalActivityManager. Each
 * tab's radio button and its surrounding layout both send clicks to activitySwitch. activitySwitch
 * starts the chosen child activity under a string id, swaps the child's decor view into the
 * content frame, and records the shown tab in mCurIndex so repeat taps do nothing. It then
 * repaints every tab. Closing the screen with the back key takes two presses within ten seconds,
 * and a Timer clears the armed flag.
 */
package com.cytelor.activity;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.cytelor.R;
import com.cytelor.controller.RequestManager;
import com.cytelor.controller.SellerInfoManager;
import com.cytelor.utils.ElcUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class MainFrameActivity extends ActivityGroup implements View.OnClickListener {

	/**
	 * Ids under which LocalActivityManager registers each child activity; starting again with the
	 * same id targets the child already held under it.
	 */
	private final String FLAG_HOME = "home";
	private final String FLAG_SEARCH = "search";
	private final String FLAG_ALARM = "alarm";
	private final String FLAG_FAV = "fav";

	private final int INDEX_HOME = 0;
	private final int INDEX_SEARCH = 1;
	private final int INDEX_ALARM = 2;
	private final int INDEX_FAV = 3;
	private FrameLayout vContainer = null;

	private LocalActivityManager mActivityManager = null;
	/**
	 * Holds the layout view id of the tab last started, such as R.id.home. Its starting value 0 is
	 * not a resource id, so the first activitySwitch call in onCreate always starts the home
	 * screen.
	 */
	private int mCurIndex = INDEX_HOME;

	private RadioButton mRB_home = null;
	private RadioButton mRB_search = null;
	private RadioButton mRB_alarm = null;
	private RadioButton mRB_set = null;
	private RadioButton mRB_fav = null;

	private RelativeLayout vLayoutHome = null;
	private RelativeLayout vLayoutSearch = null;
	private RelativeLayout vLayoutAlarm = null;
	private RelativeLayout vLayoutSet = null;
	private RelativeLayout vLayoutFav = null;

	/**
	 * Lets a tap anywhere in a tab's layout cell switch tabs, not just a tap on its radio button;
	 * it passes the layout id, which activitySwitch treats like the button id.
	 */
	private View.OnClickListener layoutClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			int id = v.getId();
			activitySwitch(id);
		}
	};

	@Override
	protected void onCreate(final Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.main_frame);

		MobclickAgent.onError(this);

		vContainer = (FrameLayout) findViewById(R.id.content);

		mActivityManager = getLocalActivityManager();

		// home
		mRB_home = (RadioButton) findViewById(R.id.tab_home);
		mRB_home.setOnClickListener(this);

		// search
		mRB_search = (RadioButton) findViewById(R.id.tab_search);
		mRB_search.setOnClickListener(this);

		// alarm
		mRB_alarm = (RadioButton) findViewById(R.id.tab_alarm);
		mRB_alarm.setOnClickListener(this);

		// set
		mRB_set = (RadioButton) findViewById(R.id.tab_set);
		mRB_set.setOnClickListener(this);

		// fav
		mRB_fav = (RadioButton) findViewById(R.id.tab_fav);
		mRB_fav.setOnClickListener(this);

		// layout
		vLayoutHome = (RelativeLayout) findViewById(R.id.home);
		vLayoutHome.setOnClickListener(layoutClickListener);

		vLayoutSearch = (RelativeLayout) findViewById(R.id.search);
		vLayoutSearch.setOnClickListener(layoutClickListener);

		vLayoutAlarm = (RelativeLayout) findViewById(R.id.alarm);
		vLayoutAlarm.setOnClickListener(layoutClickListener);

		vLayoutSet = (RelativeLayout) findViewById(R.id.set);
		vLayoutSet.setOnClickListener(layoutClickListener);

		vLayoutFav = (RelativeLayout) findViewById(R.id.fav);
		vLayoutFav.setOnClickListener(layoutClickListener);

		// 初始化显示为home Activity
		activitySwitch(R.id.home);

		if (!ElcUtils.isNetworkAvailable(getApplicationContext())) {
			Toast.makeText(getApplicationContext(), R.string.net_work_error,
					Toast.LENGTH_SHORT).show();
		}

		ElcUtils.getScreenSize(this);

		// Seller info is requested in the background only when no seller names are held yet.
		List<String> list = SellerInfoManager.getSellerNameList();
		if (null == list || 0 == list.size()) {
			new GetSellerInfoTask().execute();
		}

	}

	/**
	 * Each case accepts a tab's layout id or button id, checks mCurIndex against both forms and
	 * stores the layout form. Example: on home, a tap on R.id.tab_search starts SearchActivity and
	 * sets mCurIndex to R.id.search; another tap on either search view skips the start. An unknown
	 * id starts nothing, but clickToChangeStatus still runs and unchecks every tab.
	 */
	public void activitySwitch(int id) {
		switch (id) {
		case R.id.fav:
		case R.id.tab_fav: {
			if (mCurIndex != R.id.fav && mCurIndex != R.id.tab_fav) {
				startActivity(INDEX_FAV, FLAG_FAV, FavActivity.class);
				mCurIndex = R.id.fav;
			}
		}
			break;

		case R.id.search:
		case R.id.tab_search: {
			if (mCurIndex != R.id.tab_search && mCurIndex != R.id.search) {
				startActivity(INDEX_SEARCH, FLAG_SEARCH, SearchActivity.class);
				mCurIndex = R.id.search;
			}
			break;
		}

		case R.id.home:
		case R.id.tab_home: {
			if (mCurIndex != R.id.home && mCurIndex != R.id.tab_home) {
				startActivity(INDEX_HOME, FLAG_HOME, HomeActivity.class);
				mCurIndex = R.id.home;
			}
		}
			break;

		case R.id.alarm:
		case R.id.tab_alarm: {
			if (mCurIndex != R.id.alarm && mCurIndex != R.id.tab_alarm) {
				startActivity(INDEX_ALARM, FLAG_ALARM, AlarmActivity.class);
				mCurIndex = R.id.alarm;
			}
		}
			break;

		case R.id.set:
		case R.id.tab_set: {
			if (mCurIndex != R.id.set && mCurIndex != R.id.tab_set) {
				// Settings is started under the favourites index and flag, so startActivity
				// destroys whichever child holds that flag first, and these two tabs replace each
				// other's activity.
				startActivity(INDEX_FAV, FLAG_FAV, SettingActivity.class);
				mCurIndex = R.id.set;
			}
		}
			break;

		}

		clickToChangeStatus(id);
	}

	/**
	 * 
	 * @param index
	 *            : if the index is equal to 3,will start every time.
	 * @param flag
	 * @param activity
	 */
	private void startActivity(int index, String flag,
			Class<? extends Activity> activity) {
		// Starts or reaches the child under flag and makes its decor view the only child of
		// vContainer; index only decides whether the old child is destroyed first.
		View contentView = null;

		// 底部标签栏3个特殊处理
		if (index == INDEX_FAV) {
			// Destroying with finish set to true removes the earlier child under this flag, so
			// that screen is built anew on each switch.
			mActivityManager.destroyActivity(flag, true);
		}

		// A failed start is only logged; contentView stays null and the frame keeps the previous
		// screen.
		try {
			Intent intent = new Intent(this, activity);
			contentView = mActivityManager.startActivity(flag, intent)
					.getDecorView();
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (contentView != null) {
			vContainer.removeAllViews();
			vContainer.addView(contentView);
		}
	}

	/**
	 * Turns each tab on or off by whether id is its layout or button id, so a known id leaves
	 * exactly one tab checked and highlighted. The home tab uses the left-end background, settings
	 * the right-end one, and the other three the middle one.
	 */
	private void clickToChangeStatus(int id) {
		if (id == R.id.home || id == R.id.tab_home) {
			mRB_home.setChecked(true);
			vLayoutHome
					.setBackgroundResource(R.drawable.shared_tabbar_leftbackground_highlighted);
		} else {
			mRB_home.setChecked(false);
			vLayoutHome
					.setBackgroundResource(R.drawable.shared_tabbar_leftbackground_mormal);
		}
		if (id == R.id.search || id == R.id.tab_search) {
			mRB_search.setChecked(true);
			vLayoutSearch
					.setBackgroundResource(R.drawable.shared_tabbar_midbackground_highlighted);
		} else {
			mRB_search.setChecked(false);
			vLayoutSearch
					.setBackgroundResource(R.drawable.shared_tabbar_midbackground_mormal);
		}
		if (id == R.id.alarm || id == R.id.tab_alarm) {
			mRB_alarm.setChecked(true);
			vLayoutAlarm
					.setBackgroundResource(R.drawable.shared_tabbar_midbackground_highlighted);
		} else {
			mRB_alarm.setChecked(false);
			vLayoutAlarm
					.setBackgroundResource(R.drawable.shared_tabbar_midbackground_mormal);
		}
		if (id == R.id.fav || id == R.id.tab_fav) {
			mRB_fav.setChecked(true);
			vLayoutFav
					.setBackgroundResource(R.drawable.shared_tabbar_midbackground_highlighted);
		} else {
			mRB_fav.setChecked(false);
			vLayoutFav
					.setBackgroundResource(R.drawable.shared_tabbar_midbackground_mormal);
		}
		if (id == R.id.set || id == R.id.tab_set) {
			mRB_set.setChecked(true);
			vLayoutSet
					.setBackgroundResource(R.drawable.shared_tabbar_rightbackground_highlighted);
		} else {
			mRB_set.setChecked(false);
			vLayoutSet
					.setBackgroundResource(R.drawable.shared_tabbar_rightbackground_mormal);
		}
	}

	/**
	 * detect the back key event to exit the application
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Back key events never reach super: the exit logic runs on ACTION_DOWN, and ACTION_UP is
		// swallowed because result stays true.
		boolean result = true;
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			if (mCanFinish) {
				this.finish();
			} else {
				Toast.makeText(getApplicationContext(), "再按一次退出掌中e理财",
						Toast.LENGTH_SHORT).show();
				mCanFinish = true;
				// After 10000 ms the task clears mCanFinish, so a back press more than ten seconds
				// after the first one shows the toast again instead of closing.
				mTimer.schedule(new MyTimerTask(), 10000);
			}
		} else {
			result = super.dispatchKeyEvent(event);
		}
		return result;
	}

	/**
	 * Set on the UI thread and cleared on the Timer thread, hence volatile.
	 */
	private volatile boolean mCanFinish = false;
	Timer mTimer = new Timer();
	class MyTimerTask extends TimerTask {

		@Override
		public void run() {
			mCanFinish = false;
		}

	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		activitySwitch(id);
	}

	/**
	 * Sends the seller-info request off the main thread; its outcome is not handled here, since
	 * onPostExecute is empty.
	 */
	private class GetSellerInfoTask extends AsyncTask<Void, Void, Void> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... params) {
			RequestManager reqManager = RequestManager.getInstance();
			reqManager.getSellerInfo();
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {

		}
	}

	@Override
	protected void onResume() {
		MobclickAgent.onResume(this);
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		// The Timer's thread ends with the screen.
		mTimer.cancel();
		super.onDestroy();
	}

}
