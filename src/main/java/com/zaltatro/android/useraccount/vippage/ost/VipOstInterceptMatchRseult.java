/*
 * A Parcelable value that carries two longs, ip and mixId, and a payParameter string between
 * Android components. The Parcel constructor and writeToParcel must handle the fields in the same
 * order. Each method except toString first passes the call to SwordProxy when
 * SwordSwitches.switches3 is non-null, and if the proxy reports it as supported, the proxy's
 * result replaces the normal body.
 */
package com.zaltatro.android.useraccount.vippage.ost;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class VipOstInterceptMatchRseult implements Parcelable {

    /**
     * createFromParcel rebuilds an object through the Parcel constructor. newArray returns an
     * array of the requested size with every slot null.
     */
    public static final Creator<VipOstInterceptMatchRseult> CREATOR = new Creator<VipOstInterceptMatchRseult>() {
        public VipOstInterceptMatchRseult createFromParcel(Parcel source) {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult proxy = SwordProxy.proxy1Arg(source, this, 276608779813914L);
                if (proxy.isSupported) {
                    return (VipOstInterceptMatchRseult) proxy.result;
                }
            }
            return new VipOstInterceptMatchRseult(source);
        }

        public VipOstInterceptMatchRseult[] newArray(int size) {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult proxy = SwordProxy.proxy1Arg(size, this, 276613074781211L);
                if (proxy.isSupported) {
                    return (VipOstInterceptMatchRseult[]) proxy.result;
                }
            }
            return new VipOstInterceptMatchRseult[size];
        }
    };
    private long ip;
    private long mixId;
    private String payParameter;

    public VipOstInterceptMatchRseult() {
    }

    /**
     * Reads ip, mixId, then payParameter, which is the order writeToParcel writes them; reordering
     * either side would put values in the wrong fields.
     */
    public VipOstInterceptMatchRseult(Parcel source) {
        this.ip = source.readLong();
        this.mixId = source.readLong();
        this.payParameter = source.readString();
    }

    public int describeContents() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 276578715042331L);
            if (proxy.isSupported) {
                return ((Integer) proxy.result).intValue();
            }
        }
        // Zero declares no special contents such as file descriptors.
        return 0;
    }

    public String toString() {
        return "VipOstInterceptMatchRseult{ip=" + this.ip + ", mixid=" + this.mixId + ", payParameter='" + this.payParameter + "'}";
    }

    public void writeToParcel(Parcel dest, int flags) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxy = SwordProxy.proxy2Arg(dest, Integer.valueOf(flags), this, 276574420075034L);
            if (proxy.isSupported) {
                return;
            }
        }
        dest.writeLong(this.ip);
        dest.writeLong(this.mixId);
        // Parcel.writeString accepts null, and readString then gives null back, so an unset
        // payParameter survives the trip.
        dest.writeString(this.payParameter);
    }
}
