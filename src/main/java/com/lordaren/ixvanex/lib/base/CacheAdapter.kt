/*
 * Turns a business name and string extras into a CacheEvent.
 */
package com.lordaren.ixvanex.lib.base

import app.cache.CacheEvent

/**
 * 根据业务名和参数构建缓存事件
 */
interface CacheAdapter {
    fun buildEvent(business: String, extras: Map<String, String?>): CacheEvent

}
