/*
 * Tests the main screen's startup prompts, its drawer with the sister-app links, the watch buttons
 * on schedule rows, and the ad banner. The prompt tests run a ScheduleServer whose init answer
 * carries a chosen version. They count the AlertDialogs shown so far through ShadowDialog; these
 * counts keep growing across start() calls within one test. They also write the "tv.pref" keys
 * updateLastCheck, check_star_day and check_star to move the day-based checks.
 */
package com.dormeno.tvschedule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.text.format.Time;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.time.Duration;

import net.daum.adam.publisher.AdView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import scheduleserver.ScheduleServer;

public class StartupAndDrawerTest extends AppTestBase {
	/**
	 * The app's own market page, expected from the positive button of both the update prompt and
	 * the rating prompt.
	 */
	private static final Uri STORE = Uri.parse("market://details?id=com.dormeno.tvschedule");

	/**
	 * The test reads check_star_day back from this file after a launch, and writes it with
	 * commit() before start() so that the next launch sees the changed day.
	 */
	private final SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("tv.pref", Context.MODE_PRIVATE);

	/**
	 * Replaces the running server with one that answers the init path with this version, using the
	 * same data file.
	 */
	private void serveVersion(String version) throws Exception {
		server.stop();
		server = new ScheduleServer(ScheduleServer.DATA, version).start();
	}

	/** Starts the main screen and lets its version check run to its end. */
	private MainActivity start() throws Exception {
		// Waiting for the init count to pass its value from before the launch proves the check
		// reached the server. The server counts a request before it answers, so the extra half
		// second lets the reply arrive and any dialog appear.
		int checks = server.initRequests.get();
		MainActivity main = launchMain();
		idleUntil(() -> server.initRequests.get() > checks);
		long settle = System.currentTimeMillis() + 500;
		idleUntil(() -> System.currentTimeMillis() > settle);
		return main;
	}

