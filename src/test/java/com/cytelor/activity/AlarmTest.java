/*
 * Robolectric tests of the reminder flow. The first drives AlarmActivity and TimeSelectActivity by
 * hand. It checks that a time too close to now is refused with a toast and that a time a day ahead
 * is accepted. Setting the reminder must schedule an AlarmManager alarm whose intent carries the
 * chosen cycle, amount and seller, and must add an AlarmInfo to ElcAlarmManager. The other two add
 * reminders directly and check what firing them, or a boot broadcast, does. They check the
 * notification text, the search condition that tapping it opens, and that fired or expired
 * reminders leave the stored list.
 */
package com.cytelor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.Spinner;

import com.cytelor.AppTest;
import com.cytelor.R;
import com.cytelor.controller.ElcAlarmManager;
import com.cytelor.controller.RequestManager;
import com.cytelor.model.AlarmInfo;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowToast;

public class AlarmTest extends AppTest {

	private static Context app() {
		return RuntimeEnvironment.getApplication();
	}

	/**
	 * The alarms the shadow AlarmManager currently holds, as the app scheduled them.
	 */
	private static List<ScheduledAlarm> alarms() {
		return shadowOf((AlarmManager) app().getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
	}

	private static ScheduledAlarm alarmAt(long when) {
		// Picks an alarm by its trigger time. get throws when none matches, which fails the test.
		return alarms().stream().filter(a -> a.getTriggerAtMs() == when).findFirst().get();
	}

	private static List<Notification> notifications() {
		return shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
	}

	/**
	 * The notification's body text; this throws if the app set none.
	 */
	private static String text(Notification n) {
		return n.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
	}

	/** Delivers a scheduled alarm as AlarmManager would. */
	private static void fire(ScheduledAlarm alarm) throws Exception {
		// Sending the PendingIntent queues the broadcast. Idling the main looper lets the
		// resulting work run before the caller checks notifications or the stored list.
		alarm.operation.send();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Builds the map the app is expected to put under "Condition", with the time as a decimal
	 * string.
	 */
	private static Map<String, String> condition(long when, String period, String minAmount, String seller) {
		Map<String, String> condition = new HashMap<String, String>();
		condition.put("time", "" + when);
		condition.put("period", period);
		condition.put("minAmount", minAmount);
		condition.put("seller", seller);
		return condition;
	}

	@Test
	public void aReminderIsSetForAChosenTime() throws Exception {
		AlarmActivity alarm = Robolectric.buildActivity(AlarmActivity.class).setup().get();
		Spinner sellers = (Spinner) alarm.findViewById(R.id.spinner_org);
		// Polls until the seller spinner has an adapter, which it lacks right after setup.
		waitFor(() -> sellers.getAdapter() != null);
		alarm.findViewById(R.id.btn_time).performClick();
		Intent select = nextStarted(alarm, TimeSelectActivity.class);
		TimeSelectActivity time = Robolectric.buildActivity(TimeSelectActivity.class, select).setup().get();
		// Submitting the picker's starting time is too close to now, so it is refused and the
		// screen stays open.
		time.findViewById(R.id.select).performClick();
		assertEquals("设置的时间距离现在时间过短(1分钟以上)", ShadowToast.getTextOfLatestToast());
		assertFalse(time.isFinishing());

		Calendar tomorrow = Calendar.getInstance();
		tomorrow.add(Calendar.DAY_OF_MONTH, 1);
		((DatePicker) time.findViewById(R.id.date_picker)).updateDate(tomorrow.get(Calendar.YEAR),
				tomorrow.get(Calendar.MONTH), tomorrow.get(Calendar.DAY_OF_MONTH));
		time.findViewById(R.id.select).performClick();
		assertTrue(time.isFinishing());
		// Hands TimeSelectActivity's result intent back to AlarmActivity, as the system would
		// after it finishes.
		shadowOf(alarm).receiveResult(select, Activity.RESULT_OK, shadowOf(time).getResultIntent());
		String chosen = ((Button) alarm.findViewById(R.id.btn_time)).getText().toString();
		// The button shows the chosen time in this pattern. Parsing it gives the trigger time in
		// milliseconds that the scheduled alarm must match.
		long when = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(chosen).getTime();
		// Tomorrow's date at the picker's time is at least 23 hours away, which allows for a short
		// day at a clock change.
		assertTrue(when > System.currentTimeMillis() + 23 * 3600_000L);

		((Spinner) alarm.findViewById(R.id.spinner_cycle)).setSelection(2);
		((Spinner) alarm.findViewById(R.id.spinner_money)).setSelection(3);
		sellers.setSelection(1);
		// Runs pending selection callbacks before the reminder is set.
		shadowOf(Looper.getMainLooper()).idle();
		alarm.findViewById(R.id.setalarm).performClick();
		assertEquals("设置提醒成功", ShadowToast.getTextOfLatestToast());
		ScheduledAlarm scheduled = alarmAt(when);
		// getSavedIntent returns the intent wrapped in the alarm's PendingIntent, with the extras
		// the app set from the three spinner positions.
		Intent sent = shadowOf(scheduled.operation).getSavedIntent();
		assertEquals("android.alarm.elc.action", sent.getAction());
		assertEquals("2", sent.getStringExtra("CYCEL"));
		assertEquals("3", sent.getStringExtra("minMoney"));
		assertEquals("1", sent.getStringExtra("seller"));
		assertEquals(new AlarmInfo(when, "2", "3", "1"), ElcAlarmManager.getAlarmList().get(0));

		// a second reminder, a day later, stays armed beside the first
		long later = when + 24 * 3600_000L;
		// The second time is fed in as a result intent with a "TIME" extra in the same pattern,
		// skipping the picker screen.
		Intent picked = new Intent().putExtra("TIME", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(later)));
		alarm.findViewById(R.id.btn_time).performClick();
		// nextStarted also takes the intent that the click queued, so later checks of started
		// activities stay in order.
		shadowOf(alarm).receiveResult(nextStarted(alarm, TimeSelectActivity.class), Activity.RESULT_OK, picked);
		((Spinner) alarm.findViewById(R.id.spinner_cycle)).setSelection(4);
		alarm.findViewById(R.id.setalarm).performClick();
		// Two alarms show that the second reminder did not replace the first in AlarmManager.
		assertEquals(2, alarms().size());
		assertEquals(2, ElcAlarmManager.getAlarmList().size());
		fire(alarmAt(when));
		fire(alarmAt(later));
		// Notifications come back in posting order. Each text holds the seller name and the
		// descriptions for that reminder's cycle and amount codes.
		assertEquals("中国工商银行 周期：1至3个月 起点金额：10万至50万", text(notifications().get(0)));
		assertEquals("中国工商银行 周期：6至12个月 起点金额：10万至50万", text(notifications().get(1)));
	}

	@Test
	public void aFiredReminderNotifiesAndOpensItsSearch() throws Exception {
		// Fetched up front, as the first assertion expects a seller name in the text.
		RequestManager.getInstance().getSellerInfo();
		long when = System.currentTimeMillis() + 3600_000L;
		long later = when + 60_000L;
		// Reminders go straight into ElcAlarmManager's store. getStorageAlarmInfo then arms them,
		// which is why alarmAt can find them.
		ElcAlarmManager.addAlarm(new AlarmInfo(when, "2", "3", "1"));
		ElcAlarmManager.addAlarm(new AlarmInfo(later, "5", "4", "4"));
		ElcAlarmManager.getStorageAlarmInfo(app());
		fire(alarmAt(when));
		fire(alarmAt(later));

		Notification n = notifications().get(0);
		assertEquals("中国工商银行 周期：1至3个月 起点金额：10万至50万", text(n));
		Intent open = shadowOf(n.contentIntent).getSavedIntent();
		assertEquals(SearchResultActivity.class.getName(), open.getComponent().getClassName());
		// Tapping the notification opens SearchResultActivity with the reminder's time and codes
		// as the search condition.
		assertEquals(condition(when, "2", "3", "1"), open.getSerializableExtra("Condition"));
		Intent second = shadowOf(notifications().get(1).contentIntent).getSavedIntent();
		assertEquals(condition(later, "5", "4", "4"), second.getSerializableExtra("Condition"));
		// Both reminders fired, so none remain stored.
		assertTrue(ElcAlarmManager.getAlarmList().isEmpty());
	}

	@Test
	public void afterBootPastRemindersExpireAndFutureOnesAreArmedAgain() throws Exception {
		RequestManager.getInstance().getSellerInfo();
		long future = System.currentTimeMillis() + 3600_000L;
		// One reminder a minute in the past and one an hour ahead.
		ElcAlarmManager.addAlarm(new AlarmInfo(System.currentTimeMillis() - 60_000L, "1", "0", "2"));
		ElcAlarmManager.addAlarm(new AlarmInfo(future, "3", "2", "0"));
		// The boot broadcast reaches the app's receiver when the main looper is idled.
		app().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		shadowOf(Looper.getMainLooper()).idle();

		Notification expired = notifications().get(0);
		assertTrue(expired.extras.getCharSequence(Notification.EXTRA_TITLE).toString().endsWith("过期理财信息提醒"));
		assertEquals("中国建设银行 周期：1个月以内 ", text(expired));
		// Only the past reminder is reported as expired and dropped; the future one stays stored.
		assertEquals(1, ElcAlarmManager.getAlarmList().size());
		// a restart arms the stored reminder again under its own code, not a second time
		ElcAlarmManager.getStorageAlarmInfo(app());
		assertEquals(1, alarms().size());
		fire(alarmAt(future));
		// This text starts with the cycle and has no seller name, for this reminder's seller code
		// "0".
		assertEquals("周期：3至6个月 起点金额：5万至10万", text(notifications().get(1)));
		assertTrue(ElcAlarmManager.getAlarmList().isEmpty());
	}
}
