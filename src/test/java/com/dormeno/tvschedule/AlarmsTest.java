/*
 * Tests program alarms end to end. They store alarms through Utils and the alarm database and
 * check which alert AlarmManager holds. They also drive the alarm list screen, fire the alert and
 * run AutoGetScheduleService as it runs after boot. Each helper that stores an alarm re-arms
 * through Utils.arrangeAlarm, so every assertion sees the single alert that arrangeAlarm chose
 * from all stored alarms. Programs are looked up in today's cached timetable, so each test first
 * launches the main screen or lets the service download it.
 */
package com.dormeno.tvschedule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.text.format.Time;
import android.view.View;
import android.widget.ListView;

import com.dormeno.tvschedule.db.AlarmDbAdapter;
import com.dormeno.tvschedule.db.TimeTableDbAdapter;
import com.dormeno.tvschedule.info.ProgramInfomation;
import com.dormeno.tvschedule.service.AutoGetScheduleService;
import com.dormeno.tvschedule.utils.Utils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowPowerManager;

public class AlarmsTest extends AppTestBase {
	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * Counts every stored alarm by reading them all back, opening and closing its own adapter for
	 * each call.
	 */
	private int storedAlarms() {
		AlarmDbAdapter db = new AlarmDbAdapter(app).open();
		int count = Utils.readAlarmInfomation(db).size();
		db.close();
		return count;
	}

	/** Runs the started service as Android would, until it stops itself, then destroys it. */
	private static void runService(Intent started) throws InterruptedException {
		// Starts the service with no flags and start id 1, and idles the main looper until the
		// service has stopped itself. It then destroys the service so its teardown runs; the alert
		// test needs this to see the wake lock released.
		ServiceController<AutoGetScheduleService> service = Robolectric.buildService(AutoGetScheduleService.class, started).create().startCommand(0, 1);
		idleUntil(() -> shadowOf(service.get()).isStoppedBySelf());
		service.destroy();
	}

	/**
	 * Searches only the first channel of today's timetable for broadcast type 100 and group 1,
	 * keyed by the day as yyyymmdd, and fails with the wanted id when no program matches. It works
	 * only after that timetable has been downloaded and cached.
	 */
	private static ProgramInfomation program(String programMasterId) {
		TimeTableDbAdapter db = new TimeTableDbAdapter(RuntimeEnvironment.getApplication()).open();
		Time t = new Time();
		t.set(System.currentTimeMillis());
		for (ProgramInfomation p : Utils.readScheduleInfomation(db, 100, 1, t.format("%Y%m%d")).channelList.get(0).programList) {
			if (p.programMasterId.equals(programMasterId)) {
				db.close();
				return p;
			}
		}
		throw new AssertionError(programMasterId);
	}

	/**
	 * Writes the alarm with time 0 and the given type. Type 1 marks a this-airing-only alarm,
	 * which matches only when its scheduleId is an airing today, and type 0 marks every airing. It
	 * then re-arms, so the alert reflects all stored alarms.
	 */
	private void storeAlarm(ProgramInfomation p, String scheduleId, int type) {
		AlarmDbAdapter db = new AlarmDbAdapter(app).open();
		Utils.writeAlarmInfomation(db, p.programMasterId, scheduleId, p.channelId, p.broadcastType, p.channelGroup, 0L, type, p);
		db.close();
		Utils.arrangeAlarm(app);
	}

	@Test
	public void alertIsArmedForTheNearestMatchingProgramLaterToday() throws Exception {
		// The armed alert must be the earliest start among matching programs not yet begun. News
		// alone gives 21. Adding the cinema gives 18. The live program, already under way at 13
		// o'clock, leaves 18 in place.
		launchMain();
		ProgramInfomation news = program("K1-NEWS9");
		// A this-airing alarm for another airing matches nothing today.
		storeAlarm(news, "9-200001012100", 1);
		assertNull(alarm(ALERT));
		storeAlarm(news, news.scheduleId, 0);
		assertEquals(todayAt(21), alarm(ALERT).getTriggerAtMs());
		storeAlarm(program("K1-CINEMA"), program("K1-CINEMA").scheduleId, 1);
		assertEquals(todayAt(18), alarm(ALERT).getTriggerAtMs());
		// Already begun: not armed.
		storeAlarm(program("K1-LIVE"), program("K1-LIVE").scheduleId, 0);
		assertEquals(todayAt(18), alarm(ALERT).getTriggerAtMs());

		AlarmDbAdapter db = new AlarmDbAdapter(app).open();
		// An alarm's time is read back whole.
		Utils.writeAlarmInfomation(db, news.programMasterId, news.scheduleId, news.channelId, news.broadcastType, news.channelGroup, todayAt(21), 0, news);
		// The 9, 100 and 1 are the news program's channel, broadcast type and group as written
		// above, and the final 0 is the alarm type.
		assertEquals(todayAt(21), Utils.readAlarmInfomation(db, "K1-NEWS9", 9, 100, 1, 0).get(0).alarmTime);
		db.deleteAlarm("K1-NEWS9", 9, 100, 1);
		db.deleteAlarm("K1-CINEMA", 9, 100, 1);
		db.deleteAlarm("K1-LIVE", 9, 100, 1);
		db.close();
		// With all three alarms deleted, re-arming must leave no alert armed, so arrangeAlarm also
		// cancels an alert when nothing qualifies.
		Utils.arrangeAlarm(app);
		assertNull(alarm(ALERT));
	}

