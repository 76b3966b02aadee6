/*
 * Holds two opus ids, tkid and opus_id, and serializes them to escaped JSON. Reads and writes of
 * each id, and the serialization call, are first offered to SwordProxy when
 * SwordSwitches.switches2 is non-null. The stored fields are used only when the proxy declines or
 * the switch is null.
 */
package com.zaltatro.ktv.android.oblerex.entity

import com.google.gson.Gson
import com.zaltatro.ktv.ums.util.CommonUtil
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordProxyResult
import com.tencent.qqmusic.sword.SwordSwitches

class OpusPageInfo {
    var tkid: Long = 0 //当前来源页面的作品id
        get() {
            // A supported proxy result overrides the field, so a read can differ from the last
            // value written.
            if (SwordSwitches.switches2 != null) {
                val result: SwordProxyResult = SwordProxy.proxy0Arg(this, 135480448867351L)
                if (result.isSupported) {
                    return result.result as Long
                }
            }
            return field
        }
        set(value) {
            if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(value, this, 135484743835152L).isSupported) {
                return
            }
            field = value
        }

    var opus_id: Long = 0 //作品id
        get() {
            if (SwordSwitches.switches2 != null) {
                val result: SwordProxyResult = SwordProxy.proxy0Arg(this, 135489038802449L)
                if (result.isSupported) {
                    return result.result as Long
                }
            }
            return field
        }
        set(value) {
            // A supported proxy call drops the write and the stored opus_id stays as it was.
            if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(value, this, 135493333769746L).isSupported) {
                return
            }
            field = value
        }

    fun toJsonString(): String? {
        if (SwordSwitches.switches2 != null) {
            val result: SwordProxyResult = SwordProxy.proxy0Arg(this, 135497628737043L)
            if (result.isSupported) {
                return result.result as String?
            }
        }
        val gson = Gson()
        // Gson writes the fields, not getter results; with tkid 7 and opus_id 9 the raw JSON is
        // {"tkid":7,"opus_id":9} before escaping.
        val jsonStr = gson.toJson(this)
        return CommonUtil.escapeJson(jsonStr)
    }
}
