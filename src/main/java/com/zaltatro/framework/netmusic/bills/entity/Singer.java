/*
 * Carries one singer's id, pelnoNo, name, type and intro across an Android Parcel; CREATOR
 * rebuilds an instance by reading the values in the order writeToParcel writes them.
 */
package com.zaltatro.framework.netmusic.bills.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class Singer implements Parcelable {
	private int singerId;

	private String pelnoNo;
	private String singerName;

	private int singerType;

	private String singerIntro;

	/**
	 * Reads int, string, string, int, string in that order; if either side's order changes, every
	 * later value lands in the wrong field or the read fails.
	 */
	public static final Parcelable.Creator<Singer> CREATOR = new Parcelable.Creator<Singer>() {
		@Override
		public Singer createFromParcel(Parcel source) {
			Singer singer = new Singer();

			singer.setId(singer, source.readInt());

			singer.setAvatar(singer, source.readString());

			singer.setName(singer, source.readString());

			singer.setType(singer, source.readInt());

			singer.setIntro(singer, source.readString());

			return singer;
		}

		@Override
		public Singer[] newArray(int size) {
			return new Singer[size];
		}
	};

	/**
	 * These package-level static setters take the target explicitly; in the shown code they are
	 * the only way the private fields get filled.
	 */
	static void setIntro(Singer dest, String singerIntro) {
		dest.singerIntro = singerIntro;
	}

	static void setId(Singer dest, int singerId) {
		dest.singerId = singerId;
	}

	static void setAvatar(Singer dest, String pelnoNo) {
		dest.pelnoNo = pelnoNo;
	}

	static void setName(Singer dest, String singerName) {
		dest.singerName = singerName;
	}

	static void setType(Singer dest, int singerType) {
		dest.singerType = singerType;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// same order as CREATOR reads
		dest.writeInt(singerId);
		dest.writeString(pelnoNo);
		dest.writeString(singerName);

		dest.writeInt(singerType);
		dest.writeString(singerIntro);
	}
}
