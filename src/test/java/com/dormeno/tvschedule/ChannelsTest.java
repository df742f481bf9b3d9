/*
 * Tests the per-channel day screen and the My channels list. They cover opening a channel from a
 * header on the main page, paging its days, adding and removing it from My channels, and the
 * one-time seeding of My channels. myChannels reads the stored list back as broadcast and channel
 * names in stored order, so assertions check both membership and the order of adding. The server's
 * request count shows when a day was downloaded, and its hold latch lets a slow load be overtaken
 * by a newer one.
 */
package com.dormeno.tvschedule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.text.format.Time;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.dormeno.tvschedule.db.MyChannelDbAdapter;
import com.dormeno.tvschedule.info.MyChannelInfomation;
import com.dormeno.tvschedule.info.ProgramInfomation;
import com.dormeno.tvschedule.utils.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import scheduleserver.ScheduleServer;

public class ChannelsTest extends AppTestBase {
	private static List<String> myChannels() {
		MyChannelDbAdapter db = new MyChannelDbAdapter(RuntimeEnvironment.getApplication()).open();
		List<String> names = new ArrayList<String>();
		for (MyChannelInfomation c : Utils.readMyChannelInfomation(db)) names.add(c.broadcastName + " " + c.channelName);
		db.close();
		return names;
	}

	@Test
	public void channelHeaderOpensTheChannelsDayWithDatesAndMyChannelButton() throws Exception {
		MainActivity main = launchMain();
		ListView page = currentPage(main);
		// Row 2 of the 13 o'clock page is the second channel's header, so clicking it opens that
		// channel's day.
		page.performItemClick(row(page, 2), 2, 2);
		ChannelProgramActivity channel = Robolectric.buildActivity(ChannelProgramActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
		assertEquals("Terrestrial KBS2", text(channel.getWindow().getDecorView(), R.id.channel_title));
		ListView list = channel.findViewById(R.id.schedule_list);
		assertEquals("Late Movie ", text(row(list, 0), R.id.title));
		assertEquals("Quiz Night ", text(row(list, 4), R.id.title));
		// Row 3 is on air now, so today it shows the on-air button; on the next day the same row
		// has none.
		assertEquals(View.VISIBLE, row(list, 3).findViewById(R.id.onair_btn).getVisibility());

		Button mine = channel.findViewById(R.id.mychannel_btn);
		// The channel was seeded into My channels, so the button offers removal. Removing and
		// re-adding it moves it to the end of the stored list.
		assertEquals("Remove from My channels", mine.getText().toString());
		mine.performClick();
		assertEquals("Add to My channels", mine.getText().toString());
		assertFalse(mine.isSelected());
		assertEquals("[Terrestrial KBS1, Terrestrial MBC, Terrestrial SBS]", myChannels().toString());
		mine.performClick();
		assertTrue(mine.isSelected());
		assertEquals("[Terrestrial KBS1, Terrestrial MBC, Terrestrial SBS, Terrestrial KBS2]", myChannels().toString());

		int requests = server.scheduleRequests.get();
		clickText(channel, ">");
		awaitLoaded();
		// Moving one day forward downloads exactly one timetable.
		assertEquals(requests + 1, server.scheduleRequests.get());
		Time t = new Time();
		t.set(System.currentTimeMillis());
		t.monthDay += 1;
		t.normalize(false);
		assertEquals(t.format("%Y-%m-%d"), text(channel.getWindow().getDecorView(), R.id.schedule_date));
		assertEquals(View.GONE, row(list, 3).findViewById(R.id.onair_btn).getVisibility());

		// A day that can't be downloaded shows no programs, and the channel stays.
		server.stop();
		clickText(channel, ">");
		awaitLoaded();
		assertEquals("Could not load the schedule. Check the internet connection.", ShadowToast.getTextOfLatestToast());
		assertEquals(0, list.getAdapter().getCount());
		assertEquals("Terrestrial KBS2", text(channel.getWindow().getDecorView(), R.id.channel_title));
		// A cancelled load still running leaves the list to the load started after it.
		server = new ScheduleServer(ScheduleServer.DATA, "1.0.0").start();
		// hold is counted down only after today's load has finished, so the cancelled next-day
		// load ends last. Once joined, the list must still show programs of the date in
		// schedule_date.
		server.hold = new CountDownLatch(1);
		clickText(channel, ">");
		cancelLoading();
		channel.findViewById(R.id.today_btn).performClick();
		awaitLoaded();
		server.hold.countDown();
		joinLoads();
		assertEquals(text(channel.getWindow().getDecorView(), R.id.schedule_date), ((ProgramInfomation) list.getAdapter().getItem(1)).beginDate);
		// Eight steps back from today pass the week limit, so the last step is refused with the
		// toast.
		for (int i = 0; i < 8; i++) {
			channel.findViewById(R.id.back_btn_layout).performClick();
			awaitLoaded();
		}
		assertEquals("Only schedules within a week of today are available.", ShadowToast.getTextOfLatestToast());

		// A program row opens its detail screen.
		list.performItemClick(row(list, 1), 1, 1);
		assertEquals(ProgramViewActivity.class.getName(), shadowOf(channel).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void myChannelsAreSeededOnceListedAndOpenTheirDay() throws Exception {
		MainActivity main = launchMain();
		// The first launch seeds My channels with the four terrestrial channels.
		assertEquals("[Terrestrial KBS1, Terrestrial KBS2, Terrestrial MBC, Terrestrial SBS]", myChannels().toString());

		main.findViewById(R.id.mychannel_layout).performClick();
		ActivityController<MyChannelActivity> controller = Robolectric.buildActivity(MyChannelActivity.class, shadowOf(main).getNextStartedActivity()).setup();
		ListView list = controller.get().findViewById(R.id.mychannel_list);
		assertEquals(4, list.getAdapter().getCount());
		// Row 2 is the third channel. Its day screen opens on the same date as the main screen.
		View mbc = row(list, 2);
		assertEquals("MBC", text(mbc, R.id.subtitle));
		list.performItemClick(mbc, 2, 2);
		ChannelProgramActivity channel = Robolectric.buildActivity(ChannelProgramActivity.class, shadowOf(controller.get()).getNextStartedActivity()).setup().get();
		awaitLoaded();
		assertEquals("Terrestrial MBC", text(channel.getWindow().getDecorView(), R.id.channel_title));
		assertEquals(text(main.getWindow().getDecorView(), R.id.schedule_date), text(channel.getWindow().getDecorView(), R.id.schedule_date));
		assertEquals("Sports Live ", text(row((ListView) channel.findViewById(R.id.schedule_list), 2), R.id.title));

		// Removing the channel on its day screen and then resuming the list activity reloads the
		// list with one row fewer.
		channel.findViewById(R.id.mychannel_btn).performClick();
		controller.pause().resume();
		assertEquals(3, list.getAdapter().getCount());

		// Seeding happens once: not again after every channel is removed.
		MyChannelDbAdapter db = new MyChannelDbAdapter(RuntimeEnvironment.getApplication()).open();
		db.deleteAll();
		db.close();
		launchMain();
		assertEquals("[]", myChannels().toString());
	}
}
