/*
 * Routes each AdEvent by eventType to an abstract hook: 10001 received, 10002 error built from
 * errCode and errMsg extras, 10004 started, 10005 finished.
 */
package com.norratra.ad.event

import com.norratra.ad.integration.error.AdError
import com.norratra.ad.intercept.AdListener
import com.norratra.ad.model.AdEvent

/**
 * 将 AdEvent 分发到各回调的 AdListener
 */
abstract class AdEventHandler : AdListener {
    final override fun onEvent(event: AdEvent) {
        when (event.eventType) {
            10001 -> onEventReceived(event)
            10002 -> onError(
                AdError(
                    event.extra.getInt("errCode", 0),
                    event.extra.getString(
                        "errMsg", ""
                    )
                )
            )
            10004 -> onStarted()
            10005 -> onFinished()
        }
        // Runs after routing for every event, including types with no branch such as 10003.
        onEventDispatched(event)
    }
    abstract fun onEventReceived(event: AdEvent)
    abstract fun onEventDispatched(event: AdEvent)
    abstract fun onError(error: AdError)
    abstract fun onFinished()
    abstract fun onStarted()
}
