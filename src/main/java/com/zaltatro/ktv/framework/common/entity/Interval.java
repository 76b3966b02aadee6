/*
 * Stores a start time and an end time in milliseconds and can pass them through an Android Parcel.
 * The fields are public and also have accessors, and values are stored exactly as given with no
 * ordering between them enforced.
 */
package com.zaltatro.ktv.framework.common.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class Interval implements Parcelable {
    public long startMs;
    public long endMs;

    public Interval() {
    }

    /**
     * Reads start and then end, the same order writeToParcel uses. Swapping either side would
     * exchange the two values.
     */
    protected Interval(Parcel in) {
        startMs = in.readLong();
        endMs = in.readLong();
    }

    public static final Creator<Interval> CREATOR = new Creator<Interval>() {
        @Override
        public Interval createFromParcel(Parcel in) {
            return new Interval(in);
        }

        @Override
        public Interval[] newArray(int size) {
            return new Interval[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public long getEndMs() {
        return endMs;
    }

    public long getStartMs() {
        return startMs;
    }

    public void setEndMs(long endMs) {
        this.endMs = endMs;
    }

    public void setStartMs(long startMs) {
        this.startMs = startMs;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.startMs);
        dest.writeLong(this.endMs);
    }
}
