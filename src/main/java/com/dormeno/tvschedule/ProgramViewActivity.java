/*
 * Shows details for one program, received as a parcelable extra, and lets the user toggle two
 * kinds of alarm for it. Type 0 is written, deleted and shown without regard to schedule id; type
 * 1 also has to match this program's schedule id. Each toggle writes or deletes through
 * AlarmDbAdapter, reads the program's alarms again, redraws both buttons with updateAlarmButton
 * and then calls Utils.arrangeAlarm. Other click handlers open an external app or its store page,
 * run a web search for the title, or share a plain-text summary.
 */
package com.dormeno.tvschedule;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.dormeno.tvschedule.db.AlarmDbAdapter;
import com.dormeno.tvschedule.info.AlarmInfo;
import com.dormeno.tvschedule.info.ProgramInfomation;
import com.dormeno.tvschedule.utils.Utils;

import java.util.ArrayList;

public class ProgramViewActivity extends Activity {
    /**
     * onCreate reads fields of programInfo directly, so the caller must supply this extra.
     */
    public static String PROGRAM_INFO_EXTRA = "program_info";

    private ProgramInfomation programInfo;
    private ArrayList<AlarmInfo> alarmInfoList;

    private ImageView alwaysBtn;
    private ImageView onceBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // requestFeature has to come before setContentView; Android throws if a window feature is
        // requested after the content is set.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.detail_program);

        programInfo = getIntent().getParcelableExtra(PROGRAM_INFO_EXTRA);
        // Reads alarms of both types for the program, ignoring schedule id. updateAlarmButton then
        // decides which ones apply to this airing.
        alarmInfoList = getAlarm(programInfo.programMasterId, programInfo.channelId, programInfo.broadcastType, programInfo.channelGroup);

        TextView broadcastNameView = (TextView)findViewById(R.id.broadcast_name);
        broadcastNameView.setText(programInfo.broadcastName);

        TextView channelNameView = (TextView)findViewById(R.id.channel_name);
        channelNameView.setText(programInfo.channelName);

        TextView scheduleNameView = (TextView)findViewById(R.id.schedule_name);
        // For example, scheduleName "News", episodeNo 12 and subtitle "Finale" give "News 12
        // 『Finale』". An empty subtitle drops the brackets and the space before them.
        scheduleNameView.setText(programInfo.scheduleName + " " + programInfo.episodeNo + (programInfo.subtitle.length() == 0 ? "" : " \u300E" + programInfo.subtitle + "\u300F"));

        TextView timeView = (TextView)findViewById(R.id.time);
        // Only the start time is wrapped in a font tag, so Html.fromHtml colours it. A runtime of
        // 60 ends the line with "(60" plus the minutes string and ")".
        String programTime = programInfo.beginDate + " " + "<font color=\"#32ACD5\">" + programInfo.beginTime + "</font>" + "~" +  programInfo.endTime + "(" + programInfo.runtime + getString(R.string.minutes) + ")";
        timeView.setText(Html.fromHtml(programTime));

        TextView restrictView = (TextView)findViewById(R.id.restrict);
        String programRestrict = "";

        // Each true flag appends a red, bold, bracketed tag. An ageRating of 0 adds nothing, and
        // any other value is shown as the number itself. For example, live with rating 15 gives
        // two tags: the live label and [15].
        if(programInfo.live) programRestrict += " " + "<font color=\"#FF0000\"><b>" + "[" + getString(R.string.live) + "]" + "</b></font>";
        if(programInfo.hd) programRestrict += " " + "<font color=\"#FF0000\"><b>" + "[" + getString(R.string.hd) + "]" + "</b></font>";
        if(programInfo.rebroadcast) programRestrict += " " + "<font color=\"#FF0000\"><b>" + "[" + getString(R.string.rebroad) + "]" + "</b></font>";
        if(programInfo.ageRating != 0) programRestrict += " " + "<font color=\"#FF0000\"><b>" + "[" + programInfo.ageRating + "]" + "</b></font>";

