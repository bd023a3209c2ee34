/*
 * Schedules a daily repeating RTC_WAKEUP alarm that broadcasts to NotificationReceiver, with the
 * first trigger at the next 19:30 device-local time.
 */
package com.dordelor.notifications;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import java.util.Calendar;

public class NotificationAlarm {
	public void set(Context context) {
		Intent alarmIntent = new Intent(context, NotificationReceiver.class);
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, alarmIntent, 0);
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
	
		Calendar calendar = Calendar.getInstance();
		long now = calendar.getTimeInMillis();
		// The first trigger is the next 19:30: today's while it is still ahead, else tomorrow's.
		calendar.set(Calendar.HOUR_OF_DAY, 19);
		calendar.set(Calendar.MINUTE, 30);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		if (calendar.getTimeInMillis() <= now)
			calendar.add(Calendar.DATE, 1);
	
		// The PendingIntent targets the same receiver with request code 0 on every call, so this
		// cancel clears any earlier schedule. Calling set again therefore replaces the daily alarm
		// instead of adding a second one.
		alarmManager.cancel(pendingIntent);
		alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pendingIntent);
	}
}
