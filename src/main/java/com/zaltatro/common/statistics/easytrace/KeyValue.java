/*
 * Parcelable pair of strings. The key is written before the value, and the Parcel constructor
 * reads them back in that order. setValue returns the same object so calls can be chained.
 */
package com.zaltatro.common.statistics.easytrace;

import android.os.Parcel;
import android.os.Parcelable;

public class KeyValue implements Parcelable {

    private String key;
    private String value;

    public KeyValue(String key, String value) {
        this.key = key;
        this.value = value;
    }

    protected KeyValue(Parcel in) {
        key = in.readString();
        value = in.readString();
    }

    public static final Creator<KeyValue> CREATOR = new Creator<KeyValue>() {
        @Override
        public KeyValue createFromParcel(Parcel in) {
            return new KeyValue(in);
        }

        @Override
        public KeyValue[] newArray(int size) {
            return new KeyValue[size];
        }
    };

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    public KeyValue setValue(String value) {
        this.value = value;
        return this;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return "KeyValue{" +
                "mKey='" + key + '\'' +
                ", mValue='" + value + '\'' +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int i) {
        dest.writeString(key);
        dest.writeString(value);
    }
}
