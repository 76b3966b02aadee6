package com.zaltatro.common.apm.netquality;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One network quality record for the APM report (carried by NetQualityEntity across processes):
 * its report fields by report key. toMap gives the fields sent, getParams the live field map.
 * NetQualityData is the only kind; the parcel holds the field map.
 */
public abstract class AbsNetQualityData implements Parcelable {

    protected final LinkedHashMap<String, Object> params = new LinkedHashMap<>();

    protected AbsNetQualityData() {
    }

    protected AbsNetQualityData(Parcel in) {
        Map<?, ?> map = in.readHashMap(AbsNetQualityData.class.getClassLoader());
        if (map != null) {
            for (Map.Entry<?, ?> e : map.entrySet()) {
                params.put(String.valueOf(e.getKey()), e.getValue());
            }
        }
    }

    /** The report fields by key (the record itself, not a copy). */
    public Map<String, Object> getParams() {
        return params;
    }

    /** A copy of the report fields, which the caller may extend. */
    public Map<String, Object> toMap() {
        return new HashMap<>(params);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeMap(params);
    }

    public static final Parcelable.Creator<AbsNetQualityData> CREATOR = new Parcelable.Creator<AbsNetQualityData>() {
        @Override
        public AbsNetQualityData createFromParcel(Parcel source) {
            return new NetQualityData(source);
        }

        @Override
        public AbsNetQualityData[] newArray(int size) {
            return new AbsNetQualityData[size];
        }
    };
}
