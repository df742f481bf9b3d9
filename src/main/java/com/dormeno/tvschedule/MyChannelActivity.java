/*
 * Lists the user's saved channels from the my-channel database; tapping one opens
 * ChannelProgramActivity for that channel on the day the caller passed in. onCreate reads the list
 * once to build the adapter. Every onResume reads it again, so changes made on other screens show
 * up on return. Each read opens and closes its own MyChannelDbAdapter. Each row carries its
 * MyChannelInfomation as the view tag, and onItemClick reads it back from there.
 */
package com.dormeno.tvschedule;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dormeno.tvschedule.db.MyChannelDbAdapter;
import com.dormeno.tvschedule.info.MyChannelInfomation;
import com.dormeno.tvschedule.utils.Utils;

import java.util.ArrayList;

public class MyChannelActivity extends Activity implements AdapterView.OnItemClickListener {
    /**
     * Extra key for the selected day. It is read in onCreate and passed on unchanged to
     * ChannelProgramActivity.
     */
    public static String SEL_JULIANDAY_INFO_EXTRA = "sel_julianday";

    private ListView listView;
    private MyChannelListAdapter pListAdapter;
    private ArrayList<MyChannelInfomation> myChannelList;
    private int selJulianDay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if(android.os.Build.VERSION.SDK_INT>=android.os.Build.VERSION_CODES.HONEYCOMB) {
            this.setTheme(android.R.style.Theme_Holo_Light_NoActionBar);
        } else {
            this.setTheme(android.R.style.Theme_NoTitleBar);
        }
        super.onCreate(savedInstanceState);

        setContentView(R.layout.mychannel_list);

        // Falls back to 0 when the caller sets no extra. The value is not checked here; it is only
        // forwarded.
        selJulianDay = getIntent().getIntExtra(SEL_JULIANDAY_INFO_EXTRA, 0);

        MyChannelDbAdapter dbAdapter = new MyChannelDbAdapter(getApplicationContext());
        // The adapter is opened just for the read and closed straight after, so no connection
        // stays open while the screen is shown.
        dbAdapter.open();
        myChannelList = Utils.readMyChannelInfomation(dbAdapter);
        dbAdapter.close();

        listView = (ListView)findViewById(R.id.mychannel_list);
        pListAdapter = new MyChannelListAdapter(this, myChannelList);
        listView.setAdapter(pListAdapter);
        listView.setOnItemClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        MyChannelDbAdapter dbAdapter = new MyChannelDbAdapter(getApplicationContext());
        dbAdapter.open();
        myChannelList = Utils.readMyChannelInfomation(dbAdapter);
        dbAdapter.close();

        // the adapter keeps its own reference, so hand it the reloaded list
        pListAdapter.list = myChannelList;
        // Tells the ListView to ask again for getCount and getView, which now read the reloaded
        // list.
        pListAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        // The tag set in getView gives the exact item that row was bound to, without looking it up
        // by position.
        MyChannelInfomation info = (MyChannelInfomation)v.getTag();

        Intent intent = new Intent();
        intent.setClass(getApplicationContext(), ChannelProgramActivity.class);
        intent.putExtra(ChannelProgramActivity.MY_CHANNEL_INFO_EXTRA, info);
        intent.putExtra(ChannelProgramActivity.SEL_JULIANDAY_INFO_EXTRA, selJulianDay);
        startActivity(intent);
    }

    private class MyChannelListAdapter extends BaseAdapter {
        private Context mContext;
        private ArrayList<MyChannelInfomation> list;

        public MyChannelListAdapter(Context context, ArrayList<MyChannelInfomation> list) {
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
            // Position doubles as the row id, since the items have no stable id here.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is reused when the ListView supplies one. Otherwise a new one is
            // inflated with attachToRoot false, because the ListView attaches rows itself.
            View view = convertView;
            if(view == null) {
                view = LayoutInflater.from(mContext).inflate(R.layout.channel_list_item, parent, false);
            }

            MyChannelInfomation info = list.get(position);

            // Set on every bind, so a recycled row never keeps the tag of the item it showed
            // before.
            view.setTag(info);

            // Made visible on every bind, so the row shows whatever visibility the layout started
            // with.
            view.findViewById(R.id.contents).setVisibility(View.VISIBLE);

            TextView titleView = (TextView)view.findViewById(R.id.title);
            // The title line shows the broadcaster name and the subtitle line shows the channel
            // name.
            titleView.setText(info.broadcastName);

            TextView subtitleView = (TextView)view.findViewById(R.id.subtitle);
            subtitleView.setText(info.channelName);

            return view;
        }
    }
}
