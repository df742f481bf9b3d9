/*
 * Shows one channel's program schedule for a chosen day in a list, marking the programs on air now
 * and those that have alarms, and lets the user add the channel to the saved channel list or
 * remove it. The programs come either as a ready list in the launching intent or, when only a
 * saved channel is given, from a background load. The date buttons and the date picker move the
 * shown Julian day within a week of today, and each move calls getScheduleDataThread. Its
 * LoadingThread reads that day's schedule from the local database, fetches it again through the
 * parser when it is stale, picks the channel's programs and refreshes the views on the UI thread.
 * firstProgramInfo is shared state: it supplies the title, the channel button and the channel
 * identity for later loads.
 */
package com.dormeno.tvschedule;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.format.Time;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dormeno.tvschedule.db.AlarmDbAdapter;
import com.dormeno.tvschedule.db.MyChannelDbAdapter;
import com.dormeno.tvschedule.db.TimeTableDbAdapter;
import com.dormeno.tvschedule.info.AlarmInfo;
import com.dormeno.tvschedule.info.ChannelInfomation;
import com.dormeno.tvschedule.info.MyChannelInfomation;
import com.dormeno.tvschedule.info.ProgramInfomation;
import com.dormeno.tvschedule.info.ScheduleInfomation;
import com.dormeno.tvschedule.info.ScheduleInfomationParser;
import com.dormeno.tvschedule.utils.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * Tapping a row opens ProgramViewActivity for the program stored in that row's tag.
 */
public class ChannelProgramActivity extends Activity implements AdapterView.OnItemClickListener {
	/**
	 * Intent keys: the program list to show, the saved channel (read only when no list is given)
	 * and the Julian day to show.
	 */
	public static String PROGRAM_LIST_INFO_EXTRA = "program_list_info";
	public static String MY_CHANNEL_INFO_EXTRA = "mychannel_info";
	public static String SEL_JULIANDAY_INFO_EXTRA = "sel_julianday";
	
	private Button mychannelBtn;
	private TextView scheduleTextView;
	private TextView scheduleWeekView;
	/**
	 * The list the adapter draws; LoadingThread replaces it and hands the new list to the adapter
	 * through setList.
	 */
	private ArrayList<ProgramInfomation> programList;
	private ArrayList<AlarmInfo> alarmList;
	
	/**
	 * First program of the current list, used as the channel's identity; it is null when the
	 * intent had no list and no load has produced programs yet.
	 */
	private ProgramInfomation firstProgramInfo;
	private MyChannelInfomation mychannelInfo;
	private ListView listView;
	private ProgramListAdapter pListAdapter;
	/**
	 * Julian day being shown; the loader builds its date key from it and isOnAir compares it with
	 * today.
	 */
	private int curJulianDay;
	/**
	 * LoadingThread compares the broadcast type with the integers parsed from entries 1 and 4 of
	 * this array.
	 */
	private String[] broadcastTypeStringArray;
	
	private ProgressDialog progressDialog;
	/**
	 * The most recently started load; the dialog's cancel listener flags only this thread.
	 */
	private LoadingThread loadingThread;    

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The theme is set before super.onCreate and setContentView so that it applies to the
		// views they create.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
		{
        	setTheme(android.R.style.Theme_Holo_Light_NoActionBar);
		}
		else
		{
        	setTheme(android.R.style.Theme_NoTitleBar);
		}
		super.onCreate(savedInstanceState);

        setContentView(R.layout.channel_program_list);
        
        scheduleTextView = (TextView)findViewById(R.id.schedule_date);
        scheduleWeekView = (TextView)findViewById(R.id.schedule_week);
        // When the intent carries no program list, the list starts empty and the saved channel
        // from the intent drives a load instead.
        programList = getIntent().getParcelableArrayListExtra(PROGRAM_LIST_INFO_EXTRA);
        if(programList == null)
        {
        	programList = new ArrayList<ProgramInfomation>();
            mychannelInfo = getIntent().getParcelableExtra(MY_CHANNEL_INFO_EXTRA);
        }
        // Falls back to day 0 when the extra is missing.
        curJulianDay = getIntent().getIntExtra(SEL_JULIANDAY_INFO_EXTRA, 0);
        
