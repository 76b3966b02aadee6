/*
 * HookPoint subtype that adds a read/write flag, a count and a buffer size. They are written after
 * the base fields, with the flag stored as a single byte 1 or 0, and read back in the same order.
 * In the shown code the count and buffer size are set only from a Parcel.
 */
package com.zaltatro.hook.io;

import android.os.Parcel;

import com.zaltatro.hook.HookPoint;

public class IOPoint extends HookPoint {
    public final boolean isRead;
    private int count = 0;
    private int bufferSize = 0;

    protected IOPoint(Parcel in) {
        super(in);
        // Any non-zero byte reads back as true; writeToParcel only ever writes 1 or 0.
        isRead = in.readByte() != 0;
        count = in.readInt();
        bufferSize = in.readInt();
    }

    public static final Creator<IOPoint> CREATOR = new Creator<IOPoint>() {
        @Override
        public IOPoint createFromParcel(Parcel in) {
            return new IOPoint(in);
        }

        @Override
        public IOPoint[] newArray(int size) {
            return new IOPoint[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order must stay flag, count, bufferSize after the base fields to match the constructor.
        super.writeToParcel(dest, flags);
        dest.writeByte((byte) (isRead ? 1 : 0));
        dest.writeInt(count);
        dest.writeInt(bufferSize);
    }

    @Override
    public String toString() {
        return "IOPoint{" +
                "isRead=" + isRead +
                ", count=" + count +
                ", bufferSize=" + bufferSize +
                '}' + super.toString();
    }
}
