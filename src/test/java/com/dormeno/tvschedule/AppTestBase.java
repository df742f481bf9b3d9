package com.dormeno.tvschedule;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.TimeZone;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import scheduleserver.ScheduleServer;

/**
 * Runs each test against the replacement schedule server on loopback, at a chosen local hour.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	protected ScheduleServer server;
	private TimeZone savedZone;

	@Before
	public void startServer() throws Exception {
		savedZone = TimeZone.getDefault();
		server = new ScheduleServer(new File("stubs/schedule-data.txt"), "1.0.0").start();
	}

	@After
	public void stopServer() {
		server.stop();
		TimeZone.setDefault(savedZone);
	}

	/** Picks a whole-hour zone in which the local clock now reads the given hour. */
	protected static void setLocalHour(int hour) {
		int utcHour = (int) ((System.currentTimeMillis() / 3600000L) % 24);
		int offset = ((hour - utcHour) % 24 + 24 + 11) % 24 - 11;
		TimeZone.setDefault(TimeZone.getTimeZone(offset > 0 ? "Etc/GMT-" + offset : "Etc/GMT+" + (-offset)));
	}

	protected static void idleUntil(BooleanSupplier condition) throws InterruptedException {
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
		idleUntil(() -> {
			for (Dialog d : ShadowDialog.getShownDialogs()) {
				if (d instanceof ProgressDialog && d.isShowing()) return false;
			}
			return true;
		});
	}

	protected static MainActivity launchMain() throws InterruptedException {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		awaitLoaded();
		return main;
	}

	/** The list rows as the list's adapter draws them. */
	protected static View row(ListView list, int position) {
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
		if (v instanceof TextView && label.equals(((TextView) v).getText().toString())) return v;
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View found = findText(((ViewGroup) v).getChildAt(i), label);
			if (found != null) return found;
		}
		return null;
	}
}
