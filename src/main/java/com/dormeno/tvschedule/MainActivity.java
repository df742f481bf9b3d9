/*
 * Shows one day's broadcast schedule for a chosen broadcast type and category, either as 24 hourly
 * list pages in a ViewPager (view mode 0) or as a horizontally scrolling timeline with one row of
 * program buttons per channel (view mode 1). The user's choices of broadcast type, per-type
 * category and view mode persist in the private "tv.pref" preferences. Each choice ends in
 * getScheduleDataThread, which starts a LoadingThread. That thread reads the local table or
 * downloads, stores the result in mScheduleInfomation and rebuilds the visible view on the UI
 * thread. curJulianDay holds the shown day, and the date controls keep it within six days of
 * today. On creation the activity also starts a background version check that may lead to an
 * update or rating prompt, registers a minute-tick receiver that moves the timeline marker, and
 * posts the first load, default my-channel seeding and the schedule service start.
 */
package com.dormeno.tvschedule;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.text.Html;
import android.text.TextUtils;
import android.text.format.Time;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nbpcorp.mobilead.sdk.MobileAdView;
import com.viewpagerindicator.TitlePageIndicator;
import com.dormeno.tvschedule.db.AlarmDbAdapter;
import com.dormeno.tvschedule.db.MyChannelDbAdapter;
import com.dormeno.tvschedule.db.TimeTableDbAdapter;
import com.dormeno.tvschedule.info.AlarmInfo;
import com.dormeno.tvschedule.info.ChannelInfomation;
import com.dormeno.tvschedule.info.MyChannelInfomation;
import com.dormeno.tvschedule.info.ProgramInfomation;
import com.dormeno.tvschedule.info.ScheduleInfomation;
import com.dormeno.tvschedule.info.ScheduleInfomationParser;
import com.dormeno.tvschedule.info.ScheduleVersionCheckRequest;
import com.dormeno.tvschedule.service.AutoGetScheduleService;
import com.dormeno.tvschedule.utils.Global;
import com.dormeno.tvschedule.utils.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import net.daum.adam.publisher.AdView;
import net.daum.adam.publisher.impl.AdError;

