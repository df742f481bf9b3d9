/*
 * Holds one channel's identity, image string, begin date and time, and its programs, and flattens
 * them into an Android Parcel so a channel with its ProgramInfomation list can be passed between
 * components. CREATOR rebuilds it by reading the same fields in the same order.
 */
package com.dormeno.tvschedule.info;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class ChannelInfomation implements Parcelable {
	public int broadcastType;
	public String broadcastName;
	public boolean isMyChannel;
	public int channelId;
	public String channelName;
	public String imageMulti;
	public String channelBeginDate;
	public String channelBeginTime;
	public ArrayList<ProgramInfomation> programList;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(broadcastType);
		dest.writeString(broadcastName);
		// The flag is sent as a one-element array, so the reader must size its array to 1 to
		// match, or readBooleanArray throws.
		dest.writeBooleanArray(new boolean[]{isMyChannel});
		dest.writeInt(channelId);
		dest.writeString(channelName);
		dest.writeString(imageMulti);
		dest.writeString(channelBeginDate);
		dest.writeString(channelBeginTime);
		dest.writeTypedList(programList);
	}
	
	public static final Parcelable.Creator<ChannelInfomation> CREATOR = new Parcelable.Creator<ChannelInfomation>() {
		@Override
		public ChannelInfomation createFromParcel(Parcel source) {
			ChannelInfomation cInfo = new ChannelInfomation();
			cInfo.broadcastType = source.readInt();
			cInfo.broadcastName = source.readString();
			boolean[] b = new boolean[1];
			source.readBooleanArray(b); 
			cInfo.isMyChannel = b[0];
			cInfo.channelId = source.readInt();
			cInfo.channelName = source.readString();
			cInfo.imageMulti = source.readString();
			cInfo.channelBeginDate = source.readString();
			cInfo.channelBeginTime = source.readString();
			// A fresh list is created before readTypedList fills it, so a rebuilt channel always
			// has a non-null programList.
			cInfo.programList = new ArrayList<ProgramInfomation>();
			source.readTypedList(cInfo.programList, ProgramInfomation.CREATOR);
			return cInfo;
		}
		
		@Override
		public ChannelInfomation[] newArray(int size) {
			return new ChannelInfomation[size];
		}
	};	
}
