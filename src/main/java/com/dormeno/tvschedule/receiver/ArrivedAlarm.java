/*
 * Shows a program notification for the alert action, then always starts AutoGetScheduleService to
 * refetch schedules and arm the next alert. It takes a CPU wake lock first; the service's
 * onDestroy releases it.
 */
package com.dormeno.tvschedule.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.dormeno.tvschedule.R;
import com.dormeno.tvschedule.info.ProgramInfomation;
import com.dormeno.tvschedule.service.AutoGetScheduleService;
import com.dormeno.tvschedule.utils.AlarmAlertWakeLock;
import com.dormeno.tvschedule.utils.Global;
import com.dormeno.tvschedule.utils.Utils;

public class ArrivedAlarm extends BroadcastReceiver {
    private static String LOG_TAG = "ArrivedAlarm";

    @Override
    public void onReceive(Context context, Intent intent) {
    	if(Global.debug) Log.d(LOG_TAG, "onReceive Alarm");
    	AlarmAlertWakeLock.acquireCpuWakeLock(context);        
	    // Only the alert action builds a notification; the three-hour refresh broadcast skips
	    // straight to starting the service.
	    if (intent.getAction().equals("com.dormeno.deskclock.ALARM_ALERT")) {     	
	        ProgramInfomation pInfo = intent.getParcelableExtra("program_info");
	        
	        String title = context.getString(R.string.app_name);
	        String summary = "";
	        if(pInfo != null){
	        	// scheduleName "News", episodeNo "3" and an empty subtitle give "News 3 " plus the
	        	// play-time text; a non-empty subtitle goes inside the bracket pair.
	        	summary = pInfo.scheduleName + " " + pInfo.episodeNo + (pInfo.subtitle.length() == 0 ? "" : (" \u300e" +pInfo.subtitle + "\u300f")) + " " + context.getString(R.string.play_time_program);
	        }
	        Utils.showNotification(context, title, summary);
	    }
    	Intent i = new Intent();
    	i.setClass(context, AutoGetScheduleService.class);
    	context.startService(i);
	}

}
