/*
 * Parcelable holder for two imsi strings and two data-status strings, indexed 0 and 1, so a result
 * can travel in a Parcel. writeToParcel writes the four strings in a fixed order, and the Parcel
 * constructor, reached through CREATOR, reads them back in that same order. Every method except
 * the constructors and toString first offers the call to SwordProxy when SwordSwitches.switches4
 * is non-null, and returns the proxy's result if it reports support.
 */
package com.zaltatro.jalmerex;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class ImsiIdentifyResult implements Parcelable {
    /**
     * Unparceling entry point; without proxy support it builds the object from the Parcel
     * constructor, and newArray gives an array of the requested size with null elements.
     */
    public static final Creator<ImsiIdentifyResult> CREATOR = new Creator<ImsiIdentifyResult>() {
        public ImsiIdentifyResult createFromParcel(Parcel source) {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult proxy = SwordProxy.proxy1Arg(source, this, 311801740825636L);
                if (proxy.isSupported) {
                    return (ImsiIdentifyResult) proxy.result;
                }
            }
            return new ImsiIdentifyResult(source);
        }

        public ImsiIdentifyResult[] newArray(int size) {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult proxy = SwordProxy.proxy1Arg(Integer.valueOf(size), this, 311806035792933L);
                if (proxy.isSupported) {
                    return (ImsiIdentifyResult[]) proxy.result;
                }
            }
            return new ImsiIdentifyResult[size];
        }
    };
    /**
     * Public and unvalidated; any of the four may be null, and toString then prints the text null.
     */
    public String imsi0;
    public String imsi1;
    public String dataStatus0;
    public String dataStatus1;

    public int describeContents() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 311870460303396L);
            if (proxy.isSupported) {
                return ((Integer) proxy.result).intValue();
            }
        }
        return 0;
    }

    /**
     * Reads must stay in the order writeToParcel writes (imsi0, imsi1, dataStatus0, dataStatus1);
     * reordering one side silently swaps field values.
     */
    public ImsiIdentifyResult(Parcel in) {
        this.imsi0 = in.readString();
        this.imsi1 = in.readString();
        this.dataStatus0 = in.readString();
        this.dataStatus1 = in.readString();
    }

    public ImsiIdentifyResult() {
    }

    /**
     * Printed order pairs each imsi with its own status (0 then 1), unlike the parcel order.
     */
    public String toString() {
        return "imsi_0:" + this.imsi0 + ",dataStatus_0:" + this.dataStatus0 + ",imsi_1:" + this.imsi1 + ",dataStatus_1:" + this.dataStatus1;
    }

    public void writeToParcel(Parcel dest, int flags) {
        // Writes only when no proxy is installed or the proxy declines the call.
        if (SwordSwitches.switches4 == null || !SwordProxy.proxy2Arg(dest, Integer.valueOf(flags), this, 311874755270693L).isSupported) {
            dest.writeString(this.imsi0);
            dest.writeString(this.imsi1);
            dest.writeString(this.dataStatus0);
            dest.writeString(this.dataStatus1);
        }
    }
}
