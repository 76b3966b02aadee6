/*
 * Carries an on/off flag and a group string between Android components as a Parcelable.
 * writeToParcel writes the flag as one byte and then the string. The Parcel constructor, reached
 * through CREATOR, reads them back in that same order. The getters and Parcelable methods, but not
 * toString, first consult SwordProxy when SwordSwitches.switches4 is set. When the proxy reports
 * the call as supported, they return its result instead of running their own body.
 */
package com.zaltatro.framework.valrenix.musicv3;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.IntRange;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class Music3toFreeABConfig implements Parcelable {
    /**
     * Goes into the parcel as the byte 1 for true and 0 for false.
     */
    private boolean isOpen;
    private String group;

    public Music3toFreeABConfig(boolean isOpen, String group) {
        this.isOpen = isOpen;
        this.group = group;
    }

    public String getGroup() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 366682833751590L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // Reached when the switch is null or the proxy does not support the call, so the value
        // from the constructor or the parcel is returned.
        return group;
    }

    public boolean isOpen() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 366678538784293L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return isOpen;
    }

    @Override
    public int describeContents() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 366687128718887L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        // Zero declares that the flattened form holds no special objects such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, @IntRange(from = -2147483648L) int i) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(parcel, i, this, 366691423686688L).isSupported) {
            return;
        }
        // The byte must come before the string, because the Parcel constructor reads them by
        // position in this order; reordering either side would misread both values.
        parcel.writeByte(this.isOpen ? (byte) 1 : (byte) 0);
        parcel.writeString(this.group);
    }

    public Music3toFreeABConfig(Parcel in) {
        // Any nonzero byte reads as true, so the 1 written by writeToParcel restores true and 0
        // restores false.
        this.isOpen = in.readByte() != 0;
        this.group = in.readString();
    }

    public static final Creator<Music3toFreeABConfig> CREATOR = new Creator<Music3toFreeABConfig>() {
        public Music3toFreeABConfig createFromParcel(Parcel source) {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult result = SwordProxy.proxy1Arg(source, this, 366605524339236L);
                if (result.isSupported) {
                    return (Music3toFreeABConfig) result.result;
                }
            }
            return new Music3toFreeABConfig(source);
        }

        public Music3toFreeABConfig[] newArray(int size) {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult result = SwordProxy.proxy1Arg(size, this, 366609819306533L);
                if (result.isSupported) {
                    return (Music3toFreeABConfig[]) result.result;
                }
            }
            // Every slot of the new array starts out null.
            return new Music3toFreeABConfig[size];
        }
    };

    @Override
    public String toString() {
        return "Music3toFreeABConfig{" +
                "isOpen=" + isOpen +
                ", group='" + group + '\'' +
                '}';
    }
}
