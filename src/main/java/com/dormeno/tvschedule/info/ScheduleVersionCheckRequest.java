/*
 * Asks the server for a version string by POSTing an empty UTF-8 form and reading the ver member
 * of the version object in the JSON reply. Exceptions never reach the caller, since each step
 * falls back to "1.0.0".
 */
package com.dormeno.tvschedule.info;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class ScheduleVersionCheckRequest {
	public static String scheduleUrl = "http://m.schedule-server.example/app/init.ncn";

	private final String RES_PARAM_VERSION = "version";
	private final String RES_PARAM_VER = "ver";
	
	public ScheduleVersionCheckRequest() {
		
	}
	
	/**
	 * Any exception is caught here and leaves the default, including the ClassCastException that
	 * parse lets through when ver is not a string. The finally block still shuts the client down.
	 */
	public String request(String url) {
	    String version = "1.0.0";
	    HttpClient client = new DefaultHttpClient();
	    try {
        	List<NameValuePair> params = new ArrayList<NameValuePair>();

    		HttpPost post = new HttpPost(url);
    		UrlEncodedFormEntity ent = new UrlEncodedFormEntity(params, "UTF-8");

    		post.setEntity(ent);
    		HttpResponse response = client.execute(post);
    		String jsonString = EntityUtils.toString(response.getEntity());
	        
	        version = parse(jsonString);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			client.getConnectionManager().shutdown();
		}
	    return version;
	}
	
	protected String parse(String contents) {
		String version = "1.0.0";
		try {
	        JSONObject jRoot = new JSONObject(contents);

	        // getJSONObject throws JSONException when version is missing or is not an object, and
	        // that exception is caught below, so the default is returned.
	        JSONObject jVersion = jRoot.getJSONObject(RES_PARAM_VERSION);

			version = (String) jVersion.get(RES_PARAM_VER);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return version;
	}
}
