/*
 * Describes a list page by a type string and an integer cid, and serializes itself to an escaped
 * JSON string. Property accessors and toJsonString each let SwordProxy answer first when
 * SwordSwitches.switches2 is non-null and the proxy reports support. Otherwise they use the stored
 * fields.
 */
package com.zaltatro.ktv.android.oblerex.entity

import com.google.gson.Gson
import com.zaltatro.ktv.ums.util.CommonUtil
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordProxyResult
import com.tencent.qqmusic.sword.SwordSwitches

class KtvPageInfo {
    var listpg_type = ""
        get() {
            // A supported proxy result is cast to non-null String, so a null result fails the cast
            // rather than being returned.
            if (SwordSwitches.switches2 != null) {
                val result: SwordProxyResult = SwordProxy.proxy0Arg(this, 135501923704340L)
                if (result.isSupported) {
                    return result.result as String
                }
            }
            return field
        }
        set(value) {
            if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(value, this, 135506218671637L).isSupported) {
                return
            }
            field = value
        }
    var cid = 0
        get() {
            if (SwordSwitches.switches2 != null) {
                val result: SwordProxyResult = SwordProxy.proxy0Arg(this, 135510513638934L)
                if (result.isSupported) {
                    return result.result as Int
                }
            }
            return field
        }
        set(value) {
            if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(value, this, 135514808606231L).isSupported) {
                return
            }
            field = value
        }
    /**
     * Also proxied; only when the proxy declines does serialization run on the current field
     * values.
     */
    fun toJsonString(): String? {
        if (SwordSwitches.switches2 != null) {
            val result: SwordProxyResult = SwordProxy.proxy0Arg(this, 135519103574032L)
            if (result.isSupported) {
                return result.result as String?
            }
        }
        val gson = Gson()
        // Gson serializes fields, not getter results; with cid set to 3 the raw JSON contains
        // "cid":3 before escaping.
        val jsonStr = gson.toJson(this)
        return CommonUtil.escapeJson(jsonStr)
    }
}
