/*
 * Holds one tip record: an id, a type, a singer id and name, a fee type and an add time. It can be
 * passed as an Android Parcelable, and when Gson reads or writes it the fields use the JSON keys
 * given by @SerializedName. A record is filled by Gson, by the setters after the no-argument
 * constructor, or by the Parcel constructor, which mirrors the write order of writeToParcel.
 * Equality and hashing use only recordId and type, so records that differ in singer or time still
 * count as one entry in a set or map. The setters, describeContents, writeToParcel and CREATOR
 * defer to the SwordProxy hook first when it is active and reports isSupported.
 */
package com.zaltatro.framework.valrenix.feeq;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.IntRange;

import com.google.gson.annotations.SerializedName;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.Objects;

public class FeeEqTipRecord implements Parcelable {

    /**
     * The JSON key is "id" while the field is recordId. toString also labels it id.
     */
    @SerializedName("id")
    private String recordId;
    @SerializedName("type")
    private int type;
    @SerializedName("singerId")
    private int singerId;
    @SerializedName("singerName")
    private String singerName;
    @SerializedName("feeType")
    private int feeType;
    @SerializedName("addTime")
    private long addTime;

    /**
     * Starts with null strings and zero numbers until the setters or Gson fill it.
     */
    public FeeEqTipRecord() {
    }

    /**
     * The order here must match writeToParcel exactly: string, int, int, string, int, long.
     */
    public FeeEqTipRecord(Parcel in) {
        recordId = in.readString();
        type = in.readInt();
        singerId = in.readInt();
        singerName = in.readString();
        feeType = in.readInt();
        addTime = in.readLong();
    }

    public void setAddTime(@IntRange(from = Long.MIN_VALUE) long addTime) {
        // If the hook claims the call, addTime keeps its old value. The same holds for each setter
        // below.
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(addTime, this, 368821727497248L).isSupported) {
            return;
        }
        this.addTime = addTime;
    }

    public void setFeeType(@IntRange(from = Long.MIN_VALUE) int feeType) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(feeType, this, 368856087236128L).isSupported) {
            return;
        }
        this.feeType = feeType;
    }

    public void setRecordId(String id) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(id, this, 368830317431842L).isSupported) {
            return;
        }
        this.recordId = id;
    }

    public void setSingerId(@IntRange(from = Long.MIN_VALUE) int singerId) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(singerId, this, 368847497301030L).isSupported) {
            return;
        }
        this.singerId = singerId;
    }

    public void setSingerName(String singerName) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(singerName, this, 368864677170722L).isSupported) {
            return;
        }
        this.singerName = singerName;
    }

    public void setType(@IntRange(from = Long.MIN_VALUE) int type) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(type, this, 368838907366436L).isSupported) {
            return;
        }
        this.type = type;
    }

    @Override
    public String toString() {
        // The label is TipRecord, not the class name, so log searches need that prefix. Example:
        // id "a", type 2 prints as TipRecord{id='a', type=2, ...}.
        return "TipRecord{" +
                "id='" + recordId + '\'' +
                ", type=" + type +
                ", singerId=" + singerId +
                ", singerName='" + singerName + '\'' +
                ", feeType=" + feeType +
                ", addTime=" + addTime +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, @IntRange(from = Long.MIN_VALUE) int flags) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(dest, flags, this, 368873267105316L).isSupported) {
            return;
        }
        // Each write has a matching read at the same position in the Parcel constructor. addTime
        // goes out as a long, so the reader must use readLong there.
        dest.writeString(recordId);
        dest.writeInt(type);
        dest.writeInt(singerId);
        dest.writeString(singerName);
        dest.writeInt(feeType);
        dest.writeLong(addTime);
    }

    @Override
    public int describeContents() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 368868972138019L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return 0;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Comparing getClass rather than using instanceof means a subclass instance never equals a
        // plain FeeEqTipRecord, which keeps equals symmetric.
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        FeeEqTipRecord that = (FeeEqTipRecord) obj;
        // Only type and recordId decide equality. For example, two records with id "7" and type 1
        // are equal even if singerName or addTime differ. Objects.equals also treats two null ids
        // as matching.
        return type == that.type && Objects.equals(recordId, that.recordId);
    }

    @Override
    public int hashCode() {
        // Hashes the same two fields that equals compares, so equal records always share a hash
        // code, as HashMap and HashSet require.
        return Objects.hash(recordId, type);
    }

    public static final Creator<FeeEqTipRecord> CREATOR = new Creator<FeeEqTipRecord>() {
        @Override
        public FeeEqTipRecord createFromParcel(Parcel in) {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult result = SwordProxy.proxy1Arg(in, this, 368877562072613L);
                if (result.isSupported) {
                    return (FeeEqTipRecord) result.result;
                }
            }
            // Falls back to the Parcel constructor when the hook does not handle creation.
            return new FeeEqTipRecord(in);
        }

        @Override
        public FeeEqTipRecord[] newArray(int size) {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult result = SwordProxy.proxy1Arg(size, this, 368881857039910L);
                if (result.isSupported) {
                    return (FeeEqTipRecord[]) result.result;
                }
            }
            // Returns an array of nulls for the Parcelable machinery to fill.
            return new FeeEqTipRecord[size];
        }
    };

}
