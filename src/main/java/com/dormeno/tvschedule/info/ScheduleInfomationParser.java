/*
 * Downloads the schedule JSON with Apache HttpClient, either by GET on a ready URL or by POSTing
 * broadcast type, channel group and date as a UTF-8 form. It turns the reply into a
 * ScheduleInfomation of channels, each holding its programs. Both network overloads pass the body
 * text to the private parse(String), which walks channelList and each programList in order and
 * copies the channel fields into every program. Each request uses its own client and shuts its
 * connection manager down in finally. Any network, JSON or cast failure propagates to the caller
 * as an exception.
 */
package com.dormeno.tvschedule.info;

import android.content.Context;
import android.util.Log;

import com.dormeno.tvschedule.utils.Global;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @topic  응답(서버에서 전달 받은 데이터)을 분석한다.
 */
public class ScheduleInfomationParser {
	private static String LOG_TAG = ScheduleInfomationParser.class.getSimpleName();
	
	/**
	 * Base URL with no query string. The POST overload sends its filters as form fields, so it can
	 * be used with a URL like this.
	 */
	public static String scheduleUrl = "http://m.schedule-server.example/app/program/channel/list.ncn";
	/**
	 * Format arguments go in order: broadcast type (%d), channel group (%d), date (%s). For
	 * example, String.format(scheduleUrlFormat, 1, 2, d) gives
	 * broadcasttype=1&channelgroup=2&date= followed by d, a URL suited to the GET overload.
	 */
	public static String scheduleUrlFormat = "http://m.schedule-server.example/app/list.ncn?broadcasttype=%d&channelgroup=%d&date=%s";
	/**
	 * Same query with channelgroup left empty, so it takes only two arguments: broadcast type,
	 * then date.
	 */
	public static String scheduleUrlFormat2 = "http://m.schedule-server.example/app/list.ncn?broadcasttype=%d&channelgroup=&date=%s";
	
	/**
	 * CHANNEL_LIST_KEY names the root array. The next nine keys are read from a channel object,
	 * the last of them being its program array, and the rest from each program object.
	 */
	public static String CHANNEL_LIST_KEY = "channelList";
	public static String BROADCAST_TYPE_KEY = "broadcastType";
	public static String BROADCAST_NAME_KEY = "broadcastName";
	public static String IS_MY_CHANNEL_KEY = "isMyChannel";
	public static String CHANNEL_ID_KEY = "channelId";
	public static String CHANNEL_NAME_KEY = "channelName";
	public static String IMAGE_MULTI_KEY = "imageMulti";
	public static String CHANNEL_BEGIN_DATE_KEY = "channelBeginDate";
	public static String CHANNEL_BEGIN_TIME_KEY = "channelBeginTime";
	public static String PROGRAM_LIST_KEY = "programList";
	public static String SCHEDULE_ID_KEY = "scheduleId";
	public static String PROGRAM_MASTER_ID_KEY = "programMasterId";
	public static String SCHEDULE_NAME_KEY = "scheduleName";
	public static String BEGIN_DATE_KEY = "beginDate";
	public static String BEGIN_TIME_KEY = "beginTime";
	public static String ENDTIME_KEY = "endTime";
	public static String RUNTIME_KEY = "runtime";
	public static String LARGE_GENRE_ID_KEY = "largeGenreId";
	public static String EPISODE_NO_KEY = "episodeNo";
	public static String LIVE_KEY = "live";
	public static String REBROADCAST_KEY = "rebroadcast";
	public static String HD_KEY = "hd";
	public static String AUDIO_KEY = "audio";
	public static String AGE_RATING_KEY = "ageRating";
	public static String SUB_TITLE_KEY = "subtitle";
	
	public static ScheduleInfomation parse(Context context, String url) throws Exception {
		if(Global.debug) Log.d(LOG_TAG, "parse!");
		if(Global.debug) Log.d(LOG_TAG, "url: " + url);
		
		// A new client is made per call. The finally block shuts its connection manager down even
		// when execute or parsing throws.
		HttpClient client = new DefaultHttpClient();
		try {
			HttpGet get = new HttpGet(url);
			HttpResponse responseGet = client.execute(get);
			// The body is read whatever the HTTP status, so a non-JSON body surfaces as a
			// JSONException from parse(String).
			String jsonData = EntityUtils.toString(responseGet.getEntity());
			
			return parse(jsonData);
		} finally {
			client.getConnectionManager().shutdown();
		}
	}
	
	public static ScheduleInfomation parse(Context context, String url, int broadcasttype, int channelgroup, String date) throws Exception {
		if(Global.debug) Log.d(LOG_TAG, "parse!");
		if(Global.debug) Log.d(LOG_TAG, "url: " + url);
		
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// Zero means no filter and is sent as an empty value, as is a null date. For example,
		// broadcasttype 0, channelgroup 3 and date null give the form body
		// broadcasttype=&channelgroup=3&date=.
		params.add(new BasicNameValuePair("broadcasttype", (broadcasttype == 0) ? "" : String.valueOf(broadcasttype)));
		params.add(new BasicNameValuePair("channelgroup", (channelgroup == 0) ? "" : String.valueOf(channelgroup)));
		params.add(new BasicNameValuePair("date", (date == null) ? "" : date));
		
		if(Global.debug) Log.d(LOG_TAG, "params: " + params);
		
		HttpClient client = new DefaultHttpClient();
		try {
			HttpPost post = new HttpPost(url);
			// Form fields are URL-encoded as UTF-8. An exception thrown here propagates after the
			// finally shutdown.
			UrlEncodedFormEntity ent = new UrlEncodedFormEntity(params, "UTF-8");

			post.setEntity(ent);
			HttpResponse response = client.execute(post);
			String jsonData = EntityUtils.toString(response.getEntity());
			
			return parse(jsonData);
		} finally {
			client.getConnectionManager().shutdown();
		}
	}

