/*
 * Carries a room id and a friend kgid and turns them into an escaped JSON string. Both properties
 * and toJsonString give SwordProxy the first chance to answer whenever SwordSwitches.switches2 is
 * non-null. They fall back to the stored fields only when the switch is null or the proxy
 * declines.
 */
package com.zaltatro.ktv.android.oblerex.entity

import com.google.gson.Gson
import com.zaltatro.ktv.ums.util.CommonUtil
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordProxyResult
import com.tencent.qqmusic.sword.SwordSwitches

class KtvFriendStatisticInfo {
    var room_id: Long = 0
        get() {
            if (SwordSwitches.switches2 != null) {
                val result: SwordProxyResult = SwordProxy.proxy0Arg(this, 135458974030866L)
                if (result.isSupported) {
                    return result.result as Long
                }
            }
            return field
        }
        set(value) {
            // Both conditions must hold to skip the write; && short-circuits, so with the switch
            // null the proxy is never called and the value is stored.
            if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(value, this, 135463268998163L).isSupported) {
                return
            }
            field = value
        }
    var friend_kgid: Long = 0
        get() {
            if (SwordSwitches.switches2 != null) {
                val result: SwordProxyResult = SwordProxy.proxy0Arg(this, 135450384096272L)
                if (result.isSupported) {
                    return result.result as Long
                }
            }
            return field
        }
        set(value) {
            if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(value, this, 135454679063569L).isSupported) {
                return
            }
            field = value
        }

    fun toJsonString(): String? {
        if (SwordSwitches.switches2 != null) {
            val result: SwordProxyResult = SwordProxy.proxy0Arg(this, 135467563965460L)
            if (result.isSupported) {
                return result.result as String?
            }
        }
        val gson = Gson()
        // Gson reads the backing fields by reflection, not through the getters, so values supplied
        // only by the proxy do not reach the JSON; with both fields at 0 the raw output is
        // {"room_id":0,"friend_kgid":0}.
        val jsonStr = gson.toJson(this)
        // Callers receive the string after CommonUtil.escapeJson, not the raw Gson output.
        return CommonUtil.escapeJson(jsonStr)
    }
}
