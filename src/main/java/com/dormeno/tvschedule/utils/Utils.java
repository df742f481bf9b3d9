/*
 * Static helpers that store schedules and alarms through the database adapters and arm the next
 * program alert. Schedule and program objects are written into a Parcel, marshalled, compressed by
 * DataZipper and kept as blobs, and the read methods reverse those steps. getAlarmSchedule must
 * run before arrangeAlarm: it downloads today's schedule for each saved alarm when the stored copy
 * is stale, and arrangeAlarm then scans those copies for the earliest future match and sets or
 * cancels one AlarmManager broadcast. Errors are printed and swallowed, so callers get empty or
 * partial results instead of exceptions.
 */
package com.dormeno.tvschedule.utils;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Parcel;
import android.text.format.Time;
import android.util.Log;

import com.dormeno.tvschedule.MainActivity;
import com.dormeno.tvschedule.R;
import com.dormeno.tvschedule.db.AlarmDbAdapter;
import com.dormeno.tvschedule.db.MyChannelDbAdapter;
import com.dormeno.tvschedule.db.TimeTableDbAdapter;
import com.dormeno.tvschedule.info.AlarmInfo;
import com.dormeno.tvschedule.info.ChannelInfomation;
import com.dormeno.tvschedule.info.MyChannelInfomation;
import com.dormeno.tvschedule.info.ProgramInfomation;
import com.dormeno.tvschedule.info.ScheduleInfomation;
import com.dormeno.tvschedule.info.ScheduleInfomationParser;
import com.dormeno.tvschedule.receiver.ArrivedAlarm;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class Utils {
    private static String LOG_TAG = "Utils";
    
    /**
     * Upsert keyed on type, group and date string: the row count decides between update and
     * insert, and both write the compressed blob with the given updateDate.
     */
    public synchronized static void writeScheduleInfomation(TimeTableDbAdapter timeTableDbAdapter, int broadcastType, int channelGroup, String dateStr, ScheduleInfomation mScheduleInfomation, long updateDate){
        Parcel parcel = Parcel.obtain();
        int findCnt = 0;
        
        try{
        	parcel.writeValue(mScheduleInfomation);
        	
        	byte[] bytes = parcel.marshall();
        	
        	Cursor c = timeTableDbAdapter.fetchSchedule(broadcastType, channelGroup, dateStr);
        	findCnt = c.getCount();
        	c.close();

        	byte[] byteGZIP = DataZipper.zipToBytes(bytes);
        	
    		// setTransactionSuccessful must come before endTransaction, or the write is rolled
    		// back.
    		timeTableDbAdapter.beginTransaction();
        	if(findCnt > 0){
        		timeTableDbAdapter.updateTimeTable(broadcastType, channelGroup, dateStr, updateDate, byteGZIP);
        	}else{
        		timeTableDbAdapter.createTimeTable(broadcastType, channelGroup, dateStr, updateDate, byteGZIP);
        	}
        	timeTableDbAdapter.setTransactionSuccessful();
    		timeTableDbAdapter.endTransaction();
            
        }catch(Exception e){
        	e.printStackTrace();
        }finally{
        	// The Parcel goes back to the pool on every path, including failures.
        	parcel.recycle();
        }
    }
    
    /**
     * Returns the freshly built empty ScheduleInfomation when no row matches or decoding throws
     * before readValue completes.
     */
    public synchronized static ScheduleInfomation readScheduleInfomation(TimeTableDbAdapter timeTableDbAdapter, int broadcastType, int channelGroup, String dateStr){
    	if(Global.debug) Log.d(LOG_TAG, "readScheduleInfomation!");
        ScheduleInfomation mScheduleInfomation = new ScheduleInfomation();
        
        Parcel parcel = Parcel.obtain();
        
        try{
        	int findCnt = 0;
        	
    		Cursor cursor = timeTableDbAdapter.fetchSchedule(broadcastType, channelGroup, dateStr);
	    	
        	findCnt = cursor.getCount();
        	
        	if(findCnt > 0){
        		// No moveToFirst is called, so this reads the blob in column 5 of whatever row the
        		// cursor from fetchSchedule is positioned on.
        		byte[] byteGZIP = cursor.getBlob(5);
        		byte[] byteUncompressed = DataZipper.unzipFromBytes(byteGZIP);
        		
        	    parcel.unmarshall(byteUncompressed, 0, byteUncompressed.length);
        	    // unmarshall leaves the read position at the end of the data; rewinding to 0 lets
        	    // readValue see the object from its start.
        	    parcel.setDataPosition(0);
        	    // The class loader lets readValue find the class named in the marshalled data.
        	    mScheduleInfomation = (ScheduleInfomation) parcel.readValue(ScheduleInfomation.class.getClassLoader());
        	}
        	cursor.close();
        	
        }catch(Exception e){
        	e.printStackTrace();
        }finally{
        	parcel.recycle();
        }
        
        return mScheduleInfomation;
    }
    
    /**
     * Upsert keyed on master id, schedule id, channel, type, group and alarm type; the program
     * record is compressed on both paths but only stored on insert.
     */
    public synchronized static void writeAlarmInfomation(AlarmDbAdapter alarmDbAdapter, String programMasterId, String scheduleId, int channelId, int broadcastType, int channelGroup, long alarmTime, int alarmType, ProgramInfomation pInfo){
       Parcel parcel = Parcel.obtain();
        int findCnt = 0;
        
        try{
        	parcel.writeValue(pInfo);
        	
        	byte[] bytes = parcel.marshall();
        	
        	Cursor c = alarmDbAdapter.fetchAlarm(programMasterId, scheduleId, channelId, broadcastType, channelGroup, alarmType);
        	findCnt = c.getCount();
        	c.close();

        	byte[] byteGZIP = DataZipper.zipToBytes(bytes);
        	
        	alarmDbAdapter.beginTransaction();
        	if(findCnt > 0){
        		// The update call passes no blob, so the program record saved when the alarm was
        		// first created is kept.
        		alarmDbAdapter.updateAlarm(programMasterId, scheduleId, channelId, broadcastType, channelGroup, alarmTime, alarmType);
        	}else{
        		alarmDbAdapter.createAlarm(programMasterId, scheduleId, channelId, broadcastType, channelGroup, alarmTime, alarmType, byteGZIP);
        	}
        	alarmDbAdapter.setTransactionSuccessful();
        	alarmDbAdapter.endTransaction();

        }catch(Exception e){
            e.printStackTrace();
        }finally{
        	parcel.recycle();
        }
    }
    
    /**
     * Returns alarms matching master id, channel, type, group and alarm type; columns 1 to 7 hold
     * the fields and column 8 the compressed program record, and column 0 is not read.
     */
    public synchronized static ArrayList<AlarmInfo> readAlarmInfomation(AlarmDbAdapter alarmDbAdapter, String programMasterId, int channelId, int broadcastType, int channelGroup, int alarmType){
    	if(Global.debug) Log.d(LOG_TAG, "readAlarmInfomation!");
    	
    	ArrayList<AlarmInfo> aInfoList = new ArrayList<AlarmInfo>(); 

        Parcel parcel = Parcel.obtain();

        try{
        	int findCnt = 0;
        	
    		Cursor cursor = alarmDbAdapter.fetchAlarm(programMasterId, channelId, broadcastType, channelGroup, alarmType);
	    	
        	findCnt = cursor.getCount();
        	
        	if(findCnt > 0){
    			do{
    				// Reading starts at the current row before any moveToNext, so fetchAlarm's
    				// cursor must already sit on the first row.
    				if (cursor == null) break;
    				
    				AlarmInfo aInfo = new AlarmInfo();
    				aInfo.programMasterId = cursor.getString(1);
    				aInfo.scheduleId = cursor.getString(2);
    				aInfo.channelId = cursor.getInt(3);
    				aInfo.broadcastType = cursor.getInt(4);
    				aInfo.channelGroup = cursor.getInt(5);
    				aInfo.alarmTime = cursor.getLong(6);
    				aInfo.alarmType = cursor.getInt(7);
    				
    				byte[] byteGZIP = cursor.getBlob(8);
    				byte[] byteUncompressed = null;
    				// If decompression fails, byteUncompressed stays null, the unmarshall below
    				// throws, and the outer catch ends the loop, so the list holds only rows read
    				// before the bad one.
    				try {
    					byteUncompressed = DataZipper.unzipFromBytes(byteGZIP);
    				} catch (IOException e) {
    					e.printStackTrace();
    				}

            	    // One Parcel serves every row: each unmarshall replaces its contents, and the
            	    // rewind below is needed on each pass.
            	    parcel.unmarshall(byteUncompressed, 0, byteUncompressed.length);
            	    parcel.setDataPosition(0);

            	    ProgramInfomation pInfo = (ProgramInfomation) parcel.readValue(ProgramInfomation.class.getClassLoader());
    				aInfo.pInfo = pInfo;
    				
    				aInfoList.add(aInfo);
    			}while(cursor.moveToNext());
            }
        	cursor.close();
            
        }catch(Exception e){
        	e.printStackTrace();
        }finally{
        	parcel.recycle();
        }
        
        return aInfoList;
    }    

    /**
     * Same decoding as the overload above, but without the alarm-type filter, so rows of every
     * alarm type come back.
     */
    public synchronized static ArrayList<AlarmInfo> readAlarmInfomation(AlarmDbAdapter alarmDbAdapter, String programMasterId, int channelId, int broadcastType, int channelGroup){
    	if(Global.debug) Log.d(LOG_TAG, "readAlarmInfomation!");
    	
    	ArrayList<AlarmInfo> aInfoList = new ArrayList<AlarmInfo>(); 
        
        Parcel parcel = Parcel.obtain();
        
        try{
        	int findCnt = 0;
        	
    		Cursor cursor = alarmDbAdapter.fetchAlarm(programMasterId, channelId, broadcastType, channelGroup);
	    	
        	findCnt = cursor.getCount();
        	
        	if(findCnt > 0){
    			do{
    				if (cursor == null) break;
    				
    				AlarmInfo aInfo = new AlarmInfo();
    				aInfo.programMasterId = cursor.getString(1);
    				aInfo.scheduleId = cursor.getString(2);
    				aInfo.channelId = cursor.getInt(3);
    				aInfo.broadcastType = cursor.getInt(4);
    				aInfo.channelGroup = cursor.getInt(5);
    				aInfo.alarmTime = cursor.getLong(6);
    				aInfo.alarmType = cursor.getInt(7);
    				
    				byte[] byteGZIP = cursor.getBlob(8);
    				byte[] byteUncompressed = null;
    				try {
    					byteUncompressed = DataZipper.unzipFromBytes(byteGZIP);
    				} catch (IOException e) {
    					e.printStackTrace();
    				}
    				
            	    parcel.unmarshall(byteUncompressed, 0, byteUncompressed.length);
            	    parcel.setDataPosition(0);
            	    
            	    ProgramInfomation pInfo = (ProgramInfomation) parcel.readValue(ProgramInfomation.class.getClassLoader());
    				aInfo.pInfo = pInfo;
    				
    				aInfoList.add(aInfo);
    			}while(cursor.moveToNext());
            }
        	cursor.close();
            
        }catch(Exception e){
        	e.printStackTrace();
        }finally{
        	parcel.recycle();
        }
        
        return aInfoList;
    }

    /**
     * Returns every stored alarm; both getAlarmSchedule and arrangeAlarm start from this full
     * list.
     */
    public synchronized static ArrayList<AlarmInfo> readAlarmInfomation(AlarmDbAdapter alarmDbAdapter){
    	if(Global.debug) Log.d(LOG_TAG, "readAlarmInfomation!");
    	
    	ArrayList<AlarmInfo> aInfoList = new ArrayList<AlarmInfo>(); 

        Parcel parcel = Parcel.obtain();

        try{
        	int findCnt = 0;
        	
    		Cursor cursor = alarmDbAdapter.fetchAllAlarm();
	    	
        	findCnt = cursor.getCount();
        	
        	if(findCnt > 0){
    			do{
    				if (cursor == null) break;
    				
    				AlarmInfo aInfo = new AlarmInfo();
    				aInfo.programMasterId = cursor.getString(1);
    				aInfo.scheduleId = cursor.getString(2);
    				aInfo.channelId = cursor.getInt(3);
    				aInfo.broadcastType = cursor.getInt(4);
    				aInfo.channelGroup = cursor.getInt(5);
    				aInfo.alarmTime = cursor.getLong(6);
    				aInfo.alarmType = cursor.getInt(7);
    				
    				byte[] byteGZIP = cursor.getBlob(8);
    				byte[] byteUncompressed = null;
    				try {
    					byteUncompressed = DataZipper.unzipFromBytes(byteGZIP);
    				} catch (IOException e) {
    					e.printStackTrace();
    				}
    				
            	    parcel.unmarshall(byteUncompressed, 0, byteUncompressed.length);
            	    parcel.setDataPosition(0);
            	    
            	    ProgramInfomation pInfo = (ProgramInfomation) parcel.readValue(ProgramInfomation.class.getClassLoader());
    				aInfo.pInfo = pInfo;
    				aInfoList.add(aInfo);
    			}while(cursor.moveToNext());
            }
        	cursor.close();
        }catch(Exception e){
        	e.printStackTrace();
        }finally{
        	parcel.recycle();
        }
        
        return aInfoList;
    }
    
    /**
     * Reads channel rows directly from columns 1 to 5, with no Parcel or compression; an exception
     * returns the rows gathered so far.
     */
    public synchronized static ArrayList<MyChannelInfomation> readMyChannelInfomation(MyChannelDbAdapter myChannelDbAdapter){
    	if(Global.debug) Log.d(LOG_TAG, "readMyChannelInfomation!");
    	
    	ArrayList<MyChannelInfomation> mChannelList = new ArrayList<MyChannelInfomation>(); 

        try{
        	int findCnt = 0;
        	
    		Cursor cursor = myChannelDbAdapter.fetchAll();
	    	
        	findCnt = cursor.getCount();
        	
        	if(findCnt > 0){
    			do{
    				if (cursor == null) break;
    				
    				MyChannelInfomation mChannel = new MyChannelInfomation();
    				mChannel.broadcastType = cursor.getInt(1);
    				mChannel.channelGroup = cursor.getInt(2);
    				mChannel.broadcastName = cursor.getString(3);
    				mChannel.channelId = cursor.getInt(4);
    				mChannel.channelName = cursor.getString(5);
    				
    				mChannelList.add(mChannel);
    			}while(cursor.moveToNext());
            }
        	cursor.close();
        }catch(Exception e){
        	e.printStackTrace();
        }
        
        return mChannelList;
    }

    /**
     * Same column mapping as above, limited to the rows fetchMychannel returns for the given
     * channel.
     */
    public synchronized static ArrayList<MyChannelInfomation> readMyChannelInfomation(MyChannelDbAdapter myChannelDbAdapter, int channel){
    	if(Global.debug) Log.d(LOG_TAG, "readMyChannelInfomation!");
    	
    	ArrayList<MyChannelInfomation> mChannelList = new ArrayList<MyChannelInfomation>(); 

        try{
        	int findCnt = 0;
        	
    		Cursor cursor = myChannelDbAdapter.fetchMychannel(channel);
	    	
        	findCnt = cursor.getCount();
        	
        	if(findCnt > 0){
    			do{
    				if (cursor == null) break;
    				
    				MyChannelInfomation mChannel = new MyChannelInfomation();
    				mChannel.broadcastType = cursor.getInt(1);
    				mChannel.channelGroup = cursor.getInt(2);
    				mChannel.broadcastName = cursor.getString(3);
    				mChannel.channelId = cursor.getInt(4);
    				mChannel.channelName = cursor.getString(5);
    				
    				mChannelList.add(mChannel);
    			}while(cursor.moveToNext());
            }
        	cursor.close();
        }catch(Exception e){
        	e.printStackTrace();
        }
        
        return mChannelList;
    }

    /**
     * Finds the earliest program start after now among all alarms, looking only in schedules
     * stored under today's date key, and points the single alert broadcast at it. For example, at
     * 20:00 matching programs at 19:00, 21:00 and 22:30 yield 21:00. With no match, the pending
     * alert is cancelled.
     */
    public static void arrangeAlarm(Context context){
    	try{
	    	
	    	ProgramInfomation nearProgramInfo = null;
            long nearAlarmTime = Long.MAX_VALUE;

    		AlarmDbAdapter alarmDbAdapter = new AlarmDbAdapter(context.getApplicationContext());
            alarmDbAdapter.open();
            ArrayList<AlarmInfo> aInfoList = readAlarmInfomation(alarmDbAdapter);
            alarmDbAdapter.close();
            
	    	long curTimeMils = System.currentTimeMillis();
	    	Time t = new Time();
	    	t.set(curTimeMils);
            // Time.month counts from 0, so it gets +1; month index 0 and day 5 give "01" and "05",
            // making the eight-digit key used when schedules were written.
            String sDateStr = String.format("%4d%02d%02d",t.year, t.month+1, t.monthDay);
            
	    	for(int i=0; aInfoList != null && i<aInfoList.size(); i++){
	    		ScheduleInfomation mScheduleInfomation;
	    		// A separate adapter is opened and closed for each alarm.
	    		TimeTableDbAdapter timeTableDbAdapter = new TimeTableDbAdapter(context);
        		timeTableDbAdapter.open();
        		mScheduleInfomation = readScheduleInfomation(timeTableDbAdapter, aInfoList.get(i).broadcastType, aInfoList.get(i).channelGroup, sDateStr);
            	timeTableDbAdapter.close();
	    		
            	for(int j=0; mScheduleInfomation != null && mScheduleInfomation.channelList != null && j<mScheduleInfomation.channelList.size(); j++){
	        		ChannelInfomation cInfo = mScheduleInfomation.channelList.get(j);
	        		// The schedule holds every channel of the group, so only the channel whose id
	        		// matches the alarm is searched.
	        		if(cInfo.channelId == aInfoList.get(i).channelId){
	        			for(int k=0; cInfo.programList != null && k<cInfo.programList.size(); k++){
	        				// alarm type 0 matches every episode, type 1 only the stored schedule
	        				if(cInfo.programList.get(k).programMasterId.equals(aInfoList.get(i).programMasterId) && 
		        				(aInfoList.get(i).alarmType == 0 || 
		        				(aInfoList.get(i).alarmType == 1 && cInfo.programList.get(k).scheduleId.equals(aInfoList.get(i).scheduleId)))){
	        						
	        					long beginTimeMils = getTimeMils(cInfo.programList.get(k));
	        					// A program that has already begun is skipped, and on equal start
	        					// times the first one found is kept.
	        					if(beginTimeMils < nearAlarmTime && beginTimeMils > curTimeMils){
	        						nearAlarmTime = beginTimeMils;
	        						nearProgramInfo = cInfo.programList.get(k);     					
	        					}
	        				}
	            		}
	        		}
        		}
        	}
	    	
	        if(nearProgramInfo != null){
	            Intent intent = new Intent(context, ArrivedAlarm.class);
	        	intent.putExtra("program_info", nearProgramInfo);
	            intent.setAction("com.dormeno.deskclock.ALARM_ALERT");
	            // Request code 0 with the same component and action always yields the same
	            // PendingIntent; FLAG_UPDATE_CURRENT swaps in the new program extra and set
	            // replaces the earlier alarm, so at most one alert is pending.
	            PendingIntent sender = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
	            AlarmManager am = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
	            am.set(AlarmManager.RTC_WAKEUP, nearAlarmTime, sender);
	        }else{
		    	Intent intent = new Intent(context, ArrivedAlarm.class);
		    	// Extras play no part in PendingIntent matching, so this bare intent finds the
		    	// alert armed above and cancel removes it.
		    	intent.setAction("com.dormeno.deskclock.ALARM_ALERT");
		        PendingIntent sender = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		        AlarmManager am = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
		        am.cancel(sender);
	        }
        }catch(Exception e){
        	e.printStackTrace();
        }
    }
    
    /**
     * For each stored alarm, loads today's schedule for its type and group and downloads a fresh
     * copy when the stored one is missing or stale.
     */
    public static void getAlarmSchedule(Context context){
        try{
	        
	        AlarmDbAdapter alarmDbAdapter = new AlarmDbAdapter(context.getApplicationContext());
	        alarmDbAdapter.open();
	        ArrayList<AlarmInfo> aInfoList = readAlarmInfomation(alarmDbAdapter);
	        alarmDbAdapter.close();
	        
	    	Time t = new Time();
	    	t.set(System.currentTimeMillis());
            String sDateStr = String.format("%4d%02d%02d",t.year, t.month+1, t.monthDay);
            
            String[] broadcastTypeStringArray = context.getResources().getStringArray(R.array.broadcast_int_string);
            
            for(int j=0; j<aInfoList.size(); j++){
	        	if(Global.debug) Log.d(LOG_TAG, "Alarm:" + aInfoList.get(j).pInfo.scheduleName); 
            	
            	ScheduleInfomation mScheduleInfomation;

				TimeTableDbAdapter timeTableDbAdapter = new TimeTableDbAdapter(context.getApplicationContext());
        		timeTableDbAdapter.open();
        		mScheduleInfomation = readScheduleInfomation(timeTableDbAdapter, aInfoList.get(j).broadcastType, aInfoList.get(j).channelGroup, sDateStr);
            	
            	try{
	        		// Stale means updateDate differs from now by more than 24*60*60*1000 =
	        		// 86,400,000 ms either way, because of Math.abs; the empty object that
	        		// readScheduleInfomation returns when no row exists is judged by the same
	        		// test.
	        		if(mScheduleInfomation == null || Math.abs(System.currentTimeMillis()-mScheduleInfomation.updateDate) > 24*60*60*1000L){
	        			// For the types at indexes 1 and 4 of broadcast_int_string, the group is
	        			// overwritten on the list item, so the download, the program stamping and
	        			// the stored key below all use the new value.
	        			if(aInfoList.get(j).broadcastType == Integer.valueOf(broadcastTypeStringArray[1])){
	        				aInfoList.get(j).channelGroup = 46;
	        			}else if(aInfoList.get(j).broadcastType == Integer.valueOf(broadcastTypeStringArray[4])){
	        				aInfoList.get(j).channelGroup = 40;
	        			}
	        			mScheduleInfomation = ScheduleInfomationParser.parse(context, ScheduleInfomationParser.scheduleUrl, aInfoList.get(j).broadcastType, aInfoList.get(j).channelGroup, sDateStr);
	        			for(int i=0; mScheduleInfomation.channelList != null && i<mScheduleInfomation.channelList.size(); i++){
	        				ChannelInfomation cInfo = mScheduleInfomation.channelList.get(i);
	        				for(int k=0; cInfo.programList != null && k<cInfo.programList.size(); k++){
	        					// Each downloaded program is stamped with the group its schedule
	        					// is stored under.
	        					cInfo.programList.get(k).channelGroup = aInfoList.get(j).channelGroup;
	        				}
	        			}
	        			writeScheduleInfomation(timeTableDbAdapter, aInfoList.get(j).broadcastType, aInfoList.get(j).channelGroup, sDateStr, mScheduleInfomation, mScheduleInfomation.updateDate);
	        		}
            	}catch(Exception e){
            		e.printStackTrace();
            	}
            	
            	timeTableDbAdapter.close();
            }
        }catch(Exception e){
        	e.printStackTrace();
        }
    }
    
    /**
     * Parses beginDate as "yyyy-MM-dd" at local midnight, then sets hour and minute from beginTime
     * characters 0–1 and 3–4; "21:30" gives hour 21, minute 30.
     */
    public static long getTimeMils(ProgramInfomation pInfo){
    	Time pTime = new Time();
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
    	try {
    		Date beginDate = format.parse(pInfo.beginDate);
    		pTime.set(beginDate.getTime());
			
		} catch (ParseException e) {
			// If the date does not parse, only hour and minute are changed from the new Time's
			// initial state.
			e.printStackTrace();
		}

		// A beginTime shorter than five characters or not numeric throws here uncaught; in
		// arrangeAlarm that ends the whole scan through its outer catch.
		int beginHour = Integer.valueOf(pInfo.beginTime.substring(0, 2));
		int beginMinute = Integer.valueOf(pInfo.beginTime.substring(3, 5));
		pTime.hour = beginHour;
		pTime.minute = beginMinute;

		// toMillis(false) takes the daylight-saving state from the Time's own fields instead of
		// recomputing it.
		return pTime.toMillis(false);
    }
        
    /**
     * A fixed id means each new notification replaces the one before it.
     */
    private static final int ALARM_NOTI_ID = 1;
    
    public static void showNotification(Context context, String title, String contents){
		NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        int icon = R.drawable.ic_launcher;
        CharSequence tickerText = context.getString(R.string.app_name);
        long when = System.currentTimeMillis();

        Notification notification = new Notification(icon, tickerText, when);
        // DEFAULT_ALL adds the default sound, vibration and lights; FLAG_AUTO_CANCEL removes the
        // notification once it is tapped.
        notification.defaults |= Notification.DEFAULT_ALL;
        notification.flags |= Notification.FLAG_AUTO_CANCEL;

        Intent notificationIntent = new Intent(context, MainActivity.class);
        
        // Tapping the notification opens MainActivity.
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        notification.setLatestEventInfo(context, title, contents, contentIntent);

        mNotificationManager.notify(ALARM_NOTI_ID, notification);
    }
}
