package com.zaltatro.common.config;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The name of one remote config entry, such as "listen.switchparam.xxx". Callers read the name
 * under several field names (name, key, value, fullName, effectValue); all hold the same string. Equality and
 * hash use only that string, so a key made again from the same name finds the same entry.
 */
public class ConfigKey implements Parcelable {
    public final String name;
    public final String key;
    public final String value;
    public final String fullName;
    public final String effectValue;

    public ConfigKey(String name) {
        // Null is stored as the empty string, so the name is never null.
        String n = name == null ? "" : name;
        this.name = n;
        this.key = n;
        this.value = n;
        this.fullName = n;
        this.effectValue = n;
    }

    public static final Creator<ConfigKey> CREATOR = new Creator<ConfigKey>() {
        @Override
        public ConfigKey createFromParcel(Parcel in) {
            return new ConfigKey(in.readString());
        }

        @Override
        public ConfigKey[] newArray(int size) {
            return new ConfigKey[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ConfigKey)) {
            return false;
        }
        return name.equals(((ConfigKey) o).name);
    }

    @Override
    public int hashCode() {
        return name.hashCode();
    }

    @Override
    public String toString() {
        return name;
    }
}