        // With no tags the view is set to GONE rather than left blank, so it takes no space in the
        // layout.
        if(programRestrict.length() > 0) {
            restrictView.setVisibility(View.VISIBLE);
            restrictView.setText(Html.fromHtml(programRestrict));
        } else {
            restrictView.setVisibility(View.GONE);
        }

        alwaysBtn = (ImageView)findViewById(R.id.alarm_check1);
        onceBtn = (ImageView)findViewById(R.id.alarm_check2);
        updateAlarmButton();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private ArrayList<AlarmInfo> getAlarm(String programMasterId, int channelId, int broadcastType, int channelGroup) {
        AlarmDbAdapter dbAdapter = new AlarmDbAdapter(getApplicationContext());
        dbAdapter.open();
        ArrayList<AlarmInfo> aInfoList = Utils.readAlarmInfomation(dbAdapter, programMasterId, channelId, broadcastType, channelGroup);
        dbAdapter.close();

        return aInfoList;
    }

    /**
     * Same read as above, but limited to one alarm type.
     */
    private ArrayList<AlarmInfo> getAlarm(String programMasterId, int channelId, int broadcastType, int channelGroup, int alarmType) {
        AlarmDbAdapter dbAdapter = new AlarmDbAdapter(getApplicationContext());
        dbAdapter.open();
        ArrayList<AlarmInfo> aInfoList = Utils.readAlarmInfomation(dbAdapter, programMasterId, channelId, broadcastType, channelGroup, alarmType);
        dbAdapter.close();

        return aInfoList;
    }

    /**
     * The selected state was set by updateAlarmButton from the database, so it tells whether a
     * type 0 alarm exists. If one exists, it is deleted without a schedule id; otherwise a type 0
     * alarm is written with this program's details.
     */
    public void onAlarm1Click(View v) {
        if(alwaysBtn.isSelected()) {
            AlarmDbAdapter dbAdapter = new AlarmDbAdapter(getApplicationContext());
            dbAdapter.open();
            dbAdapter.deleteAlarm(programInfo.programMasterId, programInfo.channelId, programInfo.broadcastType, programInfo.channelGroup, 0);
            dbAdapter.close();
        } else {
            AlarmDbAdapter dbAdapter = new AlarmDbAdapter(getApplicationContext());
            dbAdapter.open();
            Utils.writeAlarmInfomation(dbAdapter, programInfo.programMasterId, programInfo.scheduleId, programInfo.channelId, programInfo.broadcastType, programInfo.channelGroup, 0L, 0, programInfo);
            dbAdapter.close();
        }

        // The buttons are redrawn from a fresh read rather than flipped locally, so they always
        // match what the table holds.
        alarmInfoList = getAlarm(programInfo.programMasterId, programInfo.channelId, programInfo.broadcastType, programInfo.channelGroup);
        updateAlarmButton();

        // Runs only after the write or delete has closed its adapter.
        Utils.arrangeAlarm(getApplicationContext());
    }

    /**
     * Works like onAlarm1Click for type 1 alarms, except that the delete also matches on schedule
     * id.
     */
    public void onAlarm2Click(View v) {
        if(onceBtn.isSelected()) {
            AlarmDbAdapter dbAdapter = new AlarmDbAdapter(getApplicationContext());
            dbAdapter.open();
            dbAdapter.deleteAlarm(programInfo.programMasterId, programInfo.scheduleId, programInfo.channelId, programInfo.broadcastType, programInfo.channelGroup, 1);
            dbAdapter.close();
        } else {
            AlarmDbAdapter dbAdapter = new AlarmDbAdapter(getApplicationContext());
            dbAdapter.open();
            Utils.writeAlarmInfomation(dbAdapter, programInfo.programMasterId, programInfo.scheduleId, programInfo.channelId, programInfo.broadcastType, programInfo.channelGroup, 0L, 1, programInfo);
            dbAdapter.close();
        }

        alarmInfoList = getAlarm(programInfo.programMasterId, programInfo.channelId, programInfo.broadcastType, programInfo.channelGroup);
        updateAlarmButton();

        Utils.arrangeAlarm(getApplicationContext());
    }

