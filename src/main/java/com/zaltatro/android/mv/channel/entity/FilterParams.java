/*
 * Carries two immutable integers, categoryId and sortType, across Android Parcels. The Parcel
 * constructor reads them in the same order writeToParcel writes them, so the two must be changed
 * together. CREATOR, describeContents and writeToParcel each check SwordSwitches.switches3 first.
 * When it is set and the SwordProxy result reports isSupported, that result replaces the normal
 * body.
 */
package com.zaltatro.android.mv.channel.entity;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.IntRange;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class FilterParams implements Parcelable {

    /**
     * Final and set only by the Parcel constructor; the class has no setter or getter for either
     * value.
     */
    private final int categoryId;
    private final int sortType;

    public FilterParams(Parcel in) {
        categoryId = in.readInt();
        sortType = in.readInt();
    }

    public static final Creator<FilterParams> CREATOR = new Creator<FilterParams>() {
        @Override
        public FilterParams createFromParcel(Parcel in) {
            if (SwordSwitches.switches3 != null) {
                // Each proxied method in this class passes its own distinct fixed long key to
                // SwordProxy, together with its arguments.
                SwordProxyResult localSwordProxyResult = SwordProxy.proxy1Arg(in, this, 278717608787485L);
                if (localSwordProxyResult.isSupported) {
                    return (FilterParams) localSwordProxyResult.result;
                }
            }
            return new FilterParams(in);
        }

        @Override
        public FilterParams[] newArray(int size) {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult localSwordProxyResult = SwordProxy.proxy1Arg(size, this, 278721903754782L);
                if (localSwordProxyResult.isSupported) {
                    return (FilterParams[]) localSwordProxyResult.result;
                }
            }
            return new FilterParams[size];
        }
    };

    @Override
    public int describeContents() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult localSwordProxyResult = SwordProxy.proxy0Arg(this, 278786328265245L);
            if (localSwordProxyResult.isSupported) {
                return (int) localSwordProxyResult.result;
            }
        }
        // Zero means no special contents, such as file descriptors, are flattened into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, @IntRange(from = -2147483648L) int flags) {
        if (SwordSwitches.switches3 != null) {
            // flags is boxed with Integer.valueOf because proxy2Arg takes objects; if the proxy
            // reports isSupported, neither int is written.
            SwordProxyResult localSwordProxyResult = SwordProxy.proxy2Arg(dest, Integer.valueOf(flags), this, 278790623232542L);
            if (localSwordProxyResult.isSupported) {
                return;
            }
        }
        dest.writeInt(categoryId);
        dest.writeInt(sortType);
    }
}
