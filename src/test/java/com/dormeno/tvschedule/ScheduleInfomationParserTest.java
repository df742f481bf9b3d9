/*
 * Checks that the parser's two request forms give the same schedule: a POST to scheduleUrl with
 * type, group and date, and a GET of scheduleUrlFormat filled with the same values. ids() flattens
 * a result into each channel name followed by its programs' id, begin time and name, so equal
 * lists mean the same channels and programs in the same order.
 */
package com.dormeno.tvschedule;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.dormeno.tvschedule.info.ChannelInfomation;
import com.dormeno.tvschedule.info.ProgramInfomation;
import com.dormeno.tvschedule.info.ScheduleInfomation;
import com.dormeno.tvschedule.info.ScheduleInfomationParser;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class ScheduleInfomationParserTest extends AppTestBase {
	private static List<String> ids(ScheduleInfomation info) {
		List<String> ids = new ArrayList<String>();
		for (ChannelInfomation c : info.channelList) {
			ids.add(c.channelName);
			for (ProgramInfomation p : c.programList) ids.add(p.scheduleId + " " + p.beginTime + " " + p.scheduleName);
		}
		return ids;
	}

	@Test
	public void getOfAFullUrlReturnsTheSameScheduleAsThePost() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		ScheduleInfomation posted = ScheduleInfomationParser.parse(context, ScheduleInfomationParser.scheduleUrl, 100, 1, "20261215");
		ScheduleInfomation got = ScheduleInfomationParser.parse(context, String.format(ScheduleInfomationParser.scheduleUrlFormat, 100, 1, "20261215"));
		assertEquals(ids(posted), ids(got));
		// Type 100, group 1 on that date yields 4 channels.
		assertEquals(4, got.channelList.size());
		// Without a group, every group of the type.
		assertEquals(6, ScheduleInfomationParser.parse(context, String.format(ScheduleInfomationParser.scheduleUrlFormat2, 100, "20261215")).channelList.size());
	}
}
