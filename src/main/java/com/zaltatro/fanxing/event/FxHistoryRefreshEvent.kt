/*
 * Event whose action holds bit flags asking for live or queue history totals to be refreshed.
 */
package com.zaltatro.fanxing.event

import com.zaltatro.fanxing.base.entity.BaseEvent

class FxHistoryRefreshEvent(var action:Int = 0) :BaseEvent{
    companion object{
        const val ACTION_LIVE_REFRESH_TOTAL = 1
        /**
         * Value 2, so OR-ing both flags gives 3.
         */
        const val ACTION_QUEUE_REFRESH_TOTAL = 1 shl 1
    }
}
