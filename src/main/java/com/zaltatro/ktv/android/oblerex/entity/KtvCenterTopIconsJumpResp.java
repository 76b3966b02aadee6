/*
 * Holds a jump target read from JSON, with Gson mapping biz_type and room_id onto two private
 * fields. Callers read or change those fields through accessors, which defer to SwordProxy when
 * SwordSwitches.switches2 is non-null and the proxy reports the call as supported.
 */
package com.zaltatro.ktv.android.oblerex.entity;

import androidx.annotation.IntRange;

import com.google.gson.annotations.SerializedName;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class KtvCenterTopIconsJumpResp {

    /**
     * Gson reads JSON key biz_type into bizType; a response without that key leaves the field at
     * 0.
     */
    @SerializedName("biz_type")
    private int bizType;
    @SerializedName("room_id")
    private long roomId;

    /**
     * A supported proxy result, cast to int, is returned in place of bizType; otherwise the stored
     * value is returned.
     */
    public int getBizType() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 199883484430866L);
            if (swordProxyResult.isSupported) {
                return (int) swordProxyResult.result;
            }
        }
        return bizType;
    }

    public long getRoomId() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 199874894496272L);
            if (swordProxyResult.isSupported) {
                return (long) swordProxyResult.result;
            }
        }
        return roomId;
    }

    /**
     * If the proxy claims the call, the method returns before writing, and bizType stays
     * unchanged.
     */
    public void setBizType(@IntRange(from = Integer.MIN_VALUE) int bizType) {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(bizType, this, 199887779398163L);
            if (swordProxyResult.isSupported) {
                return;
            }
        }
        this.bizType = bizType;
    }

    /**
     * roomId is written only when the proxy is absent or its result is unsupported.
     */
    public void setRoomId(@IntRange(from = Long.MIN_VALUE) long roomId) {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(roomId, this, 199879189463569L);
            if (swordProxyResult.isSupported) {
                return;
            }
        }
        this.roomId = roomId;
    }
}
