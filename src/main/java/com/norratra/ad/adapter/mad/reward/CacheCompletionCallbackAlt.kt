package com.norratra.ad.adapter.mad.reward

import com.norratra.ad.cache3.EventCallback2

// Forwards callbacks to the delegate and tells the adapter once the entry is cached
class CacheCompletionCallbackAlt(
    private val delegate: EventCallback2,
    private val adapter: MADRewardVideoAdAdapter,
    private val cacheKey: String
) : EventCallback2 {

    override fun onComplete() {
        delegate.onComplete()
        adapter.handleCached(cacheKey)
    }

    /**
     * Events only pass through; the adapter is told about cacheKey solely from onComplete.
     */
    override fun onResult(data: Any?, msg: String) {
        delegate.onResult(data, msg)
    }
}
