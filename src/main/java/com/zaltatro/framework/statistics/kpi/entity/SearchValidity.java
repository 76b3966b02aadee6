/*
 * Holds one search's validity result (a valid flag, an int reason code and the keyword) and
 * carries it between processes as a Parcelable. writeToParcel and CREATOR must keep the same field
 * order: the flag as an int, then status, then keyword.
 */
package com.zaltatro.framework.statistics.kpi.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class SearchValidity implements Parcelable {
	private boolean valid;// 是否是有效
	private int status;// 无效原因
	private String keyword;// 搜索的关键字

	public void setStatus(int status) {
		this.status = status;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	public void setValid(boolean valid) {
		this.valid = valid;
	}

	public static final Creator<SearchValidity> CREATOR = new Creator<SearchValidity>() {
		@Override
		public SearchValidity createFromParcel(Parcel source) {
			SearchValidity validity = new SearchValidity();
			// The flag travels as an int. writeToParcel writes 1 for true and 0 for false, and
			// only 1 reads back as true.
			validity.setValid(source.readInt() == 1);
			validity.setStatus(source.readInt());
			validity.setKeyword(source.readString());
			return validity;
		}

		@Override
		public SearchValidity[] newArray(int size) {
			return new SearchValidity[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(this.valid ? 1 : 0);
		dest.writeInt(this.status);
		dest.writeString(this.keyword);
	}
}
