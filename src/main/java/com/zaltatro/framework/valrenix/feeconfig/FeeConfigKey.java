/*
 * Wraps a fee config key string in a Parcelable value type that compares, hashes and prints by
 * that string. Keys built in separate places, or rebuilt from a Parcel, therefore match the same
 * map entries. The constructor turns null into the empty string, which keeps value non-null for
 * equals, hashCode and writeToParcel.
 */
package com.zaltatro.framework.valrenix.feeconfig;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class FeeConfigKey implements Parcelable {
    public final String value;

    public FeeConfigKey(String value) {
        if (value == null) {
            this.value = "";
        } else {
            this.value = value;
        }
    }

    public static final Creator<FeeConfigKey> CREATOR = new Creator<FeeConfigKey>() {
        @Override
        public FeeConfigKey createFromParcel(Parcel in) {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult _rs = SwordProxy.proxy1Arg(in, this, 374753077421093L);
                if (_rs.isSupported)
                    return (FeeConfigKey) _rs.result;
            }
            // If readString yields null, the constructor stores the empty string instead, so
            // unparcelling never produces a key with a null value.
            return new FeeConfigKey(in.readString());
        }

        @Override
        public FeeConfigKey[] newArray(int size) {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult _rs = SwordProxy.proxy1Arg(size, this, 374757372388390L);
                if (_rs.isSupported)
                    return (FeeConfigKey[]) _rs.result;
            }
            return new FeeConfigKey[size];
        }
    };

    @Override
    public int describeContents() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult _rs = SwordProxy.proxy0Arg(this, 374765962323488L);
            if (_rs.isSupported)
                return ((Integer) _rs.result).intValue();
        }
        return 0;
    }

    @Override
    public boolean equals(Object obj) {
        // For null or any other type this falls back to Object.equals, which only succeeds for the
        // same reference, so these calls return false.
        if (obj == null || !(obj instanceof FeeConfigKey)) {
            return super.equals(obj);
        }
        FeeConfigKey key = (FeeConfigKey) obj;
        return this.value.equals(key.value);
    }

    @Override
    public int hashCode() {
        // Hashes the same string that equals compares, so equal keys always land in the same hash
        // bucket.
        return value.hashCode();
    }

    @Override
    public String toString() {
        // Returns the raw string with no decoration, so the result can be used wherever the plain
        // key text is needed.
        return this.value;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult _rs = SwordProxy.proxy2Arg(dest, Integer.valueOf(flags), this, 374770257290785L);
            if (_rs.isSupported)
                return;
        }
        dest.writeString(value);
    }
}
