/*
 * Runs one schedule refresh on a worker thread per start request, after booking the next refresh
 * broadcast three hours ahead. The thread refreshes stale schedules, then arms the nearest program
 * alert, then calls stopSelf; onDestroy then releases the wake lock taken in ArrivedAlarm.
 */
package com.dormeno.tvschedule.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.dormeno.tvschedule.receiver.ArrivedAlarm;
import com.dormeno.tvschedule.utils.AlarmAlertWakeLock;
import com.dormeno.tvschedule.utils.Global;
import com.dormeno.tvschedule.utils.Utils;

public class AutoGetScheduleService extends Service{
	private static String LOG_TAG = "AutoGetScheduleService";
	
	private ScheduleThread sThread;
 
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if(Global.debug) Log.d(LOG_TAG, "ScheduleThread");
		
		Intent i = new Intent(this, ArrivedAlarm.class);
		i.setAction("com.dormeno.deskclock.ALARM_GET_SCHEDULE");
		// Its action differs from the program alert's, so the two PendingIntents stay separate and
		// rearming one never replaces the other; 3*60*60*1000 is 10,800,000 ms.
		PendingIntent sender = PendingIntent.getBroadcast(this, 0, i, PendingIntent.FLAG_UPDATE_CURRENT);
		AlarmManager am = (AlarmManager)getSystemService(Context.ALARM_SERVICE);
		am.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis()+3*60*60*1000, sender);

		// A start that arrives while a refresh is still running reuses the live thread rather than
		// starting a second one.
		if(sThread == null || !sThread.isAlive()){
			sThread = new ScheduleThread();
			sThread.start();
		}
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		
		AlarmAlertWakeLock.releaseCpuLock();
	}

	private class ScheduleThread extends Thread{
		public void run(){
			super.run();
			if(Global.debug) Log.d(LOG_TAG, "ScheduleThread");
			
			try{
				Utils.getAlarmSchedule(getApplicationContext());
				Utils.arrangeAlarm(getApplicationContext());
				
	        }catch(Exception e){
	        	e.printStackTrace();
	        }
			
			stopSelf();
		}
	}
}
