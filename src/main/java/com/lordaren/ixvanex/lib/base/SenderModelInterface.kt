/*
 * Sender model contract: queue events, flush them all, and start sending.
 */
package com.lordaren.ixvanex.lib.base

import app.cache.CacheEvent

interface SenderModelInterface {

    //发送全部当前数据
    fun flush()

    //添加一条数据但没有发送
    fun addEvent(event: CacheEvent)

    //启动发送数据
    fun start()
}
