package com.lordaren.ixvanex.lib.base

import app.cache.CacheEvent

/**
 * Takes events on the way to the cache.
 */
interface CacheModelWorker {
    // 把事件交给缓存
    fun forwardToCache(event: CacheEvent)
}
