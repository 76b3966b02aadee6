/*
 * Carries five boolean permissions for playback under a fee limit and moves them across a Parcel
 * as one byte each in a fixed order. The no-argument constructor leaves every flag false; the
 * Parcel constructor and writeToParcel must keep the same field order. Getters, setters,
 * describeContents and the CREATOR methods may be answered by SwordProxy when
 * SwordSwitches.switches4 is non-null. isAllAllowed combines the five getters.
 */
package com.zaltatro.framework.valrenix.limited;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.IntRange;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class FeeSpecialLimitenConfigInfo implements Parcelable {

    /**
     * Declaration order matches the byte order in writeToParcel and the Parcel constructor.
     */
    private boolean allowHistoryQueue;
    private boolean allowClickQueue;
    private boolean allowAutoPlay;
    private boolean allowNextPlay;
    private boolean allowPreviousPlay;

    /**
     * All flags start false, so isAllAllowed returns false for a fresh instance.
     */
    public FeeSpecialLimitenConfigInfo() {

    }

    /**
     * Reads the five bytes in the order writeToParcel wrote them; any nonzero byte becomes true.
     */
    public FeeSpecialLimitenConfigInfo(Parcel in) {
        allowHistoryQueue = in.readByte() != 0;
        allowClickQueue = in.readByte() != 0;
        allowAutoPlay = in.readByte() != 0;
        allowNextPlay = in.readByte() != 0;
        allowPreviousPlay = in.readByte() != 0;
    }

    /**
     * Uses the getters rather than the fields, so proxied getter values count; evaluation stops at
     * the first false, checking click, history, auto, previous, then next, and all true except
     * next play gives false.
     */
    public boolean isAllAllowed() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 366996366368807L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return getAllowClickQueue() && getAllowHistoryQueue() && getAllowAutoPlay() && getAllowPreviousPlay() && getAllowNextPlay();
    }

    public boolean getAllowAutoPlay() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 366970596565025L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return allowAutoPlay;
    }

    public boolean getAllowClickQueue() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 366962006629927L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return allowClickQueue;
    }

    public boolean getAllowHistoryQueue() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 366953416695333L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return allowHistoryQueue;
    }

    @Override
    public int describeContents() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 366944826760739L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        // No special objects such as file descriptors are written, so the content flags are zero.
        return 0;
    }

    public boolean getAllowNextPlay() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 366979186499619L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return allowNextPlay;
    }

    public boolean getAllowPreviousPlay() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 366987776434213L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return allowPreviousPlay;
    }

    /**
     * Each setter leaves its field unchanged when the proxy reports the call supported.
     */
    public void setAllowAutoPlay(boolean allowAutoPlay) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(allowAutoPlay, this, 366974891532322L).isSupported) {
            return;
        }
        this.allowAutoPlay = allowAutoPlay;
    }

    public void setAllowClickQueue(boolean allowClickQueue) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(allowClickQueue, this, 366966301597728L).isSupported) {
            return;
        }
        this.allowClickQueue = allowClickQueue;
    }

    public void setAllowHistoryQueue(boolean allowHistoryQueue) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(allowHistoryQueue, this, 366957711662630L).isSupported) {
            return;
        }
        this.allowHistoryQueue = allowHistoryQueue;
    }

    public void setAllowNextPlay(boolean allowNextPlay) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(allowNextPlay, this, 366983481466916L).isSupported) {
            return;
        }
        this.allowNextPlay = allowNextPlay;
    }

    public void setAllowPreviousPlay(boolean allowPreviousPlay) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(allowPreviousPlay, this, 366992071401510L).isSupported) {
            return;
        }
        this.allowPreviousPlay = allowPreviousPlay;
    }

    /**
     * Used by Parcel readers to rebuild instances; createFromParcel delegates to the Parcel
     * constructor and newArray returns an array of nulls of the requested size.
     */
    public static final Creator<FeeSpecialLimitenConfigInfo> CREATOR = new Creator<FeeSpecialLimitenConfigInfo>() {
        @Override
        public FeeSpecialLimitenConfigInfo createFromParcel(Parcel in) {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult result = SwordProxy.proxy1Arg(in, this, 366807387805219L);
                if (result.isSupported) {
                    return (FeeSpecialLimitenConfigInfo) result.result;
                }
            }
            return new FeeSpecialLimitenConfigInfo(in);
        }

        @Override
        public FeeSpecialLimitenConfigInfo[] newArray(int size) {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult result = SwordProxy.proxy1Arg(size, this, 366811682772516L);
                if (result.isSupported) {
                    return (FeeSpecialLimitenConfigInfo[]) result.result;
                }
            }
            return new FeeSpecialLimitenConfigInfo[size];
        }
    };

    /**
     * Reads the fields directly, so values a proxied getter would return are not shown here.
     */
    @Override
    public String toString() {
        return "FeeLimitenConfigInfo{" +
                "allowHistoryQueue=" + allowHistoryQueue +
                ", allowClickQueue=" + allowClickQueue +
                ", allowAutoPlay=" + allowAutoPlay +
                ", allowNextPlay=" + allowNextPlay +
                ", allowPreviousPlay=" + allowPreviousPlay +
                '}';
    }

    /**
     * The flags argument is not used; with only allowHistoryQueue true the bytes written are 1, 0,
     * 0, 0, 0.
     */
    @Override
    public void writeToParcel(Parcel dest,@IntRange(from = Long.MIN_VALUE) int flags) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(dest, flags, this, 366949121728036L).isSupported) {
            return;
        }
        // The order of these writes must stay in step with the reads in the Parcel constructor.
        dest.writeByte((byte) (allowHistoryQueue ? 1 : 0));
        dest.writeByte((byte) (allowClickQueue ? 1 : 0));
        dest.writeByte((byte) (allowAutoPlay ? 1 : 0));
        dest.writeByte((byte) (allowNextPlay ? 1 : 0));
        dest.writeByte((byte) (allowPreviousPlay ? 1 : 0));
    }
}
