/*
 * Holds a user's SVIP asset details, built field by field, by Gson from JSON under single-letter
 * keys, or from a Parcel written by writeToParcel. The right list and the tone packet are nested
 * Parcelables, read back through their own CREATOR and class loader. Each getter, the CREATOR
 * methods, describeContents and writeToParcel first check SwordSwitches.switches5. When it is
 * non-null and SwordProxy reports the call as supported, the proxy's result replaces the normal
 * body.
 */
package com.zaltatro.common.useraccount.entity;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.IntRange;

import com.google.gson.annotations.SerializedName;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;

public class SVIPAssetsExtInfo implements Parcelable {

    /**
     * Gson reads and writes each field under the single-letter key in its annotation, so a field
     * can be renamed freely but changing a key breaks existing JSON.
     */
    @SerializedName("a")
    private final int userRightType;
    /**
     * expireTime is the only non-final field, and in the shown code only the seven-argument
     * constructor sets it.
     */
    @SerializedName("b")
    private long expireTime;
    @SerializedName("c")
    private final ArrayList<SVIPAssetsRightExtInfo> rightExtInfos;
    @SerializedName("d")
    private final int ringUserRightType;
    @SerializedName("e")
    private final SVIPAssetsTonePacketExtInfo tonePacketExtInfo;
    @SerializedName("f")
    private final long comUserType;
    @SerializedName("g")
    private final long vipLabel;

    /**
     * Starts with an empty list and an empty tone packet rather than null, while expireTime keeps
     * its default of 0.
     */
    public SVIPAssetsExtInfo() {
        this.userRightType = 0;
        this.comUserType = 0;
        this.rightExtInfos = new ArrayList<>();
        this.ringUserRightType = 0;
        this.tonePacketExtInfo = new SVIPAssetsTonePacketExtInfo();
        this.vipLabel = 0;
    }

    /**
     * Stores the arguments as given, and the list is kept by reference, not copied.
     * todayNext0OClockLeftTime becomes expireTime, and com_user_type comes before vipLabel in the
     * argument list.
     */
    public SVIPAssetsExtInfo(int user_right_type,long com_user_type ,long vipLabel, long todayNext0OClockLeftTime, ArrayList<SVIPAssetsRightExtInfo> rights_info, SVIPAssetsTonePacketExtInfo tpA, int ring_user_right_type) {
        this.userRightType = user_right_type;
        this.comUserType = com_user_type;
        this.expireTime = todayNext0OClockLeftTime;
        this.rightExtInfos = rights_info;
        this.tonePacketExtInfo = tpA;
        this.ringUserRightType = ring_user_right_type;
        this.vipLabel = vipLabel;
    }

    /**
     * Reads int, typed list, int, parcelable, long, long, the exact order writeToParcel writes
     * them, so a change on one side must be mirrored on the other. expireTime is not in the
     * parcel, so a rebuilt instance has expireTime 0.
     */
    public SVIPAssetsExtInfo(Parcel in) {
        this.userRightType = in.readInt();
        this.rightExtInfos = in.createTypedArrayList(SVIPAssetsRightExtInfo.CREATOR);
        this.ringUserRightType = in.readInt();
        this.tonePacketExtInfo = in.readParcelable(SVIPAssetsTonePacketExtInfo.class.getClassLoader());
        this.comUserType = in.readLong();
        this.vipLabel = in.readLong();
    }

    public static final Creator<SVIPAssetsExtInfo> CREATOR = new Creator<SVIPAssetsExtInfo>() {
        @Override
        public SVIPAssetsExtInfo createFromParcel(Parcel in) {
            // If the proxy handles this call, its object is returned and the Parcel constructor
            // never runs.
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult result = SwordProxy.proxy1Arg(in, this, 438030830000170L);
                if (result.isSupported) {
                    return (SVIPAssetsExtInfo) result.result;
                }
            }
            return new SVIPAssetsExtInfo(in);
        }

        @Override
        public SVIPAssetsExtInfo[] newArray(int size) {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult result = SwordProxy.proxy1Arg(size, this, 438035124967467L);
                if (result.isSupported) {
                    return (SVIPAssetsExtInfo[]) result.result;
                }
            }
            // The new array holds only nulls, for the framework to fill.
            return new SVIPAssetsExtInfo[size];
        }
    };

    public long getComUserType() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 438911298308655L);
            if (result.isSupported) {
                // The proxy value is unboxed to long, which throws NullPointerException if it is
                // null.
                return (Long) result.result;
            }
        }
        return comUserType;
    }

    public long getExpireTime() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 438881233537576L);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }
        return expireTime;
    }

    public SVIPAssetsTonePacketExtInfo getTonePacketExtInfo() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 438898413406764L);
            if (result.isSupported) {
                return (SVIPAssetsTonePacketExtInfo) result.result;
            }
        }
        return tonePacketExtInfo;
    }

    public int getUserRightType() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 438885528504873L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return userRightType;
    }

    @Override
    public int describeContents() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 438902708374061L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return 0;
    }

    @Override
    public String toString() {
        // expireTime is not included in this text.
        return "SVIPAssetsExtInfo{" +
                "user_right_typel=" + userRightType +
                "com_user_type=" + comUserType +
                "vipLabel=" + vipLabel +
                ", tonePacketExtInfo=" + tonePacketExtInfo +
                ", svipAssetsRightExtInfos=" + rightExtInfos +
                ",ring_user_right_type=" + ringUserRightType +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, @IntRange(from = -2147483648L) int flags) {
        // When the proxy handles the write, nothing from this object reaches dest.
        if (SwordSwitches.switches5 != null && SwordProxy.proxy2Arg(dest, flags, this, 438907003341358L).isSupported) {
            return;
        }
        dest.writeInt(this.userRightType);
        // writeTypedList writes the element count and then each element through its own
        // writeToParcel, which createTypedArrayList mirrors on read.
        dest.writeTypedList(this.rightExtInfos);
        dest.writeInt(this.ringUserRightType);
        dest.writeParcelable(this.tonePacketExtInfo, flags);
        dest.writeLong(this.comUserType);
        dest.writeLong(this.vipLabel);
    }
}