    /**
     * Both buttons are first reset to off. Then each type 0 row turns on the first button, and a
     * type 1 row turns on the second button only when its schedule id equals this program's. A
     * type 1 alarm for a different airing leaves the second button off. The click handlers read
     * the selected flag set here.
     */
    private void updateAlarmButton() {
        alwaysBtn.setBackgroundResource(R.drawable.btn_check_on_disabled_holo_light);
        alwaysBtn.setSelected(false);
        onceBtn.setBackgroundResource(R.drawable.btn_check_on_disabled_holo_light);
        onceBtn.setSelected(false);

        for(int i=0; i<alarmInfoList.size(); i++) {
            AlarmInfo alarmInfo = alarmInfoList.get(i);

            if(alarmInfo.alarmType == 0) {
                alwaysBtn.setBackgroundResource(R.drawable.btn_check_on_holo_light);
                alwaysBtn.setSelected(true);
            } else if(alarmInfo.alarmType == 1) {
                if(alarmInfo.scheduleId.equals(programInfo.scheduleId)) {
                    onceBtn.setBackgroundResource(R.drawable.btn_check_on_holo_light);
                    onceBtn.setSelected(true);
                }
            }
        }
    }

    public void onKBSClick(View v) {
        Intent intent = getPackageManager().getLaunchIntentForPackage("kr.co.kbs.kplayer");
        // getLaunchIntentForPackage returns null when the package is not installed, so the store
        // page for it is opened instead. The next two handlers follow the same pattern for other
        // packages.
        if(intent == null) {
            intent = new Intent(Intent.ACTION_VIEW);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.setData(Uri.parse("market://details?id=kr.co.kbs.kplayer"));
            startActivity(intent);
        } else {
            startActivity(intent);
        }
    }

    public void onPooqClick(View v) {
        Intent intent = getPackageManager().getLaunchIntentForPackage("kr.co.pooq.android.phone.v2");
        if(intent == null) {
            intent = new Intent(Intent.ACTION_VIEW);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.setData(Uri.parse("market://details?id=kr.co.pooq.android.phone.v2"));
            startActivity(intent);
        } else {
            startActivity(intent);
        }
    }

    public void onGorealraClick(View v) {
        Intent intent = getPackageManager().getLaunchIntentForPackage("com.appgate.gorealra");
        if(intent == null) {
            intent = new Intent(Intent.ACTION_VIEW);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.setData(Uri.parse("market://details?id=com.appgate.gorealra"));
            startActivity(intent);
        } else {
            startActivity(intent);
        }
    }

    public void onNaverSearchClick(View v) {
        // The query is the text shown in schedule_name, so it includes the episode number and any
        // subtitle. Uri.encode percent-encodes spaces and non-ASCII characters before they go into
        // the URL.
        TextView tv = (TextView)findViewById(R.id.schedule_name);
        String word = tv.getText().toString();
        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("http://m.search.naver.com/search.naver?query=" + Uri.encode(word) + "&where=m&sm=mtp_hty"));
        startActivity(i);
    }

    public void sendProgramInfo(View v) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_SUBJECT, programInfo.scheduleName);
        intent.setType("text/*");

        // This time string carries no font markup, because the shared body is plain text.
        String programTime = programInfo.beginDate + " " + programInfo.beginTime + "~" +  programInfo.endTime + "(" + programInfo.runtime + getString(R.string.minutes) + ")";

        // The body has three lines: broadcaster and channel, the time line, then the title
        // formatted as in onCreate.
        String body = programInfo.broadcastName + " " + programInfo.channelName;
              body += "\n" + programTime;
              body += "\n" + programInfo.scheduleName + " " + programInfo.episodeNo + (programInfo.subtitle.length() == 0 ? "" : " \u300E" + programInfo.subtitle + "\u300F");

        intent.putExtra(Intent.EXTRA_TEXT, body);
        startActivity(intent);
    }
}
