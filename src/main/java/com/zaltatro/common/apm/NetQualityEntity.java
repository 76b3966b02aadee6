/*
 * Carries one network-quality sample across processes as a Parcelable, pairing a Serializable
 * network type with AbsNetQualityData. The Parcel constructor reads in the order writeToParcel
 * writes: type info first, then data through its own CREATOR. toMap flattens the sample for
 * reporting. isConnected returns a sampling decision, not the state of a link.
 */
package com.zaltatro.common.apm;

import android.os.Parcel;
import android.os.Parcelable;

import app.sampling.Sampler;
import com.zaltatro.common.apm.netquality.AbsNetQualityData;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.HashMap;

public class NetQualityEntity implements Parcelable {
    private AbsNetQualityData data;
    private nettype.NetworkTypeInfo typeInfo;

    public NetQualityEntity(nettype.NetworkTypeInfo networkType, AbsNetQualityData netData) {
        typeInfo = networkType;
        data = netData;
    }

    /**
     * The read order must match writeToParcel exactly, or the fields are decoded from the wrong
     * bytes.
     */
    public NetQualityEntity(Parcel data) {
        typeInfo = (nettype.NetworkTypeInfo) data.readSerializable();
        this.data = AbsNetQualityData.CREATOR.createFromParcel(data);
    }

    public AbsNetQualityData getData() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 528427006490161L);
            if (result.isSupported) {
                return (AbsNetQualityData) result.result;
            }
        }
        return data;
    }

    public int getType() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 528422711522864L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return typeInfo.getType();
    }

    public boolean isConnected() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 528435596424755L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Inner-test samples get a fresh random draw on each call; all others use the flag stored
        // on the network type.
        if (Sampler.isInnerTestSampled(data)) {
            return Sampler.isRandomSampled();
        } else {
            return typeInfo.isSampled();
        }
    }

    public HashMap<String, Object> toMap() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 528431301457458L);
            if (result.isSupported) {
                return (HashMap<String, Object>) result.result;
            }
        }
        // The cast needs data.toMap() to return a HashMap, or it throws ClassCastException. "type"
        // is put last, so it replaces any "type" entry from the data.
        HashMap<String, Object> map = (HashMap<String, Object>) getData().toMap();
        map.put("type", getType());
        return map;
    }

    @Override
    public int describeContents() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 528439891392052L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        // 0 means the parcel holds no special objects such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy2Arg(dest, flags, this, 528444186359349L).isSupported) {
            return;
        }
        // The type info is written first and the data second, the order the Parcel constructor
        // reads.
        dest.writeSerializable(typeInfo);
        data.writeToParcel(dest, flags);
    }

    /**
     * Android's Parcelable contract needs this static CREATOR to rebuild entities and arrays from
     * a Parcel.
     */
    public static final Parcelable.Creator<NetQualityEntity> CREATOR = new Parcelable.Creator<NetQualityEntity>() {

        @Override
        public NetQualityEntity createFromParcel(Parcel source) {
            if (SwordSwitches.switches6 != null) {
                SwordProxyResult result = SwordProxy.proxy1Arg(source, this, 529925950098486L);
                if (result.isSupported) {
                    return (NetQualityEntity) result.result;
                }
            }
            return new NetQualityEntity(source);
        }

        @Override
        public NetQualityEntity[] newArray(int size) {
            if (SwordSwitches.switches6 != null) {
                SwordProxyResult result = SwordProxy.proxy1Arg(size, this, 529930245065783L);
                if (result.isSupported) {
                    return (NetQualityEntity[]) result.result;
                }
            }
            // The new array is filled with nulls for the framework to fill in.
            return new NetQualityEntity[size];
        }
    };
}
