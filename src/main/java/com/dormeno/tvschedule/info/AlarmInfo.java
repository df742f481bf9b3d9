/*
 * Plain holder linking a channel and program identifiers with an alarm time, an alarm type and the
 * program's details.
 */
package com.dormeno.tvschedule.info;

public class AlarmInfo {
	public int broadcastType;
	public int channelGroup;
	public int channelId;
	public String scheduleId;
	public String programMasterId;
	public long alarmTime;
	public int alarmType;
	
	public ProgramInfomation pInfo;
}
