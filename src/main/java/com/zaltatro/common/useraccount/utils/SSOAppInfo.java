/*
 * Carries an app's sign-on identity across Android Parcels: app id, key, code, version code,
 * machine serial and package name. writeToParcel and CREATOR.createFromParcel form a pair that
 * must stay in step. Fields are written and read in one fixed order, so adding or reordering a
 * field means changing both methods.
 */
package com.zaltatro.common.useraccount.utils;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class SSOAppInfo implements Parcelable {
    /**
     * Reads in the order long, String, String, int, String, String. Reading versionCode anywhere
     * but fourth would shift every later field.
     */
    public static final Parcelable.Creator<SSOAppInfo> CREATOR = new Parcelable.Creator<SSOAppInfo>() {
        @Override
        public SSOAppInfo createFromParcel(Parcel parcel) {
            if (SwordSwitches.switches1 != null) {
                SwordProxyResult result = SwordProxy.proxy1Arg(parcel, this, 38315403818504L);
                if (result.isSupported) {
                    return (SSOAppInfo) result.result;
                }
            }
            SSOAppInfo info = new SSOAppInfo();
            info.appId = parcel.readLong();
            info.appKey = parcel.readString();
            info.code = parcel.readString();
            info.versionCode = parcel.readInt();
            info.machineSN = parcel.readString();
            info.packageName = parcel.readString();
            return info;
        }

        @Override
        public SSOAppInfo[] newArray(int i) {
            if (SwordSwitches.switches1 != null) {
                SwordProxyResult result = SwordProxy.proxy1Arg(i, this, 38319698785801L);
                if (result.isSupported) {
                    return (SSOAppInfo[]) result.result;
                }
            }
            // Returns an array of i nulls, as Parcelable.Creator expects.
            return new SSOAppInfo[i];
        }
    };
    /**
     * These fields have no setters or constructor arguments, so they only get values from
     * createFromParcel. A default-constructed instance holds 0 and nulls.
     */
    private long appId;
    private String appKey;
    private String code;
    private String machineSN;
    private String packageName;
    private int versionCode;

    @Override
    public int describeContents() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 38448547806223L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        // Returning 0 signals that the parcel content carries no file descriptors.
        return 0;
    }


    @Override
    public String toString() {
        // Prints the fields in parcel order. For example, appId 5 with everything else unset gives
        // "SSOAppInfo: appId=5, appKey=null, code=null, versionCode=0, machineSN=null,
        // packageName=null".
        return "SSOAppInfo: " + ("appId=" + this.appId + ", ") + ("appKey=" + this.appKey + ", ") + ("code=" + this.code + ", ") + ("versionCode=" + this.versionCode + ", ") + ("machineSN=" + this.machineSN + ", ") + ("packageName=" + this.packageName);
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy2Arg(parcel, i, this, 38452842774024L).isSupported) {
            return;
        }
        // This write order is the contract createFromParcel depends on.
        parcel.writeLong(this.appId);
        parcel.writeString(this.appKey);
        parcel.writeString(this.code);
        parcel.writeInt(this.versionCode);
        parcel.writeString(this.machineSN);
        parcel.writeString(this.packageName);
    }
}
