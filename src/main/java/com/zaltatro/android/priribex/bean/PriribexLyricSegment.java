/*
 * Holds a lyric segment's start and end times as ints and carries them across Parcels.
 */
package com.zaltatro.android.priribex.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class PriribexLyricSegment implements Parcelable {
    public static final Creator<PriribexLyricSegment> CREATOR = new Creator<PriribexLyricSegment>() {
        // Reads start then end, matching writeToParcel; swapping either side would exchange the
        // two times on the receiving end.
        public PriribexLyricSegment createFromParcel(Parcel in) {
            PriribexLyricSegment segment = new PriribexLyricSegment();
            segment.setStartTime(in.readInt());
            segment.setEndTime(in.readInt());
            return segment;
        }

        public PriribexLyricSegment[] newArray(int size) {
            return new PriribexLyricSegment[size];
        }
    };
    private int endTime;
    private int startTime;

    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(int endTime) {
        this.endTime = endTime;
    }

    public int describeContents() {
        return 0;
    }

    /**
     * Writes startTime before endTime even though the fields are declared in the opposite order;
     * only this write and read order matters.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.startTime);
        dest.writeInt(this.endTime);
    }
}
