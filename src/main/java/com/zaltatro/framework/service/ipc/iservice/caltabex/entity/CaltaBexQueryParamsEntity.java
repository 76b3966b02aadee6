/*
 * Carries two long ids (fromId, toId) and a keyword across a Parcel, for passing query parameters
 * between processes. CREATOR rebuilds an instance through the Parcel constructor, so that
 * constructor and writeToParcel must keep the same field order. Each method first checks
 * SwordSwitches.switches4. If it is non-null and SwordProxy reports the call as supported, the
 * proxy's result is used in place of the method's own body.
 */
package com.zaltatro.framework.service.ipc.iservice.caltabex.entity;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.IntRange;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * No setters exist, so the three fields keep the values given to whichever constructor built the
 * object.
 */
public class CaltaBexQueryParamsEntity implements Parcelable {
    private long fromId;
    private long toId;
    private String keyword;

    /**
     *  用于查询用户云盘的参数
     */
    public CaltaBexQueryParamsEntity(
            @IntRange(from = Long.MIN_VALUE, to = Long.MAX_VALUE) long fromId,
            @IntRange(from = Long.MIN_VALUE, to = Long.MAX_VALUE) long toId,
            String keyword) {
        this.keyword = keyword;
        this.fromId = fromId;
        this.toId = toId;
    }

    /**
     * Reads in the order writeToParcel writes: one String, then two longs. If only one side's
     * order is changed, every value after the change point is misread, for example fromId taking
     * toId's value.
     */
    public CaltaBexQueryParamsEntity(Parcel in) {
        keyword = in.readString();
        fromId = in.readLong();
        toId = in.readLong();
    }

    /**
     * Required by the Parcelable contract. Callers unmarshalling this type go through
     * createFromParcel, not the constructor directly.
     */
    public static final Creator<CaltaBexQueryParamsEntity> CREATOR = new Creator<CaltaBexQueryParamsEntity>() {
        @Override
        public CaltaBexQueryParamsEntity createFromParcel(Parcel in) {
            byte[] switches = SwordSwitches.switches4;
            if (switches == null) {
                return new CaltaBexQueryParamsEntity(in);
            }
            // When the proxy is supported, its result is returned as it is and this method does
            // not read the Parcel itself.
            SwordProxyResult proxy = SwordProxy.proxy1Arg(in, this, 352457901855270L);
            return proxy.isSupported ? (CaltaBexQueryParamsEntity) proxy.result : new CaltaBexQueryParamsEntity(in);
        }

        @Override
        public CaltaBexQueryParamsEntity[] newArray(int size) {
            byte[] switches = SwordSwitches.switches4;
            if (switches == null) {
                return new CaltaBexQueryParamsEntity[size];
            }
            // The int size is boxed to pass through the one-argument proxy. An unsupported result
            // falls back to a plain array of that length.
            SwordProxyResult proxy = SwordProxy.proxy1Arg(size, this, 352462196822567L);
            return proxy.isSupported ? (CaltaBexQueryParamsEntity[]) proxy.result : new CaltaBexQueryParamsEntity[size];
        }
    };

    public long getFromId() {
        byte[] switches = SwordSwitches.switches4;
        if (switches == null) {
            return fromId;
        }
        SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 352475081724962L);
        // A supported result is unboxed from Long, so the proxy must return a Long here or the
        // cast fails.
        return proxy.isSupported ? ((Long) proxy.result).longValue() : fromId;
    }

    public String getKeyword() {
        byte[] switches = SwordSwitches.switches4;
        if (switches == null) {
            return keyword;
        }
        SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 352466491790368L);
        return proxy.isSupported ? (String) proxy.result : this.keyword;
    }

    public long getToId() {
        byte[] switches = SwordSwitches.switches4;
        if (switches == null) {
            return toId;
        }
        SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 352483671659556L);
        return proxy.isSupported ? ((Long) proxy.result).longValue() : toId;
    }

    @Override
    public int describeContents() {
        byte[] switches = SwordSwitches.switches4;
        if (switches == null) {
            // 0 means the written data holds no file descriptors.
            return 0;
        }
        SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 352492261594150L);
        return proxy.isSupported ? ((Integer) proxy.result).intValue() : 0;
    }

    @Override
    public void writeToParcel(Parcel dest, @IntRange(from = Integer.MIN_VALUE, to = Integer.MAX_VALUE) int flags) {
        // The && short-circuits, so SwordProxy is only consulted when switches4 is non-null. A
        // supported result means nothing is written to dest by this method.
        if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(dest, flags, this, 352496556561447L).isSupported) {
            return;
        }
        // A null keyword can be written; Parcel.readString then returns null in the constructor.
        dest.writeString(keyword);
        dest.writeLong(fromId);
        dest.writeLong(toId);
    }
}