	@Test
	public void alarmListShowsAlarmsAndItsCheckDeletesAndReadds() throws Exception {
		MainActivity main = launchMain();
		// alarm_check1 sets an every-airing alarm and alarm_check2 a this-airing-only alarm, as
		// the type labels in the list below show.
		openProgram(main, 18, "Evening Cinema").findViewById(R.id.alarm_check1).performClick();
		openProgram(main, 21, "Nine O'Clock News").findViewById(R.id.alarm_check2).performClick();

		main.findViewById(R.id.alarmlist_layout).performClick();
		AlarmProgramActivity alarms = Robolectric.buildActivity(AlarmProgramActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
		ListView list = alarms.findViewById(R.id.schedule_list);
		assertEquals(2, list.getAdapter().getCount());
		View first = row(list, 0);
		assertEquals("Terrestrial KBS1", text(first, R.id.brocast_name));
		assertEquals("Evening Cinema", text(first, R.id.title));
		assertEquals("Every airing", text(first, R.id.alarm_type));
		String date = text(main.getWindow().getDecorView(), R.id.schedule_date);
		// A this-airing-only row names the date shown on the main screen and the airing's start
		// time.
		assertEquals("This airing only(" + date + " 21:00)", text(row(list, 1), R.id.alarm_type));

		assertEquals(todayAt(18), alarm(ALERT).getTriggerAtMs());
		// Deleting the 18 o'clock alarm from its row moves the alert to 21. The row itself stays,
		// drawn with the disabled check, so the alarm can be added again from the list.
		first.findViewById(R.id.alarm_button).performClick();
		assertEquals(1, storedAlarms());
		assertEquals(todayAt(21), alarm(ALERT).getTriggerAtMs());
		assertEquals(R.drawable.btn_check_on_disabled_holo_light, shadowOf(row(list, 0).findViewById(R.id.alarm_check).getBackground()).getCreatedFromResId());
		assertEquals(2, list.getAdapter().getCount());
		// With the second alarm deleted too, nothing is armed.
		row(list, 1).findViewById(R.id.alarm_button).performClick();
		assertNull(alarm(ALERT));
		// Clicking the first row again re-adds its alarm, bringing the count back to 1 and the
		// alert back to 18.
		row(list, 0).findViewById(R.id.alarm_button).performClick();
		assertEquals(1, storedAlarms());
		assertEquals(todayAt(18), alarm(ALERT).getTriggerAtMs());
		assertEquals(R.drawable.btn_check_on_holo_light, shadowOf(row(list, 0).findViewById(R.id.alarm_check).getBackground()).getCreatedFromResId());
	}

	@Test
	public void alertShowsANotificationAndHoldsTheCpuUntilTheServiceEnds() throws Exception {
		MainActivity main = launchMain();
		openProgram(main, 23, "Late Night Talk").findViewById(R.id.alarm_check2).performClick();
		// Firing the alert's PendingIntent delivers the broadcast when the looper idles. The app
		// must then post the starting-now notification, hold the CPU wake lock and start the
		// background service. Running that service to its end must release the lock.
		alarm(ALERT).operation.send();
		shadowOf(Looper.getMainLooper()).idle();

		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification n = shadowOf(nm).getAllNotifications().get(0);
		assertEquals("TV Schedule", shadowOf(n).getContentTitle());
		assertEquals("Late Night Talk ep.12 is starting now.", shadowOf(n).getContentText());
		assertEquals(MainActivity.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
		assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());

		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(AutoGetScheduleService.class.getName(), started.getComponent().getClassName());
		runService(started);
		assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
	}

	@Test
	public void backgroundRefreshRefetchesMissingTimetablesAndRearms() throws Exception {
		MainActivity main = launchMain();
		// The launch itself started the service. Taking that intent off the queue here leaves the
		// later read to return the one started by the boot broadcast.
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(AutoGetScheduleService.class.getName(), started.getComponent().getClassName());
		openProgram(main, 18, "Evening Cinema").findViewById(R.id.alarm_check1).performClick();
		main.findViewById(R.id.broadcast_type).performClick();
		// Item 4 is IPTV, so the second alarm needs a timetable of a different broadcast type from
		// the first. Its 15 o'clock airing is the earliest of the two.
		chooseInDialog(4);
		awaitLoaded();
		openProgram(main, 15, "Cartoon Club").findViewById(R.id.alarm_check2).performClick();
		TimeTableDbAdapter db = new TimeTableDbAdapter(app).open();
		// Deleting every cached timetable makes the service download again for the alarms it
		// re-arms.
		db.deleteTimeTableAll();
		db.close();
		int requests = server.scheduleRequests.get();

		// After boot the service must download exactly the two timetables the alarms need and
		// re-arm for the 15 o'clock program. It must also schedule its next refresh three hours
		// after it ran, hence the window from before+3h to now+3h.
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		shadowOf(Looper.getMainLooper()).idle();
		started = shadowOf(app).getNextStartedService();
		assertEquals(AutoGetScheduleService.class.getName(), started.getComponent().getClassName());
		long before = System.currentTimeMillis();
		runService(started);
		assertEquals(requests + 2, server.scheduleRequests.get());
		assertEquals("Evening Cinema", program("K1-CINEMA").scheduleName);
		assertEquals(todayAt(15), alarm(ALERT).getTriggerAtMs());
		long refresh = alarm("com.dormeno.deskclock.ALARM_GET_SCHEDULE").getTriggerAtMs();
		assertTrue(refresh >= before + 3 * 3600 * 1000L && refresh <= System.currentTimeMillis() + 3 * 3600 * 1000L);

		// A fresh timetable is not fetched again.
		runService(started);
		assertEquals(requests + 2, server.scheduleRequests.get());
	}
}
