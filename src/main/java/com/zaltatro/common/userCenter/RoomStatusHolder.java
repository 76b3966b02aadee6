/*
 * Pairs a type with either a numeric code or a KKRoomStatusInfo, and can copy itself. Each
 * constructor sets type plus one of the two, leaving the other at its default of 0 or null.
 */
package com.zaltatro.common.userCenter;

import com.zaltatro.common.utils.DebugLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class RoomStatusHolder implements Cloneable {
    /**
     * One shared instance with type 0, code 0 and no statusInfo.
     */
    public static RoomStatusHolder EMPTY = new RoomStatusHolder(0, 0);
    public int code;
    public KKRoomStatusInfo statusInfo;
    public int type;

    public RoomStatusHolder(int type, int code) {
        this.type = type;
        this.code = code;
    }

    public RoomStatusHolder(int type, KKRoomStatusInfo statusInfo) {
        this.type = type;
        this.statusInfo = statusInfo;
    }

    @Override
    public RoomStatusHolder clone() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 486516716527147L);
            if (proxyResult.isSupported) {
                return (RoomStatusHolder) proxyResult.result;
            }
        }
        try {
            // Object.clone makes a shallow copy: the new holder shares the same statusInfo
            // reference.
            return (RoomStatusHolder) super.clone();
        } catch (CloneNotSupportedException e) {
            DebugLog.logThrowable(e);
            return this;
        }
    }
}
