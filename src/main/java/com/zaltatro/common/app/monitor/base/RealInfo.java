package com.zaltatro.common.app.monitor.base;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A real-time snapshot the monitor is told of and waits on (IMonitor.reportRealInfo). No code in the tree builds or reads its fields, so it carries none: it crosses the
 * process boundary as an empty record.
 */
public class RealInfo implements Parcelable {

    public RealInfo() {
    }

    protected RealInfo(Parcel in) {
    }

    public static final Creator<RealInfo> CREATOR = new Creator<RealInfo>() {
        @Override
        public RealInfo createFromParcel(Parcel in) {
            return new RealInfo(in);
        }

        @Override
        public RealInfo[] newArray(int size) {
            return new RealInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
