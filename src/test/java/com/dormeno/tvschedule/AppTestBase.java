/*
 * Shared fixture and helpers for the app's Robolectric tests. Each test gets a fresh schedule
 * server and a default time zone in which the local hour is 13, both undone afterwards.
 * Robolectric runs posted work only when the main looper is idled, so the helpers idle it. They
 * wait for background loads by polling for open progress dialogs or by joining loading threads.
 * Other helpers find armed alarms by action, select pager pages, open program details, and read
 * rows by asking adapters to build them.
 */
package com.dormeno.tvschedule;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.text.format.Time;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;
import java.util.TimeZone;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import scheduleserver.ScheduleServer;

/**
 * Runs each test against the replacement schedule server on loopback, at 13 o'clock local time.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	protected ScheduleServer server;
	private TimeZone savedZone;

	@Before
	public void startServer() throws Exception {
		// The zone is saved before setLocalHour changes it, so stopServer can put it back for
		// tests that do not use this base.
		savedZone = TimeZone.getDefault();
		setLocalHour(13);
		server = new ScheduleServer(ScheduleServer.DATA, "1.0.0").start();
	}

	@After
	public void stopServer() {
		server.stop();
		TimeZone.setDefault(savedZone);
	}

	protected static final String ALERT = "com.dormeno.deskclock.ALARM_ALERT";

	/**
	 * Keeps today's date and sets the time of day to hour:00:00 in the default zone; tests compare
	 * alarm trigger times against it, such as todayAt(21) for a nine o'clock program.
	 */
	protected static long todayAt(int hour) {
		Time t = new Time();
		t.set(System.currentTimeMillis());
		t.hour = hour;
		t.minute = 0;
		t.second = 0;
		return t.toMillis(false);
	}

	/** The alarm armed for the given action, or null. */
	protected static ShadowAlarmManager.ScheduledAlarm alarm(String action) {
		// Returns the first scheduled alarm whose PendingIntent carries the action. This is how
		// the alert and the schedule-refresh alarm are told apart.
		AlarmManager am = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
		for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(am).getScheduledAlarms()) {
			if (action.equals(shadowOf(alarm.operation).getSavedIntent().getAction())) return alarm;
		}
		return null;
	}

	/**
	 * Picks a whole-hour zone in which the local clock reads the given hour for the whole test,
	 * waiting out the last minute of an hour.
	 */
	private static void setLocalHour(int hour) throws InterruptedException {
		// With less than a minute of the UTC hour left (more than 3540000 ms in), it sleeps into
		// the next hour plus a second, so the hour cannot roll over during a test.
		long intoHour = System.currentTimeMillis() % 3600000L;
		if (intoHour > 3540000L) Thread.sleep(3600000L - intoHour + 1000);
		int utcHour = (int) ((System.currentTimeMillis() / 3600000L) % 24);
		// Folds the hour difference into -11..12. For example, at 20 UTC: (13-20)%24 is -7, +24+11
		// gives 28, %24 gives 4, and -11 gives -7.
		int offset = ((hour - utcHour) % 24 + 24 + 11) % 24 - 11;
		// Etc/GMT names carry the opposite sign, so an offset of -7 becomes Etc/GMT+7, seven hours
		// behind UTC, where the clock reads 13.
		TimeZone.setDefault(TimeZone.getTimeZone(offset > 0 ? "Etc/GMT-" + offset : "Etc/GMT+" + (-offset)));
	}

	protected static void idleUntil(BooleanSupplier condition) throws InterruptedException {
		// Polls every 20 ms for up to 20 seconds. It idles the main looper before each check so
		// results posted by background threads have run.
		long end = System.currentTimeMillis() + 20000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) return;
			if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
			Thread.sleep(20);
		}
	}

	/** Waits until every loading dialog shown so far has been closed. */
	protected static void awaitLoaded() throws InterruptedException {
		// Any ProgressDialog still showing counts as a load in progress; when no load was started
		// it returns at once.
		idleUntil(() -> {
			for (Dialog d : ShadowDialog.getShownDialogs()) {
				if (d instanceof ProgressDialog && d.isShowing()) return false;
			}
			return true;
		});
	}

	protected static MainActivity launchMain() throws InterruptedException {
		// setup runs the activity's whole start, and the wait covers its first schedule load; this
		// makes the server's request count 1 in the tests.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		awaitLoaded();
		return main;
	}

	/** Waits for the schedule loads still running, then runs what they posted. */
	protected static void joinLoads() throws InterruptedException {
		// Joins every live loading thread of the two activities, cancelled or not, and only then
		// idles so what they posted runs. Callers must release server.hold first, or a held load
		// never ends.
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			if (t instanceof MainActivity.LoadingThread || t instanceof ChannelProgramActivity.LoadingThread) t.join();
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Cancels the loading dialog shown last, as the back key does. */
	protected static void cancelLoading() {
		ShadowDialog.getLatestDialog().cancel();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The page the pager shows. */
	protected static ListView currentPage(MainActivity main) {
		ViewPager pager = main.findViewById(R.id.diary_list_paper);
		// Lets a page change's scroll run to its end, as drawing frames would.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// Applies the scroller's final position to scrollX before pages are compared with it.
		pager.computeScroll();
		for (int i = 0; i < pager.getChildCount(); i++) {
			// The shown page is the child whose left edge equals the pager's scroll offset.
			if (pager.getChildAt(i).getLeft() == pager.getScrollX()) return (ListView) pager.getChildAt(i);
		}
		throw new AssertionError("no page shown");
	}

	/** Opens the detail of a program from the main screen's page of that hour. */
	protected static ProgramViewActivity openProgram(MainActivity main, int hour, String name) {
		((ViewPager) main.findViewById(R.id.diary_list_paper)).setCurrentItem(hour, false);
		// Page index equals the hour, so the item set just above is that hour's page. The first
		// row whose title starts with the name is clicked, and the activity it started is built.
		ListView page = currentPage(main);
		for (int i = 0; i < page.getAdapter().getCount(); i++) {
			View row = row(page, i);
			if (text(row, R.id.title).startsWith(name)) {
				page.performItemClick(row, i, i);
				return Robolectric.buildActivity(ProgramViewActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
			}
		}
		throw new AssertionError(name + " not on page " + hour);
	}

	/** Picks an item of the list dialog shown last. */
	protected static void chooseInDialog(int item) {
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
	}

	/** Installs an app whose launcher activity is the given one. */
	protected static void installLaunchable(Activity activity, ComponentName component) {
		// A MAIN/LAUNCHER filter makes launcher queries of the package manager resolve to the
		// component.
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(activity.getPackageManager()).addActivityIfNotPresent(component);
		shadowOf(activity.getPackageManager()).addIntentFilterForActivity(component, launcher);
	}

	/** The list rows as the list's adapter draws them. */
	protected static View row(ListView list, int position) {
		// A null convertView makes the adapter build a fresh row, so rows off screen can be read
		// and their views clicked with the adapter's listeners attached.
		return list.getAdapter().getView(position, null, list);
	}

	protected static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	/** Clicks the first view in the tree whose text is the given label. */
	protected static void clickText(Activity activity, String label) {
		findText(activity.getWindow().getDecorView(), label).performClick();
	}

	private static View findText(View v, String label) {
		// Depth-first, checking a view before its children, so the first match in tree order wins.
		// A null result makes clickText throw NullPointerException.
		if (v instanceof TextView && label.equals(((TextView) v).getText().toString())) return v;
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View found = findText(((ViewGroup) v).getChildAt(i), label);
			if (found != null) return found;
		}
		return null;
	}
}