public class MainActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {
	private String LOG_TAG = "MainActivity";
	/**
	 * Shown day as "yyyy-MM-dd", written by updateScheduleDate; getViewWidth compares each
	 * program's begin date against it to size timeline buttons.
	 */
	private String scheduleDate;
	private TextView scheduleTextView;
	private TextView scheduleWeekView;
	private DiaryListPagerAdapter pagerAdapter;
	private ViewPager mViewPager;
	/**
	 * The name and type arrays are parallel: the display name at index i belongs to the integer
	 * code parsed from the type array at the same index. Fields hold codes, not indexes, and the
	 * lookup helpers below translate between the two.
	 */
	private String[] broadcastNameStringArray;
	private String[] broadcastTypeStringArray;
	private String[] groundCategoryNameStringArray;
	private String[] groundCategoryTypeStringArray;
	private String[] cableNameStringArray;
	private String[] cableTypeStringArray;
	private String[] skylifeNameStringArray;
	private String[] skylifeTypeStringArray;
	private Button broadcastTypeBtn;
	private Button categoryTypeBtn;
	/**
	 * Dialog of the most recently started load; dialogDatePicker refuses a date change while it is
	 * showing.
	 */
	private ProgressDialog progressDialog;
	/**
	 * Only the latest started load is kept here, so a cancel reaches only that thread; earlier
	 * threads run on untracked.
	 */
	private LoadingThread loadingThread;
	/**
	 * Set only by the first load of this activity instance; while it is null the next load purges
	 * old table records and claims it.
	 */
	private TimeTableDbAdapter timeTableDbAdapter;
	/**
	 * Stored broadcast code, not an index. Its position in broadcastTypeStringArray (0 to 4)
	 * selects the category arrays, the category button text and the category used as the load key.
	 */
	private int broadcastType;
	private int groundCategoryType;
	private int cableCategoryType;
	private int skylifeCategoryType;
	/**
	 * Keys inside the "tv.pref" preferences file shared by every read and write in this activity.
	 */
	private String BROADCAST_TYPE_PREF_KEY = "broadcast_key";
	private String GROUND_CATEGORY_KEY = "ground_category_key";
	private String CABLE_CATEGORY_KEY = "cable_category_key";
	private String SKYLIFE_CATEGORY_KEY = "skylife_category_key";
	private String VIEW_TYPE_PREF_KEY = "view_type_key";
	private String MYCHANNEL_DBVER_PREF_KEY = "mychannel_dbver_key";
	/**
	 * Julian day of the schedule being shown; every load, header date and the on-air check use it.
	 */
	private int curJulianDay;
	private int perHourWidth;
	/**
	 * Written by updateTimeLine and read later by the posted scroll runnable, so the scroll uses
	 * the value computed at call time.
	 */
	private int curTimeLineScrollMargin;
	/**
	 * Written by LoadingThread on its worker thread and read on the UI thread by initProgramList,
	 * updateScheduleContents and onItemClick; it stays null until a load finds data.
	 */
	private ScheduleInfomation mScheduleInfomation;
	private ArrayList<AlarmInfo> alarmList;
	private HorizontalScrollView timeScrollView;
	private ViewGroup viewpagerLayout;
	private LinearLayout contentLayout;
	/**
	 * 0 shows the hourly pager, any other value shows the timeline; LoadingThread branches on it
	 * both off and on the UI thread.
	 */
	private int viewMode = 0;
	private Handler mHandler;
	private DrawerLayout mDrawerLayout;
	private View mDrawerView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The theme must be applied before super.onCreate and setContentView, or the views inflate
		// with the default theme.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			setTheme(android.R.style.Theme_Holo_Light_NoActionBar);
		}
		else {
			setTheme(android.R.style.Theme_NoTitleBar);
		}
		
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_main);
		
		// The arrays are loaded before any preference default or name lookup below, since those
		// all index into them.
		broadcastNameStringArray = getResources().getStringArray(R.array.broadcast_string);
		broadcastTypeStringArray = getResources().getStringArray(R.array.broadcast_int_string);
		groundCategoryNameStringArray = getResources().getStringArray(R.array.ground_category_string);
		groundCategoryTypeStringArray = getResources().getStringArray(R.array.ground_category_int_string);
		cableNameStringArray = getResources().getStringArray(R.array.cable_category_string);
		cableTypeStringArray = getResources().getStringArray(R.array.cable_category_int_string);
		skylifeNameStringArray = getResources().getStringArray(R.array.skylife_category_string);
		skylifeTypeStringArray = getResources().getStringArray(R.array.skylife_category_int_string);
		
		timeScrollView = (HorizontalScrollView)findViewById(R.id.hscroll_mode_layout);
		viewpagerLayout = (ViewGroup)findViewById(R.id.viewpager_mode_layout);
		
		mViewPager = (ViewPager)findViewById(R.id.diary_list_paper);
	    pagerAdapter = new DiaryListPagerAdapter(getApplicationContext());
	    mViewPager.setAdapter(pagerAdapter);
	    mViewPager.setOnPageChangeListener(mPageChangeListener);
	    
	    // The saved view mode is applied before the pager indicator is attached, so the right
	    // container is visible from the start.
	    SharedPreferences prefs = getSharedPreferences("tv.pref", Activity.MODE_PRIVATE);
		int type = prefs.getInt(VIEW_TYPE_PREF_KEY, 0);
		updateViewMode(type);
		
		TitlePageIndicator titleIndicator = (TitlePageIndicator)findViewById(R.id.title_indicator);
		titleIndicator.setViewPager(mViewPager);
		
		scheduleTextView = (TextView)findViewById(R.id.schedule_date);
		scheduleWeekView = (TextView)findViewById(R.id.schedule_week);
		broadcastTypeBtn = (Button)findViewById(R.id.broadcast_type);
		categoryTypeBtn = (Button)findViewById(R.id.category_type);
		
		prefs = getSharedPreferences("tv.pref", Activity.MODE_PRIVATE);
		// With no saved choice the first code in the type array is used, which the lookups then
		// map to index 0.
		broadcastType = prefs.getInt(BROADCAST_TYPE_PREF_KEY, Integer.valueOf(broadcastTypeStringArray[0]));
		
		getCategoryType();
		
		broadcastTypeBtn.setText(toStringBroadcastTypeName(broadcastType));
		updateCategoryButton();
		
		long currentTime = System.currentTimeMillis();
        Time t = new Time();
        t.set(currentTime);
        // The Julian day is computed with the local offset, so the shown day follows the device's
        // local date rather than UTC.
        curJulianDay = Time.getJulianDay(currentTime, t.gmtoff);
        
		updateScheduleDate(getTime(curJulianDay));
		updateTimeLine(t, true);
		
		// The pager has one page per hour, so the current hour is the page index to open on.
		mViewPager.setCurrentItem(t.hour);
		
		IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_TIME_TICK);
        // ACTION_TIME_TICK arrives once a minute and is delivered only to receivers registered in
        // code; onDestroy unregisters it.
        registerReceiver(timeTickerReceiver, intentFilter);
		
		initAdam();
		
		mHandler = new Handler();
		// Posting defers the first load, channel seeding and service start until after onCreate
		// returns, and onDestroy removes the post if it has not run yet.
		mHandler.post(initCreate);
		
		mDrawerLayout = (DrawerLayout)findViewById(R.id.drawer_layout);
		mDrawerView = findViewById(R.id.left_drawer);
		mDrawerLayout.setDrawerListener(mDrawerListener);
		mDrawerLayout.setDrawerShadow(R.drawable.drawer_shadow, Gravity.START);
		
		// The version request runs on a worker thread; the UI work it triggers is sent back with
		// runOnUiThread.
		Thread newVerThread = new Thread(new Runnable(){
			public void run() {
				int curJDay = Time.getJulianDay(System.currentTimeMillis(), new Time().gmtoff);
				int versionStatus = isNewVersion();
				// Nothing is shown once the activity is finishing, because the dialogs need a live
				// window.
				if (!MainActivity.this.isFinishing()) {
					SharedPreferences prefs = MainActivity.this.getSharedPreferences("tv.pref", MainActivity.MODE_PRIVATE);
					SharedPreferences.Editor pEdit = prefs.edit();
					int oldJDay = prefs.getInt("updateLastCheck", 0);
					// A major update (status 1) prompts on every launch. A status of 2 or 3
					// prompts at most once per local day, using "updateLastCheck" as the last
					// prompted Julian day. With no update the rating check runs instead, so at
					// most one of the two prompts appears per launch.
					if (versionStatus != 0) {
						if (versionStatus == 1) {
							pEdit.putInt("updateLastCheck", curJDay);
							pEdit.commit();
							MainActivity.this.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									showIsNewViewNotiDialog();
								}
							});
						}
						else if (curJDay != oldJDay) {
							pEdit.putInt("updateLastCheck", curJDay);
							pEdit.commit();
							MainActivity.this.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									showIsNewViewNotiDialog();
								}
							});
						}
					}
					else {
						MainActivity.this.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								checkStar();
							}
						});
					}
				}
			}
		});
		newVerThread.start();
	}
	
	@SuppressLint("NewApi")
	private void showIsNewViewNotiDialog() {
		// The Holo light dialog theme constant exists only from Honeycomb on, so older devices use
		// the default builder.
		AlertDialog.Builder builder = null;
		
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			builder = new AlertDialog.Builder(this
					, AlertDialog.THEME_HOLO_LIGHT);
		}
		else {
			builder = new AlertDialog.Builder(this);
		}
		
		builder.setMessage(R.string.is_new_version)
	     .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
	         public void onClick(DialogInterface dialog, int whichButton) {
	        	// Opening the store link is wrapped in a try block because startActivity throws
	        	// when no app can handle the market URI.
	        	try {
	 				Intent intent = new Intent(Intent.ACTION_VIEW);
	 				intent.setData(Uri.parse("market://details?id=com.dormeno.tvschedule"));
	 				startActivity(intent);
	        	}
	        	catch (Exception e) {
	        		e.printStackTrace();
	        	}
	         }
	     })
	     .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
	         public void onClick(DialogInterface dialog, int whichButton) {
	         }
	     }).create().show();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// Alarms are reread on every resume so alarm badges reflect changes made in other screens;
		// notifyDataSetChanged then redraws the attached hour pages.
		AlarmDbAdapter dbAdapter = new AlarmDbAdapter(getApplicationContext());
		dbAdapter.open();
		alarmList = Utils.readAlarmInfomation(dbAdapter);
		dbAdapter.close();
		
		pagerAdapter.notifyDataSetChanged();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// Removes the posted initCreate if it has not run, so no load starts on a destroyed
		// activity.
		mHandler.removeCallbacks(initCreate);
		
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		
		if (adView != null) {
			adView.destroy();
			adView = null;
		}
		
		if (daumAdView != null) {
			daumAdView.destroy();
			daumAdView = null;
		}
		
		// Matches the registerReceiver call in onCreate; a receiver left registered would leak the
		// activity.
		unregisterReceiver(timeTickerReceiver);
	}
	
	public void onMainMenuClick(View v) {
		if (mDrawerLayout.isDrawerOpen(mDrawerView)) {
			mDrawerLayout.closeDrawer(mDrawerView);
		}
		else {
			mDrawerLayout.openDrawer(mDrawerView);
		}
	}
	
	/**
	 * Seeds four default channels only when the my-channel table is empty and the stored seeding
	 * version is below 2. The version is then set to 2, so a user who later deletes every channel
	 * does not get them back. Returns true only when seeding happened.
	 */
	public boolean initMyChannel() {
		boolean created = false;
		MyChannelDbAdapter dbAdapter = new MyChannelDbAdapter(getApplicationContext());
		dbAdapter.open();
		ArrayList<MyChannelInfomation> myChannelList = Utils.readMyChannelInfomation(dbAdapter);
		
		SharedPreferences prefs = getSharedPreferences("tv.pref", Activity.MODE_PRIVATE);
		SharedPreferences.Editor pEdit = prefs.edit();
		int ver = prefs.getInt(MYCHANNEL_DBVER_PREF_KEY, 0);
		if (myChannelList.size() == 0 && ver < 2) {
			dbAdapter.create(100, 1, getString(R.string.terrestrial), 9, "KBS1");
			dbAdapter.create(100, 1, getString(R.string.terrestrial), 7, "KBS2");
			dbAdapter.create(100, 1, getString(R.string.terrestrial), 11, "MBC");
			dbAdapter.create(100, 1, getString(R.string.terrestrial), 6, "SBS");
			pEdit.putInt(MYCHANNEL_DBVER_PREF_KEY, 2);
			pEdit.commit();
			created = true;
		}
		dbAdapter.close();
		return created;
	}
	
	public void onMyChannelClick(View v) {
		mDrawerLayout.closeDrawer(mDrawerView);
		Intent intent = new Intent();
		intent.setClass(getApplicationContext(), MyChannelActivity.class);
		intent.putExtra(MyChannelActivity.SEL_JULIANDAY_INFO_EXTRA, curJulianDay);
		startActivity(intent);
	}
	
	public void onSelectViewModeClick(View v) {
		mDrawerLayout.closeDrawer(mDrawerView);
		SharedPreferences prefs = getSharedPreferences("tv.pref", Activity.MODE_PRIVATE);
		int type = prefs.getInt(VIEW_TYPE_PREF_KEY, 0);
		
		// Toggles between the two modes; any stored value other than 0 becomes 0.
		if (type == 0) {
			type = 1;
		}
		else {
			type = 0;
		}
		
		updateViewMode(type);
		SharedPreferences.Editor pEdit = prefs.edit();
		pEdit.putInt(VIEW_TYPE_PREF_KEY, type);
		pEdit.commit();
		
		// A reload is required because timeline rows are built only by a load that runs while
		// viewMode is 1.
		getScheduleDataThread(true);
	}

	public void updateViewMode(int type) {
		viewMode = type;
		long currentTime = System.currentTimeMillis();
        Time t = new Time();
        t.set(currentTime);
        
		// Mode 0 shows the pager on the current hour's page; the other mode shows the timeline and
		// recentres its scroll on the current time.
		if (type == 0) {
			timeScrollView.setVisibility(View.GONE);
		    viewpagerLayout.setVisibility(View.VISIBLE);
			mViewPager.setCurrentItem(t.hour);
		}
		else {
			timeScrollView.setVisibility(View.VISIBLE);
			viewpagerLayout.setVisibility(View.GONE);
			updateTimeLine(t, true);
		}
	}
	
	@SuppressLint("NewApi")
	public void onSelectBrocastClick(View v) {
		try {
			// 방송사별 선택
			AlertDialog.Builder builder = null;
			
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				builder = new AlertDialog.Builder(this
						, AlertDialog.THEME_HOLO_LIGHT);
			}
			else {
				builder = new AlertDialog.Builder(this);
			}
			
			// The current code is mapped back to its list index so the dialog opens with it
			// checked; an unknown code checks the first item.
			builder.setSingleChoiceItems(R.array.broadcast_string, toStringBroadcastTypeIndex(broadcastType) , new DialogInterface.OnClickListener() {
			    @Override
			    public void onClick(DialogInterface dialog, int whichButton) {
			    	broadcastTypeBtn.setText(broadcastNameStringArray[whichButton]);
			    	// The picked index is turned into its integer code before it is stored, since
			    	// fields and preferences hold codes.
			    	broadcastType = Integer.valueOf(broadcastTypeStringArray[whichButton]);
			    	
			    	SharedPreferences prefs = getSharedPreferences("tv.pref", Activity.MODE_PRIVATE);
			    	SharedPreferences.Editor pEdit = prefs.edit();
			    	pEdit.putInt(BROADCAST_TYPE_PREF_KEY, broadcastType);
			    	pEdit.commit();
			    	
			    	// The category button text depends on the new type, so it is refreshed before
			    	// the reload starts.
			    	updateCategoryButton();
			    	
			    	getScheduleDataThread(true);
			    	
			    	dialog.dismiss();
			    }
			}).create().show();
		}
		catch (Exception e1) {
			// If building or showing the themed dialog throws, the same list is shown again with
			// the default builder.
			AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
			builder1.setSingleChoiceItems(R.array.broadcast_string, toStringBroadcastTypeIndex(broadcastType) , new DialogInterface.OnClickListener() {
			    @Override
			    public void onClick(DialogInterface dialog, int whichButton) {
			    	broadcastTypeBtn.setText(broadcastNameStringArray[whichButton]);
			    	broadcastType = Integer.valueOf(broadcastTypeStringArray[whichButton]);
			    	
			    	SharedPreferences prefs = getSharedPreferences("tv.pref", Activity.MODE_PRIVATE);
			    	SharedPreferences.Editor pEdit = prefs.edit();
			    	pEdit.putInt(BROADCAST_TYPE_PREF_KEY, broadcastType);
			    	pEdit.commit();
			    	
			    	updateCategoryButton();
			    	
			    	getScheduleDataThread(true);
			    	
			    	dialog.dismiss();
			    }
			}).create().show();
		}
	}
	
	@SuppressLint("NewApi")
	public void onSelectMenuClick(View v) {
		try {
			AlertDialog.Builder builder = null;
			
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				builder = new AlertDialog.Builder(this
						, AlertDialog.THEME_HOLO_LIGHT);
			}
			else {
				builder = new AlertDialog.Builder(this);
			}
			
			// Item 0 opens the alarm screen; any other item toggles the view mode.
			builder.setSingleChoiceItems(R.array.menu_string, 0, new DialogInterface.OnClickListener() {
			    @Override
			    public void onClick(DialogInterface dialog, int whichButton) {
			    	if (whichButton == 0) {
			    		onAlarmClick(null);
			    	}
			    	else {
			    		onSelectViewModeClick(null);
			    	}
			    	dialog.dismiss();
			    }
			}).create().show();
		}
		catch (Exception e1) {
			AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
			builder1.setSingleChoiceItems(R.array.menu_string, 0, new DialogInterface.OnClickListener() {
			    @Override
			    public void onClick(DialogInterface dialog, int whichButton) {
			    	if (whichButton == 0) {
			    		onAlarmClick(null);
			    	}
			    	else {
			    		onSelectViewModeClick(null);
			    	}
			    	dialog.dismiss();
			    }
			}).create().show();
		}
	}
	
	public void onTodayClick(View v) {
		long currentTime = System.currentTimeMillis();
        Time t = new Time();
        t.set(currentTime);
        
        // Resets the shown day to today and moves both views to the current hour before reloading.
        curJulianDay = Time.getJulianDay(currentTime, t.gmtoff);
		updateScheduleDate(getTime(curJulianDay));
		updateTimeLine(t, true);
		
		mViewPager.setCurrentItem(t.hour);
		getScheduleDataThread(true);
	}
	
	public void onDateClick(View v) {
		dialogDatePicker();
	}
	
	@SuppressLint("NewApi")
	public void onSelectTimeClick(View v) {
		try {
			AlertDialog.Builder builder = null;
			
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				builder = new AlertDialog.Builder(this
						, AlertDialog.THEME_HOLO_LIGHT);
			}
			else {
				builder = new AlertDialog.Builder(this);
			}
			
			// The picked index is used directly as the pager page, so the time list is read as one
			// entry per hour page.
			builder.setSingleChoiceItems(R.array.time_string, mViewPager.getCurrentItem(), new DialogInterface.OnClickListener() {
			    @Override
			    public void onClick(DialogInterface dialog, int whichButton) {
			    	mViewPager.setCurrentItem(whichButton);
			    	dialog.dismiss();
			    }
			}).create().show();
		}
		catch (Exception e1) {
			AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
			builder1.setSingleChoiceItems(R.array.time_string, mViewPager.getCurrentItem(), new DialogInterface.OnClickListener() {
			    @Override
			    public void onClick(DialogInterface dialog, int whichButton) {
			    	mViewPager.setCurrentItem(whichButton);
			    	dialog.dismiss();
			    }
			}).create().show();
		}
	}
	
	/**
	 * Reverse lookup from display name to code. The loop does not stop at a match, so the last
	 * equal name wins; a name not found yields the first code.
	 */
	private int toIntegerBroadcastType(String broadcastTypeName) {
		int type = Integer.valueOf(broadcastTypeStringArray[0]);
		for (int i = 0; i < broadcastNameStringArray.length; i++) {
			if (broadcastTypeName.equals(broadcastNameStringArray[i]))
				type = Integer.valueOf(broadcastTypeStringArray[i]);
		}
		
		return type;
	}
	
	/**
	 * Code to display name; a code missing from the type array yields the first name. For example,
	 * a stored code absent from the array shows the first name on the button.
	 */
	private String toStringBroadcastTypeName(int broadcastType) {
		String name = broadcastNameStringArray[0];
		for (int i = 0; i < broadcastTypeStringArray.length; i++) {
			if (broadcastType == Integer.valueOf(broadcastTypeStringArray[i]))
				name = broadcastNameStringArray[i];
		}
		
		return name;
	}
	
	/**
	 * Code to list index for preselecting dialog items; an unknown code returns 0.
	 */
	private int toStringBroadcastTypeIndex(int broadcastType) {
		int index = 0;
		for (int i = 0; i < broadcastTypeStringArray.length; i++) {
			if (broadcastType == Integer.valueOf(broadcastTypeStringArray[i]))
				index = i;
		}
		
		return index;
	}
	
	/**
	 * Same lookup as the broadcast helpers, over the ground category arrays.
	 */
	private String toStringGroundCategoryTypeName(int categoryType) {
		String name = groundCategoryNameStringArray[0];
		for (int i = 0; i < groundCategoryTypeStringArray.length; i++) {
			if (categoryType == Integer.valueOf(groundCategoryTypeStringArray[i]))
				name = groundCategoryNameStringArray[i];
		}
		
		return name;
	}
	
	private int toStringGroundCategoryTypeIndex(int categoryType) {
		int index = 0;
		for (int i = 0; i < groundCategoryTypeStringArray.length; i++) {
			if (categoryType == Integer.valueOf(groundCategoryTypeStringArray[i]))
				index = i;
		}
		
		return index;
	}
	
	private String toStringCableCategoryTypeName(int categoryType) {
		String name = cableNameStringArray[0];
		for (int i = 0; i < cableTypeStringArray.length; i++) {
			if (categoryType == Integer.valueOf(cableTypeStringArray[i]))
				name = cableNameStringArray[i];
		}
		
		return name;
	}
	
	/**
	 * Same lookup as the broadcast index helper, over the cable category arrays.
	 */
	private int toStringCableCategoryTypeIndex(int categoryType) {
		int index = 0;
		for (int i = 0; i < cableTypeStringArray.length; i++) {
			if (categoryType == Integer.valueOf(cableTypeStringArray[i]))
				index = i;
		}
		
		return index;
	}
	
	private String toStringSkyLifeCategoryTypeName(int categoryType) {
		String name = skylifeNameStringArray[0];
		for (int i = 0; i < skylifeTypeStringArray.length; i++) {
			if (categoryType == Integer.valueOf(skylifeTypeStringArray[i]))
				name = skylifeNameStringArray[i];
		}
		
		return name;
	}
	
	/**
	 * Same lookup over the third set of category arrays; unknown codes give index 0.
	 */
	private int toStringSkyLifeCategoryTypeIndex(int categoryType) {
		int index = 0;
		for (int i = 0; i < skylifeTypeStringArray.length; i++) {
			if (categoryType == Integer.valueOf(skylifeTypeStringArray[i]))
				index = i;
		}
		
		return index;
	}
	
	/**
	 * All three category choices are read every time, so switching broadcast type brings back the
	 * category last chosen for that type.
	 */
	private void getCategoryType() {
		SharedPreferences prefs = getSharedPreferences("tv.pref", Activity.MODE_PRIVATE);
		groundCategoryType = prefs.getInt(GROUND_CATEGORY_KEY, Integer.valueOf(groundCategoryTypeStringArray[0]));
		cableCategoryType = prefs.getInt(CABLE_CATEGORY_KEY, Integer.valueOf(cableTypeStringArray[0]));
		skylifeCategoryType = prefs.getInt(SKYLIFE_CATEGORY_KEY, Integer.valueOf(skylifeTypeStringArray[0]));
	}
	
	/**
	 * Type index 0, 2 and 3 show that type's saved category name; index 1 and any unmatched code
	 * show "-" because they have no category list.
	 */
	private void updateCategoryButton() {
		if (broadcastType == Integer.valueOf(broadcastTypeStringArray[0])) {
	    	categoryTypeBtn.setText(toStringGroundCategoryTypeName(groundCategoryType));
	    }
		else if (broadcastType == Integer.valueOf(broadcastTypeStringArray[1])) {
			categoryTypeBtn.setText("-");
	    }
		else if (broadcastType == Integer.valueOf(broadcastTypeStringArray[2])) {
	    	categoryTypeBtn.setText(toStringCableCategoryTypeName(cableCategoryType));
	    }
		else if (broadcastType == Integer.valueOf(broadcastTypeStringArray[3])) {
	    	categoryTypeBtn.setText(toStringSkyLifeCategoryTypeName(skylifeCategoryType));
	    }
		else {
			categoryTypeBtn.setText("-");
		}
	}
	
	@SuppressLint("NewApi")
	public void onSelectCategoryClick(View v) {
		// Types at index 1 and 4 have no category list, so the click does nothing for them. Index
		// 0 and any other unmatched code fall back to the ground list.
		if (broadcastType != Integer.valueOf(broadcastTypeStringArray[1]) && broadcastType != Integer.valueOf(broadcastTypeStringArray[4])) {
			int categoryArrayId = R.array.ground_category_string;
			int defaultIndex = toStringGroundCategoryTypeIndex(groundCategoryType);
			if (broadcastType == Integer.valueOf(broadcastTypeStringArray[2])) {
				categoryArrayId = R.array.cable_category_string;
				defaultIndex = toStringCableCategoryTypeIndex(cableCategoryType);
			}
			else if (broadcastType == Integer.valueOf(broadcastTypeStringArray[3])) {
				categoryArrayId = R.array.skylife_category_string;
				defaultIndex = toStringSkyLifeCategoryTypeIndex(skylifeCategoryType);
			} 
			
			AlertDialog.Builder builder = null;
			
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				builder = new AlertDialog.Builder(this
						, AlertDialog.THEME_HOLO_LIGHT);
			}
			else {
				builder = new AlertDialog.Builder(this);
			}
			
			builder.setSingleChoiceItems(categoryArrayId, defaultIndex, new DialogInterface.OnClickListener() {
			    @Override
			    public void onClick(DialogInterface dialog, int whichButton) {
			    	SharedPreferences prefs = getSharedPreferences("tv.pref", Activity.MODE_PRIVATE);
			    	SharedPreferences.Editor pEdit = prefs.edit();
			    	// Only the preference of the current type is written; the other types keep
			    	// their saved categories.
			    	if (broadcastType == Integer.valueOf(broadcastTypeStringArray[0])) {
			    		pEdit.putInt(GROUND_CATEGORY_KEY, Integer.valueOf(groundCategoryTypeStringArray[whichButton]));
				    	pEdit.commit();
			    	}
			    	
			    	if (broadcastType == Integer.valueOf(broadcastTypeStringArray[2])) {
			    		pEdit.putInt(CABLE_CATEGORY_KEY, Integer.valueOf(cableTypeStringArray[whichButton]));
				    	pEdit.commit();
			    	}
			    	else if (broadcastType == Integer.valueOf(broadcastTypeStringArray[3])) {
			    		pEdit.putInt(SKYLIFE_CATEGORY_KEY, Integer.valueOf(skylifeTypeStringArray[whichButton]));
				    	pEdit.commit();
			    	}
			    	
			    	// The fields are reread from preferences so the button text and the next load
			    	// use the new choice.
			    	getCategoryType();
			    	
			    	updateCategoryButton();
			    	
			    	getScheduleDataThread(true);
			    	
			    	dialog.dismiss();
			    }
			}).create().show();
		}
	}
	
	public void onAlarmClick(View v) {
		mDrawerLayout.closeDrawer(mDrawerView);
		Intent intent = new Intent();
		intent.setClass(getApplicationContext(), AlarmProgramActivity.class);
		startActivity(intent);
	}
	
	public void onRefreshClick(View v) {
		getScheduleDataThread(false);
	}
	
	public void onLeftDateClick(View v) {
		long currentTime = System.currentTimeMillis();
        Time t = new Time();
        t.set(currentTime);
        int todayJulianday = Time.getJulianDay(currentTime, t.gmtoff);
        // Moves back one day only if the result stays within six days of today. For example, with
        // today at day 100 and the shown day at 94, the move to 93 gives |93 - 100| = 7, which is
        // not below 7, so a toast appears instead.
        if (Math.abs((curJulianDay-1) - todayJulianday) < 7) {
        	curJulianDay = curJulianDay - 1;
			updateScheduleDate(getTime(curJulianDay));
			getScheduleDataThread(true);
        }
        else {
        	Toast.makeText(getApplicationContext(), R.string.support_week, Toast.LENGTH_LONG).show();
        }
	}
	
	public void onRightDateClick(View v) {
		long currentTime = System.currentTimeMillis();
        Time t = new Time();
        t.set(currentTime);
        int todayJulianday = Time.getJulianDay(currentTime, t.gmtoff);
        // Same six-day window as the left arrow, moving forward; from day 106 with today at 100
        // the move to 107 is refused.
        if (Math.abs((curJulianDay+1) - todayJulianday) < 7) {
        	curJulianDay = curJulianDay + 1;
			updateScheduleDate(getTime(curJulianDay));
			getScheduleDataThread(true);
        }
        else {
        	Toast.makeText(getApplicationContext(), R.string.support_week, Toast.LENGTH_LONG).show();
        }
	}
	
	private Runnable initCreate = new Runnable() {
		@Override
		public void run() {
			// Starts the first load, seeds default channels if needed, then starts the background
			// schedule service.
			getScheduleDataThread(true);
			initMyChannel();
			Intent intent = new Intent();
			intent.setClass(MainActivity.this, AutoGetScheduleService.class);
			startService(intent);
		}
    };
    
	/**
	 * Shows a cancelable progress dialog and starts a new LoadingThread. Pass false to skip the
	 * local table and download again. Cancelling sets the flag on the latest thread, which then
	 * leaves the schedule, the views and the dialog to any load started after it.
	 */
	private void getScheduleDataThread(final boolean useCacheData) {
		// Each call replaces the dialog and thread fields; a load already running is neither
		// stopped nor waited for.
		progressDialog = ProgressDialog.show(this, "", getString(R.string.loading));
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setCancelable(true);
		progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				if (loadingThread != null)
					loadingThread.setCancel(true);
			}
		});
		loadingThread = new LoadingThread();
		if (useCacheData == false)
			loadingThread.setUseCachedData(false);
		loadingThread.start();
	}
	
	/**
	 * Loads the schedule for curJulianDay, the current broadcast type and the current category on
	 * a worker thread. It reads the local table first and goes to the network only when needed.
	 * The progress dialog is dismissed at the end, even if an exception occurs; a cancelled load
	 * leaves it alone, as the cancel closed it.
	 */
	public class LoadingThread extends Thread {
		/**
		 * Written on the UI thread by the dialog's cancel listener and read on the worker, so it
		 * is volatile.
		 */
		private volatile boolean cancel = false;
		/**
		 * True lets a fresh enough stored copy be used; onRefreshClick clears it to force a
		 * download.
		 */
		private boolean cached = true;
		
		public void setCancel(boolean cancel) {
			this.cancel = cancel;
		}
		
		public void setUseCachedData(boolean cached) {
			this.cached = cached;
		}
		
		/**
		 * Timeline rows built on the worker in mode 1 and handed to the UI runnable to attach.
		 */
		private ArrayList<LinearLayout> linearList;
		
		@Override
		public void run() {
			super.run();
			
			try {
				Time t = getTime(curJulianDay);
				// Table and network key for the day. Time.month is zero-based, so month index 2
				// and month day 5 format as "...0305" after the four-digit year.
				String sDateStr = String.format("%4d%02d%02d", t.year, t.month+1, t.monthDay);
				// Read once, so a type chosen after a cancel does not change this load's key.
				int broadcastType = MainActivity.this.broadcastType;
				// Category key by type index: 0 and unmatched codes use the ground category, 2 and
				// 3 use their saved categories, and 1 and 4 use fixed codes of their own.
				int categoryType = groundCategoryType;
				
				if (broadcastType == Integer.valueOf(broadcastTypeStringArray[1])) {
					categoryType = 46;
			    }
				else if (broadcastType == Integer.valueOf(broadcastTypeStringArray[2])) {
			    	categoryType = cableCategoryType;
			    }
				else if (broadcastType == Integer.valueOf(broadcastTypeStringArray[3])) {
			    	categoryType = skylifeCategoryType;
			    }
				else if (broadcastType == Integer.valueOf(broadcastTypeStringArray[4])) {
			    	categoryType = 40;
			    }
			
				// Each load opens its own adapter, so a cancelled load still running cannot close
				// it under a newer one. Old table records are purged only by the first load in
				// this activity instance.
				TimeTableDbAdapter timeTableDbAdapter = new TimeTableDbAdapter(MainActivity.this);
				timeTableDbAdapter.open();
				if (MainActivity.this.timeTableDbAdapter == null) {
					MainActivity.this.timeTableDbAdapter = timeTableDbAdapter;
					timeTableDbAdapter.deleteTimeTableOldRecord();
				}
				// May return null when nothing is stored for this type, category and date.
				ScheduleInfomation mScheduleInfomation = Utils.readScheduleInfomation(timeTableDbAdapter, broadcastType, categoryType, sDateStr);
				
				try {
					// Downloads when a refresh was asked for, nothing is stored, or the stored
					// copy's updateDate is more than 24 hours (86,400,000 ms) from now. Math.abs
					// means a timestamp over a day in the future also triggers a download.
					if (!cached || mScheduleInfomation == null || Math.abs(System.currentTimeMillis() - mScheduleInfomation.updateDate) > 24*3600*1000) {
						ScheduleInfomation tempScheduleInfomation = ScheduleInfomationParser.parse(getApplicationContext(), ScheduleInfomationParser.scheduleUrl, broadcastType, categoryType, sDateStr);
						
						for (int i = 0; tempScheduleInfomation.channelList != null && i < tempScheduleInfomation.channelList.size(); i++) {
							ChannelInfomation cInfo = tempScheduleInfomation.channelList.get(i);
							for (int k = 0; cInfo.programList != null && k < cInfo.programList.size(); k++) {
								ProgramInfomation pInfo = cInfo.programList.get(k);
								// Each downloaded program is stamped with the category used for
								// the request before the copy is stored.
								pInfo.channelGroup = categoryType;
							}
						}
						
						// The copy is stored under the same key it was read with, together with
						// the parsed updateDate that drives the 24-hour check.
						Utils.writeScheduleInfomation(timeTableDbAdapter, broadcastType, categoryType, sDateStr, tempScheduleInfomation, tempScheduleInfomation.updateDate);
						mScheduleInfomation = tempScheduleInfomation;
					}
				}
				catch (Exception e){
					e.printStackTrace();
					MainActivity.this.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(MainActivity.this, MainActivity.this.getString(R.string.check_internet), Toast.LENGTH_LONG).show();
						}
					});
				}
				
				timeTableDbAdapter.close();
				// A cancelled load stops here, before it writes the shared schedule field or
				// touches any view.
				if (cancel)
					return;
				MainActivity.this.mScheduleInfomation = mScheduleInfomation;
				
				// Rows are built here, on the worker, so the UI runnable only has to attach them.
				if (viewMode == 1)
					linearList = updateScheduleContents();
			
				MainActivity.this.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// Checked again because a cancel can arrive between posting this runnable
						// and running it.
						if (cancel)
							return;
						updateScheduleDate(getTime(curJulianDay));
						
						if (viewMode == 0) {
							// A fresh adapter makes the pager instantiate every page again, and
							// each page then reads the new schedule through initProgramList.
							pagerAdapter = new DiaryListPagerAdapter(getApplicationContext());
							mViewPager.setAdapter(pagerAdapter);
						    
							long currentTime = System.currentTimeMillis();
					        Time t = new Time();
					        t.set(currentTime);
					        
					        mViewPager.setCurrentItem(t.hour);
						}
						else {
							// The old rows are cleared first so rows from the previous load do not
							// pile up.
							contentLayout = (LinearLayout)findViewById(R.id.contents);
							contentLayout.removeAllViews();
					
							for (int i = 0; i < linearList.size(); i++) {
								contentLayout.addView(linearList.get(i));
							}
						}
					}
				});
			}
			catch (Exception e) {
				e.printStackTrace();
			}
			
			// Runs after the try block, so the dialog is closed on success and on failure alike;
			// a cancelled load's dialog is already closed. In timeline mode the scroll position is
			// recentred on the current time.
			MainActivity.this.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (cancel)
						return;
					progressDialog.dismiss();
					
					if (viewMode != 0) {
						long currentTime = System.currentTimeMillis();
				        Time t = new Time();
				        t.set(currentTime);
						updateTimeLine(t, true);
					}
				}
			});
		}
	}
	
	/**
	 * Builds a Time for the given Julian day; callers use only its year, month, monthDay and
	 * weekDay fields.
	 */
	private Time getTime(int julianDay) {
		Time t = new Time();
		t.setJulianDay(julianDay);
		return t;
	}
	
	private void updateScheduleDate(Time t) {
		int year = t.year;
		int month = t.month+1;
		int day = t.monthDay;
		int weekDay = t.weekDay;
		
		// Also stored in scheduleDate, which getViewWidth uses to tell programs that began on an
		// earlier day.
		scheduleDate = String.format("%4d-%02d-%02d", year, month, day);
		scheduleTextView.setText(scheduleDate);
		
		String[] weekStr = getResources().getStringArray(R.array.week_string);
		// Time.weekDay runs from 0 for Sunday to 6 for Saturday and indexes week_string directly.
		String scheduleWeek =  String.format("(%s)", weekStr[weekDay]);
		
		scheduleWeekView.setText(scheduleWeek);
		
		if (weekDay == 0) { //sun
			scheduleWeekView.setTextColor(Color.RED);
		}
		else if (weekDay == 6) { //sat
			scheduleWeekView.setTextColor(getResources().getColor(R.color.title_blue));
		}
		else { //normal
			scheduleWeekView.setTextColor(Color.GRAY);
		}
	}
	
	/**
	 * Fires once a minute and moves the timeline marker without scrolling, so a position the user
	 * scrolled to is kept.
	 */
	private BroadcastReceiver timeTickerReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			try {
				long currentTime = System.currentTimeMillis();
		        Time t = new Time();
		        t.set(currentTime);
		        updateTimeLine(t, false);
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	
	/**
	 * Places the current-time marker at minutes since midnight scaled by perHourWidth, centred on
	 * the handle drawable. For example, with a 120 px hour, a 20 px handle and 14:30: 870 / 60 *
	 * 120 - 10 = 1730. A negative result becomes 0.
	 */
	private void updateTimeLine(Time t, boolean updateScrollX) {
		perHourWidth = (int)getResources().getDimension(R.dimen.per_hour_width);
		Drawable timeSeeker = getResources().getDrawable(R.drawable.time_handle_middle);
		View timeLine = findViewById(R.id.time_line);
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)timeLine.getLayoutParams();
		int hour = t.hour;
		int minute = t.minute;
		int leftMargin = (int)(((hour * 60 + minute)/60.0) * perHourWidth) - timeSeeker.getIntrinsicWidth()/2;
		if (leftMargin < 0) {
			leftMargin = 0;
		}
		else if (leftMargin > (perHourWidth*24-timeSeeker.getIntrinsicWidth())) {
			leftMargin -= timeSeeker.getIntrinsicWidth();
		}
		params.setMargins(Math.min(leftMargin, (perHourWidth*24-timeSeeker.getIntrinsicWidth())), 0, 0 ,0);
		timeLine.setLayoutParams(params);
		
		if (updateScrollX) {
			// The scroll target sits 160 px left of the marker so the marker is not at the screen
			// edge; a negative target scrolls to 0.
			curTimeLineScrollMargin = leftMargin-160;
			// Posted so the scroll runs after the pending layout pass.
			timeScrollView.post(new Runnable() {
				@Override
				public void run() {
					timeScrollView.scrollTo(curTimeLineScrollMargin<0?0:curTimeLineScrollMargin, 0);
				}
			});
		}
	}
	
	/**
	 * Builds one horizontal row per channel. Each program becomes a button whose width matches its
	 * duration at perHourWidth per hour. A gap before a program becomes a filler button, and the
	 * last item of a row takes the rest of the 24-hour width. Views are created with the activity
	 * as context.
	 */
	private ArrayList<LinearLayout> updateScheduleContents() {
		ArrayList<LinearLayout> linearList = new ArrayList<LinearLayout>();
		
		perHourWidth = (int)getResources().getDimension(R.dimen.per_hour_width);
		int height = (int)getResources().getDimension(R.dimen.contents_height);
		int fontSize = (int)getResources().getDimension(R.dimen.program_content_font_size);
		int minFillBtnWidth = (int)getResources().getDimension(R.dimen.min_program_fill_width);
		
		for (int channelIndex = 0;
				mScheduleInfomation.channelList != null && channelIndex < mScheduleInfomation.channelList.size();
					channelIndex++) {
			int totalAddWidth = 0;
			LinearLayout programLayout = new LinearLayout(this);
			LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, height);
			programLayout.setLayoutParams(param);
			
			ChannelInfomation cInfo = mScheduleInfomation.channelList.get(channelIndex);
			ArrayList<ProgramInfomation> programList = cInfo.programList;
			for (int programIndex = 0;
					programList != null && programIndex < programList.size();
						programIndex++) {
				ProgramInfomation pInfo = programList.get(programIndex);
				
				Button programView = new Button(this);
				LinearLayout.LayoutParams btnParam;
				int programGap = 0;
				if (programIndex > 0) {
					ProgramInfomation preInfo = programList.get(programIndex-1);
					
					// Gap width from the previous program's end to this one's begin. For example,
					// with a 120 px hour, an end at 10:00 and a begin at 10:30 give a 60 px
					// filler.
					programGap = getViewWidth(pInfo.beginDate, scheduleDate, preInfo.endTime, pInfo.beginTime);
				}
				int pWidth = getViewWidth(pInfo.beginDate, scheduleDate, pInfo.beginTime, pInfo.endTime);
				
				if (programGap > 0) {
					if (programList.size() == programIndex+1) {
						programGap = perHourWidth*24-totalAddWidth;
					}
					btnParam = new LinearLayout.LayoutParams(programGap, height);
					programView.setLayoutParams(btnParam);
					programView.setText(Html.fromHtml("<font color=\"#404040\"><b>" + getString(R.string.not_exist_program) + "</b></font>"));
					programView.setTextColor(Color.BLACK);
					programView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
					programView.setGravity(Gravity.CENTER);
					programView.setLines(2);
					programView.setEllipsize(TextUtils.TruncateAt.END);
					programView.setBackgroundResource(R.drawable.btn_schedule);
					programLayout.addView(programView);
					totalAddWidth += programGap;
					
					programView = new Button(this);
				}
				// The last program takes whatever width remains of the 24 * perHourWidth row, so
				// all rows end at the same edge.
				if (programList.size() == programIndex+1) {
					pWidth = perHourWidth*24-totalAddWidth;
				}
				
				btnParam = new LinearLayout.LayoutParams(pWidth, height);
				programView.setLayoutParams(btnParam);
				
				// Angle brackets in the program name and subtitle are escaped before Html.fromHtml
				// so they appear as text. A non-empty subtitle is wrapped in corner brackets.
				String pContentTxt = new StringBuilder().append("<font color=\"#32ACD5\"><b>").append(cInfo.channelName).append("</b></font>").append(" ").append("<font color=\"#0026FF\"><b>").append(pInfo.beginTime).append("</b></font>").append("<br/>").append("<font color=\"#404040\"><b>").append(pInfo.scheduleName.replace("<", "&lt;").replace(">", "&gt;")).append(" ").append(pInfo.episodeNo).append(pInfo.subtitle.length() == 0? "" : (" \u300e" + pInfo.subtitle.replace("<", "&lt;").replace(">", "&gt;") + "\u300f")).append("</b></font>").toString();
				if (pInfo.live) {
					pContentTxt += " ";
					pContentTxt += "<font color=\"#FF0000\"><b>";
					pContentTxt += "[";
					pContentTxt += MainActivity.this.getString(R.string.live);
					pContentTxt += "]";
					pContentTxt += "</b></font>";
				}
				if (pInfo.hd) {
					pContentTxt += " ";
					pContentTxt += "<font color=\"#FF0000\"><b>";
					pContentTxt += "[";
					pContentTxt += MainActivity.this.getString(R.string.hd);
					pContentTxt += "]";
					pContentTxt += "</b></font>";
				}
				if (pInfo.rebroadcast) {
					pContentTxt += " ";
					pContentTxt += "<font color=\"#FF0000\"><b>";
					pContentTxt += "[";
					pContentTxt += MainActivity.this.getString(R.string.rebroad);
					pContentTxt += "]";
					pContentTxt += "</b></font>";
				}
				if (pInfo.ageRating != 0) {
					pContentTxt += " ";
					pContentTxt += "<font color=\"#FF0000\"><b>";
					pContentTxt += "[";
					pContentTxt += pInfo.ageRating;
					pContentTxt += "]";
					pContentTxt += "</b></font>";
				}
				
				// Buttons narrower than the minimum fill width show two blank lines instead of
				// text that could not fit.
				if (pWidth < minFillBtnWidth) {
					programView.setText(Html.fromHtml(" <br/> "));
				}
				else {
					programView.setText(Html.fromHtml(pContentTxt));
				}
				programView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
				programView.setGravity(Gravity.CENTER);
				programView.setLines(2);
				programView.setEllipsize(TextUtils.TruncateAt.END);
				programView.setBackgroundResource(R.drawable.btn_schedule);
				// The ProgramInfomation tag is what onClick reads to open the detail screen.
				programView.setOnClickListener(this);
				programView.setTag(pInfo);
				
				programLayout.addView(programView);
				totalAddWidth += pWidth;
			}
			linearList.add(programLayout);
		}
		
		return linearList;
	}

	/**
	 * Opens the detail screen for the ProgramInfomation tagged on the clicked view; timeline
	 * buttons set this listener and carry that tag.
	 */
	public void onClick(View v) {
		ProgramInfomation info = (ProgramInfomation)v.getTag();
		Intent intent = new Intent();
		intent.setClass(getApplicationContext(), ProgramViewActivity.class);
		intent.putExtra(ProgramViewActivity.PROGRAM_INFO_EXTRA, info);
		startActivity(intent);
	}
	
	/**
	 * Converts a program's span to pixels. Times are "HH:mm", with hours at characters 0-1 and
	 * minutes at 3-4. For example, with a 120 px hour, 10:00 to 11:30 gives 90 / 60 * 120 = 180.
	 */
	private int getViewWidth(String beginDateStr, String scheduleDateStr, String beginTime, String endTime) {
		int beginHour = Integer.valueOf(beginTime.substring(0, 2));
		int beginMinute = Integer.valueOf(beginTime.substring(3, 5));
		int endHour = Integer.valueOf(endTime.substring(0, 2));
		int endMinute = Integer.valueOf(endTime.substring(3, 5));
		long beginTimeMili = 0;
		long scheduleTimeMili = 0;
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		
		try {
			Date beginDate = format.parse(beginDateStr);
			beginTimeMili = beginDate.getTime();
			Date scheduleDate = format.parse(scheduleDateStr);
			scheduleTimeMili = scheduleDate.getTime();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		
		int width;
		// An end hour below the begin hour means the program crosses midnight. If it began on an
		// earlier day than the shown one, only the part from 00:00 to the end is drawn: 23:30 to
		// 01:15 gives 120 + 0.25 * 120 = 150. Otherwise the part from the begin is drawn: a 23:30
		// start gives 0 * 120 + 30 / 60 * 120 = 60. A date that fails to parse leaves both times
		// at 0, which counts as a start on the shown day.
		if (beginHour > endHour) {
			if (beginTimeMili < scheduleTimeMili) {
				width = (int) (perHourWidth*endHour + (endMinute / 60.0) * perHourWidth);
			}
			else {
				width = (int) ((23-beginHour)*perHourWidth + ((60-beginMinute) / 60.0) * perHourWidth);
			}
		}
		else {
			width = (int)((((endHour*60+endMinute) - (beginHour*60+beginMinute)) / 60.0 * perHourWidth));
		}
		return width;
	}
	
	/**
	 * An alarm of type 0 matches any airing of the same program master id on the same channel;
	 * type 1 also needs the same scheduleId. A null list means no alarms.
	 */
	private boolean isAlarm(ProgramInfomation pInfo) {
		boolean isAlarm = false;
		for (int i = 0; alarmList != null && i < alarmList.size(); i++) {
			if (alarmList.get(i).programMasterId.equals(pInfo.programMasterId)
					&& alarmList.get(i).channelId == pInfo.channelId
					 && (alarmList.get(i).alarmType == 0
						 || 
						(alarmList.get(i).alarmType == 1 && alarmList.get(i).scheduleId.equals(pInfo.scheduleId)))) {
				isAlarm = true;
				break;
			}
		}
		return isAlarm;
	}
	
	private boolean isOnAir(ProgramInfomation pInfo) {
		boolean onAir = false;
		long currentTimeMil = System.currentTimeMillis();
        Time curTime = new Time();
        curTime.set(currentTimeMil);
        
        int jday = Time.getJulianDay(currentTimeMil, curTime.gmtoff);
        // Nothing is on air unless the shown day is today.
        if (jday != curJulianDay) {
        	onAir = false;
        }
        else {
        	boolean yesterday = false;
        	SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
			try {
				Date beginDate = format.parse(pInfo.beginDate);
				Time pTime = new Time();
				pTime.set(beginDate.getTime());
				
				// A program whose begin date falls on a different day of the month than today
				// started before midnight, so its begin is treated as 00:00.
				if (curTime.monthDay != pTime.monthDay) {
					yesterday = true;
				}
			} catch (ParseException e) {
				e.printStackTrace();
			}
        	
        	int beginHour = Integer.valueOf(pInfo.beginTime.substring(0, 2));
    		int beginMinute = Integer.valueOf(pInfo.beginTime.substring(3, 5));
    		int endHour = Integer.valueOf(pInfo.endTime.substring(0, 2));
    		int endMinute = Integer.valueOf(pInfo.endTime.substring(3, 5));
            
    		if (yesterday) {
    			beginHour = 0;
    			beginMinute = 0;
    		}
    		
    		int curTotalMinute = curTime.hour*60 + curTime.minute;
    		int beginTotalMinute = beginHour*60 + beginMinute;
    		int endTotalMinute = endHour*60 + endMinute;
    		// An end earlier than the begin means the program runs past midnight, so it counts
    		// until 24:00. For example, at 23:45 a program from 23:30 to 00:30 spans minutes 1410
    		// to 1440 and is on air.
    		if (beginTotalMinute > endTotalMinute) {
    			endTotalMinute = 24*60;
    		}
    		if (beginTotalMinute <= curTotalMinute && endTotalMinute > curTotalMinute) {
    			onAir = true;
            }
        }
		return onAir;
	}

	/**
	 * Builds the list for hour page position. Each channel adds one header entry carrying only its
	 * name and id, followed by that channel's programs overlapping the hour. Unlike isOnAir, day
	 * comparisons here use the shown day, not today.
	 */
	private void initProgramList(View v, int position) {
		Time curTime = getTime(curJulianDay);
		ScheduleInfomation sInfo = mScheduleInfomation;
		
		ArrayList<ProgramInfomation> curHourPInfoList = new ArrayList<ProgramInfomation>();
		if (sInfo != null) {
			ArrayList<ChannelInfomation> cList = sInfo.channelList;
			for (int i = 0; cList != null && i < cList.size(); i++) {
				ArrayList<ProgramInfomation> pList = cList.get(i).programList;
				ProgramInfomation headerInfo = new ProgramInfomation();
				headerInfo.channelName = cList.get(i).channelName;
				headerInfo.channelId = cList.get(i).channelId;
				curHourPInfoList.add(headerInfo);
				for (int k = 0; pList != null && k < pList.size(); k++) {
					ProgramInfomation pInfo = pList.get(k);
					
					boolean yesterday = false;
					SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
					try {
						Date beginDate = format.parse(pInfo.beginDate);
						Time pTime = new Time();
						pTime.set(beginDate.getTime());
						
						if (curTime.monthDay != pTime.monthDay) {
							yesterday = true;
						}
					} catch (ParseException e) {
						e.printStackTrace();
					}
					
					int beginHour = Integer.valueOf(pInfo.beginTime.substring(0, 2));
					int beginMinute = Integer.valueOf(pInfo.beginTime.substring(3, 5));
					int endHour = Integer.valueOf(pInfo.endTime.substring(0, 2));
					int endMinute = Integer.valueOf(pInfo.endTime.substring(3, 5));
					
					// Programs that began on another day are clipped to start at 00:00 of the
					// shown day, so a program running 23:30 to 01:15 appears on pages 0 and 1.
					if (yesterday) {
	        			beginHour = 0;
	        			beginMinute = 0;
	        		}
					
					int curTotalMinute = position*60;
					int beginTotalMinute = beginHour*60 + beginMinute;
					int endTotalMinute = endHour*60 + endMinute;
					// A program starting on the shown day and ending after midnight is treated as
					// ending at 24:00, so 23:30 to 00:30 appears only on page 23.
					if (beginTotalMinute > endTotalMinute && !yesterday) {
						endTotalMinute = 24*60;
						endHour = 24;
						endMinute = 0;
					}
					
					if (beginTotalMinute > endTotalMinute) {
						if (curTotalMinute < endTotalMinute) {
							curHourPInfoList.add( pList.get(k));
						}
						else if (curTotalMinute >= beginTotalMinute) {
							curHourPInfoList.add( pList.get(k));
						}
					}
					else if (beginHour == position || (endHour == position && endMinute != 0) || (beginHour < position && endHour > position))
					{
						curHourPInfoList.add( pList.get(k));
					}
				}
			}
		}
		
		if (Global.debug) {
			Log.d(LOG_TAG, "initProgramList");
		}
		
		ListView listView = (ListView) v.findViewById(R.id.schedule_list);
		ProgramListAdapter pListAdapter = new ProgramListAdapter(this, curHourPInfoList);
		listView.setAdapter(pListAdapter);
		listView.setOnItemClickListener(this);
	}
	
	@Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		ProgramInfomation info = (ProgramInfomation)v.getTag();
		if (info.broadcastType == 0) {
			ArrayList<ChannelInfomation> cList = mScheduleInfomation.channelList;
			ArrayList<ProgramInfomation> pList = null;
			for (int i = 0 ; i < cList.size(); i++) {
				if (info.channelId == cList.get(i).channelId) {
					pList = cList.get(i).programList;
				}
			}
			
			if (pList != null) {
				Intent intent = new Intent();
				intent.setClass(getApplicationContext(), ChannelProgramActivity.class);
				intent.putParcelableArrayListExtra(ChannelProgramActivity.PROGRAM_LIST_INFO_EXTRA, pList);
				intent.putExtra(ChannelProgramActivity.SEL_JULIANDAY_INFO_EXTRA, curJulianDay);
				startActivity(intent);
			}
	    	return;
	    }
		
		Intent intent = new Intent();
		intent.setClass(getApplicationContext(), ProgramViewActivity.class);
		intent.putExtra(ProgramViewActivity.PROGRAM_INFO_EXTRA, info);
		startActivity(intent);
	}
    
	/**
	 * The picker always opens on today's date, not on the shown day.
	 */
	private void dialogDatePicker() {
		Calendar c = Calendar.getInstance();
		int cyear = c.get(Calendar.YEAR);
		int cmonth = c.get(Calendar.MONTH);
		int cday = c.get(Calendar.DAY_OF_MONTH);
		DatePickerDialog alert;
		DatePickerDialog.OnDateSetListener mDateSetListener =
			    new DatePickerDialog.OnDateSetListener() {
			    	public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
				    	// Date changes are ignored while a load's progress dialog is showing.
				    	if (progressDialog == null || (!progressDialog.isShowing())) {
				    		long selectedMils = 0;
					    	long currentTime = System.currentTimeMillis();
					        Time t = new Time();
					        t.set(currentTime);
					        
					        String dateSelected = String.format("%4d-%02d-%02d", year, (monthOfYear+1), dayOfMonth);
					        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
							try {
								Date dateMils = format.parse(dateSelected);
								selectedMils = dateMils.getTime();
							} catch (ParseException e) {
								e.printStackTrace();
							}
							
					        // The picked date is parsed as local midnight and converted with
					        // today's offset. Within six days of today it becomes the shown day;
					        // otherwise a toast appears. A parse failure leaves the millis at 0,
					        // far outside the window, so only the toast appears.
					        int todayJulianday = Time.getJulianDay(currentTime, t.gmtoff);
					        int setJulianday = Time.getJulianDay(selectedMils, t.gmtoff);
					        if (Math.abs(setJulianday - todayJulianday) < 7) {
					        	curJulianDay = setJulianday;
								updateScheduleDate(getTime(curJulianDay));
								updateTimeLine(t, true);
								
								mViewPager.setCurrentItem(t.hour);
								getScheduleDataThread(true);
					        }
					        else {
					        	Toast.makeText(getApplicationContext(), R.string.support_week, Toast.LENGTH_LONG).show();
					        }
				    	}
			    	}
			    };
		
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			alert = new DatePickerDialog(this, android.R.style.Theme_Holo_Light_Dialog_NoActionBar,
					mDateSetListener, cyear, cmonth, cday);
		}
		else {
			alert = new DatePickerDialog(this,
					mDateSetListener, cyear, cmonth, cday);
		}
		alert.show();
	}

	/**
	 * Serves one hour page's rows: channel headers and programs share one item layout and differ
	 * only in which parts are visible.
	 */
	private class ProgramListAdapter extends BaseAdapter {
		private Context mContext;
		private ArrayList<ProgramInfomation> list;
		
		public ProgramListAdapter(Context context, ArrayList<ProgramInfomation> list) {
			mContext = context;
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
			// Rows are recycled, so every branch below sets the visibility of each part and no
			// stale header or badge carries over.
			if (convertView == null) {
				vg = LayoutInflater.from(mContext).inflate(R.layout.program_list_item, parent, false);
			}
			else {
				vg = convertView;
			}

			ProgramInfomation info = list.get(position);
			vg.setTag(info);
			
			if (info.broadcastType == 0) {
				vg.findViewById(R.id.contents).setVisibility(View.GONE);
				vg.findViewById(R.id.header_title_layout).setVisibility(View.VISIBLE);
				TextView headerView = (TextView) vg.findViewById(R.id.header_title);
				headerView.setText(info.channelName);
				headerView.setTag(list);
				vg.findViewById(R.id.onair_btn).setVisibility(View.GONE);
				vg.findViewById(R.id.alarm_btn).setVisibility(View.GONE);
				vg.findViewById(R.id.show_tv).setVisibility(View.GONE);
			}
			else {
				vg.findViewById(R.id.contents).setVisibility(View.VISIBLE);
				vg.findViewById(R.id.header_title_layout).setVisibility(View.GONE);
				TextView titleView = (TextView) vg.findViewById(R.id.title);
				titleView.setText(info.scheduleName + " " + info.episodeNo + 
						(info.subtitle.length() == 0? "" : (" " + "\u300e" + info.subtitle + "\u300f")));
				
				TextView onAirView = (TextView) vg.findViewById(R.id.onair_btn);
				Button showTvView = (Button)vg.findViewById(R.id.show_tv);
				showTvView.setOnClickListener(viewTvClick);
				showTvView.setTag(info.channelName);
				// The on-air badge follows isOnAir. The watch button appears only for on-air
				// programs whose channel name contains one of three fixed substrings, matching the
				// cases handled by viewTvClick.
				if (isOnAir(info)) {
					onAirView.setVisibility(View.VISIBLE);
					if (info.channelName.contains("KBS1") || info.channelName.contains("KBS2") || info.channelName.contains("MBC")) {
						showTvView.setVisibility(View.VISIBLE);
					}
					else {
						showTvView.setVisibility(View.GONE);
					}
				}
				else {
					onAirView.setVisibility(View.GONE);
					showTvView.setVisibility(View.GONE);
				}
				
				TextView alarmView = (TextView) vg.findViewById(R.id.alarm_btn);
				if (isAlarm(info)) {
					alarmView.setVisibility(View.VISIBLE);
				}
				else {
					alarmView.setVisibility(View.GONE);
				}
				
				// Shows begin time, end time and runtime in minutes, with the begin time coloured.
				String programTime = "<font color=\"#32ACD5\"><b>" + info.beginTime + "</b></font>" + "~" + info.endTime + "(" + info.runtime + MainActivity.this.getString(R.string.minutes) + ")";
				TextView scheduleTimeView = (TextView)vg.findViewById(R.id.schedule_time);
				scheduleTimeView.setText(Html.fromHtml(programTime));
				
				String programRestrict = "";
				if (info.live) {
					programRestrict += " ";
					programRestrict += "<font color=\"#FF0000\"><b>";
					programRestrict += "[";
					programRestrict += MainActivity.this.getString(R.string.live);
					programRestrict += "]";
					programRestrict += "</b></font>";
				}
				if (info.hd) {
					programRestrict += " ";
					programRestrict += "<font color=\"#FF0000\"><b>";
					programRestrict += "[";
					programRestrict += MainActivity.this.getString(R.string.hd);
					programRestrict += "]";
					programRestrict += "</b></font>";
				}
				if (info.rebroadcast) {
					programRestrict += " ";
					programRestrict += "<font color=\"#FF0000\"><b>";
					programRestrict += "[";
					programRestrict += MainActivity.this.getString(R.string.rebroad);
					programRestrict += "]";
					programRestrict += "</b></font>";
				}
				if (info.ageRating != 0) {
					programRestrict += " ";
					programRestrict += "<font color=\"#FF0000\"><b>";
					programRestrict += "[";
					programRestrict += info.ageRating;
					programRestrict += "]";
					programRestrict += "</b></font>";
				}
				
				TextView restrictView = (TextView)vg.findViewById(R.id.restrict);
				// The restriction line is hidden when no live, HD, rebroadcast or age flag
				// applies.
				if (programRestrict.length() > 0) {
					restrictView.setVisibility(View.VISIBLE);
					restrictView.setText(Html.fromHtml(programRestrict));
				}
				else {
					restrictView.setVisibility(View.GONE);
				}
			}
			return vg;
		}
		
		/**
		 * The button's tag holds the channel name; a name matching one of the three substrings
		 * opens a fixed web page in a viewer, and any other name does nothing.
		 */
		private View.OnClickListener viewTvClick = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String channelName = (String)v.getTag();
				if (channelName.contains("KBS1")) {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.addCategory(Intent.CATEGORY_DEFAULT);	
					intent.setData(Uri.parse("http://k.kbs.co.kr"));
					startActivity(intent);
				}
				else if (channelName.contains("KBS2")) {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.addCategory(Intent.CATEGORY_DEFAULT);	  
					intent.setData(Uri.parse("http://k.kbs.co.kr"));
					startActivity(intent);
				}
				else if (channelName.contains("MBC")) {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.addCategory(Intent.CATEGORY_DEFAULT);	  
					intent.setData(Uri.parse("http://m.imbc.com/m/Onair/default.aspx"));
					startActivity(intent);
				}
			}
		};
	}
	
	/** ViewPager Adapter */
	private class DiaryListPagerAdapter extends PagerAdapter
	{
		private Context mContext;
		/**
		 * Remembers the pager passed to instantiateItem so notifyDataSetChanged can reach the
		 * pages that currently exist.
		 */
		private View pager;
		
		public DiaryListPagerAdapter(Context context) {
			mContext = context;
		}

		@Override
		public int getCount() {
			// One page per hour of the day, matching the hour indexes used by setCurrentItem.
			return 24;
		}
		
		@Override
		public Object instantiateItem(View pager, int position) {
			View view = null;
			
			try {
				this.pager = pager;
				view = View.inflate(mContext, R.layout.program_list, null);
				initProgramList(view, position);
				((ViewPager) pager).addView(view);
				
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
			
			return view;
		}

		@Override
		public boolean isViewFromObject(View pager, Object obj) {
			return pager == obj;
		}
		
		@Override 
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
	    }
		
		@Override
	    public CharSequence getPageTitle(int position){
			// Pages 0 to 11 are labelled AM with the position as the hour (page 0 shows 0); later
			// pages are PM with 12 subtracted above 12, so page 12 shows 12 and page 13 shows 1.
			// The page of the current hour gets a "current" suffix.
			Time curTime = new Time();
			curTime.set(System.currentTimeMillis());
			
			String title;
			if (position < 12) {
				title = String.format("%s %d%s%s"
						, MainActivity.this.getString(R.string.am)
						, (position>12?(position-12):position)
						, MainActivity.this.getString(R.string.hour)
						, (curTime.hour == position?"("+MainActivity.this.getString(R.string.current)+")":""));
			}
			else {
				title = String.format("%s %d%s%s"
						, MainActivity.this.getString(R.string.pm)
						, (position>12?(position-12):position)
						, MainActivity.this.getString(R.string.hour)
						, (curTime.hour == position?"("+MainActivity.this.getString(R.string.current)+")":""));
			}
			return title;
	    }
		
		@Override
		public void notifyDataSetChanged() {
			super.notifyDataSetChanged();
			// Refreshes each attached page's list adapter so alarm and on-air badges redraw
			// without rebuilding the lists.
			for (int i = 0; pager != null && i < ((ViewPager)pager).getChildCount(); i++) {
				ListView listView = (ListView) ((ViewPager)pager).getChildAt(i).findViewById(R.id.schedule_list);
				((ProgramListAdapter)listView.getAdapter()).notifyDataSetChanged();
			}
		}
	}
	
	private ViewPager.OnPageChangeListener mPageChangeListener = new ViewPager.OnPageChangeListener() {
		@Override
		public void onPageSelected(int position) {
		};
		
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}
		
		@Override
		public void onPageScrollStateChanged(int state) {
		}
	};
	
	/**
	 * Launches the other app if it is installed; otherwise opens its store listing. The next two
	 * handlers follow the same pattern for their own packages.
	 */
	public void onAutoCallRecorderClick(View v) {
		Intent intent = getPackageManager().getLaunchIntentForPackage("com.dormeno.callrecorder"); 
		if (intent == null) {
			intent = new Intent(Intent.ACTION_VIEW); 
			intent.addCategory(Intent.CATEGORY_DEFAULT);   
			intent.setData(Uri.parse("market://details?id=com.dormeno.callrecorder")); 
			startActivity(intent); 
		} 
		else { 
			startActivity(intent); 
		}
	}
	
	public void onSubwayMapClick(View v) {
		Intent intent = getPackageManager().getLaunchIntentForPackage("com.dormeno.subway"); 
		if (intent == null) {
			intent = new Intent(Intent.ACTION_VIEW); 
			intent.addCategory(Intent.CATEGORY_DEFAULT);   
			intent.setData(Uri.parse("market://details?id=com.dormeno.subway")); 
			startActivity(intent); 
		} 
		else { 
			startActivity(intent); 
		}
	}
	
	public void onHelloWallpaperClick(View v) {
		Intent intent = getPackageManager().getLaunchIntentForPackage("com.dormeno.itswallpaper"); 
		if (intent == null) {
			intent = new Intent(Intent.ACTION_VIEW); 
			intent.addCategory(Intent.CATEGORY_DEFAULT);   
			intent.setData(Uri.parse("market://details?id=com.dormeno.itswallpaper")); 
			startActivity(intent); 
		} 
		else { 
			startActivity(intent); 
		}
	}
	
	private boolean clickedOkBtn = false;
	private DrawerLayout.DrawerListener mDrawerListener = new DrawerLayout.DrawerListener() {
		@Override
		public void onDrawerStateChanged(int newState) {
		}
		
		@Override
		public void onDrawerSlide(View drawerView, float slideOffset) {
		}
		
		@Override
		public void onDrawerOpened(View drawerView) {
		}
		
		@Override
		public void onDrawerClosed(View drawerView) {
		}
	};
	
	private MobileAdView adView;
	private AdView daumAdView = null;
	/**
	 * Creates the banner ad view, attaches listeners that only log events, configures it and adds
	 * it to the ad layout; onDestroy destroys it.
	 */
	private void initAdam() {
		daumAdView = new AdView(this);
		daumAdView.setOnAdClickedListener(new AdView.OnAdClickedListener(){

			@Override
			public void OnAdClicked() {
				Log.d("TV Schedule", "OnAdClicked: ");
			}
			
		});
		daumAdView.setOnAdFailedListener(new AdView.OnAdFailedListener() {
			@Override
			public void OnAdFailed(AdError error, String message) {
				Log.d("TV Schedule", "OnAdFailed: " + message);
			}
		});
		daumAdView.setOnAdLoadedListener(new AdView.OnAdLoadedListener() {
			@Override
			public void OnAdLoaded()
			{
				Log.d("TV Schedule", "OnAdLoaded: ");
			}
		});
		daumAdView.setOnAdWillLoadListener(new AdView.OnAdWillLoadListener() {
			@Override
			public void OnAdWillLoad(String url)
			{
				Log.d("TV Schedule", "OnAdWillLoad: ");
			}
		});
		daumAdView.setOnAdClosedListener(new AdView.OnAdClosedListener() {
			@Override
			public void OnAdClosed()
			{
				Log.d("TV Schedule", "OnAdClosed: ");
			}
		});
		daumAdView.setClientId("YOUR_ADAM_CLIENT_ID");
		daumAdView.setRequestInterval(12);
		daumAdView.setAnimationType(AdView.AnimationType.FLIP_HORIZONTAL);
		RelativeLayout layout = (RelativeLayout) findViewById(R.id.adlayout);
		layout.addView(daumAdView);
		daumAdView.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Returns 0 when no newer version exists, 1 when the major part differs, 2 when the second
	 * part differs and 3 when the third part differs. Versions are packed as a*65536 + b*256 + c;
	 * for example, "2.1.3" becomes 131331. The order holds while b and c stay below 256. A
	 * version string with fewer than three numeric parts counts as no newer version.
	 */
	private int isNewVersion() {
		int isNew = 0; // 0: false, 1: Major update, 2: sub update, 3: minor update;
		try {
			ScheduleVersionCheckRequest verRequest = new ScheduleVersionCheckRequest();
			// A network request made on the calling thread; onCreate calls this method only from
			// its worker thread.
			String newVersionSplit[] = verRequest.request(ScheduleVersionCheckRequest.scheduleUrl).split("\\.");
			PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
			String curVersionSplit[] = packageInfo.versionName.split("\\.");
			
			int newVerInt = (Integer.valueOf(newVersionSplit[0]) * 256*256 + Integer.valueOf(newVersionSplit[1]) * 256 + Integer.valueOf(newVersionSplit[2]));
			int curVerInt = (Integer.valueOf(curVersionSplit[0]) * 256*256 + Integer.valueOf(curVersionSplit[1]) * 256 + Integer.valueOf(curVersionSplit[2]));
			
			// Part-by-part checks run only when the packed new version is greater, so an equal or
			// older server version returns 0.
			if (newVerInt > curVerInt) {
				if (Integer.valueOf(newVersionSplit[0]) != Integer.valueOf(curVersionSplit[0])) {
					isNew = 1; // Major update
				}
				else if (Integer.valueOf(newVersionSplit[1]) != Integer.valueOf(curVersionSplit[1])) {
					isNew = 2; // sub update
				}
				else if (Integer.valueOf(newVersionSplit[2]) != Integer.valueOf(curVersionSplit[2])) {
					isNew = 3; // minor update
				}
			}
		}
		catch (PackageManager.NameNotFoundException | RuntimeException e) {
			e.printStackTrace();
		}
		
		return isNew;
	}
	
	/**
	 * The first call records today as the start day. The rating prompt appears once more than 10
	 * days have passed and the user has not accepted: a start of 100 and today at 111 gives 11,
	 * which prompts.
	 */
	private void checkStar() {
		Time t = new Time();
		int julianDay = Time.getJulianDay(System.currentTimeMillis(), t.gmtoff);
		
		SharedPreferences preferences = getSharedPreferences("tv.pref", Activity.MODE_PRIVATE);
		SharedPreferences.Editor prefEdit = preferences.edit();
		
		if (preferences.getInt("check_star_day", 0) == 0) {
			prefEdit.putInt("check_star_day", julianDay);
			prefEdit.commit();
		}
		if ((julianDay - preferences.getInt("check_star_day", 0)) > 10 && !preferences.getBoolean("check_star", false)) {
			showCheckStar();
		}
	}
	
	@SuppressLint("NewApi")
	private void showCheckStar() {
		AlertDialog.Builder builder = null;
		
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			builder = new AlertDialog.Builder(this
					, AlertDialog.THEME_HOLO_LIGHT);
		}
		else {
			builder = new AlertDialog.Builder(this);
		}
		
		builder.setTitle(R.string.goto_rating)
	     .setMessage(R.string.goto_rating_desc)
	     .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
	         public void onClick(DialogInterface dialog, int whichButton) {
	        	 // Accepting sets "check_star", which stops every later prompt.
	        	 SharedPreferences.Editor prefs = getSharedPreferences("tv.pref", Activity.MODE_PRIVATE).edit();
	        	 prefs.putBoolean("check_star", true);
	        	 prefs.commit();
	        	try {
	 				Intent intent = new Intent(Intent.ACTION_VIEW);
	 				intent.addCategory(Intent.CATEGORY_DEFAULT);
	 				intent.setData(Uri.parse("market://details?id=com.dormeno.tvschedule"));
	 				startActivity(intent);
	        	}
	        	catch (Exception e) {
	        		e.printStackTrace();
	        	}
	         }
	     })
	    .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
	    	public void onClick(DialogInterface dialog, int whichButton) { 
	    		// Declining restarts the 10-day count from today; cancelling the dialog below does
	    		// the same.
	    		Time t = new Time();
	    		int julianDay = Time.getJulianDay(System.currentTimeMillis(), t.gmtoff);
	    		
	    		SharedPreferences.Editor prefs = getSharedPreferences("tv.pref", Activity.MODE_PRIVATE).edit();
	        	prefs.putInt("check_star_day", julianDay);
	        	prefs.commit();
	    	}
	    })
	    .setOnCancelListener(new DialogInterface.OnCancelListener() { 
        	public void onCancel(DialogInterface dialog) {
        		Time t = new Time();
	    		int julianDay = Time.getJulianDay(System.currentTimeMillis(), t.gmtoff);
	    		
	    		SharedPreferences.Editor prefs = getSharedPreferences("tv.pref", Activity.MODE_PRIVATE).edit();
	        	prefs.putInt("check_star_day", julianDay);
	        	prefs.commit();
        	} 
        }).create().show();
	}
}
