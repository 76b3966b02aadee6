package com.lordaren.ixvanex.lib.base

/**
 * Worker side of the sender: the timed send and the consumer of the cache channel.
 */
interface SenderModelWorker {
    // 启动定时发送与缓存通道的消费
    fun start(processName: String)

    // 发送线程是否在工作
    fun isChannelJobActive(): Boolean
}
