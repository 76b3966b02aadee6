/*
 * Holds an author's id, name and type as public fields and passes them across Android Parcels;
 * writeToParcel writes int, String, int and the Parcel constructor reads them back in that same
 * order, so the two must change together.
 */
package com.zaltatro.framework.avatar.entity;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.IntRange;

/**
 * <p>
 * 作者的ID, 名字与类型
 */
public class AuthorBaseInfo implements Parcelable {
	public int authorId;
	public String authorName;
	public int authorType;

	public AuthorBaseInfo() {
	}

	protected AuthorBaseInfo(Parcel in) {
		authorId = in.readInt();
		authorName = in.readString();
		authorType = in.readInt();
	}

	/**
	 * Android uses this to rebuild instances from a Parcel; newArray only allocates an empty array
	 * of the given size.
	 */
	public static final Creator<AuthorBaseInfo> CREATOR = new Creator<AuthorBaseInfo>() {
		@Override
		public AuthorBaseInfo createFromParcel(Parcel in) {
			return new AuthorBaseInfo(in);
		}

		@Override
		public AuthorBaseInfo[] newArray(int size) {
			return new AuthorBaseInfo[size];
		}
	};

	public int getAuthorId() {
		return authorId;
	}

	public String getAuthorName() {
		return authorName;
	}

	public int getAuthorType() {
		return authorType;
	}

	public void setAuthorId(int authorId) {
		this.authorId = authorId;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public void setAuthorName(String authorName) {
		this.authorName = authorName;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(authorId);
		dest.writeString(authorName);
		dest.writeInt(authorType);
	}

	/**
	 * The annotation only marks non-negative types for lint; the value is stored as given with no
	 * runtime check.
	 */
	public void setAuthorType(@IntRange(from = 0) int authorType) {
		this.authorType = authorType;
	}
}
