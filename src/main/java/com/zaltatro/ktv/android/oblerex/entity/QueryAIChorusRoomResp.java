/*
 * Holds the single room id from a JSON response, which Gson reads from key room_id. The getter and
 * setter defer to SwordProxy when SwordSwitches.switches2 is non-null and the proxy result is
 * supported; otherwise they read or write roomId.
 */
package com.zaltatro.ktv.android.oblerex.entity;

import androidx.annotation.IntRange;

import com.google.gson.annotations.SerializedName;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class QueryAIChorusRoomResp {
    /**
     * A response without room_id leaves roomId at 0.
     */
    @SerializedName("room_id")
    private long roomId;

    public long getRoomId() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 199913549202449L);
            if (swordProxyResult.isSupported) {
                return (long) swordProxyResult.result;
            }
        }
        return roomId;
    }

    /**
     * A supported proxy result returns before the write, so roomId keeps its earlier value.
     */
    public void setRoomId(@IntRange(from = Long.MIN_VALUE) long roomId) {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(roomId, this, 199917844169746L);
            if (swordProxyResult.isSupported) {
                return;
            }
        }
        this.roomId = roomId;
    }
}
