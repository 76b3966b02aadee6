/*
 * Holds the server's reply to a device report. status and errcode start at -1, so an instance
 * built locally after a failed or empty request never has the status 1 that reportDevice treats as
 * accepted. In that case error carries the exception message, and its accessors first give
 * SwordProxy a chance to answer.
 */
package com.zaltatro.common.push.protocol

import com.zaltatro.fanxing.base.entity.PtcBaseEntity
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

class ReportDeviceResponse : PtcBaseEntity {
    var status: Int = -1
    var errcode:Int = -1
    var error: String? = null
        get() {
            if (SwordSwitches.switches2 != null) {
                val result = SwordProxy.proxy0Arg(this, 181316340533271L)
                if (result.isSupported) return result.result as String?
            }
            return field
        }
        set(value) {
            if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(value, this, 181320635501072L).isSupported) return
            field = value
        }

    override fun toString(): String {
        return "ReportDeviceResponse(status=$status, errcode=$errcode, error=$error)"
    }

}
