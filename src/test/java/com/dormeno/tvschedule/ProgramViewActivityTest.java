/*
 * Tests the program detail screen opened from the main schedule: the fields it shows, the intents
 * its share, search and player buttons start, and its two alarm toggles. Each test launches the
 * main screen, opens a program by page index and name, and reads views off the detail activity.
 * The alarm test then reads the alarm registered under ALERT and relaunches the main screen, so
 * its assertions depend on the order in which the toggles are clicked.
 */
package com.dormeno.tvschedule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.dormeno.tvschedule.info.ProgramInfomation;

import org.junit.Test;

public class ProgramViewActivityTest extends AppTestBase {
	@Test
	public void detailShowsTheProgramAndOpensShareSearchAndPlayers() throws Exception {
		MainActivity main = launchMain();
		ProgramViewActivity detail = openProgram(main, 13, "Afternoon Drama");
		View screen = detail.getWindow().getDecorView();
		assertEquals("Terrestrial", text(screen, R.id.broadcast_name));
		assertEquals("KBS2", text(screen, R.id.channel_name));
		// The expected title joins the name, the episode number and the subtitle in corner
		// brackets.
		assertEquals("Afternoon Drama ep.3 \u300eThe Return\u300f", text(screen, R.id.schedule_name));
		// The time line starts with the date the main screen shows, so the test reads that date
		// rather than computing one.
		String date = text(main.getWindow().getDecorView(), R.id.schedule_date);
		// 12:00 to 19:00 is 7 hours, which the screen shows as 420min.
		assertEquals(date + " 12:00~19:00(420min)", text(screen, R.id.time));
		assertEquals("[HD] [15]", text(screen, R.id.restrict));

		clickText(detail, "Share");
		Intent share = shadowOf(detail).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, share.getAction());
		// The share text has three lines: broadcast and channel names, then date and time, then
		// the title, each matching the view checked above.
		assertEquals("Terrestrial KBS2\n" + date + " 12:00~19:00(420min)\nAfternoon Drama ep.3 \u300eThe Return\u300f", share.getStringExtra(Intent.EXTRA_TEXT));
		clickText(detail, "Search");
		assertEquals("Afternoon Drama ep.3 \u300eThe Return\u300f", shadowOf(detail).getNextStartedActivity().getData().getQueryParameter("query"));

		// Nothing is installed for the KBS button, so a market page is expected; pooq is made
		// launchable first and is then started directly by its component.
		clickText(detail, "KBS");
		assertEquals(Uri.parse("market://details?id=kr.co.kbs.kplayer"), shadowOf(detail).getNextStartedActivity().getData());
		ComponentName pooq = new ComponentName("kr.co.pooq.android.phone.v2", "kr.co.pooq.android.phone.v2.Main");
		installLaunchable(detail, pooq);
		clickText(detail, "pooq");
		assertEquals(pooq, shadowOf(detail).getNextStartedActivity().getComponent());

		// A program with no badges hides the restrict view rather than showing empty text.
		ProgramViewActivity noBadges = openProgram(main, 20, "Evening Stories");
		assertEquals(View.GONE, noBadges.findViewById(R.id.restrict).getVisibility());
	}

	@Test
	public void alarmTogglesAreStoredShownAndArmTheAlert() throws Exception {
		MainActivity main = launchMain();
		ProgramViewActivity detail = openProgram(main, 18, "Evening Cinema");
		View every = detail.findViewById(R.id.alarm_check1);
		View once = detail.findViewById(R.id.alarm_check2);
		assertFalse(every.isSelected());

		// Selecting "every" arms an alarm at 18:00 today whose intent carries the program under
		// "program_info".
		every.performClick();
		assertTrue(every.isSelected());
		assertEquals(todayAt(18), alarm(ALERT).getTriggerAtMs());
		ProgramInfomation armed = shadowOf(alarm(ALERT).operation).getSavedIntent().getParcelableExtra("program_info");
		assertEquals("Evening Cinema", armed.scheduleName);

		// After this sequence only "once" is selected, and the alarm still fires at 18:00 today.
		once.performClick();
		every.performClick();
		assertFalse(every.isSelected());
		assertTrue(once.isSelected());
		assertEquals(todayAt(18), alarm(ALERT).getTriggerAtMs());

		// A fresh detail screen shows the stored choice, and the main screen marks the program's
		// row 1 with alarm_btn while row 3 stays unmarked.
		ProgramViewActivity again = openProgram(main, 18, "Evening Cinema");
		assertFalse(again.findViewById(R.id.alarm_check1).isSelected());
		assertTrue(again.findViewById(R.id.alarm_check2).isSelected());
		MainActivity marked = launchMain();
		((ViewPager) marked.findViewById(R.id.diary_list_paper)).setCurrentItem(18, false);
		assertEquals(View.VISIBLE, row(currentPage(marked), 1).findViewById(R.id.alarm_btn).getVisibility());
		assertEquals(View.GONE, row(currentPage(marked), 3).findViewById(R.id.alarm_btn).getVisibility());

		// Clearing the last selected toggle removes the ALERT alarm entirely.
		again.findViewById(R.id.alarm_check2).performClick();
		assertFalse(again.findViewById(R.id.alarm_check2).isSelected());
		assertNull(alarm(ALERT));
	}
}
