/*
 * Checks the splash screen. It starts nothing at once and shows the landscape image after a
 * rotation. After 800 ms of looper time it starts MainActivity and finishes itself.
 */
package com.dormeno.tvschedule;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Looper;
import android.widget.ImageView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class IntroActivityTest {
	@Test
	public void introOpensMainAfter800msAndSwapsImageOnRotation() {
		ActivityController<IntroActivity> controller = Robolectric.buildActivity(IntroActivity.class).setup();
		IntroActivity intro = controller.get();
		// Nothing is started right after setup, so the switch to the main screen waits for the
		// delay.
		assertEquals(null, shadowOf(intro).getNextStartedActivity());

		Configuration land = new Configuration(intro.getResources().getConfiguration());
		land.orientation = Configuration.ORIENTATION_LANDSCAPE;
		controller.configurationChange(land);
		ImageView bg = intro.findViewById(R.id.intro_bg);
		assertEquals(R.drawable.intro_img_land, shadowOf(bg.getDrawable()).getCreatedFromResId());

		// Idling exactly 800 ms is enough for the delayed start to run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
		Intent next = shadowOf(intro).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(true, intro.isFinishing());
	}
}
