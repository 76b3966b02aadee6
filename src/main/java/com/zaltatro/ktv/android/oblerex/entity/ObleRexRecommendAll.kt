/*
 * Groups a recommended room list with a room activity configuration, both nullable and null until
 * assigned. Each accessor defers to SwordProxy when SwordSwitches.switches2 is non-null and the
 * proxy reports support. Otherwise it reads or writes the backing field.
 */
package com.zaltatro.ktv.android.oblerex.entity

import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordProxyResult
import com.tencent.qqmusic.sword.SwordSwitches

class ObleRexRecommendAll {

    /**
     * 房间列表
     */
    var recommendRoomList: RecommendRoomList? = null
        get() {
            if (SwordSwitches.switches2 != null) {
                val result: SwordProxyResult = SwordProxy.proxy0Arg(this, 135385959585809L)
                if (result.isSupported) {
                    // The cast targets the nullable type, so a supported proxy may return null.
                    return result.result as RecommendRoomList?
                }
            }
            return field
        }
        set(value) {
            // Both conditions must hold to skip the write; with the switch null the proxy is never
            // called and the value is stored.
            if (SwordSwitches.switches2 != null
                && SwordProxy.proxy1Arg(value, this, 135390254553106L).isSupported
            ) {
                return
            }
            field = value
        }

    /**
     * 房间配置
     */
    var roomActivityConfig: RoomActivityConfig? = null
        get() {
            if (SwordSwitches.switches2 != null) {
                val result: SwordProxyResult = SwordProxy.proxy0Arg(this, 135394549520403L)
                if (result.isSupported) {
                    return result.result as RoomActivityConfig?
                }
            }
            return field
        }
        set(value) {
            // Same rule as the room list: a supported proxy call leaves the field unchanged.
            if (SwordSwitches.switches2 != null
                && SwordProxy.proxy1Arg(value, this, 135398844487700L).isSupported
            ) {
                return
            }
            field = value
        }
}