	/** How many dialogs with this message or title were shown. */
	private static int shown(String text) {
		int count = 0;
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			// A dialog counts when either its message or its title equals the text. String.valueOf
			// turns a missing message or title into "null", which matches no prompt.
			if (d instanceof AlertDialog && (text.equals(String.valueOf(shadowOf((AlertDialog) d).getMessage())) || text.equals(String.valueOf(shadowOf((AlertDialog) d).getTitle())))) count++;
		}
		return count;
	}

	private static void click(int button) {
		// Acts on the most recently shown dialog, so the caller must click right after the prompt
		// it means; idling the main looper then runs what the click posted.
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		dialog.getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Lets the drawer's slide run to its end, as drawing frames would. */
	private static void settle(DrawerLayout drawer) {
		// Advancing the clock a second and calling computeScroll completes the slide, which
		// isDrawerOpen reads afterwards.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		drawer.computeScroll();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static int today() {
		// A Julian day number with a zero GMT offset, the form the day keys are stored in. today()
		// - 1 and today() - 11 set the last check one day back and eleven days back.
		return Time.getJulianDay(System.currentTimeMillis(), 0);
	}

	@Test
	public void newerVersionPromptsMajorEveryStartOthersOnceADay() throws Exception {
		String prompt = "A new version is available. Update now?";
		// With 2.0.0 served, the prompt appears on every start, so the count goes from 1 to 2.
		serveVersion("2.0.0");
		MainActivity main = start();
		assertEquals(1, shown(prompt));
		click(AlertDialog.BUTTON_POSITIVE);
		assertEquals(STORE, shadowOf(main).getNextStartedActivity().getData());
		start();
		assertEquals(2, shown(prompt));

		// With 1.0.1 served and the last check set to yesterday, the prompt shows once (count 3)
		// and not again on a second start the same day.
		serveVersion("1.0.1");
		prefs.edit().putInt("updateLastCheck", today() - 1).commit();
		start();
		assertEquals(3, shown(prompt));
		start();
		assertEquals(3, shown(prompt));
		// No rating prompt appears in any of these starts.
		assertEquals(0, shown("Rate this app"));
	}

	@Test
	public void ratingPromptsAfterTenDaysUntilAccepted() throws Exception {
		String title = "Rate this app";
		// The first start only records today as check_star_day and shows no prompt.
		start();
		assertEquals(today(), prefs.getInt("check_star_day", 0));
		assertEquals(0, shown(title));

		// Eleven days back is past the ten-day wait, so the prompt shows. The negative button
		// resets the day to today, so the next start shows nothing.
		prefs.edit().putInt("check_star_day", today() - 11).commit();
		MainActivity main = start();
		assertEquals(1, shown(title));
		click(AlertDialog.BUTTON_NEGATIVE);
		assertEquals(today(), prefs.getInt("check_star_day", 0));
		start();
		assertEquals(1, shown(title));

		prefs.edit().putInt("check_star_day", today() - 11).commit();
		main = start();
		assertEquals(2, shown(title));
		// Accepting opens the store, and after that a start with nothing reset shows no further
		// rating prompt.
		click(AlertDialog.BUTTON_POSITIVE);
		assertEquals(STORE, shadowOf(main).getNextStartedActivity().getData());
		start();
		assertEquals(2, shown(title));

		// No answer from the server counts as no newer version.
		server.stop();
		// check_star is cleared and the day moved back so that the prompt is due again.
		prefs.edit().putBoolean("check_star", false).putInt("check_star_day", today() - 11).commit();
		launchMain();
		idleUntil(() -> shown(title) == 3);

		// Nor does a version without three numbers.
		serveVersion("2.0");
		prefs.edit().putBoolean("check_star", false).putInt("check_star_day", today() - 11).commit();
		launchMain();
		idleUntil(() -> shown(title) == 4);
	}

	@Test
	public void drawerOpensClosesAndLinksSisterAppsAndWatchButtonsOpenLivePages() throws Exception {
		MainActivity main = launchMain();
		DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
		View left = main.findViewById(R.id.left_drawer);
		// Each click on the menu button toggles the drawer, and each toggle needs settle() before
		// its state is read.
		main.findViewById(R.id.menu_btn).performClick();
		settle(drawer);
		assertTrue(drawer.isDrawerOpen(left));
		main.findViewById(R.id.menu_btn).performClick();
		settle(drawer);
		assertFalse(drawer.isDrawerOpen(left));

		// Sister apps that are not installed open their market pages; the subway app is made
		// launchable first and is then started directly.
		main.findViewById(R.id.autocallrecord_app_layout).performClick();
		assertEquals(Uri.parse("market://details?id=com.dormeno.callrecorder"), shadowOf(main).getNextStartedActivity().getData());
		main.findViewById(R.id.hellowallpaper_app_layout).performClick();
		assertEquals(Uri.parse("market://details?id=com.dormeno.itswallpaper"), shadowOf(main).getNextStartedActivity().getData());
		ComponentName subway = new ComponentName("com.dormeno.subway", "com.dormeno.subway.Main");
		installLaunchable(main, subway);
		main.findViewById(R.id.subwaymap_app_layout).performClick();
		assertEquals(subway, shadowOf(main).getNextStartedActivity().getComponent());

		// Rows 1 and 5 open their channels' live pages. Row 7 hides show_tv and shows onair_btn
		// instead.
		ListView page = currentPage(main);
		row(page, 1).findViewById(R.id.show_tv).performClick();
		assertEquals(Uri.parse("http://k.kbs.co.kr"), shadowOf(main).getNextStartedActivity().getData());
		row(page, 5).findViewById(R.id.show_tv).performClick();
		assertEquals(Uri.parse("http://m.imbc.com/m/Onair/default.aspx"), shadowOf(main).getNextStartedActivity().getData());
		assertEquals(View.GONE, row(page, 7).findViewById(R.id.show_tv).getVisibility());
		assertEquals(View.VISIBLE, row(page, 7).findViewById(R.id.onair_btn).getVisibility());
	}

	@Test
	public void adBannerIsShownAndDestroyedWithTheScreen() throws Exception {
		// Built through a controller so the test can drive pause, stop and destroy itself. After
		// destroy, adlayout must hold no children.
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		awaitLoaded();
		ViewGroup ads = controller.get().findViewById(R.id.adlayout);
		assertTrue(ads.getChildAt(0) instanceof AdView);
		assertEquals(View.VISIBLE, ads.getChildAt(0).getVisibility());
		controller.pause().stop().destroy();
		assertEquals(0, ads.getChildCount());
	}
}
