/*
 * Checks that event is non-null, then records currentEvent for playId in PlaySessionTracker with
 * the current epoch time.
 */
package com.norratra.ad.monitor

import kotlin.jvm.internal.Intrinsics

object EventDispatcher2 {

    @JvmStatic
    fun dispatchEvent(
        event: ViewEvent2?,
        paramName: String,
        playId: String,
        currentEvent: ViewEvent2
    ) {
        // event 为空时以 paramName 报错
        Intrinsics.checkNotNullParameter(event, paramName)
        val timestamp = System.currentTimeMillis()
        PlaySessionTracker.recordEvent(playId, currentEvent, timestamp)
    }
}
