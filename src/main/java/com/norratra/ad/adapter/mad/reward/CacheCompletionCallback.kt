package com.norratra.ad.adapter.mad.reward

import com.norratra.ad.cache3.EventCallback2

// Forwards callbacks to the delegate and tells the adapter once the entry is cached
class CacheCompletionCallback(
    private val delegate: EventCallback2,
    private val adapter: MADRewardVideoAdAdapter,
    private val cacheKey: String
) : EventCallback2 {

    override fun onComplete() {
        delegate.onComplete()
        // Runs after the delegate; if delegate.onComplete throws, the adapter never hears that
        // this key is cached.
        adapter.handleCached(cacheKey)
    }

    override fun onResult(data: Any?, msg: String) {
        delegate.onResult(data, msg)
    }
}
