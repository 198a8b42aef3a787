/*
 * Lets the user pick a reminder time and optional cycle, starting-amount and bank filters, then
 * schedules a wake-up broadcast for that time. init puts the current time on the time button and
 * fills the bank spinner from SellerInfoManager's names, then rebuilds it after a background
 * fetch. Spinner listeners keep mCycel, mMoney and mSeller current. The set-alarm row passes them
 * with the button text to setAlarmTime, which arms AlarmManager and records the reminder with
 * ElcAlarmManager. TimeSelectActivity edits the time, and its reply arrives through
 * onActivityResult.
 */
package com.cytelor.activity;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import com.cytelor.R;
import com.cytelor.controller.ElcAlarmManager;
import com.cytelor.controller.RequestManager;
import com.cytelor.controller.SellerInfoManager;
import com.cytelor.model.AlarmInfo;
import com.cytelor.model.ResultInfo;
import com.cytelor.model.SellerInfo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 闹铃设置Activity类
 * 
 */

public class AlarmActivity extends BaseActivity {
	// 声明变量
	private LinearLayout vAlarmSet = null;
	private Button vTimeSelect = null;
	private Spinner vSpinnerCycel = null;
	private Spinner vSpinnerMoney = null;
	private Spinner vSpinnerSeller = null;
	/**
	 * "0" means no filter: AlarmReceiver leaves any "0" value out of the conditions it builds, so
	 * all three start unfiltered until a spinner selection changes them.
	 */
	private String mCycel = "0"; // 设置的理财周期
	private String mMoney = "0"; // 设置的起点金额
	private String mSeller = "0"; // 设置的银行

