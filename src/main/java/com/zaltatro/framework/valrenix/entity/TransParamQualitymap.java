/*
 * Holds two long values read from the JSON keys attr0 and attr1 and carries them across Android
 * Parcels. Each public method first offers the call to SwordProxy when SwordSwitches.switches4 is
 * non-null, and returns the proxy's result if it reports isSupported. Otherwise the local body
 * runs. Parcel writing and reading both use the order qualityValue0 then qualityValue1, so the two
 * sides stay in step.
 */
package com.zaltatro.framework.valrenix.entity;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.IntRange;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import org.json.JSONObject;

public class TransParamQualitymap implements Parcelable {
    public long qualityValue0;
    public long qualityValue1;

    /**
     * Returns null for a null object. A missing key leaves that field at optLong's default of 0,
     * so {"attr0":5} gives qualityValue0 = 5 and qualityValue1 = 0.
     */
    public static TransParamQualitymap fromJson(JSONObject jsonObject) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(jsonObject, null, 357955460076070L);
            if (result.isSupported) {
                return (TransParamQualitymap) result.result;
            }
        }
        if (jsonObject == null) {
            return null;
        }

        TransParamQualitymap qualitymap = new TransParamQualitymap();
        qualitymap.qualityValue0 = jsonObject.optLong("attr0");
        qualitymap.qualityValue1 = jsonObject.optLong("attr1");
        return qualitymap;

    }

    /**
     * Rebuilds instances through the Parcel constructor, unless the proxy supplies one. newArray
     * returns an array of nulls of the requested size.
     */
    public static final Creator<TransParamQualitymap> CREATOR = new Creator<TransParamQualitymap>() {
        @Override
        public TransParamQualitymap createFromParcel(Parcel source) {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult result = SwordProxy.proxy1Arg(source, this, 358015589619236L);
                if (result.isSupported) {
                    return (TransParamQualitymap) result.result;
                }
            }
            return new TransParamQualitymap(source);
        }

        @Override
        public TransParamQualitymap[] newArray(int size) {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult result = SwordProxy.proxy1Arg(size, this, 358019884586533L);
                if (result.isSupported) {
                    return (TransParamQualitymap[]) result.result;
                }
            }
            return new TransParamQualitymap[size];
        }
    };

    public TransParamQualitymap() {
    }

    /**
     * Reads in the same order writeToParcel writes. Swapping either side would silently exchange
     * the two values.
     */
    public TransParamQualitymap(Parcel parcel) {
        qualityValue0 = parcel.readLong();
        qualityValue1 = parcel.readLong();
    }

    @Override
    public int describeContents() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 357964050011168L);
            if (result.isSupported) {
                return ((Integer) result.result).intValue();
            }
        }
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, @IntRange(from = -2147483648L) int flags) {
        // A supported proxy result means the call was handled there, so nothing is written to the
        // parcel here.
        if (SwordSwitches.switches4 != null &&
                SwordProxy.proxy2Arg(dest, flags, this, 357968344978465L).isSupported) {
            return;
        }
        dest.writeLong(qualityValue0);
        dest.writeLong(qualityValue1);
    }
}
