/*
 * A parcelable report entity holding an int code, an int type and a map of string extras. The code
 * is set at construction, extras are added one at a time with putExtra, and getExtras hands out an
 * Object-valued copy. type is set only from a Parcel, so entities built from a code have type 0.
 * writeToParcel and the Parcel constructor must keep the order type, code, extras.
 */
package com.zaltatro.common.apm;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.HashMap;
import java.util.Map;

public class DataCollectApmEntity implements Parcelable {
    /**
     * Each entity comes from the Parcel constructor unless SwordProxy intercepts.
     */
    public static final Parcelable.Creator<DataCollectApmEntity> CREATOR = new Parcelable.Creator<DataCollectApmEntity>() {
        @Override
        public DataCollectApmEntity createFromParcel(Parcel source) {
            if (SwordSwitches.switches6 != null) {
                SwordProxyResult ret = SwordProxy.proxy1Arg(source, this, 530492885790258L);
                if (ret.isSupported) {
                    return (DataCollectApmEntity) ret.result;
                }
            }
            return new DataCollectApmEntity(source);
        }

        @Override
        public DataCollectApmEntity[] newArray(int size) {
            if (SwordSwitches.switches6 != null) {
                SwordProxyResult ret = SwordProxy.proxy1Arg(Integer.valueOf(size), this, 530497180757555L);
                if (ret.isSupported) {
                    return (DataCollectApmEntity[]) ret.result;
                }
            }
            return new DataCollectApmEntity[size];
        }
    };
    private int code;
    /**
     * Created empty in both constructors, so putExtra and getExtras never see null.
     */
    private HashMap<String, String> extras;
    private int type;

    /**
     * type starts at 0, and no setter changes it.
     */
    public DataCollectApmEntity(int code) {
        this.type = 0;
        this.extras = new HashMap<>();
        this.code = code;
    }

    /**
     * extras must exist before readMap, which fills the given map in place; HashMap's own class
     * loader is used to resolve the String keys and values.
     */
    public DataCollectApmEntity(Parcel in) {
        this.type = 0;
        this.extras = new HashMap<>();
        // Overwrites the 0 set just above with the parcelled type.
        this.type = in.readInt();
        this.code = in.readInt();
        HashMap<String, String> hashMap = this.extras;
        in.readMap(hashMap, hashMap.getClass().getClassLoader());
    }

    public int getType() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult ret = SwordProxy.proxy0Arg(this, 529943129968178L);
            if (ret.isSupported) {
                return ((Integer) ret.result).intValue();
            }
        }
        return this.type;
    }

    public int getCode() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult ret = SwordProxy.proxy0Arg(this, 529951719902772L);
            if (ret.isSupported) {
                return ((Integer) ret.result).intValue();
            }
        }
        return this.code;
    }

    public void putExtra(String key, String value) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy2Arg(key, value, this, 529956014870069L).isSupported) {
            return;
        }
        // A repeated key replaces the earlier value.
        this.extras.put(key, value);
    }

    /**
     * Returns a new HashMap on each call, with values widened to Object; changes to it do not
     * reach this entity's extras.
     */
    public HashMap<String, Object> getExtras() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult ret = SwordProxy.proxy0Arg(this, 529964604804663L);
            if (ret.isSupported) {
                return (HashMap) ret.result;
            }
        }
        HashMap<String, Object> map = new HashMap<>();
        for (Map.Entry<String, String> entry : this.extras.entrySet()) {
            map.put(entry.getKey(), entry.getValue());
        }
        return map;
    }

    @Override
    public int describeContents() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult ret = SwordProxy.proxy0Arg(this, 529938835000881L);
            if (ret.isSupported) {
                return ((Integer) ret.result).intValue();
            }
        }
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy2Arg(dest, Integer.valueOf(flags), this, 529934540033584L).isSupported) {
            return;
        }
        dest.writeInt(this.type);
        dest.writeInt(this.code);
        // Written last, after type and code, matching the read order.
        dest.writeMap(this.extras);
    }
}
