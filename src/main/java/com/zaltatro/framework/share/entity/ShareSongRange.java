/*
 * Holds a start/end pair that survives parcelling, reports its non-negative length and tells
 * whether a position is below, inside or above it.
 */
package com.zaltatro.framework.share.entity;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.IntRange;

public class ShareSongRange implements Parcelable {
    /**
     * RANGE_INSIDE has no initializer and so holds 0. All three are non-final statics, and
     * checkPosition returns whatever values they hold at call time.
     */
    public static int RANGE_BELOW = 1;
    public static int RANGE_ABOVE = 2;
    public static int RANGE_INSIDE;

    private long start;
    private long end;

    public ShareSongRange(long start, long end) {
        this.start = start;
        this.end = end;
    }

    protected ShareSongRange(Parcel in) {
        start = in.readLong();
        end = in.readLong();
    }

    /**
     * A negative span is clamped to 0: start 30 and end 10 give 0, while start 10 and end 30 give
     * 20.
     */
    public long getLength() {
        long len = end - start;
        return len < 0 ? 0 : len;
    }

    public long getEnd() {
        return end;
    }

    public long getStart() {
        return start;
    }

    /**
     * Both ends count as inside. For 10..20, position 20 gives RANGE_INSIDE, 21 gives RANGE_ABOVE
     * and 9 gives RANGE_BELOW.
     */
    public int checkPosition(@IntRange(from = Integer.MIN_VALUE, to = Integer.MAX_VALUE) long position) {
        if (position < start) {
            return RANGE_BELOW;
        }
        if (position > end) {
            return RANGE_ABOVE;
        }

        return RANGE_INSIDE;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, @IntRange(from = Integer.MIN_VALUE, to = Integer.MAX_VALUE) int flags) {
        // start is written before end, in the order the Parcel constructor reads them.
        dest.writeLong(start);
        dest.writeLong(end);
    }

    public static final Creator<ShareSongRange> CREATOR = new Creator<ShareSongRange>() {
        @Override
        public ShareSongRange createFromParcel(Parcel in) {
            return new ShareSongRange(in);
        }

        @Override
        public ShareSongRange[] newArray(int size) {
            return new ShareSongRange[size];
        }
    };
}