	// Adapter 与数据源
	private ArrayAdapter<String> mAdapter = null;
	/**
	 * Backs the bank spinner's adapter, so an adapter position is also an index into this list;
	 * the seller listener relies on that to map a position back to a name.
	 */
	private List<String> mNameList = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_alarm);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void findViews() {
		vTimeSelect = (Button) findViewById(R.id.btn_time);
		vSpinnerCycel = (Spinner) findViewById(R.id.spinner_cycle);
		vSpinnerMoney = (Spinner) findViewById(R.id.spinner_money);
		vSpinnerSeller = (Spinner) findViewById(R.id.spinner_org);
		vAlarmSet = (LinearLayout) findViewById(R.id.setalarm);

	}

	@Override
	protected void init() {
		// get system date.
		Calendar c = Calendar.getInstance();
		// Calendar.MONTH is zero-based, hence the +1. Fields are not zero-padded, so 9:05 comes
		// out as "9:5:00"; setAlarmTime's SimpleDateFormat still parses it because its numeric
		// fields accept any digit count.
		String time = c.get(Calendar.YEAR) + "-" + (c.get(Calendar.MONTH) + 1)
				+ "-" + c.get(Calendar.DAY_OF_MONTH) + " "
				+ c.get(Calendar.HOUR_OF_DAY) + ":" + c.get(Calendar.MINUTE)
				+ ":00";

		// InitButton
		vTimeSelect.setText(time);

		// Init Static Data
		mNameList = SellerInfoManager.getSellerNameList();
		// Fills the spinner at once when names are already known, so it is not blank while the
		// network request runs.
		if (mNameList != null && mNameList.size() > 0) {
			mAdapter = new ArrayAdapter<String>(this,
					android.R.layout.simple_spinner_item, mNameList);
			mAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			vSpinnerSeller.setAdapter(mAdapter);
		}

		// Download Spinner Data
		if (yohoIsNetworkAvailable()) {
			// The task rebuilds the spinner when the fetch completes; without a network only the
			// names loaded above remain.
			new GetSellerInfoTask().execute();
		} else {
			yohoNoNetDialogShow();
		}

	}

	@Override
	protected void setListeners() {

		vTimeSelect.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The current button text goes to TimeSelectActivity as its starting value;
				// request code 0 is what onActivityResult checks for the reply.
				Intent intent = new Intent(getApplicationContext(),
						TimeSelectActivity.class);
				String date = vTimeSelect.getText().toString();
				intent.putExtra("TIME", date);
				startActivityForResult(intent, 0);
			}
		});

		// Spinner_Cycel OnItemSelectedListener
		vSpinnerCycel
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> parent,
							View view, int pos, long id) {
						// The position indexes the parallel value_cycle array, so that array must
						// list its values in the same order as the spinner's entries.
						mCycel = getResources().getStringArray(
								R.array.value_cycle)[pos];
					}

					@Override
					public void onNothingSelected(AdapterView<?> arg0) {
					}
				});

		// Spinner_Money OnItemSelectedListener
		vSpinnerMoney
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> parent,
							View view, int pos, long id) {
						// Same scheme as the cycle spinner: the position picks from value_money,
						// which must match the entries one for one.
						mMoney = getResources().getStringArray(
								R.array.value_money)[pos];
					}

					@Override
					public void onNothingSelected(AdapterView<?> arg0) {
					}
				});

		// Spinner_Seller OnItemSelectedListener
		vSpinnerSeller
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> parent,
							View view, int pos, long id) {
						// Position 0 stands for no bank and maps to "0"; any other position's name
						// is turned back into its ID through SellerInfoManager.
						if (0 == pos) {
							mSeller = "0";
						} else {
							String name = mNameList.get(pos);
							mSeller = SellerInfoManager.getIDByName(name);
						}
					}

					@Override
					public void onNothingSelected(AdapterView<?> arg0) {
					}
				});

		// Alarm set OnClickListener
		vAlarmSet.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The button text is the only record of the chosen time, whether it was set by
				// init or by TimeSelectActivity.
				String date = vTimeSelect.getText().toString();
				setAlarmTime(date, mCycel, mMoney, mSeller);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 0:
			// Only a RESULT_OK reply updates the time, so a cancelled picker leaves the previous
			// text in place; a null TIME extra is also ignored.
			if (resultCode == RESULT_OK) {
				String time = data.getExtras().getString("TIME");
				if (time != null)
					vTimeSelect.setText(time);
			}
			break;
		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void setAlarmTime(String date, String cycel, String minMoney,
			String seller) {
		// The pattern must match the text that init and the picker put on the button; the parsed
		// Date supplies the epoch milliseconds used as both the trigger time and the request code.
		SimpleDateFormat dft = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date d = null;
		try {
			d = dft.parse(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		long timeInMillis = d.getTime();
		AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
		// This action and the TIME, CYCEL, minMoney and seller keys are exactly what
		// AlarmReceiver.onReceive reads.
		Intent intent = new Intent("android.alarm.elc.action");
		intent.putExtra("TIME", timeInMillis);
		intent.putExtra("CYCEL", cycel);
		intent.putExtra("minMoney", minMoney);
		intent.putExtra("seller", seller);
		// Each reminder takes its time in seconds as request code, so it keeps its own PendingIntent;
		// ElcAlarmManager re-arms it under the same code.
		PendingIntent sender = PendingIntent.getBroadcast(
				getApplicationContext(), (int) (timeInMillis / 1000), intent,
				PendingIntent.FLAG_CANCEL_CURRENT);
		// RTC_WAKEUP schedules against wall-clock time and wakes the device if it is asleep. All
		// these intents share one action, so with FLAG_CANCEL_CURRENT two reminders set for the
		// same second get the same request code, and the later one replaces the earlier.
		am.set(AlarmManager.RTC_WAKEUP, timeInMillis, sender);
		// The stored record carries the same four values as the broadcast extras, so AlarmReceiver
		// can rebuild a matching AlarmInfo when the alarm fires and delete the record.
		AlarmInfo info = new AlarmInfo(timeInMillis, cycel, minMoney, seller);
		ElcAlarmManager.addAlarm(info);
		Toast.makeText(getApplicationContext(), "设置提醒成功", Toast.LENGTH_SHORT)
				.show();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private class GetSellerInfoTask extends
			AsyncTask<Void, Void, List<SellerInfo>> {
		@Override
		protected void onPreExecute() {

		}

		@Override
		protected List<SellerInfo> doInBackground(Void... params) {
			// Get data
			RequestManager manager = RequestManager.getInstance();
			// Runs off the main thread; a null response yields a null list.
			ResultInfo<SellerInfo> info = manager.getSellerInfo();
			List<SellerInfo> list = null;
			if (info != null) {
				list = info.getListInfo();
			}

			return list;
		}

		/**
		 * Rebuilds the seller spinner from the stored seller names
		 * 
		 */
		@Override
		protected void onPostExecute(List<SellerInfo> result) {
			// The result parameter is not read: the names come from SellerInfoManager again, and
			// the new adapter replaces the one set in init.
			mNameList = SellerInfoManager.getSellerNameList();
			mAdapter = new ArrayAdapter<String>(AlarmActivity.this,
					android.R.layout.simple_spinner_item, mNameList);
			mAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			vSpinnerSeller.setAdapter(mAdapter);
		}
	}
}
