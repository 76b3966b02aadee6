/*
 * Carries the tone packet status inside SVIPAssetsExtInfo as three pairs, each an end-time string
 * plus an int result: a base pair, an ad pair and an ad-activation pair. It is filled by Gson
 * under keys a to f, by setters after the no-argument constructor, or from a Parcel.
 * SVIPAssetsExtInfo writes it with writeParcelable and reads it with readParcelable. Every getter,
 * setter, CREATOR method, describeContents and writeToParcel first checks SwordSwitches.switches5
 * and SwordProxy. When the proxy handles the call, a getter returns the proxy's value and a setter
 * or write does nothing.
 */
package com.zaltatro.common.useraccount.entity;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.IntRange;

import com.google.gson.annotations.SerializedName;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class SVIPAssetsTonePacketExtInfo implements Parcelable {
    /**
     * Gson keys run a to f in field order, so each string key is followed by the key of its paired
     * int result.
     */
    @SerializedName("a")
    private String endTime;
    @SerializedName("b")
    private int result;
    @SerializedName("c")
    private String adEndTime;
    @SerializedName("d")
    private int adResult;
    @SerializedName("e")
    private String adActivationEndTime;
    @SerializedName("f")
    private int adActivationResult;

    /**
     * Strings start null and results start at 0, so a fresh instance reports no end times.
     */
    public SVIPAssetsTonePacketExtInfo() {
    }

    /**
     * Reads string then int three times, the order writeToParcel writes them. Reordering either
     * side alone shifts every later value into the wrong field.
     */
    public SVIPAssetsTonePacketExtInfo(Parcel in) {
        endTime = in.readString();
        result = in.readInt();
        adEndTime = in.readString();
        adResult = in.readInt();
        adActivationEndTime = in.readString();
        adActivationResult = in.readInt();
    }

    public static final Creator<SVIPAssetsTonePacketExtInfo> CREATOR = new Creator<SVIPAssetsTonePacketExtInfo>() {
        @Override
        public SVIPAssetsTonePacketExtInfo createFromParcel(Parcel in) {
            if (SwordSwitches.switches5 != null) {
                // The local is named proxyResult, not result, which keeps it distinct from the
                // result field in this class.
                SwordProxyResult proxyResult = SwordProxy.proxy1Arg(in, this, 438636420397615L);
                if (proxyResult.isSupported) {
                    return (SVIPAssetsTonePacketExtInfo) proxyResult.result;
                }
            }
            // Without the proxy, the object is built through the Parcel constructor.
            return new SVIPAssetsTonePacketExtInfo(in);
        }

        @Override
        public SVIPAssetsTonePacketExtInfo[] newArray(int size) {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy1Arg(size, this, 438640715365416L);
                if (proxyResult.isSupported) {
                    return (SVIPAssetsTonePacketExtInfo[]) proxyResult.result;
                }
            }
            // Returns an array of nulls for the Parcelable framework to fill.
            return new SVIPAssetsTonePacketExtInfo[size];
        }
    };


    public String getAdActivationEndTime() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 437682937644073L);
            if (proxyResult.isSupported) {
                // The proxy value is cast to String, so a value of another type throws
                // ClassCastException.
                return (String) proxyResult.result;
            }
        }
        return adActivationEndTime;
    }

    public int getAdActivationResult() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 437691527578667L);
            if (proxyResult.isSupported) {
                // The proxy value is unboxed to int, which throws NullPointerException if it is
                // null.
                return (Integer) proxyResult.result;
            }
        }
        return adActivationResult;
    }

    public String getAdEndTime() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 437665757774381L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        return adEndTime;
    }

    public int getAdResult() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 437674347708975L);
            if (proxyResult.isSupported) {
                return (Integer) proxyResult.result;
            }
        }
        return adResult;
    }

    @Override
    public int describeContents() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 437700117513261L);
            if (proxyResult.isSupported) {
                return (Integer) proxyResult.result;
            }
        }
        // 0 declares that the parcel carries no file descriptors.
        return 0;
    }

    public String getEndTime() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 437648577905193L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        return endTime;
    }

    public int getResult() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 437657167839787L);
            if (proxyResult.isSupported) {
                return (Integer) proxyResult.result;
            }
        }
        // Holds 0 until a setter, Gson or the Parcel constructor assigns it.
        return result;
    }


    /**
     * When the proxy handles the call, the assignment is skipped and the field keeps its previous
     * value; each setter below behaves the same way.
     */
    public void setAdActivationEndTime(String adActivationEndTime) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(adActivationEndTime, this, 437687232611370L).isSupported) {
            return;
        }
        this.adActivationEndTime = adActivationEndTime;
    }

    public void setAdActivationResult(int adActivationResult) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(adActivationResult, this, 437695822545964L).isSupported) {
            return;
        }
        this.adActivationResult = adActivationResult;
    }

    public void setAdEndTime(String adEndTime) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(adEndTime, this, 437670052741678L).isSupported) {
            return;
        }
        this.adEndTime = adEndTime;
    }

    public void setAdResult(int adResult) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(adResult, this, 437678642676776L).isSupported) {
            return;
        }
        this.adResult = adResult;
    }

    public void setEndTime(String endTime) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(endTime, this, 437652872872490L).isSupported) {
            return;
        }
        this.endTime = endTime;
    }

    /**
     * Like the other setters, this does nothing when the proxy reports the call as supported.
     */
    public void setResult(int result) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(result, this, 437661462807084L).isSupported) {
            return;
        }
        this.result = result;
    }

    @Override
    public String toString() {
        // Labels use snake_case, which matches neither the field names nor the Gson keys.
        return "SVIPAssetsTonePacketExtInfo{" +
                "end_time='" + endTime + '\'' +
                ", result=" + result +
                ", ad_end_time='" + adEndTime + '\'' +
                ", ad_result=" + adResult +
                ", ad_activation_end_time='" + adActivationEndTime + '\'' +
                ", ad_activation_result=" + adActivationResult +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, @IntRange(from = -2147483648L) int flags) {
        // A handled proxy call leaves dest untouched by this object.
        if (SwordSwitches.switches5 != null && SwordProxy.proxy2Arg(dest, flags, this, 437704412480558L).isSupported) {
            return;
        }
        // Must stay in the Parcel constructor's order. Null strings survive the round trip because
        // writeString encodes null.
        dest.writeString(endTime);
        dest.writeInt(result);
        dest.writeString(adEndTime);
        dest.writeInt(adResult);
        dest.writeString(adActivationEndTime);
        dest.writeInt(adActivationResult);
    }
}