	/**
	 * Builds the tree in response order and throws on the first malformed field, so no partial
	 * result is returned.
	 */
	private static ScheduleInfomation parse(String data) throws Exception {
		ScheduleInfomation sInfo = new ScheduleInfomation();
		JSONObject jObject = new JSONObject(data);
		
		JSONArray cItemList = (JSONArray)jObject.get(CHANNEL_LIST_KEY); // 방송국
		for(int i=0; i<cItemList.length(); i++) {
			ChannelInfomation cInfo = new ChannelInfomation();
			
			JSONObject cItem = cItemList.getJSONObject(i);
			// The casts need exact JSON types: org.json yields Integer for whole numbers that fit,
			// Boolean and String. A missing key throws JSONException, while a JSON null, a quoted
			// number or a number too large for int throws ClassCastException.
			cInfo.broadcastType = ((Integer)cItem.get(BROADCAST_TYPE_KEY)).intValue();
			cInfo.broadcastName = (String)cItem.get(BROADCAST_NAME_KEY);
			cInfo.isMyChannel = ((Boolean)cItem.get(IS_MY_CHANNEL_KEY)).booleanValue();
			cInfo.channelId = ((Integer)cItem.get(CHANNEL_ID_KEY)).intValue();
			cInfo.channelName = (String)cItem.get(CHANNEL_NAME_KEY);
			cInfo.imageMulti = (String)cItem.get(IMAGE_MULTI_KEY);
			cInfo.channelBeginDate = (String)cItem.get(CHANNEL_BEGIN_DATE_KEY);
			cInfo.channelBeginTime = (String)cItem.get(CHANNEL_BEGIN_TIME_KEY);
			
			// Each channel must have a programList array. An empty array leaves cInfo.programList
			// null, because the list is only created for the first program.
			JSONArray pItemList = (JSONArray)cItem.get(PROGRAM_LIST_KEY);
			for(int k=0; k<pItemList.length(); k++) {
				ProgramInfomation pInfo = new ProgramInfomation();
				
				JSONObject pItem = pItemList.getJSONObject(k);
				pInfo.scheduleId = (String)pItem.get(SCHEDULE_ID_KEY);
				pInfo.programMasterId = (String)pItem.get(PROGRAM_MASTER_ID_KEY);
				pInfo.scheduleName = (String)pItem.get(SCHEDULE_NAME_KEY);
				pInfo.beginDate = (String)pItem.get(BEGIN_DATE_KEY);
				pInfo.beginTime = (String)pItem.get(BEGIN_TIME_KEY);
				pInfo.endTime = (String)pItem.get(ENDTIME_KEY);
				pInfo.runtime = ((Integer)pItem.get(RUNTIME_KEY)).intValue();
				pInfo.largeGenreId = (String)pItem.get(LARGE_GENRE_ID_KEY);
				pInfo.episodeNo = (String)pItem.get(EPISODE_NO_KEY);
				pInfo.live = ((Boolean)pItem.get(LIVE_KEY)).booleanValue();
				pInfo.rebroadcast = ((Boolean)pItem.get(REBROADCAST_KEY)).booleanValue();
				pInfo.hd = ((Boolean)pItem.get(HD_KEY)).booleanValue();
				pInfo.audio = (String)pItem.get(AUDIO_KEY);
				pInfo.ageRating = ((Integer)pItem.get(AGE_RATING_KEY)).intValue();
				pInfo.subtitle = (String)pItem.get(SUB_TITLE_KEY);
				
				// Channel fields are copied into every program so that a lone ProgramInfomation
				// still knows its channel. channelGroup is not copied and stays 0.
				pInfo.broadcastType = cInfo.broadcastType;
				pInfo.broadcastName = cInfo.broadcastName;
				pInfo.isMyChannel = cInfo.isMyChannel;
				pInfo.channelId = cInfo.channelId;
				pInfo.channelName = cInfo.channelName;
				pInfo.imageMulti = cInfo.imageMulti;
				pInfo.channelBeginDate = cInfo.channelBeginDate;
				pInfo.channelBeginTime = cInfo.channelBeginTime;
				
				if(cInfo.programList == null) {
					cInfo.programList = new ArrayList<ProgramInfomation>();
				}
				cInfo.programList.add(pInfo);
			}
			
			// The list is created lazily, so a response whose channelList is empty yields a
			// ScheduleInfomation with channelList null rather than an empty list.
			if(sInfo.channelList == null) {
				sInfo.channelList = new ArrayList<ChannelInfomation>();
			}
			sInfo.channelList.add(cInfo);
		}
		// Stamped with the device clock at parse time, in milliseconds since the epoch, not with a
		// value from the server.
		sInfo.updateDate = System.currentTimeMillis();
		
		return sInfo;
	}
}
