/*
 * Holds one history entry; action uses TYPE_DELETE 0, TYPE_ADD 1, and -1 when unset.
 */
package com.zaltatro.common.welmetra

import com.zaltatro.fanxing.base.entity.PtcBaseEntity

open class HistoryRecord: PtcBaseEntity {
    var mixId = 0L
    var opTime = 0L
    var playCount = 0L
    var action = -1

    /**
     * True only when action equals 0.
     */
    fun isDelete(): Boolean {
        return action == TYPE_DELETE
    }

    override fun toString(): String {
        return "mixid:$mixId, time:$opTime, count:$playCount,action:$action"
    }

    companion object {
        const val TYPE_DELETE = 0
        const val TYPE_ADD = 1
    }
}
