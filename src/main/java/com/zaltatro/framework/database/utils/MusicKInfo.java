/*
 * Song record keyed for file matching. equals and hashCode choose identity by precedence: a
 * positive mixId, then a non-empty hashValue, then filePath, then displayName, all string
 * comparisons ignoring case. An object with none of these is equal only to itself.
 */
package com.zaltatro.framework.database.utils;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.io.Serializable;

public class MusicKInfo implements Parcelable, Serializable {
	public static final Creator<MusicInfo> CREATOR = new Creator<MusicInfo>() {
		public MusicInfo createFromParcel(Parcel in) {
			return new MusicInfo(in);
		}

		public MusicInfo[] newArray(int size) {
			return new MusicInfo[size];
		}
	};

	private long mixId;

	private String hashValue;

	private String filePath;
	private String displayName;

	/**
	 * Same fold as MusicInfo.longHash: the high 32 bits are XORed into the low ones before the int
	 * cast.
	 */
	public static int longHash(long value) {
		return (int) (value ^ (value >>> 32));
	}

	public String getDisplayName() {
		return displayName;
	}

	public String getFilePath() {
		return filePath;
	}

	public String getHashValue() {
		return hashValue;
	}

	public long getMixId() {
		return mixId;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		if (obj instanceof MusicKInfo) {
			MusicKInfo other = (MusicKInfo) obj;
			// Two positive ids decide alone, so different file paths do not matter.
			if (mixId > 0 && other.getMixId() > 0) {
				return mixId == other.getMixId();
			} else if (mixId <= 0 && other.getMixId() <= 0 && !TextUtils.isEmpty(hashValue)) {
				return hashValue.equalsIgnoreCase(other.getHashValue());
			} else if (!TextUtils.isEmpty(filePath)) {
				return filePath.equalsIgnoreCase(other.getFilePath());
			} else if (!TextUtils.isEmpty(displayName)) {
				return displayName.equalsIgnoreCase(other.getDisplayName());
			}else {
				// With no identifying field set, unequal even to a record with the same empty
				// fields.
				return false;
			}
		}
		return super.equals(obj);
	}

	/**
	 * Seeds 31 and adds the first identifying field in the same order as equals. For mixId 3 the
	 * result is 17 * 31 + 3 = 530.
	 */
	public int hashCode() {
		final int prime = 17;
		int result = 31;
		if (mixId > 0) {
			result = prime * result + longHash(this.mixId);
		} else if (!TextUtils.isEmpty(hashValue)) {
			result = prime * result + hashValue.toLowerCase().hashCode();
		} else if (!TextUtils.isEmpty(filePath)) {
			result = prime * result + filePath.toLowerCase().hashCode();
		} else if(!TextUtils.isEmpty(displayName)){
			result = prime * result + displayName.toLowerCase().hashCode();
		}else {
			return super.hashCode();
		}
		return result;
	}

	@Override
	public String toString() {
		return "MusicKInfo{" +
				"mixId=" + mixId +
				", hashvalue='" + hashValue + '\'' +
				", filepath='" + filePath + '\'' +
				", displayname='" + displayName + '\'' +
				'}';
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Writes mixId, hashValue, filePath and displayName, in that order.
		dest.writeLong(mixId);
		dest.writeString(hashValue);
		dest.writeString(filePath);
		dest.writeString(displayName);
	}
}
