/*
 * Starts AutoGetScheduleService on each broadcast it receives, so schedules are refreshed, the
 * next program alert is armed and the three-hour refresh alarm is booked again.
 */
package com.dormeno.tvschedule.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.dormeno.tvschedule.service.AutoGetScheduleService;
import com.dormeno.tvschedule.utils.Global;

public class BootReceiver extends BroadcastReceiver {
    private static String LOG_TAG = "BootReceiver";
	@Override
	public void onReceive(Context context, Intent intent) {
		if(Global.debug) Log.d(LOG_TAG, "onReceive Boot");
    	Intent i = new Intent();
    	i.setClass(context, AutoGetScheduleService.class);
    	context.startService(i);
	}
}
