/*
 * Shows the stored TV alarms as a list and lets the user switch each one off and back on. onCreate
 * reads every alarm from the database once and marks each as checked. The adapter draws each row
 * from alarmInfoList and alarmCheckList, which share the same index. Tapping a row's alarm button
 * runs onClick. It deletes or re-writes that alarm in the database, calls Utils.arrangeAlarm,
 * flips the row's flag and redraws. Rows stay listed after being switched off, so they can be
 * re-added.
 */
package com.dormeno.tvschedule;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dormeno.tvschedule.db.AlarmDbAdapter;
import com.dormeno.tvschedule.info.AlarmInfo;
import com.dormeno.tvschedule.utils.Utils;

import java.util.ArrayList;

public class AlarmProgramActivity extends Activity implements View.OnClickListener {
	private ArrayList<AlarmInfo> alarmInfoList;
	/**
	 * Kept the same length and order as alarmInfoList; true means the alarm is currently stored in
	 * the database.
	 */
	private ArrayList<Boolean> alarmCheckList;

	private ProgramListAdapter pListAdapter;

	public static String PROGRAM_LIST_INFO_EXTRA = "program_list_info";
	public static String SEL_JULIANDAY_INFO_EXTRA = "sel_julianday";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		// The theme is chosen before super.onCreate and setContentView so it applies to the
		// inflated layout: Holo light on Honeycomb and later, otherwise the plain no-title theme.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			setTheme(android.R.style.Theme_Holo_Light_NoActionBar);
		}
		else
			setTheme(android.R.style.Theme_NoTitleBar);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.alarm_program_list);

		AlarmDbAdapter dbAdapter = new AlarmDbAdapter(getApplicationContext());
		dbAdapter.open();
		// The alarm list is read only here and is not reloaded after toggles, so positions stay
		// stable for the activity's lifetime.
		alarmInfoList = Utils.readAlarmInfomation(dbAdapter);
		
		this.alarmCheckList = new ArrayList<Boolean>();
		// Every alarm just read from the database starts as checked, one flag per alarm.
		for(int i=0;i<this.alarmInfoList.size();i++) {
			this.alarmCheckList.add(new Boolean(true));
		}
		
		dbAdapter.close();
		
		ListView pListView = (ListView)findViewById(R.id.schedule_list);
		pListAdapter = new ProgramListAdapter(this, this.alarmInfoList);
		pListView.setAdapter(pListAdapter);
	}
	
	private class ProgramListAdapter extends BaseAdapter {
		private Context mContext;
		private ArrayList<AlarmInfo> list;
		
		public ProgramListAdapter(Context context, ArrayList<AlarmInfo> list) {
			this.mContext = context;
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

			if (convertView == null) {
				vg = LayoutInflater.from(mContext).inflate(
						R.layout.alarm_program_list_item, parent, false);
			} else {
				vg = convertView;
			}

			AlarmInfo aInfo = list.get(position);
			// The tag is reset on each bind because a recycled view may still carry another row's
			// data.
			vg.setTag(aInfo);

			TextView cName = (TextView) vg.findViewById(R.id.brocast_name);
			cName.setText( aInfo.pInfo.broadcastName + " " + aInfo.pInfo.channelName );
			
			TextView pName = (TextView) vg.findViewById(R.id.title);
			pName.setText(aInfo.pInfo.scheduleName);
			
			TextView alarmType = (TextView) vg.findViewById(R.id.alarm_type);
			// An alarmType of 0 shows the continue_noti text in orange. Any other value shows the
			// only_one_noti text followed by the begin date and time in parentheses, in
			// yellow-green.
			if(aInfo.alarmType == 0) {
				alarmType.setText(R.string.continue_noti);
				alarmType.setTextColor(getResources().getColor(R.color.list_orange));
			}
			else {
				alarmType.setText(AlarmProgramActivity.this.getString(R.string.only_one_noti)+"("+aInfo.pInfo.beginDate+" "+ aInfo.pInfo.beginTime+")");
				alarmType.setTextColor(getResources().getColor(R.color.yello_green));
			}
			
			View alarmButton = vg.findViewById(R.id.alarm_button);
			alarmButton.setOnClickListener(AlarmProgramActivity.this);
			// onClick reads this position back, so it is reassigned on every bind for recycled
			// rows.
			alarmButton.setTag(position);
			
			if(alarmCheckList.get(position)) {
				ImageView imageView = (ImageView)vg.findViewById(R.id.alarm_check);
				imageView.setBackgroundResource(R.drawable.btn_check_on_holo_light);
			}
			else {
				ImageView imageView = (ImageView)vg.findViewById(R.id.alarm_check);
				imageView.setBackgroundResource(R.drawable.btn_check_on_disabled_holo_light);
			}
			
			return vg;
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		// The tag is the row position set in getView, which also indexes both lists.
		int pos = (Integer)v.getTag();
		
		AlarmInfo info = alarmInfoList.get(pos);
		Boolean check = alarmCheckList.get(pos);
		if(check) {
			// 알람을 삭제 처리.
			
			AlarmDbAdapter dbAdapter = new AlarmDbAdapter(getApplicationContext());
			dbAdapter.open();
			// Type 0 alarms are deleted without a schedule id; other types also pass scheduleId,
			// and the last argument matches the type.
			if(info.alarmType == 0) {
				dbAdapter.deleteAlarm(info.programMasterId,info.channelId,info.broadcastType,info.channelGroup,0);
			}
			else {
				dbAdapter.deleteAlarm(info.programMasterId,info.scheduleId,info.channelId,info.broadcastType,info.channelGroup,1);
			}
			dbAdapter.close();
		}
		else {
			// 알람을 추가 처리.
			
			AlarmDbAdapter dbAdapter = new AlarmDbAdapter(getApplicationContext());
			dbAdapter.open();
			
			// Re-adds the alarm with its original type and program info, passing 0L in the seventh
			// argument.
			Utils.writeAlarmInfomation(dbAdapter, info.programMasterId, info.scheduleId, info.channelId, info.broadcastType, info.channelGroup, 0L, info.alarmType,info.pInfo);				
			
			dbAdapter.close();
		}
		// Called after both the delete and the add branches, so alarm scheduling is redone from
		// the database state just changed.
		Utils.arrangeAlarm(getApplicationContext());

		// Removing and then inserting at pos replaces the flag in place, so indices stay aligned.
		// For example, a true flag at position 2 becomes false at position 2.
		alarmCheckList.remove(pos);
		alarmCheckList.add(pos, !check);
		pListAdapter.notifyDataSetChanged();
	}
}
