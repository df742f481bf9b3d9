/*
 * Tests the main schedule screen. They cover the hour pager and its pages, how programs crossing
 * an hour or midnight are placed, and the timeline mode and its saved setting. They also cover the
 * broadcast and category selectors, date moves limited to a week, refreshing, and the timetable
 * cache. rows flattens a page into channel header names and trimmed program titles so a whole page
 * compares as one string. The two tests with native graphics at a fixed phone size measure real
 * layout widths and line counts; the others read adapter output only.
 */
package com.dormeno.tvschedule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.text.format.Time;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dormeno.tvschedule.db.TimeTableDbAdapter;
import com.dormeno.tvschedule.info.ScheduleInfomation;
import com.dormeno.tvschedule.utils.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class MainActivityTest extends AppTestBase {
	/** The titles of a page's rows: channel names for headers, program names otherwise. */
	private static List<String> rows(ListView page) {
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < page.getAdapter().getCount(); i++) {
			View row = row(page, i);
			// Header rows are told apart by their visible header layout; program titles are
			// trimmed of their trailing space.
			boolean header = row.findViewById(R.id.header_title_layout).getVisibility() == View.VISIBLE;
			rows.add(text(row, header ? R.id.header_title : R.id.title).trim());
		}
		return rows;
	}

	/** Fails unless every view of the two bars lies on the screen, each button's label on one line. */
	private static void assertBarsFitTheScreen(MainActivity main) {
		// Idles first so pending layout passes have run and the widths are measured.
		shadowOf(Looper.getMainLooper()).idle();
		int screen = main.getWindow().getDecorView().getWidth();
		// Every child of the two bars holding menu_btn and set_btn is cast to TextView and must
		// lie fully within the screen width.
		for (int bar : new int[] { R.id.menu_btn, R.id.set_btn }) {
			ViewGroup parent = (ViewGroup) main.findViewById(bar).getParent();
			for (int i = 0; i < parent.getChildCount(); i++) {
				TextView view = (TextView) parent.getChildAt(i);
				int[] at = new int[2];
				view.getLocationOnScreen(at);
				String label = view.getText().toString();
				assertTrue(label + " at " + at[0] + "+" + view.getWidth(), at[0] >= 0 && view.getWidth() > 0 && at[0] + view.getWidth() <= screen);
				// Only Buttons must keep their label on one line; plain text views may wrap.
				if (view instanceof Button) assertEquals(label, 1, view.getLineCount());
			}
		}
	}

	@Test
	@Config(qualifiers = "w360dp-h640dp-port-xhdpi")
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void hourPageShowsChannelsAndProgramsOfTheCurrentHour() throws Exception {
		MainActivity main = launchMain();
		assertBarsFitTheScreen(main);
		ViewPager pager = main.findViewById(R.id.diary_list_paper);
		// The pager opens on the current hour, 13 as set by AppTestBase, and only that page's
		// title carries (now).
		assertEquals(13, pager.getCurrentItem());
		assertEquals("PM 1:00(now)", pager.getAdapter().getPageTitle(13));
		assertEquals("AM 9:00", pager.getAdapter().getPageTitle(9));
		assertEquals("Terrestrial", text(main.getWindow().getDecorView(), R.id.broadcast_type));
		assertEquals("National", text(main.getWindow().getDecorView(), R.id.category_type));

		ListView page = currentPage(main);
		assertTrue(page.getHeight() > 0 && page.getChildCount() > 0);
		assertEquals("KBS1", text(row(page, 0), R.id.header_title));
		View program = row(page, 1);
		assertEquals("Afternoon Live ", text(program, R.id.title));
		// The length is the span in minutes: 18:00 minus 13:00 is 300.
		assertEquals("13:00~18:00(300min)", text(program, R.id.schedule_time));
		assertEquals("[Live]", text(program, R.id.restrict));
		assertEquals(View.VISIBLE, program.findViewById(R.id.onair_btn).getVisibility());
		assertEquals("KBS2", text(row(page, 2), R.id.header_title));
		assertEquals("Afternoon Drama ep.3 \u300eThe Return\u300f", text(row(page, 3), R.id.title));
		assertEquals("[HD] [15]", text(row(page, 3), R.id.restrict));

		main.findViewById(R.id.time_header).performClick();
		// The time dialog lists the 24 hours in order, so item 21 jumps to page 21.
		chooseInDialog(21);
		assertEquals(21, pager.getCurrentItem());
		assertEquals("[KBS1, Nine O'Clock News, KBS2, Quiz Night, MBC, Prime Series ep.21 \u300eCrossroads\u300f, SBS, Evening Stories ep.4]", rows(currentPage(main)).toString());

		// The longest broadcast label.
		main.findViewById(R.id.broadcast_type).performClick();
		chooseInDialog(1);
		awaitLoaded();
		assertBarsFitTheScreen(main);
		// DMB Three airs nothing today.
		assertEquals("[DMB One, Traffic Watch, DMB Two, Weather Now, DMB Three]", rows(currentPage(main)).toString());
	}

	@Test
	public void hourPagesClipProgramsAtTheHourAndAtMidnight() throws Exception {
		MainActivity main = launchMain();
		ViewPager pager = main.findViewById(R.id.diary_list_paper);
		// Late Night Talk runs 23:30-00:30: on page 23 only, and again on page 0 as yesterday's.
		pager.setCurrentItem(0, false);
		assertEquals("[KBS1, Late Night Talk ep.12, Night Documentary, KBS2, Late Movie, MBC, Replay Hour, SBS, Night Cinema]", rows(currentPage(main)).toString());
		pager.setCurrentItem(23, false);
		assertTrue(rows(currentPage(main)).contains("Late Night Talk ep.12"));
		// Night Documentary ends at 05:00 sharp, so it is not on page 5.
		pager.setCurrentItem(5, false);
		assertEquals("[KBS1, Morning Forum, KBS2, Night Music, MBC, Replay Hour, SBS, Night Cinema]", rows(currentPage(main)).toString());
	}

	@Test
	@Config(qualifiers = "w360dp-h640dp-port-xhdpi")
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void timelineModeIsToggledFromDrawerAndMenuAndSaved() throws Exception {
		MainActivity main = launchMain();
		assertTrue(currentPage(main).getChildCount() > 0);
		// The drawer's view-mode item switches to the timeline layout, one row per channel in
		// contents.
		main.findViewById(R.id.viewmode_layout).performClick();
		awaitLoaded();
		assertEquals(View.VISIBLE, main.findViewById(R.id.hscroll_mode_layout).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.viewpager_mode_layout).getVisibility());

		LinearLayout contents = main.findViewById(R.id.hscroll_mode_layout).findViewById(R.id.contents);
		assertEquals(4, contents.getChildCount());
		// Each channel row's button widths must add up to 24 hours at per_hour_width each, and a
		// gap in the day must be filled by a 'No program' button with no click listener.
		int perHour = (int) main.getResources().getDimension(R.dimen.per_hour_width);
		ViewGroup kbs1 = (ViewGroup) contents.getChildAt(0);
		int total = 0;
		boolean filler = false;
		for (int i = 0; i < kbs1.getChildCount(); i++) {
			Button b = (Button) kbs1.getChildAt(i);
			total += b.getLayoutParams().width;
			filler |= b.getText().toString().equals("No program") && !b.hasOnClickListeners();
		}
		assertTrue(filler);
		assertEquals(24 * perHour, total);
		// Yesterday's 23:30-00:30 shows its half hour after midnight, then 00:30-05:00.
		assertEquals(perHour / 2, kbs1.getChildAt(0).getLayoutParams().width);
		// perHour * 9 / 2 is the four and a half hours from 00:30 to 05:00; multiplying before
		// dividing keeps the half hour when perHour is odd.
		assertEquals(perHour * 9 / 2, kbs1.getChildAt(1).getLayoutParams().width);

		View marker = main.findViewById(R.id.time_line);
		Time now = new Time();
		now.set(System.currentTimeMillis());
		int handle = main.getResources().getDrawable(R.drawable.time_handle_middle).getIntrinsicWidth();
		// The marker's left margin is the minute of the day scaled to pixels, less half the handle
		// so its middle sits on the time. For example, at 13:30 with perHour 200 it is 2700 minus
		// half the handle.
		int expected = (int) ((now.hour * 60 + now.minute) / 60.0 * perHour) - handle / 2;
		assertEquals(expected, ((RelativeLayout.LayoutParams) marker.getLayoutParams()).leftMargin);
		((RelativeLayout.LayoutParams) marker.getLayoutParams()).leftMargin = 0;
		// After the margin is zeroed, a time tick must restore it, so the tick recomputes the
		// position.
		main.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
		awaitLoaded();
		assertEquals(expected, ((RelativeLayout.LayoutParams) marker.getLayoutParams()).leftMargin);

		// Child 1, the 00:30 program, opens its detail screen.
		kbs1.getChildAt(1).performClick();
		Intent detail = shadowOf(main).getNextStartedActivity();
		assertEquals(ProgramViewActivity.class.getName(), detail.getComponent().getClassName());

		// A new MainActivity opens in timeline mode, so the mode is stored.
		MainActivity again = launchMain();
		assertEquals(View.VISIBLE, again.findViewById(R.id.hscroll_mode_layout).getVisibility());
		again.findViewById(R.id.set_btn).performClick();
		// Item 1 of the settings dialog toggles the mode, and the pager mode is stored as
		// view_type_key 0.
		chooseInDialog(1);
		awaitLoaded();
		assertEquals(View.VISIBLE, again.findViewById(R.id.viewpager_mode_layout).getVisibility());
		assertEquals(0, again.getSharedPreferences("tv.pref", Context.MODE_PRIVATE).getInt("view_type_key", -1));
		assertTrue(currentPage(again).getChildCount() > 0);
		// Toggling again rebuilds the timeline with its four channel rows.
		again.findViewById(R.id.set_btn).performClick();
		chooseInDialog(1);
		awaitLoaded();
		assertEquals(4, ((ViewGroup) again.findViewById(R.id.hscroll_mode_layout).findViewById(R.id.contents)).getChildCount());
	}

	@Test
	public void broadcastTypeAndCategoryDialogsSaveAndReload() throws Exception {
		MainActivity main = launchMain();
		main.findViewById(R.id.category_type).performClick();
		chooseInDialog(1);
		awaitLoaded();
		assertEquals("Local", text(main.getWindow().getDecorView(), R.id.category_type));
		assertEquals("[Metro TV, Streets and Markets, Coast TV, Island Life]", rows(currentPage(main)).toString());

		main.findViewById(R.id.broadcast_type).performClick();
		// Switching broadcast type resets the category to that type's first one, General for
		// Cable.
		chooseInDialog(2);
		awaitLoaded();
		assertEquals("Cable", text(main.getWindow().getDecorView(), R.id.broadcast_type));
		assertEquals("General", text(main.getWindow().getDecorView(), R.id.category_type));
		assertEquals("[Cable News, Market Report, Cable Drama, New Drama ep.2 \u300eStrangers\u300f]", rows(currentPage(main)).toString());
		main.findViewById(R.id.category_type).performClick();
		chooseInDialog(1);
		awaitLoaded();
		assertEquals("[Movie Plus, Comedy Classics, Cinema One, Premiere Night]", rows(currentPage(main)).toString());
		// Choices are stored as numbers rather than list positions: Cable is 300 and its category
		// item 1 is 21.
		assertEquals(300, main.getSharedPreferences("tv.pref", Context.MODE_PRIVATE).getInt("broadcast_key", 0));
		assertEquals(21, main.getSharedPreferences("tv.pref", Context.MODE_PRIVATE).getInt("cable_category_key", 0));

		main.findViewById(R.id.broadcast_type).performClick();
		chooseInDialog(4);
		awaitLoaded();
		// IPTV has no categories. The label is '-', and clicking it opens no dialog, since the
		// latest dialog is unchanged.
		assertEquals("-", text(main.getWindow().getDecorView(), R.id.category_type));
		assertEquals("[IPTV Kids, Little Scientists ep.5, IPTV Music, Concert Hall]", rows(currentPage(main)).toString());
		AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
		main.findViewById(R.id.category_type).performClick();
		assertEquals(shown, ShadowAlertDialog.getLatestAlertDialog());

		// A fresh launch restores IPTV from the preferences.
		MainActivity again = launchMain();
		assertEquals("IPTV", text(again.getWindow().getDecorView(), R.id.broadcast_type));
	}

	@Test
	public void datesMoveWithinSixDaysOfToday() throws Exception {
		MainActivity main = launchMain();
		String today = text(main.getWindow().getDecorView(), R.id.schedule_date);
		// Six forward moves reach today plus six. A seventh is refused with a toast and sends no
		// request.
		for (int i = 0; i < 6; i++) {
			clickText(main, ">");
			awaitLoaded();
		}
		Time t = new Time();
		t.set(System.currentTimeMillis());
		t.monthDay += 6;
		t.normalize(false);
		assertEquals(t.format("%Y-%m-%d"), text(main.getWindow().getDecorView(), R.id.schedule_date));
		int requests = server.scheduleRequests.get();
		clickText(main, ">");
		assertEquals("Only schedules within a week of today are available.", ShadowToast.getTextOfLatestToast());
		assertEquals(t.format("%Y-%m-%d"), text(main.getWindow().getDecorView(), R.id.schedule_date));
		assertEquals(requests, server.scheduleRequests.get());

		main.findViewById(R.id.today_btn).performClick();
		awaitLoaded();
		assertEquals(today, text(main.getWindow().getDecorView(), R.id.schedule_date));
		// Going back from today is allowed, so the date changes.
		main.findViewById(R.id.back_btn_layout).performClick();
		awaitLoaded();
		assertNotEquals(today, text(main.getWindow().getDecorView(), R.id.schedule_date));

		main.findViewById(R.id.schedule_date).performClick();
		// A day three ahead is accepted from the picker. The weekday label is taken from
		// week_string at Time.weekDay, where 0 is Sunday.
		DatePickerDialog picker = (DatePickerDialog) ShadowAlertDialog.getLatestDialog();
		t.set(System.currentTimeMillis());
		t.monthDay += 3;
		t.normalize(false);
		picker.updateDate(t.year, t.month, t.monthDay);
		picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
		awaitLoaded();
		assertEquals(t.format("%Y-%m-%d"), text(main.getWindow().getDecorView(), R.id.schedule_date));
		String[] week = main.getResources().getStringArray(R.array.week_string);
		assertEquals("(" + week[t.weekDay] + ")", text(main.getWindow().getDecorView(), R.id.schedule_week));

		main.findViewById(R.id.schedule_date).performClick();
		picker = (DatePickerDialog) ShadowAlertDialog.getLatestDialog();
		// Ten more days puts the date thirteen ahead, which is refused with the same toast.
		t.monthDay += 10;
		t.normalize(false);
		picker.updateDate(t.year, t.month, t.monthDay);
		picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Only schedules within a week of today are available.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void refreshDownloadsAgainAndReportsAFailedDownload() throws Exception {
		MainActivity main = launchMain();
		// The launch made one request; a refresh downloads again although the cache is fresh.
		assertEquals(1, server.scheduleRequests.get());
		main.findViewById(R.id.refresh_schedule).performClick();
		awaitLoaded();
		assertEquals(2, server.scheduleRequests.get());

		// A cancelled refresh still running leaves the screen to the load started after it, and
		// what it downloads is still cached.
		main.findViewById(R.id.broadcast_type).performClick();
		chooseInDialog(2);
		awaitLoaded();
		main.findViewById(R.id.broadcast_type).performClick();
		chooseInDialog(0);
		awaitLoaded();
		TimeTableDbAdapter db = new TimeTableDbAdapter(main).open();
		Time t = new Time();
		t.set(System.currentTimeMillis());
		// Overwrites today's cached terrestrial timetable with an empty one. Finding the first
		// channel there later shows that the cancelled refresh still stored its download.
		Utils.writeScheduleInfomation(db, 100, 1, t.format("%Y%m%d"), new ScheduleInfomation(), 0);
		server.hold = new CountDownLatch(1);
		main.findViewById(R.id.refresh_schedule).performClick();
		cancelLoading();
		// Cable was cached by the earlier switch, so this load finishes while the server is held,
		// and the held refresh ends after it.
		main.findViewById(R.id.broadcast_type).performClick();
		chooseInDialog(2);
		awaitLoaded();
		server.hold.countDown();
		joinLoads();
		assertEquals("[Cable News, Market Report, Cable Drama, New Drama ep.2 \u300eStrangers\u300f]", rows(currentPage(main)).toString());
		assertEquals("KBS1", Utils.readScheduleInfomation(db, 100, 1, t.format("%Y%m%d")).channelList.get(0).channelName);
		db.close();
		main.findViewById(R.id.broadcast_type).performClick();
		chooseInDialog(0);
		awaitLoaded();

		// With the server down, the refresh fails with a toast and the page keeps what it showed
		// before.
		server.stop();
		main.findViewById(R.id.refresh_schedule).performClick();
		awaitLoaded();
		assertEquals("Could not load the schedule. Check the internet connection.", ShadowToast.getTextOfLatestToast());
		assertEquals("KBS1", text(row(currentPage(main), 0), R.id.header_title));
	}

	@Test
	public void scheduleIsCachedForADayAndOldRowsArePurged() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		TimeTableDbAdapter db = new TimeTableDbAdapter(context).open();
		// A row stamped eight days ago must be purged by the launch.
		db.createTimeTable(100, 1, "20000101", System.currentTimeMillis() - 8 * 24 * 3600 * 1000L, new byte[] {1});
		db.close();

		MainActivity main = launchMain();
		assertEquals(1, server.scheduleRequests.get());
		db.open();
		assertEquals(0, db.fetchSchedule(100, 1, "20000101").getCount());
		db.close();

		// A second launch within the day reads the cache and sends no request.
		Robolectric.buildActivity(MainActivity.class).setup();
		awaitLoaded();
		assertEquals(1, server.scheduleRequests.get());

		// A cached day older than 24 hours is downloaded again.
		Time t = new Time();
		t.set(System.currentTimeMillis());
		String day = t.format("%Y%m%d");
		db.open();
		ScheduleInfomation cached = Utils.readScheduleInfomation(db, 100, 1, day);
		assertEquals("KBS1", cached.channelList.get(0).channelName);
		// 25 hours back is past the 24-hour limit, so the next launch makes the second request.
		cached.updateDate = System.currentTimeMillis() - 25 * 3600 * 1000L;
		Utils.writeScheduleInfomation(db, 100, 1, day, cached, cached.updateDate);
		db.close();
		launchMain();
		assertEquals(2, server.scheduleRequests.get());
	}
}
