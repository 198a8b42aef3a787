/*
 * Turns fired reminder broadcasts into notifications and reacts to device boot. For the reminder
 * action, onReceive copies the time and each filter not equal to "0" into a map. showNotification
 * then builds the notification text from that map, attaches the map to a SearchResultActivity
 * intent and deletes the matching stored reminder through ElcAlarmManager. showExpiredNotification
 * takes the same path under an expired-reminder title. Both notification methods draw their IDs
 * from the shared static counter mID.
 */
package com.cytelor.activity;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.widget.Toast;

import cn.valsalor.Logger;
import cn.valsalor.StringUtil;

import com.cytelor.R;
import com.cytelor.controller.ElcAlarmManager;
import com.cytelor.controller.SellerInfoManager;
import com.cytelor.model.AlarmInfo;

import java.util.HashMap;

/**
 * 所有notification提醒类
 * 
 */
public class AlarmReceiver extends BroadcastReceiver {

	/**
	 * Serves as both the notification ID and the PendingIntent request code, and is advanced after
	 * each use; after 1000 it wraps to 0, so IDs cycle through 0..1000. Because it is static, both
	 * methods share it, and it lasts only as long as the process.
	 */
	private static int mID = 0;

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if ("android.alarm.elc.action".equals(action)) {
			HashMap<String, String> params = new HashMap<String, String>();
			long time = intent.getLongExtra("TIME", 0);
			// The time always goes into the map as a decimal string, while the filters below are
			// added only when set, so the search screen receives just the conditions the user
			// chose.
			params.put("time", "" + time);
			String cycel = intent.getStringExtra("CYCEL");
			if (!cycel.equals("0")) {
				params.put("period", cycel);
			}

			String minMoney = intent.getStringExtra("minMoney");
			if (!minMoney.equals("0")) {
				params.put("minAmount", minMoney);
			}

			String seller = intent.getStringExtra("seller");
			if (!seller.equals("0")) {
				params.put("seller", seller);
			}

			showNotification(context, params);
		} else if ("android.intent.action.BOOT_COMPLETED".equals(action)) {
			Toast.makeText(context, "开机了了来了1111111111", Toast.LENGTH_SHORT)
					.show();
			Logger.i("s", "Receiver：BOOT_COMPLETED");
			// On boot the context is passed to ElcAlarmManager.getStorageAlarmInfo; the toasts
			// around the call only show that the boot broadcast arrived.
			ElcAlarmManager.getStorageAlarmInfo(context);
			Toast.makeText(context, "开机了了来了2222222222", Toast.LENGTH_SHORT)
					.show();
		}

	}

	public void showNotification(Context context,
			HashMap<String, String> params) {
		// Unset filters stay "0", as AlarmActivity stores them, so the stored reminder matches.
		AlarmInfo info = new AlarmInfo(0, "0", "0", "0");
		String strShow = "";
		if (params.containsKey("time")) {
			// Each key that is present fills info and adds a piece of display text; info must end
			// up equal to the record AlarmActivity stored, or deleteAlarm below will not match it.
			long time = StringUtil.valueOfLong(params.get("time"), 0);
			info.setTime(time);
		}

		if (params.containsKey("seller")) {
			String id = params.get("seller");
			info.setSeller(id);
			String value = SellerInfoManager.getSellerNameByID(id);
			strShow = strShow + value + " ";
		}

		if (params.containsKey("period")) {
			String id = params.get("period");
			info.setCycel(id);
			// The period ID doubles as an index into product_cycle: period "2" shows
			// product_cycle[2]. StringUtil.valueOfInt is given 0 as its default.
			int pos = StringUtil.valueOfInt(id, 0);
			String value = context.getResources().getStringArray(
					R.array.product_cycle)[pos];
			strShow = strShow + "周期：" + value + " ";
		}

		if (params.containsKey("minAmount")) {
			String id = params.get("minAmount");
			info.setMinMoney(id);
			// Same index scheme against min_money. The final text lists the bank name, then the
			// cycle, then the amount, each one only when present.
			int pos = StringUtil.valueOfInt(id, 0);
			String value = context.getResources().getStringArray(
					R.array.min_money)[pos];
			strShow = strShow + "起点金额：" + value;
		}

		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
				context)
				.setSmallIcon(R.drawable.ic_launcher)
				.setContentTitle(
						context.getResources().getText(R.string.app_name)
								+ " 理财信息提醒").setContentText(strShow)
				.setTicker(strShow);

		// Creates an explicit intent for an Activity in your app
		Intent resultIntent = new Intent(context, SearchResultActivity.class);
		Bundle bundle = new Bundle();
		// The whole params map, a serializable HashMap, travels under "Condition", so
		// SearchResultActivity gets the same filters the notification describes.
		bundle.putSerializable("Condition", params);
		resultIntent.putExtras(bundle);

		// FLAG_UPDATE_CURRENT with a request code for each notification keeps each notification's
		// extras apart; once mID wraps, a reused code overwrites the older intent's extras.
		PendingIntent resultPendingIntent = PendingIntent.getActivity(context,
				mID, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		mBuilder.setContentIntent(resultPendingIntent);
		// Tapping the notification opens the results and dismisses the notification.
		mBuilder.setAutoCancel(true);

		NotificationManager mgr = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = mBuilder.build();
		notification.defaults = Notification.DEFAULT_SOUND
				| Notification.DEFAULT_LIGHTS;
		mgr.notify(mID, notification);
		mID++;
		if (mID > 1000) {
			mID = 0;
		}
		// Deleting the record after notifying takes the fired reminder out of the stored list.
		ElcAlarmManager.deleteAlarm(info);
	}

	/**
	 * 显示过期信息
	 */
	public static void showExpiredNotification(Context context,
			HashMap<String, String> params) {
		// As in showNotification, missing fields are set to "0". This gives the info the same
		// placeholders AlarmActivity stores for unset filters.
		AlarmInfo info = new AlarmInfo();
		// Being static, this method needs no receiver instance. The flow matches showNotification
		// except for the title and the explicit "0" fallbacks.
		String strShow = "";
		if (params.containsKey("time")) {
			long time = StringUtil.valueOfLong(params.get("time"), 0);
			info.setTime(time);
		}

		if (params.containsKey("seller")) {
			String id = params.get("seller");
			info.setSeller(id);
			String value = SellerInfoManager.getSellerNameByID(id);
			strShow = strShow + value + " ";
		} else {
			info.setSeller("0");
		}

		if (params.containsKey("period")) {
			String id = params.get("period");
			info.setCycel(id);
			int pos = StringUtil.valueOfInt(id, 0);
			String value = context.getResources().getStringArray(
					R.array.product_cycle)[pos];
			strShow = strShow + "周期：" + value + " ";
		} else {
			info.setCycel("0");
		}

		if (params.containsKey("minAmount")) {
			String id = params.get("minAmount");
			info.setMinMoney(id);
			int pos = StringUtil.valueOfInt(id, 0);
			String value = context.getResources().getStringArray(
					R.array.min_money)[pos];
			strShow = strShow + "起点金额：" + value;
		} else {
			info.setMinMoney("0");
		}

		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
				context)
				.setSmallIcon(R.drawable.ic_launcher)
				.setContentTitle(
						context.getResources().getText(R.string.app_name)
								+ " 过期理财信息提醒").setContentText(strShow)
				.setTicker(strShow);

		// Creates an explicit intent for an Activity in your app
		Intent resultIntent = new Intent(context, SearchResultActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("Condition", params);
		resultIntent.putExtras(bundle);

		PendingIntent resultPendingIntent = PendingIntent.getActivity(context,
				mID, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		mBuilder.setContentIntent(resultPendingIntent);
		mBuilder.setAutoCancel(true);

		NotificationManager mgr = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = mBuilder.build();
		notification.defaults = Notification.DEFAULT_SOUND
				| Notification.DEFAULT_LIGHTS;
		mgr.notify(mID, notification);
		mID++;
		if (mID > 1000) {
			mID = 0;
		}
		// Advances the same counter as showNotification, so a regular and an expired notification
		// share an ID only after it wraps.
		ElcAlarmManager.deleteAlarm(info);
	}
}
