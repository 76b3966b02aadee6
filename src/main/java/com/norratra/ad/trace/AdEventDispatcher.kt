package com.norratra.ad.trace

import com.norratra.ad.intercept.AdListener
import com.norratra.ad.model.AdEvent

/**
 * Builds the event and hands it to the listener on the calling thread.
 */
object AdEventDispatcher {

    @JvmStatic
    fun dispatch(builder: AdEvent.Builder, listener: AdListener) {
        listener.onEvent(AdEvent(builder))
    }
}
