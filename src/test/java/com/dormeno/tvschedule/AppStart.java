/*
 * Launches the app the way a device launcher would and prints one page of the main screen. The
 * first line holds the app name, date, weekday and the two selector labels, followed by the page
 * title. Each row then prints either as a bracketed channel header or as time and title plus
 * whichever restrict, on-air, alarm and TV labels are visible. The schedule server runs for the
 * whole launch so the first download succeeds.
 */
package com.dormeno.tvschedule;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import scheduleserver.ScheduleServer;

/**
 * The app's start under Robolectric, the host: launches the manifest's launcher activity as
 * Android's launcher does, lets the intro pass and prints what the main screen shows. It asserts
 * nothing; the README runs it on its own (mvn -q test -Dtest=AppStart).
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
	@Test
	public void start() throws Exception {
		ScheduleServer server = new ScheduleServer(ScheduleServer.DATA, "1.0.0").start();
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.dormeno.tvschedule");
		// Resolves the launcher activity from the manifest instead of naming it, taking the first
		// match.
		ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launch, 0).get(0);
		Activity intro = Robolectric.buildActivity(Class.forName(launcher.activityInfo.name).asSubclass(Activity.class), launch).setup().get();
		// Advancing the clock 800 ms, the intro's delay, lets the intro start the main activity,
		// which is read next.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
		Intent next = shadowOf(intro).getNextStartedActivity();
		MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		AppTestBase.awaitLoaded();

		View screen = main.getWindow().getDecorView();
		ViewPager pager = main.findViewById(R.id.diary_list_paper);
		System.out.println();
		System.out.println(main.getString(R.string.app_name) + "  " + AppTestBase.text(screen, R.id.schedule_date) + " " + AppTestBase.text(screen, R.id.schedule_week)
				+ "  [" + AppTestBase.text(screen, R.id.broadcast_type) + "] [" + AppTestBase.text(screen, R.id.category_type) + "]");
		System.out.println("--- " + pager.getAdapter().getPageTitle(pager.getCurrentItem()) + " ---");
		ListView page = AppTestBase.currentPage(main);
		for (int r = 0; r < page.getAdapter().getCount(); r++) {
			View row = AppTestBase.row(page, r);
			// Header rows carry only a channel name, printed in brackets.
			if (row.findViewById(R.id.header_title_layout).getVisibility() == View.VISIBLE) {
				System.out.println("[" + AppTestBase.text(row, R.id.header_title) + "]");
				continue;
			}
			StringBuilder line = new StringBuilder("  " + AppTestBase.text(row, R.id.schedule_time) + "  " + AppTestBase.text(row, R.id.title));
			for (int id : new int[] {R.id.restrict, R.id.onair_btn, R.id.alarm_btn, R.id.show_tv}) {
				TextView view = row.findViewById(id);
				if (view.getVisibility() == View.VISIBLE) line.append("  ").append(view.getText());
			}
			System.out.println(line);
		}
		System.out.println();
		server.stop();
	}
}
