/*
 * Holds a tag with an int range, and can cross processes as a Parcelable or be stored through Java
 * serialization. writeToParcel writes tag, start and end, and CREATOR reads them back in that
 * order through the public setters. Nothing checks that start is not greater than end.
 */
package com.zaltatro.framework.service.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class MusicConInfo implements Parcelable, Serializable {
	
	private String tag = null;
	private int rangeStart = 0;
	private int rangeEnd = 0;
	
	
	public int getRangeEnd() {
		return rangeEnd;
	}

	public String getTag() {
		return tag;
	}

	public int getRangeStart() {
		return rangeStart;
	}


	public void setRangeEnd(int rangeEnd) {
		this.rangeEnd = rangeEnd;
	}


	public int describeContents() {
		return 0;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public void setRangeStart(int rangeStart) {
		this.rangeStart = rangeStart;
	}
	
	/**
	 * Shows only the range, so start 12 and end 30 give "12-30"; the tag is left out.
	 */
	public String toString(){
		return this.rangeStart + "-" + this.rangeEnd;
	}



	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.tag);
		dest.writeInt(this.rangeStart);
		dest.writeInt(this.rangeEnd);
	}

	public static final Parcelable.Creator<MusicConInfo> CREATOR = new Parcelable.Creator<MusicConInfo>() {

		public MusicConInfo createFromParcel(Parcel source) {

			MusicConInfo result = new MusicConInfo();
			result.setTag(source.readString());
			result.setRangeStart(source.readInt());
			result.setRangeEnd(source.readInt());

			return result;
		}

		public MusicConInfo[] newArray(int size) {
			return new MusicConInfo[size];
		}
	};

}
