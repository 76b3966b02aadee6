/*
 * Runs two background loops on the sender dispatcher. One calls sender.start every
 * CollectSettings.timeoutInterval ms; the other pulls batches from the cache channel into
 * BisdkCore.sendQueue and then calls sender.flush. start launches a loop only when its job is
 * absent or inactive, so repeated calls don't stack loops and a later call relaunches a loop that
 * ended. add, putBack and putBackAll all write events through databaseProxy.addEvent.
 */
package app.crypt

import app.cache.CacheEvent
import app.collector.SenderDispatcherHolder
import app.logger.Logger2
import collect.CollectSettings
import com.lordaren.ixvanex.lib.base.CacheModelInterface
import com.lordaren.ixvanex.lib.base.SenderModelInterface
import com.lordaren.ixvanex.lib.base.SenderModelWorker
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * 自定义的Sender处理
 */
class SenderWorker(
    private val sender: SenderModelInterface,
    private val cache: CacheModelInterface,
): SenderModelWorker{

    private var timerJob: Job? = null

    private var channelJob: Job? = null

    /**
     * 启动
     */
    override fun start(processName: String) {
        // 定时发送数据
        if (timerJob == null || timerJob?.isActive == false) {
            timerJob = CoroutineScope(SenderDispatcherHolder.senderDispatcher).launch {
                // The try wraps the whole loop, so one exception from sender.start ends the timer
                // until start is called again.
                try {
                    while (isActive) {
                        sender.start()
                        delay(CollectSettings.timeoutInterval.toLong())
                    }
                } catch (e: Exception) {
                    Logger2.error(TAG, "定时处理数据时发生异常: $e")
                }
            }
        }
        // 批量消费缓存通道中的数据
        if (channelJob == null || channelJob?.isActive == false) {
            channelJob = CoroutineScope(SenderDispatcherHolder.senderDispatcher).launch {
                while(isActive) {
                    // Here the try sits inside the loop, so a failed batch is logged and the next
                    // receive begins.
                    try {
                        // Gets at most 10 events, with each wait about 1000 ms; an empty batch
                        // skips flush.
                        val batch = cache.getChannel().receiveBatch(10, 1000)
                        if (batch.isNotEmpty()) {
                            batch.forEach {
                                BisdkCore.sendQueue.add(it)
                            }
                            sender.flush()
                        }
                    } catch (e: Exception) {
                        // 捕获异常并打印错误信息
                        Logger2.error(TAG, "消费者 <<< 处理数据时发生异常: $e")
                        // 继续执行
                    }
                }
            }
        }
    }

    /**
     * 获取发送线程是否在活动的工作状态
     */
    override fun isChannelJobActive() = channelJob?.isActive == true

    /**
     * Queues an event for the next flush: the memory rows SenderModel.flush sends.
     */
    fun add(event: CacheEvent) {
        BisdkCore.databaseProxy.addEvent(event)
    }

    /**
     * An event whose send failed goes back to the queue and is sent again with the next flush.
     */
    fun putBack(event: CacheEvent) = add(event)

    fun putBackAll(events: List<CacheEvent>) = events.forEach { add(it) }

    companion object {
        const val TAG = "SenderModel"
    }

}
