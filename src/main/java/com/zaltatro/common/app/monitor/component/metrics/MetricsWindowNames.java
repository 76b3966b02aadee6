package com.zaltatro.common.app.monitor.component.metrics;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The names of the windows metrics are gathered for (IMonitor.reportMetricsWindow). No code in the tree builds or reads its fields, so it carries none: it crosses the
 * process boundary as an empty record.
 */
public class MetricsWindowNames implements Parcelable {

    public MetricsWindowNames() {
    }

    protected MetricsWindowNames(Parcel in) {
    }

    public static final Creator<MetricsWindowNames> CREATOR = new Creator<MetricsWindowNames>() {
        @Override
        public MetricsWindowNames createFromParcel(Parcel in) {
            return new MetricsWindowNames(in);
        }

        @Override
        public MetricsWindowNames[] newArray(int size) {
            return new MetricsWindowNames[size];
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
