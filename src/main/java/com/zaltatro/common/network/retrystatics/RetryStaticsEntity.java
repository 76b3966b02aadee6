package com.zaltatro.common.network.retrystatics;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * RetryStatics as it crosses to the process that keeps the retry statistics (IAckService): one
 * line of the retry log per entity (toString).
 */
public class RetryStaticsEntity implements Parcelable {
    public boolean saveToDb;
    public long interval;
    public int state;
    public int result;

    public RetryStaticsEntity() {
    }

    protected RetryStaticsEntity(Parcel in) {
        saveToDb = in.readInt() != 0;
        interval = in.readLong();
        state = in.readInt();
        result = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(saveToDb ? 1 : 0);
        dest.writeLong(interval);
        dest.writeInt(state);
        dest.writeInt(result);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<RetryStaticsEntity> CREATOR = new Creator<RetryStaticsEntity>() {
        @Override
        public RetryStaticsEntity createFromParcel(Parcel in) {
            return new RetryStaticsEntity(in);
        }

        @Override
        public RetryStaticsEntity[] newArray(int size) {
            return new RetryStaticsEntity[size];
        }
    };

    /** The log line: save flag, state, result and interval, separated by '|'. */
    @Override
    public String toString() {
        return (saveToDb ? 1 : 0) + "|" + state + "|" + result + "|" + interval;
    }
}
