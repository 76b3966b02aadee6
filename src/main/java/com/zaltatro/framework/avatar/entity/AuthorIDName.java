/*
 * Parcelable record of an author id, an update time and a name, with no accessors, so its fields
 * are filled only from a Parcel; writeToParcel and the Parcel constructor both use the order int,
 * long, String and must stay in step.
 */
package com.zaltatro.framework.avatar.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class AuthorIDName implements Parcelable {
	private int authorId;
	private long updateTime;
	private String authorName;

	protected AuthorIDName(Parcel in) {
		authorId = in.readInt();
		updateTime = in.readLong();
		authorName = in.readString();
	}

	public static final Creator<AuthorIDName> CREATOR = new Creator<AuthorIDName>() {
		@Override
		public AuthorIDName createFromParcel(Parcel in) {
			return new AuthorIDName(in);
		}

		@Override
		public AuthorIDName[] newArray(int size) {
			return new AuthorIDName[size];
		}
	};

	public AuthorIDName() {

	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(authorId);
		dest.writeLong(updateTime);
		dest.writeString(authorName);
	}
}
