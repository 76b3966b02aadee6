/*
 * Describes one right inside an SVIP asset: a type, begin and end time strings, a validity flag
 * and an asset id. Instances come from the no-argument constructor plus setters, from Gson under
 * keys a to e, or from a Parcel. SVIPAssetsExtInfo writes lists of them with writeTypedList and
 * reads them back through CREATOR. Every method apart from the constructors and toString first
 * consults SwordProxy behind SwordSwitches.switches5, and it skips its own body when the proxy
 * handles the call.
 */
package com.zaltatro.common.useraccount.entity;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.IntRange;

import com.google.gson.annotations.SerializedName;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class SVIPAssetsRightExtInfo implements Parcelable {

    /**
     * The single-letter Gson keys, not the field names, must match the JSON.
     */
    @SerializedName("a")
    private int type;
    @SerializedName("b")
    private String beginTime;
    @SerializedName("c")
    private String endTime;
    @SerializedName("d")
    private boolean valid;
    @SerializedName("e")
    private String assetId;

    /**
     * Leaves every field at its Java default: type 0, strings null, valid false.
     */
    public SVIPAssetsRightExtInfo() {
    }

    /**
     * Reads int, string, string, byte, string, the order writeToParcel writes them. The flag
     * travels as one byte, and any non-zero byte reads as true.
     */
    public SVIPAssetsRightExtInfo(Parcel in) {
        type = in.readInt();
        beginTime = in.readString();
        endTime = in.readString();
        valid = in.readByte() != 0;
        assetId = in.readString();
    }

    public static final Creator<SVIPAssetsRightExtInfo> CREATOR = new Creator<SVIPAssetsRightExtInfo>() {
        @Override
        public SVIPAssetsRightExtInfo createFromParcel(Parcel in) {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult result = SwordProxy.proxy1Arg(in, this, 438627830463021L);
                if (result.isSupported) {
                    return (SVIPAssetsRightExtInfo) result.result;
                }
            }
            // Without the proxy, the object is built through the Parcel constructor.
            return new SVIPAssetsRightExtInfo(in);
        }

        @Override
        public SVIPAssetsRightExtInfo[] newArray(int size) {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult result = SwordProxy.proxy1Arg(size, this, 438632125430318L);
                if (result.isSupported) {
                    return (SVIPAssetsRightExtInfo[]) result.result;
                }
            }
            return new SVIPAssetsRightExtInfo[size];
        }
    };

    @Override
    public int describeContents() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 438619240528427L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        // 0 declares no special contents such as file descriptors.
        return 0;
    }

    /**
     * When the proxy handles the call, assetId keeps its previous value, and the other setters
     * below follow the same rule.
     */
    public void setAssetId(String asset_id) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(asset_id, this, 438614945561130L).isSupported) {
            return;
        }
        this.assetId = asset_id;
    }

    public void setBeginTime(String begin_time) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(begin_time, this, 438589175756844L).isSupported) {
            return;
        }
        this.beginTime = begin_time;
    }

    public void setEndTime(String end_time) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(end_time, this, 438597765691438L).isSupported) {
            return;
        }
        this.endTime = end_time;
    }

    /**
     * The IntRange lower bound is Integer.MIN_VALUE, so any int is accepted.
     */
    public void setType(@IntRange(from = -2147483648L) int type) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(type, this, 438580585822250L).isSupported) {
            return;
        }
        this.type = type;
    }

    public void setValid(boolean valid) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(valid, this, 438606355626536L).isSupported) {
            return;
        }
        this.valid = valid;
    }

    @Override
    public String toString() {
        // Labels use snake_case, unlike the field names and the Gson keys.
        return "SVIPAssetsRightExtInfo{" +
                "type=" + type +
                ", begin_time='" + beginTime + '\'' +
                ", end_time='" + endTime + '\'' +
                ", valid=" + valid +
                ", asset_id='" + assetId + '\'' +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, @IntRange(from = -2147483648L) int flags) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy2Arg(dest, flags, this, 438623535495724L).isSupported) {
            return;
        }
        dest.writeInt(type);
        // writeString encodes null, so a missing begin or end time comes back as null rather than
        // an empty string.
        dest.writeString(beginTime);
        dest.writeString(endTime);
        // Writes 1 for true and 0 for false, matching the != 0 test on read.
        dest.writeByte((byte) (valid ? 1 : 0));
        dest.writeString(assetId);
    }
}