        listView = (ListView)findViewById(R.id.schedule_list);
        pListAdapter = new ProgramListAdapter(this, programList);
        listView.setAdapter(pListAdapter);
        listView.setOnItemClickListener(this);
        
        broadcastTypeStringArray = getResources().getStringArray(R.array.broadcast_int_string);
        
        firstProgramInfo = (programList.size() > 0) ? programList.get(0) : null;
        updateScheduleDate(getTime(curJulianDay)); 
        updateTitle();
        mychannelBtn = (Button)findViewById(R.id.mychannel_btn);
        updateChannelButton();
                
        // Only a saved channel triggers a load here; a list passed in the intent is shown as it
        // is.
        if(mychannelInfo != null)
        {
        	getScheduleDataThread(true);
        }
	}

	@Override
	protected void onResume() {
		super.onResume();
		
    	// Alarms are read again on every resume and the list is redrawn, so the alarm markers
    	// follow the database as it is now.
    	AlarmDbAdapter dbAdapter = new AlarmDbAdapter(getApplicationContext());
    	dbAdapter.open();
    	alarmList = Utils.readAlarmInfomation(dbAdapter);
    	dbAdapter.close();
		
        pListAdapter.notifyDataSetChanged();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
        
        // A dialog still showing when the activity is destroyed is dismissed, so its window is not
        // left attached to a finished activity.
        if(progressDialog != null && progressDialog.isShowing())
        	progressDialog.dismiss();
	}
	
	/**
	 * Toggles the channel in the saved list. A selected button means the channel is saved, so it
	 * is deleted by channelId; otherwise it is created from the first program's fields. The button
	 * state is then read back from the database, and nothing happens while no first program is
	 * known.
	 */
	public void onMyChannelClick(View v)
	{	
		if(firstProgramInfo != null)
		{
        	if(mychannelBtn.isSelected())
        	{
        		MyChannelDbAdapter dbAdapter = new MyChannelDbAdapter(getApplicationContext());
        		dbAdapter.open();
        		dbAdapter.delete(firstProgramInfo.channelId);
        		dbAdapter.close();
        	}
        	else
        	{
        		MyChannelDbAdapter dbAdapter = new MyChannelDbAdapter(getApplicationContext());
        		dbAdapter.open();
        		dbAdapter.create(firstProgramInfo.broadcastType, firstProgramInfo.channelGroup, firstProgramInfo.broadcastName, firstProgramInfo.channelId, firstProgramInfo.channelName);
        		dbAdapter.close();
        	}
        	updateChannelButton();
		}
	}
	
	public void onTodayClick(View v)
	{
		long currentTime = System.currentTimeMillis();
		Time t = new Time();
		t.set(currentTime);
		// Today's Julian day is taken from the current time with the local GMT offset.
		curJulianDay = Time.getJulianDay(currentTime, t.gmtoff);
		updateScheduleDate(getTime(curJulianDay));   
        getScheduleDataThread(true);
	}
	
	public void onLeftDateClick(View v)
	{
		long currentTime = System.currentTimeMillis();
		Time t = new Time();
		t.set(currentTime);
		int todayJulianday = Time.getJulianDay(currentTime, t.gmtoff);
		
		// The target day must stay within six days of today either way. For example, when today+6
		// is shown, stepping right gives today+7, a distance of 7, so a toast is shown and the day
		// does not change.
		if(Math.abs((curJulianDay - 1) - todayJulianday) < 7)
		{
			curJulianDay--;
			updateScheduleDate(getTime(curJulianDay));
	        getScheduleDataThread(true);
		}
		else
		{
			Toast.makeText(getApplicationContext(), R.string.support_week, Toast.LENGTH_LONG).show();
		}	
	}
	
	public void onRightDateClick(View v)
	{
		long currentTime = System.currentTimeMillis();
		Time t = new Time();
		t.set(currentTime);
		int todayJulianday = Time.getJulianDay(currentTime, t.gmtoff);
		
		// Same range rule as the left step: with today-6 shown, a step right gives today-5 and is
		// allowed.
		if(Math.abs((curJulianDay + 1) - todayJulianday) < 7)
		{
			curJulianDay++;
			updateScheduleDate(getTime(curJulianDay)); 
	        getScheduleDataThread(true);
		}
		else
		{
			Toast.makeText(getApplicationContext(), R.string.support_week, Toast.LENGTH_LONG).show();
		}	
	}
	
	public void onDateClick(View v)
	{
		dialogDatePicker();
	}
	
    /**
     * Opens a picker set to today. The chosen date is ignored while a loading dialog is showing,
     * and it is applied only within the same one-week range as the arrow buttons.
     */
    private void dialogDatePicker() {

        Calendar c = Calendar.getInstance();

        int cyear = c.get(Calendar.YEAR);

        int cmonth = c.get(Calendar.MONTH);

        int cday = c.get(Calendar.DAY_OF_MONTH);
       
        DatePickerDialog.OnDateSetListener mDateSetListener =
            new DatePickerDialog.OnDateSetListener() {
				@Override
                public void onDateSet(DatePicker view, int year, 
                              int monthOfYear, int dayOfMonth) {
                    
                	if(progressDialog == null || !progressDialog.isShowing())
                	{
                		long selectedMils = 0;
                		long currentTime = System.currentTimeMillis();
                		Time t = new Time();
                		t.set(currentTime);
                		// The picker's month is zero-based, so 1 is added before the string is
                		// parsed back to milliseconds at local midnight; if parsing fails,
                		// selectedMils stays 0.
                		String dateSelected = 
								String.format("%4d-%02d-%02d", year, monthOfYear + 1, dayOfMonth);
                		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
    					try {
    						Date dateMils = format.parse(dateSelected);
							selectedMils = dateMils.getTime();
						} catch (ParseException e) {
							e.printStackTrace();
						}
                        int todayJulianday = Time.getJulianDay(currentTime, t.gmtoff);
                        // Both Julian days use today's GMT offset so that their difference counts
                        // whole local days.
                        int setJulianday = Time.getJulianDay(selectedMils, t.gmtoff);
                		if(Math.abs(setJulianday - todayJulianday) < 7)
                		{                                       		
                			curJulianDay = setJulianday;
                			updateScheduleDate(getTime(curJulianDay));
                			getScheduleDataThread(true);
                			}
                		else
                		{
                			Toast.makeText(getApplicationContext(), R.string.support_week, Toast.LENGTH_LONG).show();
                		}
                	}
                }
            };
        DatePickerDialog alert;
        {
        	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
        	{
                alert = new DatePickerDialog(this, android.R.style.Theme_Holo_Light_Dialog_NoActionBar, mDateSetListener, cyear, cmonth, cday);
        	}
        	else
        	{
                alert = new DatePickerDialog(this, mDateSetListener, cyear, cmonth, cday);
        	}
            alert.show();
        }
    }
    
	/**
	 * Time.month is zero-based and weekDay runs from 0 for Sunday to 6, which also indexes
	 * week_string. Sunday is drawn in red, Saturday in the title blue and the other days in gray.
	 */
	private void updateScheduleDate(Time t) 
	{		
		int year = t.year;
		int month = t.month + 1;
		int day = t.monthDay;
		int weekDay = t.weekDay;
		
		String scheduleDate = String.format("%4d-%02d-%02d", year, month, day);
		scheduleTextView.setText(scheduleDate);
		
        String[] weekStr = getResources().getStringArray(R.array.week_string);
		String scheduleWeek = String.format("(%s)", weekStr[weekDay]);
		scheduleWeekView.setText(scheduleWeek);
		
		if(weekDay == 0)
    		scheduleWeekView.setTextColor(Color.RED);
    	else if(weekDay == 6)
    		scheduleWeekView.setTextColor(getResources().getColor(R.color.title_blue));
    	else
        	scheduleWeekView.setTextColor(Color.GRAY);
	}
	
	private void updateTitle()
	{
        TextView titleView = (TextView)findViewById(R.id.channel_title);		
		// The title is the broadcaster and channel names of the first program, or empty when there
		// is none.
		titleView.setText((firstProgramInfo != null) ? firstProgramInfo.broadcastName + " " + firstProgramInfo.channelName : "");
	}
	
	/**
	 * The button is selected, with the delete label, exactly when a saved channel exists for the
	 * first program's channelId; onMyChannelClick relies on this selected state. Without a first
	 * program, the button is left as it is.
	 */
	public void updateChannelButton()
	{
    	if(firstProgramInfo != null)
		{
    		MyChannelDbAdapter dbAdapter = new MyChannelDbAdapter(getApplicationContext());
    		dbAdapter.open();
    		ArrayList<MyChannelInfomation>	myChannelList = Utils.readMyChannelInfomation(dbAdapter, firstProgramInfo.channelId);
    		dbAdapter.close();
			if(myChannelList != null && myChannelList.size() > 0)
			{
        		mychannelBtn.setText(R.string.delete_mychannel);   
        		mychannelBtn.setSelected(true);
			}
			else
			{
        		mychannelBtn.setText(R.string.add_mychannel);
        		mychannelBtn.setSelected(false);
			}
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position,
			long id) {
		// The tag was set to the row's ProgramInfomation in getView.
		ProgramInfomation info = (ProgramInfomation)v.getTag();
		Intent intent = new Intent();
		intent.setClass(getApplicationContext(), ProgramViewActivity.class);
		intent.putExtra(ProgramViewActivity.PROGRAM_INFO_EXTRA, info);
		startActivity(intent);
	}

	/**
	 * Holds a reference to the list rather than a copy, so setList must be followed by
	 * notifyDataSetChanged; item ids are simply positions.
	 */
	private class ProgramListAdapter extends BaseAdapter {
		private ArrayList<ProgramInfomation> list;
        private Context mContext;
        
        public ProgramListAdapter(Context context, ArrayList<ProgramInfomation> list)
        {
        	mContext = context;
        	this.list = list;
        }
        
        public void setList(ArrayList<ProgramInfomation> list)
        {
        	this.list = list;
        }
        
		@Override
		public int getCount() {
			
			return list.size();
		}

		@Override
		public Object getItem(int position) {

			return list.get(position);
		}

		@Override
		public long getItemId(int position) {

			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View vg;
			// A recycled row is reused; otherwise a new one is inflated without attaching it to
			// the parent.
			if(convertView == null)
			{
				vg = LayoutInflater.from(mContext).inflate(R.layout.program_list_item, parent, false);
			}
			else
			{
				vg = convertView;
			}
			
			ProgramInfomation info = list.get(position);
			vg.setTag(info);
			
			// Every row shows its contents and hides the header area, whatever state a recycled
			// view had.
			vg.findViewById(R.id.contents).setVisibility(View.VISIBLE);
			vg.findViewById(R.id.header_title_layout).setVisibility(View.GONE);
			
            TextView titleView = (TextView)vg.findViewById(R.id.title);		
            // The title joins name and episode, and adds the subtitle in brackets only when it is
            // non-empty.
            titleView.setText(info.scheduleName + " " + info.episodeNo + (info.subtitle.length() == 0 ? "" : " 『" + info.subtitle + "』"));

            TextView onAirView = (TextView)vg.findViewById(R.id.onair_btn);
            Button showTvView = (Button)vg.findViewById(R.id.show_tv);
            showTvView.setOnClickListener(viewTvClick);
            // The channel name in the tag tells viewTvClick which page to open.
            showTvView.setTag(info.channelName);
            
            // The on-air badge appears only for programs airing now, and the watch button appears
            // only when the channel name also contains one of the three names checked here.
            if(isOnAir(info))
            {
            	onAirView.setVisibility(View.VISIBLE);
            	if(info.channelName.contains("KBS1") || info.channelName.contains("KBS2") || info.channelName.contains("MBC"))
            	{
                	showTvView.setVisibility(View.VISIBLE);
            	}
            	else
            		showTvView.setVisibility(View.GONE);
            }
            else
            {
            	onAirView.setVisibility(View.GONE);
            	
            	showTvView.setVisibility(View.GONE);
            }
            
            TextView alarmView = (TextView)vg.findViewById(R.id.alarm_btn);
            if(isAlarm(info))
            {
            	alarmView.setVisibility(View.VISIBLE);
            }
            else
            {
            	alarmView.setVisibility(View.GONE);
            }
            
            // The begin time is drawn bold and colored, followed by the end time and the runtime
            // in minutes.
            String programTime = "<font color=\"#32ACD5\"><b>" + info.beginTime + "</b></font>~" + info.endTime + "(" + info.runtime + getString(R.string.minutes) + ")";
            TextView scheduleTimeView = (TextView)vg.findViewById(R.id.schedule_time);
            scheduleTimeView.setText(Html.fromHtml(programTime));

            // Each flag appends a red bracketed tag with a leading space; an age rating of 0 adds
            // nothing, and the view is hidden when no tag was appended.
            String programRestrict = "";
            if(info.live)
            	programRestrict += " " + "<font color=\"#FF0000\"><b>" + "[" + getString(R.string.live) + "]" + "</b></font>";
            if(info.hd)
            	programRestrict += " " + "<font color=\"#FF0000\"><b>" + "[" + getString(R.string.hd) + "]" + "</b></font>";
            if(info.rebroadcast)
            	programRestrict += " " + "<font color=\"#FF0000\"><b>" + "[" + getString(R.string.rebroad) + "]" + "</b></font>";
            if(info.ageRating != 0)
            	programRestrict += " " + "<font color=\"#FF0000\"><b>" + "[" + info.ageRating + "]" + "</b></font>";
            TextView restrictView = (TextView)vg.findViewById(R.id.restrict);
            if(programRestrict.length() > 0)
            {
            	restrictView.setVisibility(View.VISIBLE);
            	restrictView.setText(Html.fromHtml(programRestrict));
            } 
            else
            {
            	restrictView.setVisibility(View.GONE);
            }
			return vg;
		}
		
		/**
		 * Opens the web page for the channel named in the button's tag; the first matching name
		 * wins, and KBS1 and KBS2 open the same page.
		 */
		private View.OnClickListener viewTvClick = new View.OnClickListener()
		{
			@Override
			public void onClick(View v) {
				String channelName = (String)v.getTag();
				if(channelName.contains("KBS1"))
				{
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.addCategory(Intent.CATEGORY_DEFAULT);
					intent.setData(Uri.parse("http://k.kbs.co.kr"));
					startActivity(intent);
				}
				else if(channelName.contains("KBS2"))
				{
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.addCategory(Intent.CATEGORY_DEFAULT);
					intent.setData(Uri.parse("http://k.kbs.co.kr"));
					startActivity(intent);
				}
				else if(channelName.contains("MBC"))
				{
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.addCategory(Intent.CATEGORY_DEFAULT);
					intent.setData(Uri.parse("http://m.imbc.com/m/Onair/default.aspx"));
					startActivity(intent);
				}
			}
		};
	}
	
	/**
	 * A linear scan that returns false when alarms have not been read yet or none match.
	 */
	private boolean isAlarm(ProgramInfomation pInfo)
	{
		boolean isAlarm = false;
		for(int i = 0;alarmList != null && i < alarmList.size();i++)
		{
			// alarm type 0 matches every schedule of the program, type 1 only the given schedule
			if(alarmList.get(i).programMasterId.equals(pInfo.programMasterId) && alarmList.get(i).channelId == pInfo.channelId 
				&& (alarmList.get(i).alarmType == 0 || (alarmList.get(i).alarmType == 1 && alarmList.get(i).scheduleId.equals(pInfo.scheduleId))))
			{
				isAlarm = true;
				break;
			}
		}
		return isAlarm;
	}
	
	/**
	 * Returns false unless the shown day is today, then compares minutes of the day. If the
	 * program's begin date differs from today in day of month, it began before midnight and counts
	 * from 00:00. An end before the begin means it runs past midnight, so the end becomes 1440.
	 * For 23:30~00:40 shown today at 23:45: begin 1410, end 40 becomes 1440, and 1410 ≤ 1425 <
	 * 1440, so it is on air.
	 */
	private boolean isOnAir(ProgramInfomation pInfo)
	{		
		boolean onAir = false;
		long currentTimeMil = System.currentTimeMillis();
		Time curTime = new Time();
		curTime.set(currentTimeMil);
		int jday = Time.getJulianDay(currentTimeMil, curTime.gmtoff);
		if(jday != curJulianDay)
		{
			onAir = false;
		}
		else
		{
			boolean yesterday = false;
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
			try {
				Date beginDate = format.parse(pInfo.beginDate);
				Time pTime = new Time();
				pTime.set(beginDate.getTime());
				if(curTime.monthDay != pTime.monthDay)
					yesterday = true;
			} catch (ParseException e) {
				e.printStackTrace();
			}
			// The times are read as two-digit hours at offsets 0-1 and minutes at offsets 3-4.
			int beginHour = Integer.valueOf(pInfo.beginTime.substring(0, 2));
			int beginMinute = Integer.valueOf(pInfo.beginTime.substring(3, 5));
			int endHour = Integer.valueOf(pInfo.endTime.substring(0, 2));
			int endMinute = Integer.valueOf(pInfo.endTime.substring(3, 5));

			if(yesterday)
			{
				beginHour = 0;
				beginMinute = 0;
			}
			int curTotalMinute = (curTime.hour * 60 + curTime.minute);
			int beginTotalMinute = (beginHour * 60 + beginMinute);
			int endTotalMinute = (endHour * 60 + endMinute);
			if(beginTotalMinute > endTotalMinute)
				endTotalMinute = 60 * 24;
			
			if(beginTotalMinute <= curTotalMinute && endTotalMinute > curTotalMinute)
			{
				onAir = true;
			}
		}
		return onAir;
	}
	
	/**
	 * setJulianDay places the time at the start of that day and fills in year, month, monthDay and
	 * weekDay.
	 */
	private Time getTime(int julianDay)
	{		
		Time t = new Time();
		t.setJulianDay(julianDay);
		
		return t;
	}
	
    /**
     * Shows a cancellable loading dialog and starts a new LoadingThread, replacing both fields.
     * Passing false forces a fetch even when a fresh cached schedule exists.
     */
    private void getScheduleDataThread(boolean useCacheData)
    {
    	progressDialog = ProgressDialog.show(this, "", getString(R.string.loading));
    	progressDialog.setCanceledOnTouchOutside(false);
    	progressDialog.setCancelable(true);
    	// Cancelling the dialog sets a flag on the current thread, which then leaves the list and
    	// the dialog to any load started after it.
    	progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				if(loadingThread != null)
				{
					loadingThread.setCancel(true);						
				}	
			}
		});
        
        loadingThread = new LoadingThread();
        if(!useCacheData)
        {
        	loadingThread.setUseCachedData(false);
        }
        loadingThread.start();
    }
    
    /**
     * Runs off the UI thread; it replaces programList and firstProgramInfo, and the views are
     * refreshed afterwards through runOnUiThread. A cancelled load changes neither.
     */
    public class LoadingThread extends Thread
    {
    	/**
    	 * Volatile because the cancel listener sets it on the UI thread while run reads it on this
    	 * thread.
    	 */
    	private volatile boolean cancel = false;
    	private boolean cached = true;
		private ArrayList<LinearLayout> linearList;
        
    	public void setCancel(boolean cancel)
    	{
    		this.cancel = cancel;
    	}
    	
    	public void setUseCachedData(boolean cached)
    	{
    		this.cached = cached;
    	}
    	
        public void run() {
	        	super.run();
	        	try{
	        		// The date key has the form yyyyMMdd, and it is used for both the database and
	        		// the parser.
	        		Time t = getTime(curJulianDay);
	        		String sDateStr = String.format("%4d%02d%02d", t.year, t.month + 1, t.monthDay);
        		
	        		int categoryType;
	        		int broadcastType;
	        		int channelId;
	        		
	        		// Without a saved channel, the channel identity comes from the current first
	        		// program.
	        		if(mychannelInfo == null)
	        		{
	        			categoryType = firstProgramInfo.channelGroup;
	        			broadcastType = firstProgramInfo.broadcastType;
	        			channelId = firstProgramInfo.channelId;
	        		}
	        		else
	        		{
	        			categoryType = mychannelInfo.channelGroup;
	        			broadcastType = mychannelInfo.broadcastType;
	        			channelId = mychannelInfo.channelId;
	        		}
	        		
                	TimeTableDbAdapter timeTableDbAdapter = new TimeTableDbAdapter(ChannelProgramActivity.this);
                	timeTableDbAdapter.open();
                	// The cached schedule is looked up by broadcast type, category and date.
                	ScheduleInfomation mScheduleInfomation = Utils.readScheduleInfomation(timeTableDbAdapter, broadcastType, categoryType, sDateStr);              	
                	try
                	{                		
                		// reload when the cache is off, missing or older than one day
                		if(!cached || (mScheduleInfomation == null) || (Math.abs(System.currentTimeMillis() - mScheduleInfomation.updateDate) > 86400000L))
            			{    
            				// For the broadcast types at entries 1 and 4 of the array, the
            				// category is replaced by a fixed group number before fetching; the
            				// write and the program tags below use the replaced value.
            				if(broadcastType == Integer.valueOf(broadcastTypeStringArray[1]))
            					categoryType = 46;
            				else if(broadcastType == Integer.valueOf(broadcastTypeStringArray[4]))
            					categoryType = 40;
            				
            				ScheduleInfomation tempScheduleInfomation = ScheduleInfomationParser.parse(getApplicationContext(), ScheduleInfomationParser.scheduleUrl, broadcastType, categoryType, sDateStr);

                			// Every fetched program is stamped with the category, so that
                			// firstProgramInfo carries it into later loads and into saved-channel
                			// records.
                			for(int i = 0;tempScheduleInfomation.channelList != null && i < tempScheduleInfomation.channelList.size();i++)
                            {
                            	ChannelInfomation cInfo = tempScheduleInfomation.channelList.get(i);
                            	
                            	for(int k = 0;cInfo.programList != null && k < cInfo.programList.size();k++)
                            		cInfo.programList.get(k).channelGroup = categoryType;
                            }

                			// The fetched schedule is stored with its own updateDate, which the
                			// one-day age check compares on later loads.
                			Utils.writeScheduleInfomation(timeTableDbAdapter, broadcastType, categoryType, sDateStr, tempScheduleInfomation, tempScheduleInfomation.updateDate);
                			mScheduleInfomation = tempScheduleInfomation;
                        }
                	}
                	catch(Exception e)
                	{
                		e.printStackTrace();
                		runOnUiThread(new Runnable() {
							@Override
							public void run() {
								Toast.makeText(ChannelProgramActivity.this, R.string.check_internet, Toast.LENGTH_LONG).show();
							}
						});
                	}
                	timeTableDbAdapter.close();
                	// The database is closed first; a cancelled load then returns without touching
                	// programList or posting a UI update.
                	if(cancel)
                		return;
                	
                	// With no schedule, no matching channel or a channel without programs the list
                	// is empty; the first program, the channel's identity, is kept then.
                	programList = new ArrayList<ProgramInfomation>();
                	// The first channel with a matching id and a non-null program list supplies
                	// the programs.
                	for(int i = 0;mScheduleInfomation.channelList != null && i < mScheduleInfomation.channelList.size();i++)
                	{
        	    		if(mScheduleInfomation.channelList.get(i).channelId == channelId && mScheduleInfomation.channelList.get(i).programList != null)
        	    		{
                        	programList = mScheduleInfomation.channelList.get(i).programList;
        	    			break;
        	    		}
                	}
                	 
            		if(programList.size() > 0)
            			firstProgramInfo = programList.get(0);
	        	}catch(Exception e)
	        	{
	        		e.printStackTrace();
	        	}      	

				runOnUiThread(new Runnable() {				
					@Override
					public void run() {						
						// Checked again because the user may cancel after the thread passed its
						// earlier check; cancelling has already closed the dialog then.
						if(cancel)
							return;
						progressDialog.dismiss();
						updateTitle();
				        updateScheduleDate(getTime(curJulianDay));
						updateChannelButton();
						
						// The adapter receives the new list reference and redraws the rows from
						// it.
						pListAdapter.setList(programList);
				        pListAdapter.notifyDataSetChanged();	
					}
				});
			}
        };

}
