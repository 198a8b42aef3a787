/*
 * Lets the user pick a date and time and returns it as a "yyyy-MM-dd HH:mm:ss" string in the
 * "TIME" result extra. init parses the incoming "TIME" extra into mSetDate and sets the time
 * picker. setListeners then uses mSetDate to initialise the date picker, so init must run first.
 * The picker listeners keep mDate and mTime as strings. The OK button joins and parses them and
 * accepts the value only if it is more than one minute ahead of now.
 */
package com.cytelor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TimePicker;
import android.widget.Toast;

import com.cytelor.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

//时间设置页
public class TimeSelectActivity extends BaseActivity {

	private ImageButton     vBack = null;
	private DatePicker      vDate = null;
	private TimePicker      vTime = null;
	private LinearLayout    vOK = null;

	/**
	 * Date part as year-month-day and time part as hour:minute:00, both without zero padding; for
	 * example, hour 9 and minute 5 give "9:5:00".
	 */
	private String          mDate = null;
	private String          mTime = null;
	private Date            mSetDate = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_timeselect);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void findViews() {
		vBack = (ImageButton)findViewById(R.id.back);
		vDate = (DatePicker)findViewById(R.id.date_picker);
		vTime = (TimePicker)findViewById(R.id.time_picker);
		vOK = (LinearLayout)findViewById(R.id.select);
	}

	@Override
	protected void init() {
		vTime.setIs24HourView(true); // 24小时制
		String time = getIntent().getStringExtra("TIME");
		long times = getTimeInMillis(time);
		mSetDate = new Date(times);
		// Seconds are fixed at 00 because the picker has no seconds field.
		mTime = mSetDate.getHours() + ":" + mSetDate.getMinutes() + ":" + "00";
		vTime.setCurrentHour(mSetDate.getHours());
		vTime.setCurrentMinute(mSetDate.getMinutes());
	}

	@Override
	protected void setListeners() {
		vBack.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		
		vOK.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				String time = mDate + " " + mTime;
				long times = getTimeInMillis(time);
				// The chosen time must be strictly later than now plus 60,000 ms, so a time
				// exactly one minute ahead is still rejected.
				long curTime = System.currentTimeMillis() + 60 * 1000;
				if(times <= curTime){
					Toast.makeText(getApplicationContext(), "设置的时间距离现在时间过短(1分钟以上)", Toast.LENGTH_SHORT).show();
				}else{
					Intent intent = new Intent();
					intent.putExtra("TIME", time);
					setResult(RESULT_OK, intent);
					finish();
				}
			}
 		});
		
		// Date.getYear counts years since 1900 and getMonth is zero-based, which matches
		// DatePicker's month argument; only the stored string adds 1.
		int year = mSetDate.getYear() + 1900;
		int month = mSetDate.getMonth();
		int day = mSetDate.getDate();
		mDate = year + "-" + (month + 1) + "-" + day;
		vDate.init(year, month, day, new DatePicker.OnDateChangedListener() {
					public void onDateChanged(DatePicker view, int year,
							int monthOfYear, int dayOfMonth) {
						int month = monthOfYear + 1;
						mDate = year + "-" + month + "-" + dayOfMonth;
					}
				});

		vTime.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
			public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
				mTime = hourOfDay + ":" + minute + ":" + "00";
			}
		});
	}
	
	 private long getTimeInMillis(String date){
         // This pattern also parses the unpadded fields built above, because the separators
         // delimit each number; the device's default time zone applies.
         SimpleDateFormat dft = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
         Date d = null;
        try {
                d = dft.parse(date);
        } catch (ParseException e) {
                e.printStackTrace();
        }
         return d.getTime();
	 }
}
