/*
 * Tests the daily notification. The alarm is checked for 19:30 local time in time zones chosen so
 * that now falls after or before that hour, and its broadcast must start NotificationService. The
 * service must post one game with or without a fetched picture, or nothing when auto notifications
 * are off. The default time zone is replaced inside tests and put back after each one.
 */
package com.dordelor;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.PowerManager;

import com.dordelor.activities.StartActivity;
import com.dordelor.notifications.NotificationAlarm;
import com.dordelor.notifications.NotificationData;
import com.dordelor.notifications.NotificationReceiver;
import com.dordelor.notifications.NotificationService;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowPowerManager;

import java.time.Duration;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class NotificationTest extends AppTest {
    /**
     * Captured per test instance, before any test changes the default zone.
     */
    private final TimeZone zone = TimeZone.getDefault();

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    /** Sets the alarm in a time zone where it is now the given hour, and returns it. */
    private ShadowAlarmManager.ScheduledAlarm alarmAt(int hour) {
        long now = System.currentTimeMillis();
        // The offset that makes local time equal the given hour is the target minus the current
        // UTC time of day, wrapped into −12 h to +12 h. Example: at 08:00 UTC with hour 22, 22−8 =
        // 14 h; +12 gives 26; mod 24 gives 2; −12 gives −10 h, and 08:00 − 10 h is 22:00.
        long offset = Math.floorMod(hour * 3600000L - now % 86400000L + 12 * 3600000L, 86400000L) - 12 * 3600000L;
        TimeZone.setDefault(new SimpleTimeZone((int) offset, "test"));
        new NotificationAlarm().set(app);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(app.getSystemService(AlarmManager.class)).getNextScheduledAlarm();
        Calendar trigger = Calendar.getInstance();
        trigger.setTimeInMillis(alarm.triggerAtTime);
        // The alarm fires at 19:30 local time, repeats daily and lies within the next day. At
        // 22:00 that is tomorrow evening; at 10:00 it is later today.
        assertEquals(19 * 60 + 30, trigger.get(Calendar.HOUR_OF_DAY) * 60 + trigger.get(Calendar.MINUTE));
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.interval);
        assertTrue(alarm.triggerAtTime > now && alarm.triggerAtTime <= now + AlarmManager.INTERVAL_DAY);
        return alarm;
    }

    @Test
    public void alarmIsSetDailyForTheNext1930AndItsBroadcastStartsTheService() throws Exception {
        alarmAt(22);
        alarmAt(10).operation.send();
        // Delivery of the broadcast is queued on the main looper, so the looper must run before
        // the started service is read.
        shadowOf(getMainLooper()).idle();
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(NotificationService.class.getName(), service.getComponent().getClassName());
    }

    /** Starts the service with pictures at the given path of the portal and returns what it posted. */
    private List<Notification> notify(String picture) throws InterruptedException {
        // Every game picture points at the same portal path, so whichever game the service picks
        // uses it.
        Arrays.fill(NotificationData.GAMES_IMAGES, portal.url(picture));
        // The picture is fetched off the main thread, so the loop below waits up to 100 rounds of
        // 50 ms real and 100 ms looper time for a post.
        Robolectric.buildService(NotificationService.class).create().startCommand(0, 1);
        List<Notification> posted = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications();
        for (int i = 0; i < 100 && posted.isEmpty(); i++) {
            Thread.sleep(50);
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
            posted = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications();
        }
        return posted;
    }

    @Test
    public void serviceNotifiesAGameWithItsPictureThatOpensTheStart() throws Exception {
        Notification notification = notify("/thumbs/drift-race.png").get(0);
        String title = notification.extras.getString(Notification.EXTRA_TITLE);
        assertTrue(Arrays.asList(NotificationData.GAMES_NAMES).contains(title));
        assertNotNull(notification.extras.get(Notification.EXTRA_PICTURE));
        assertEquals(StartActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void aPictureThatCannotBeFetchedLeavesTheNotificationWithoutIt() throws Exception {
        // A picture that fails to load still yields a notification, only without EXTRA_PICTURE.
        assertNull(notify("/thumbs/missing.png").get(0).extras.get(Notification.EXTRA_PICTURE));
    }

    @Test
    public void noneWhenAutoNotificationsAreOffAndTheWakeLockGoesWithTheService() throws Exception {
        prefs.edit().putBoolean("autoNotifications", false).commit();
        ServiceController<NotificationService> service = Robolectric.buildService(NotificationService.class).create().startCommand(0, 1);
        // The wake lock taken on the first start must be released when the service is destroyed,
        // even after a second start command.
        PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
        service.startCommand(0, 2);
        Thread.sleep(500);
        shadowOf(getMainLooper()).idle();
        assertTrue(shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().isEmpty());
        service.destroy();
        assertFalse(lock.isHeld());
    }
}
