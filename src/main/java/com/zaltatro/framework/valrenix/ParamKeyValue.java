/*
 * A Parcelable pair of two strings, key and value, so the pair can be passed through Intents or
 * Bundles. Each accessor, describeContents, writeToParcel and both CREATOR methods first offer the
 * call to SwordProxy and use its result when isSupported is true. writeToParcel writes the key and
 * then the value, and createFromParcel reads them back in that order through the setters.
 */
package com.zaltatro.framework.valrenix;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class ParamKeyValue implements Parcelable {

    /**
     * Both strings may be null. Parcel.writeString and readString carry null through unchanged.
     */
    private String key;
    private String value;

    public ParamKeyValue(String paramKey, String value) {
        this.key = paramKey;
        this.value = value;
    }

    /**
     * Leaves both fields null. CREATOR uses this constructor and then fills the fields through the
     * setters.
     */
    public ParamKeyValue() {

    }

    public String getKey() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 376625683190305L);
            if (swordProxyResult.isSupported) {
                return (String) swordProxyResult.result;
            }
        }
        return key;
    }

    public String getValue() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 376634273124899L);
            if (swordProxyResult.isSupported) {
                return (String) swordProxyResult.result;
            }
        }
        return value;
    }

    public void setKey(String key) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(key, this, 376629978157602L).isSupported) {
            return;
        }
        this.key = key;
    }

    public void setValue(String value) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(value, this, 376638568092196L).isSupported) {
            return;
        }
        this.value = value;
    }

    @Override
    public int describeContents() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 376642863059493L);
            if (swordProxyResult.isSupported) {
                return ((Integer) swordProxyResult.result).intValue();
            }
        }
        // Returns 0, meaning the parcelled contents hold no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order, key then value, must match the reads in createFromParcel. Swapping
        // either side would exchange the two strings.
        if (SwordSwitches.switches4 == null || !SwordProxy.proxy2Arg(dest, Integer.valueOf(flags), this, 376647158026790L).isSupported) {
            dest.writeString(this.key);
            dest.writeString(this.value);
        }
    }

    public static final Parcelable.Creator<ParamKeyValue> CREATOR = new Parcelable.Creator<ParamKeyValue>() {
        @Override
        public ParamKeyValue createFromParcel(Parcel source) {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(source, this, 368937691615779L);
                if (swordProxyResult.isSupported) {
                    return (ParamKeyValue) swordProxyResult.result;
                }
            }
            ParamKeyValue pay = new ParamKeyValue();
            // Because the fields are set through the setters, a setter call that the proxy handles
            // leaves that field null.
            pay.setKey(source.readString());
            pay.setValue(source.readString());
            return pay;
        }

        @Override
        public ParamKeyValue[] newArray(int size) {
            // With no switches the array is allocated directly. Otherwise a supported proxy result
            // takes its place.
            if (SwordSwitches.switches4 == null) {
                return new ParamKeyValue[size];
            }
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(Integer.valueOf(size), this, 368941986583076L);
            if (swordProxyResult.isSupported) {
                return (ParamKeyValue[]) swordProxyResult.result;
            }
            return new ParamKeyValue[size];
        }
    };
}
