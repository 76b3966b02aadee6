/*
 * Cache contract offering a threshold fullness check, a CacheEvent channel and event adding.
 */
package com.lordaren.ixvanex.lib.base

import app.cache.CacheEvent
import kotlinx.coroutines.channels.Channel

interface CacheModelInterface {
    //当前缓存是否达到最大值
    fun isFull(threshold: Int): Boolean
    fun getChannel(): Channel<CacheEvent>

    //添加缓存事件
    fun addEvent(event: CacheEvent)

}
