/*
 * Holds two description strings and a status code, and moves them across Android Parcels. Writing
 * and reading use the fixed order descr, status, sdescr, so the Parcel constructor and
 * writeToParcel must change together. isEditEnable treats status 0 as editable, and a new instance
 * starts with status 0 and empty strings. Each method defers to SwordProxy first when
 * SwordSwitches.switches5 is set.
 */
package com.zaltatro.common.useraccount.entity;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.IntRange;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class BirthInfoEntity implements Parcelable, com.zaltatro.fanxing.base.entity.PtcBaseEntity {
    public static final Parcelable.Creator<BirthInfoEntity> CREATOR = new Parcelable.Creator<BirthInfoEntity>() {
        @Override
        public BirthInfoEntity createFromParcel(Parcel parcel) {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult result = SwordProxy.proxy1Arg(parcel, this, 437743067186735L);
                if (result.isSupported) {
                    return (BirthInfoEntity) result.result;
                }
            }
            // Delegates to the Parcel constructor, which reads the values in the order they were
            // written.
            return new BirthInfoEntity(parcel);
        }

        @Override
        public BirthInfoEntity[] newArray(int i) {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult result = SwordProxy.proxy1Arg(i, this, 437747362154536L);
                if (result.isSupported) {
                    return (BirthInfoEntity[]) result.result;
                }
            }
            return new BirthInfoEntity[i];
        }
    };
    public String descr;
    public String sdescr;
    public int status;

    public BirthInfoEntity() {
        this.descr = "";
        this.sdescr = "";
    }

    public BirthInfoEntity(Parcel parcel) {
        // These empty defaults are replaced by the reads below, and readString returns null when
        // null was written, so unparceled strings can be null.
        this.descr = "";
        this.sdescr = "";
        this.descr = parcel.readString();
        this.status = parcel.readInt();
        this.sdescr = parcel.readString();
    }

    @Override
    public int describeContents() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 437760247056427L);
            if (result.isSupported) {
                return ((Integer) result.result).intValue();
            }
        }
        return 0;
    }

    public boolean isEditEnable() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 437751657121833L);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
        }
        // Only exactly 0 counts: a status of 1 or -1 gives false.
        return this.status == 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, @IntRange(from = -2147483648L, to = 2147483647L) int i) {
        if (SwordSwitches.switches5 == null || !SwordProxy.proxy2Arg(parcel, i, this, 437755952089130L).isSupported) {
            // Order must match the Parcel constructor: descr, then status, then sdescr.
            parcel.writeString(this.descr);
            parcel.writeInt(this.status);
            parcel.writeString(this.sdescr);
        }
    }
}
