/*
 * Carries one broadcast program's schedule data together with a copy of its channel's data, so a
 * single program can be passed around or parceled without its ChannelInfomation parent. The parser
 * fills the first block from each program JSON object and copies the channel block from the
 * enclosing channel. writeToParcel and CREATOR then move all 24 fields through a Parcel in one
 * fixed order.
 */
package com.dormeno.tvschedule.info;

import android.os.Parcel;
import android.os.Parcelable;

public class ProgramInfomation implements Parcelable {
	public String scheduleId;
	public String programMasterId;
	public String scheduleName;
	public String beginDate;
	public String beginTime;
	public String endTime;
	public int runtime;
	public String largeGenreId;
	public String episodeNo;
	public boolean live;
	public boolean rebroadcast;
	public boolean hd;
	public String audio;
	public int ageRating;
	public String subtitle;
	
	// for "ChannelInfomation"
	public int broadcastType;
	public String broadcastName;
	public boolean isMyChannel;
	public int channelId;
	public String channelName;
	public String imageMulti;
	public String channelBeginDate;
	public String channelBeginTime;
	
	/**
	 * parse in ScheduleInfomationParser does not set this field, so programs built there carry 0.
	 * It is still parceled, as the last value.
	 */
	public int channelGroup;
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The order here is the wire format. createFromParcel reads by position with no field
		// tags, so a swapped or missing write shifts every later read.
		dest.writeString(scheduleId);
		dest.writeString(programMasterId);
		dest.writeString(scheduleName);
		dest.writeString(beginDate);
		dest.writeString(beginTime);
		dest.writeString(endTime);
		dest.writeInt(runtime);
		dest.writeString(largeGenreId);
		dest.writeString(episodeNo);
		// Each boolean goes as its own one-element array, three in a row. The reader allocates a
		// new one-element array for each, and an array of another size makes readBooleanArray
		// throw.
		dest.writeBooleanArray(new boolean[]{live});
		dest.writeBooleanArray(new boolean[]{rebroadcast});
		dest.writeBooleanArray(new boolean[]{hd});
		dest.writeString(audio);
		dest.writeInt(ageRating);
		dest.writeString(subtitle);
		
		dest.writeInt(broadcastType);
		dest.writeString(broadcastName);
		dest.writeBooleanArray(new boolean[]{isMyChannel});
		dest.writeInt(channelId);
		dest.writeString(channelName);
		dest.writeString(imageMulti);
		dest.writeString(channelBeginDate);
		dest.writeString(channelBeginTime);
		dest.writeInt(channelGroup);
	}
	
	public static final Parcelable.Creator<ProgramInfomation> CREATOR = new Parcelable.Creator<ProgramInfomation>() {
		@Override
		public ProgramInfomation createFromParcel(Parcel source) {
			ProgramInfomation pInfo = new ProgramInfomation();
			pInfo.scheduleId = source.readString();
			pInfo.programMasterId = source.readString();
			pInfo.scheduleName = source.readString();
			pInfo.beginDate = source.readString();
			pInfo.beginTime = source.readString();
			pInfo.endTime = source.readString();
			pInfo.runtime = source.readInt();
			pInfo.largeGenreId = source.readString();
			pInfo.episodeNo = source.readString();
			boolean[] b1 = new boolean[1];
			source.readBooleanArray(b1); 
			pInfo.live = b1[0];
			b1 = new boolean[1];
			source.readBooleanArray(b1); 
			pInfo.rebroadcast = b1[0];
			b1 = new boolean[1];
			source.readBooleanArray(b1); 
			pInfo.hd = b1[0];
			pInfo.audio = source.readString();
			pInfo.ageRating = source.readInt();
			pInfo.subtitle = source.readString();
			
			pInfo.broadcastType = source.readInt();
			pInfo.broadcastName = source.readString();
			b1 = new boolean[1];
			source.readBooleanArray(b1); 
			pInfo.isMyChannel = b1[0];
			pInfo.channelId = source.readInt();
			pInfo.channelName = source.readString();
			pInfo.imageMulti = source.readString();
			pInfo.channelBeginDate = source.readString();
			pInfo.channelBeginTime = source.readString();
			// channelGroup is read last to mirror its final write. Any new field must be added
			// after it on both sides.
			pInfo.channelGroup = source.readInt();
			return pInfo;
		}
		
		@Override
		public ProgramInfomation[] newArray(int size) {
			return new ProgramInfomation[size];
		}
	};
}
