/*
 * Holds a start and end time pair that Gson fills from the JSON keys start_time and end_time, and
 * that can be written to and read from Android Parcels. The Parcel constructor reads the two longs
 * in the order writeToParcel writes them, start then end. CREATOR, describeContents and
 * writeToParcel each check SwordSwitches.switches3 first. When it is set and SwordProxy reports
 * isSupported, its result is returned instead. toString is not proxied.
 */
package com.zaltatro.android.mv.entity;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.IntRange;

import com.google.gson.annotations.SerializedName;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class ClimaxInfo implements Parcelable {

    @SerializedName("start_time")
    private long startTime;
    @SerializedName("end_time")
    private long endTime;

    /**
     * This is the only constructor, so the parcel must hold startTime and then endTime at its
     * current read position.
     */
    public ClimaxInfo(Parcel in) {
        startTime = in.readLong();
        endTime = in.readLong();
    }

    public static final Creator<ClimaxInfo> CREATOR = new Creator<ClimaxInfo>() {
        @Override
        public ClimaxInfo createFromParcel(Parcel in) {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult localSwordProxyResult = SwordProxy.proxy1Arg(in, this, 277970284466719L);
                if (localSwordProxyResult.isSupported) {
                    return (ClimaxInfo) localSwordProxyResult.result;
                }
            }
            return new ClimaxInfo(in);
        }

        @Override
        public ClimaxInfo[] newArray(int size) {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult localSwordProxyResult = SwordProxy.proxy1Arg(size, this, 277974579434520L);
                if (localSwordProxyResult.isSupported) {
                    return (ClimaxInfo[]) localSwordProxyResult.result;
                }
            }
            // Only allocates the array; every slot starts null until the caller fills it.
            return new ClimaxInfo[size];
        }
    };

    @Override
    public int describeContents() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult localSwordProxyResult = SwordProxy.proxy0Arg(this, 278017529107994L);
            if (localSwordProxyResult.isSupported) {
                return (int) localSwordProxyResult.result;
            }
        }
        return 0;
    }

    /**
     * Prints both raw long values; for example, a start of 30000 and an end of 45000 give
     * ClimaxInfo{startTime=30000, endTime=45000}.
     */
    @Override
    public String toString() {
        return "ClimaxInfo{" +
                "startTime=" + startTime +
                ", endTime=" + endTime +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, @IntRange(from = -2147483648L) int flags) {
        if (SwordSwitches.switches3 != null) {
            // If the proxy reports isSupported, this method returns before writing either long.
            SwordProxyResult localSwordProxyResult = SwordProxy.proxy2Arg(dest, Integer.valueOf(flags), this, 278021824075291L);
            if (localSwordProxyResult.isSupported) {
                return;
            }
        }
        dest.writeLong(startTime);
        dest.writeLong(endTime);
    }
}
