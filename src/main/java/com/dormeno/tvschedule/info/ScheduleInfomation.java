/*
 * Root of a parsed schedule: the device time of parsing and the channel list, where each channel
 * holds its programs. Parceling writes the time and then the typed channel list, which in turn
 * parcels every program.
 */
package com.dormeno.tvschedule.info;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class ScheduleInfomation implements Parcelable {
	public long updateDate;
	public ArrayList<ChannelInfomation> channelList;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(updateDate);
		dest.writeTypedList(channelList);
	}
	
	public static final Parcelable.Creator<ScheduleInfomation> CREATOR = new Parcelable.Creator<ScheduleInfomation>() {
		@Override
		public ScheduleInfomation createFromParcel(Parcel source) {
			ScheduleInfomation info = new ScheduleInfomation();
			info.updateDate = source.readLong();
			// The channel list is always rebuilt as a list, even though the parser leaves it null
			// when the response has no channels.
			info.channelList = new ArrayList<ChannelInfomation>();
			source.readTypedList(info.channelList, ChannelInfomation.CREATOR);
			return info;
		}
		
		@Override
		public ScheduleInfomation[] newArray(int size) {
			return new ScheduleInfomation[size];
		}
	};
}
