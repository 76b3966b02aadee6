/*
 * Carries seven values across Android component or process boundaries by writing them into a
 * Parcel and reading them back. writeToParcel and the Parcel constructor must handle the fields in
 * the same order (int, long, String, long, String, int, then the Parcelable) because a Parcel is
 * read sequentially. CREATOR is what Android calls to rebuild an instance from that Parcel. Each
 * method first asks SwordProxy whether it handles the call, and runs its own body only when the
 * switch table is null or the proxy reports the call unsupported.
 */
package com.zaltatro.common.module.ringtone;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.IntRange;

import com.zaltatro.common.valrenix.mediastore.entity.HashOffset;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class RingCutPageExtras implements Parcelable {

    private int sourceType;
    private long startTime;
    private String title;
    private long endTime;
    private String path;
    private int mode;
    private HashOffset hashOffset;

    /**
     * Leaves every field at its default (0 or null); only sourceType and mode have setters here.
     */
    public RingCutPageExtras() {
    }

    public RingCutPageExtras(Parcel parcel) {
        sourceType = parcel.readInt();
        startTime = parcel.readLong();
        title = parcel.readString();
        endTime = parcel.readLong();
        path = parcel.readString();
        mode = parcel.readInt();
        // Uses this class's loader so HashOffset can be resolved while unmarshalling; a null
        // written by writeParcelable comes back as null.
        hashOffset = (HashOffset) parcel.readParcelable(getClass().getClassLoader());
    }

    public void setSourceType(@IntRange(from = Integer.MIN_VALUE) int type) {
        // When the proxy reports the call supported, the setter returns without storing the value.
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(type, this, 410753493832739L).isSupported) {
            return;
        }
        this.sourceType = type;
    }

    public void setMode(@IntRange(from = Long.MIN_VALUE) int mode) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(mode, this, 410710544159265L).isSupported) {
            return;
        }
        this.mode = mode;
    }

    @Override
    public int describeContents() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 410762083767333L);
            if (result.isSupported) {
                return ((Integer) result.result).intValue();
            }
        }
        // No file descriptors are written, so the contents flag is 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(parcel, i, this, 410766378734630L).isSupported) {
            return;
        }
        parcel.writeInt(sourceType);
        parcel.writeLong(startTime);
        parcel.writeString(title);
        parcel.writeLong(endTime);
        parcel.writeString(path);
        parcel.writeInt(mode);
        parcel.writeParcelable(hashOffset, i);
    }

    public static final Creator<RingCutPageExtras> CREATOR = new Creator<RingCutPageExtras>() {
        @Override
        public RingCutPageExtras createFromParcel(Parcel parcel) {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult result = SwordProxy.proxy1Arg(parcel, this, 415628280250410L);
                if (result.isSupported) {
                    return (RingCutPageExtras) result.result;
                }
            }
            return new RingCutPageExtras(parcel);
        }

        @Override
        public RingCutPageExtras[] newArray(int i) {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult result = SwordProxy.proxy1Arg(i, this, 415632575217707L);
                if (result.isSupported) {
                    return (RingCutPageExtras[]) result.result;
                }
            }
            return new RingCutPageExtras[i];
        }
    };
}
