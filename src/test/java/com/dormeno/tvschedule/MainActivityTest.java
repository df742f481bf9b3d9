package com.dormeno.tvschedule;

import static org.junit.Assert.assertEquals;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;

public class MainActivityTest extends AppTestBase {
	/** The page of the current hour: the one the pager shows. */
	private static ListView currentPage(MainActivity main) {
		ViewPager pager = main.findViewById(R.id.diary_list_paper);
		for (int i = 0; i < pager.getChildCount(); i++) {
			if (pager.getChildAt(i).getLeft() == pager.getScrollX()) return (ListView) pager.getChildAt(i);
		}
		throw new AssertionError("no page shown");
	}

	@Test
	public void hourPageShowsChannelsAndProgramsOfTheCurrentHour() throws Exception {
		setLocalHour(13);
		MainActivity main = launchMain();
		ViewPager pager = main.findViewById(R.id.diary_list_paper);
		assertEquals(13, pager.getCurrentItem());
		assertEquals("PM 1:00(now)", pager.getAdapter().getPageTitle(13));
		assertEquals("AM 9:00", pager.getAdapter().getPageTitle(9));
		assertEquals("Terrestrial", text(main.getWindow().getDecorView(), R.id.broadcast_type));
		assertEquals("National", text(main.getWindow().getDecorView(), R.id.category_type));

		ListView page = currentPage(main);
		View header = row(page, 0);
		assertEquals("KBS1", text(header, R.id.header_title));
		View program = row(page, 1);
		assertEquals("Afternoon Live ", text(program, R.id.title));
		assertEquals("13:00~18:00(300min)", text(program, R.id.schedule_time));
		assertEquals("[Live]", text(program, R.id.restrict));
		assertEquals(View.VISIBLE, program.findViewById(R.id.onair_btn).getVisibility());
		assertEquals("KBS2", text(row(page, 2), R.id.header_title));
		assertEquals("Afternoon Drama ep.3 \u300eThe Return\u300f", text(row(page, 3), R.id.title));
		assertEquals("[HD] [15]", text(row(page, 3), R.id.restrict));
	}
}
