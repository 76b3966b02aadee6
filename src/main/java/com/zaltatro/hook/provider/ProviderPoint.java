/*
 * HookPoint subtype that adds an int type and an int count, written after the base fields and read
 * back in the same order.
 */
package com.zaltatro.hook.provider;

import android.os.Parcel;

import com.zaltatro.hook.HookPoint;

public class ProviderPoint extends HookPoint {
	public final int type;
	public final int count;

	protected ProviderPoint(Parcel in) {
		// Base fields are read first, matching super.writeToParcel in writeToParcel.
		super(in);
		type = in.readInt();
		count = in.readInt();
	}

	public static final Creator<ProviderPoint> CREATOR = new Creator<ProviderPoint>() {
		@Override
		public ProviderPoint createFromParcel(Parcel in) {
			return new ProviderPoint(in);
		}

		@Override
		public ProviderPoint[] newArray(int size) {
			return new ProviderPoint[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// type then count, the same order the constructor reads them.
		super.writeToParcel(dest, flags);
		dest.writeInt(type);
		dest.writeInt(count);
	}

	@Override
	public String toString() {
		return "ProviderPoint{" +
				"type='" + type + '\'' +
				"count='" + count + '\'' +
				'}' + super.toString();
	}
}
