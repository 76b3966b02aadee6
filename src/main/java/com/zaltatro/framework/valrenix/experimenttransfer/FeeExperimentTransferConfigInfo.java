/*
 * Carries one integer setting, the experiment transfer type, across Android Parcels. Each method
 * other than toString first checks SwordSwitches.switches4. When it is non-null, the call is
 * offered to SwordProxy with a fixed id, and the proxy's result is returned whenever it reports
 * isSupported; otherwise the method runs its own body. The Parcel constructor and writeToParcel
 * must agree on one int in the same position, and CREATOR builds instances through that
 * constructor.
 */
package com.zaltatro.framework.valrenix.experimenttransfer;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.IntRange;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class FeeExperimentTransferConfigInfo implements Parcelable {
    /**
     * Starts at 0, which is what getExperimentTransferType returns for an instance built with the
     * no-argument constructor and never set.
     */
    private int experimentTransferType = 0;

    public FeeExperimentTransferConfigInfo() {
    }

    public FeeExperimentTransferConfigInfo(Parcel in) {
        // Reads exactly one int, matching the single writeInt in writeToParcel. Any added field
        // has to be read here in the same order it is written there.
        experimentTransferType = in.readInt();
    }

    public static final Creator<FeeExperimentTransferConfigInfo> CREATOR = new Creator<FeeExperimentTransferConfigInfo>() {
        @Override
        public FeeExperimentTransferConfigInfo createFromParcel(Parcel in) {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult _rs = SwordProxy.proxy1Arg(in, this, 377849748887590L);
                // The supported result is cast straight to this class, so whatever the proxy
                // returns must already be of this type or null.
                if (_rs.isSupported)
                    return (FeeExperimentTransferConfigInfo) _rs.result;
            }
            return new FeeExperimentTransferConfigInfo(in);
        }

        @Override
        public FeeExperimentTransferConfigInfo[] newArray(int size) {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult _rs = SwordProxy.proxy1Arg(size, this, 377854043854887L);
                if (_rs.isSupported)
                    return (FeeExperimentTransferConfigInfo[]) _rs.result;
            }
            return new FeeExperimentTransferConfigInfo[size];
        }
    };

    public int getExperimentTransferType() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult _rs = SwordProxy.proxy0Arg(this, 377858338822688L);
            if (_rs.isSupported)
                return ((Integer) _rs.result).intValue();
        }
        return experimentTransferType;
    }

    /**
     * The range starts at Integer.MIN_VALUE with no upper bound, so any int is accepted and no
     * value is rejected or clamped.
     */
    public void setExperimentTransferType(@IntRange(from = -2147483648L) int val) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult _rs = SwordProxy.proxy1Arg(val, this, 377862633789985L);
            if (_rs.isSupported)
                return;
        }
        this.experimentTransferType = val;
    }

    @Override
    public int describeContents() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult _rs = SwordProxy.proxy0Arg(this, 377866928757282L);
            if (_rs.isSupported)
                return ((Integer) _rs.result).intValue();
        }
        return 0;
    }

    @Override
    public String toString() {
        // Reads the field directly rather than through the getter, so it shows the stored value
        // even when a proxy would answer the getter differently.
        return "FeeExperimentTransferConfigInfo{" +
                "experimentTransferType=" + experimentTransferType +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, @IntRange(from = -9223372036854775808L, to = 9223372036854775807L) int flags) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult _rs = SwordProxy.proxy2Arg(dest, Integer.valueOf(flags), this, 377871223724579L);
            if (_rs.isSupported)
                return;
        }
        // The flags argument is not used by the local path; only the one int is written.
        dest.writeInt(experimentTransferType);
    }
}
