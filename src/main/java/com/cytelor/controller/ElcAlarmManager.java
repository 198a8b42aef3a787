/*
 * Stores alarm entries as one serialized list file and, through getStorageAlarmInfo, turns them
 * into notifications or system alarms. addAlarm and deleteAlarm each read the full list, change it
 * and write it back, while getStorageAlarmInfo only reads it.
 */
package com.cytelor.controller;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import cn.valsalor.Logger;
import cn.valsalor.StorageUtil;

import com.cytelor.ConfigManager;
import com.cytelor.activity.AlarmReceiver;
import com.cytelor.model.AlarmInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/*
 * 闹铃时间存储与管理
 */

public class ElcAlarmManager {
	private static final String alarmFileName = "alarm.bin";
	private static final String alarmPath = ConfigManager.ROOT + alarmFileName;
	
	public static void addAlarm(AlarmInfo info) {
		if(info == null) {return;}
		List<AlarmInfo> list = getAlarmList();
		if(list == null) {
			list = new ArrayList<AlarmInfo>();
		}
		// Duplicates are judged by AlarmInfo's equals. A new entry goes to index 0, so the list
		// runs newest first, and nothing is written when the entry is already present.
		if(!list.contains(info)) {
		    list.add(0, info);
			saveAlarmData(list);
		}
	}
	
	public static void deleteAlarm(AlarmInfo info) {
		if(info == null) {return;}
		List<AlarmInfo> list = getAlarmList();
		if(list == null || list.size() == 0) {return;}
		// Removes only the first equal entry, and the list is rewritten even when none matched.
		list.remove(info);
		saveAlarmData(list);
	}
	
    @SuppressWarnings("unchecked")
	public static List<AlarmInfo> getAlarmList() {
    	return (List<AlarmInfo>) StorageUtil.FileToObject(alarmPath);
    }
    
    private static void saveAlarmData(List<AlarmInfo> list) {
    	if(list == null) {return;}
    	StorageUtil.SerializeToFile(list, alarmPath);
    }
    
	/**
	 * 取出闹铃
	 * 执行闹铃
	 */
	public static void getStorageAlarmInfo(Context context) {
			List<AlarmInfo> list = getAlarmList();
			if(list == null) {return;}
	  		for(int i = 0 ; i < list.size() ; i ++) {
	  			AlarmInfo info = list.get(i);
	  			if(info == null) {continue;}
				
				// Alarms that are already due are shown as a notification at once instead of being
				// scheduled.
				if(info.getTime() <= System.currentTimeMillis())//if time has already passed
				{
	                HashMap<String, String> params = new HashMap<String, String>();
					params.put("time", String.valueOf(info.getTime()));
					String cycel = info.getCycel();
					// A value of "0" means not set, so that key is left out of the notification
					// parameters; the same holds for minMoney and seller below.
					if(!cycel.equals("0")) {
						params.put("period", cycel);
					}
					String minMoney = info.getMinMoney();
					if(!minMoney.equals("0")) {
						params.put("minAmount", minMoney);
					}
					String seller = info.getSeller();
					if(!seller.equals("0")) {
						params.put("seller", seller);
					}
						AlarmReceiver.showExpiredNotification(context, params);
			    }
				else{//if time is later than now      	
				    AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
					Intent alarmIntent = new Intent("android.alarm.elc.action");
				    long timeInMillis = info.getTime();
				    alarmIntent.putExtra("TIME", timeInMillis);
				    String cycel = info.getCycel();
				    alarmIntent.putExtra("CYCEL", cycel);
					String minMoney = info.getMinMoney();
					alarmIntent.putExtra("minMoney", minMoney);
					String seller = info.getSeller();
					alarmIntent.putExtra("seller", seller);
				    // The request code is the alarm time in whole seconds, so 90,500 ms gives 90.
				    // Extras do not make intents differ, so two alarms in the same second share
				    // one PendingIntent, and FLAG_CANCEL_CURRENT lets the later one replace the
				    // earlier.
				    PendingIntent sender = PendingIntent.getBroadcast(context, (int) (timeInMillis / 1000), alarmIntent,PendingIntent.FLAG_CANCEL_CURRENT);
				    am.set(AlarmManager.RTC_WAKEUP,timeInMillis,sender);
				    Logger.i("s", "Receiver：BOOT_COMPLETED:"+timeInMillis);		    
				}
	  		}
  	}
}
