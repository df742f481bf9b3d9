/*
 * Small Parcelable record of a channel's broadcast type, group, names and id, with no program
 * data. writeToParcel and CREATOR must keep the same five-field order, because Parcel values are
 * read back by position.
 */
package com.dormeno.tvschedule.info;

import android.os.Parcel;
import android.os.Parcelable;

public class MyChannelInfomation implements Parcelable {
	public int broadcastType;
	public int channelGroup;
	public String broadcastName;
	public int channelId;
	public String channelName;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// channelGroup is second here, and ChannelInfomation has no such field. A new field must
		// go at the same spot in both methods.
		dest.writeInt(broadcastType);
		dest.writeInt(channelGroup);
		dest.writeString(broadcastName);
		dest.writeInt(channelId);
		dest.writeString(channelName);
	}
	
	public static final Parcelable.Creator<MyChannelInfomation> CREATOR = new Parcelable.Creator<MyChannelInfomation>() {
		@Override
		public MyChannelInfomation createFromParcel(Parcel source) {
			MyChannelInfomation cInfo = new MyChannelInfomation();
			cInfo.broadcastType = source.readInt();
			cInfo.channelGroup = source.readInt();
			cInfo.broadcastName = source.readString();
			cInfo.channelId = source.readInt();
			cInfo.channelName = source.readString();
			return cInfo;
		}
		
		@Override
		public MyChannelInfomation[] newArray(int size) {
			return new MyChannelInfomation[size];
		}
	};
}
