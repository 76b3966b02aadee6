package com.zaltatro.common.app.monitor.base;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The app's info the monitor is told of (IMonitor.reportAppInfo). No code in the tree builds or reads its fields, so it carries none: it crosses the
 * process boundary as an empty record.
 */
public class AppInfo implements Parcelable {

    public AppInfo() {
    }

    protected AppInfo(Parcel in) {
    }

    public static final Creator<AppInfo> CREATOR = new Creator<AppInfo>() {
        @Override
        public AppInfo createFromParcel(Parcel in) {
            return new AppInfo(in);
        }

        @Override
        public AppInfo[] newArray(int size) {
            return new AppInfo[size];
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
