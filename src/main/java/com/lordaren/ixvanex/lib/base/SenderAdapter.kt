/*
 * Sends a batch of CacheEvents, reporting a result of type T.
 */
package com.lordaren.ixvanex.lib.base

import app.cache.CacheEvent

//自定义sender适配器
interface SenderAdapter<T> {
    fun sendBatch(events: List<CacheEvent>, callback: (T) -> Unit)
}
