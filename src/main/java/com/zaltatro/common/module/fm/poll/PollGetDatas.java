/*
 * Carries the data handed to the poll service over binder. The stub's setDatas case rebuilds it
 * through CREATOR, and PollServiceBinder calls start on poll and stop on suspend. Each method
 * first hands the call to SwordProxy when SwordSwitches.switches4 is set, and returns its result
 * when it isSupported.
 */
package com.zaltatro.common.module.fm.poll;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class PollGetDatas implements Parcelable {

    public static final Parcelable.Creator<PollGetDatas> CREATOR = new Parcelable.Creator<PollGetDatas>() {
        @Override
        public PollGetDatas createFromParcel(Parcel parcel) {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult result = SwordProxy.proxy1Arg(parcel, this, 409486478461476L);
                if (result.isSupported) {
                    return (PollGetDatas) result.result;
                }
            }
            // Without a proxied result nothing is read here, which stays in step with
            // writeToParcel writing nothing in that case.
            return new PollGetDatas();
        }

        @Override
        public PollGetDatas[] newArray(int count) {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult result = SwordProxy.proxy1Arg(count, this, 409490773428773L);
                if (result.isSupported) {
                    return (PollGetDatas[]) result.result;
                }
            }
            // Only the length is set; every element starts as null.
            return new PollGetDatas[count];
        }
    };

    @Override
    public int describeContents() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 409520838200356L);
            if (result.isSupported) {
                return ((Integer) result.result).intValue();
            }
        }
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int parcelableFlags) {
        if (SwordSwitches.switches4 != null) {
            SwordProxy.proxy2Arg(parcel, parcelableFlags, this, 409525133167653L);
        }
    }

    /**
     * Reached from PollServiceBinder.poll on a PollThread, so it runs off the main thread.
     */
    public void start() {
        if (SwordSwitches.switches4 != null) {
            SwordProxy.proxy0Arg(this, 409512248265762L);
        }
    }

    /**
     * Reached from PollServiceBinder.suspend on a SuspendThread.
     */
    public void stop() {
        if (SwordSwitches.switches4 != null) {
            SwordProxy.proxy0Arg(this, 409516543233059L);
        }
    }
}
