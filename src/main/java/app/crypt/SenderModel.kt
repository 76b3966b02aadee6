/*
 * Sends cached analytics events to a configured destination for each config type registered in
 * BisdkCore.configRegistry. Every send first turns a batch into a cipher through the config's
 * senderAdapter, then hands that cipher to the config's sender with a result callback. start sends
 * stored events and earlier failed data for each enabled type, addEvent sends one event at once,
 * and flush sends in-memory events. Failed sends from addEvent and flush go back into
 * BisdkCore.sendQueue if the config is still enabled; failures from start are only logged.
 */
package app.crypt

import app.cache.CacheEvent
import app.collector.getCollectorCore
import app.logger.Logger2
import collect.CollectConfig
import collect.CollectSettings.typeName
import com.lordaren.ixvanex.lib.base.SenderModelInterface

class SenderModel: SenderModelInterface {

    /**
     * On success each event's data is logged at info level; on failure only a debug line is
     * logged, and it notes whether any data was involved.
     */
    private fun handleSendResult(type: String, success: Boolean, data: Array<CacheEvent>) {
        if (success) {
            // 发送成功
            data.forEach {
                Logger2.info(TAG, "发送成功 key value line : ${it.data}")
            }
        } else {
            // 发送失败，打印日志
            val logMessage = if (data.isNotEmpty()) {
                "发送失败数据failed type=$type"
            } else {
                "no发送失败数据 type=$type"
            }
            Logger2.debug(TAG, logMessage)
        }
    }

    /**
     * 发送发送以前失败了的数据
     * @param type 当前类型数据
     * @param collectConfig 采集配置
     */
    private fun sendLastFailData(
        type: String,
        collectConfig: CollectConfig,
        callback: (Boolean, Array<CacheEvent>) -> Unit
    ) {
        // A disabled config reports false with an empty array, which handleSendResult logs the
        // same way as having nothing stored.
        if (!collectConfig.isEnabled()) {
            callback(false, emptyArray())
            return
        }
        Logger2.debug(TAG, "sendLastFailData 类型=${type.typeName()}")
        // The stored failure time is kept so sendWithTime can send the old batch with that time.
        val (lastTime, sendKeyValueLine) = BisdkCore.databaseProxy.getLastSentFailData(type)
        if (sendKeyValueLine.isNotEmpty()) {
            Logger2.debug(
                TAG,
                "sendLastFailData type=${type.typeName()} lastTime=$lastTime count=${sendKeyValueLine.size}"
            )
            // The callback gets the same array whatever the outcome, and nothing is re-queued
            // here.
            collectConfig.senderAdapter.sendBatch(sendKeyValueLine.toList()) { cipher ->
                collectConfig.sender.sendWithTime(cipher, lastTime) { isSuccess ->
                    callback(isSuccess, sendKeyValueLine)
                }
            }
        } else {
            callback(false, emptyArray())
        }
    }

    /**
     * Results on this path are only logged, so a failed batch is neither re-queued nor deleted
     * here.
     */
    private fun sendNormalData(type: String, collectConfig: CollectConfig) {
        if (!collectConfig.isEnabled()) {
            return
        }
        Logger2.debug("SenderModel", "sendNormalData 类型=${type.typeName()}")
        val data = BisdkCore.databaseProxy.getAllEvents(type)
        if (data.isNotEmpty()) {
            collectConfig.senderAdapter.sendBatch(data.toList()) { cipher ->
                collectConfig.sender.send(cipher) { result ->
                    logNormalResult(type, result)
                }
            }
        }
    }

    private fun sendMemoryData(type: String, collectConfig: CollectConfig) {
        // This path checks isFinished rather than isEnabled, but re-queueing a failed batch still
        // requires isEnabled.
        if (!collectConfig.isFinished()) {
            return
        }
        val memory = BisdkCore.databaseProxy.getEventsByType(type)
        if (memory.isNotEmpty()) {
            // 发送内存中的数据
            Logger2.debug(TAG, "发送内存数据 type=${type.typeName()} size=${memory.size}")
            collectConfig.senderAdapter.sendBatch(memory) { cipher ->
                collectConfig.sender.send(cipher) { result ->
                    logMemoryResult(type, collectConfig, memory, result)
                }
            }
        }
    }

    private fun logSendResult(
        type: String,
        collectConfig: CollectConfig,
        event: CacheEvent,
        result: Boolean
    ) {
        Logger2.debug(TAG, "sendAtOnce 类型=${type.typeName()} 结果=$result")
        // 发送失败了，再放回发送队列，等待下次发送
        if (!result && collectConfig.isEnabled()) {
            // Only the single event is put back; if the config is disabled by the time the result
            // arrives, the event is dropped.
            BisdkCore.sendQueue.putBack(event)
        }
    }

    private fun logNormalResult(type: String, result: Boolean) {
        Logger2.debug(TAG, "sendNormalData 类型=${type.typeName()} 结果=$result")
    }

    private fun logMemoryResult(
        type: String,
        collectConfig: CollectConfig,
        memory: List<CacheEvent>,
        result: Boolean
    ) {
        Logger2.debug(TAG, "sendNormalDataInMemory 类型=${type.typeName()} 结果=$result")
        // 发送失败，则放回发送队列
        if (!result && collectConfig.isEnabled()) {
            // A single boolean covers the whole batch, so every event in it is put back together.
            BisdkCore.sendQueue.putBackAll(memory)
        }
    }

    /**
     * 发送定时数据，定时任务
     */
    override fun start() {
        Logger2.debug(TAG, "sendAtTimer")

        // Each entry is a type key and its config, and types are handled one after another.
        BisdkCore.configRegistry.configs.forEach { (type, config) ->
            if (!config.isEnabled()) {
                return@forEach
            }
            // The count takes no type, so one shared total decides for every type whether the two
            // sends below run.
            if (BisdkCore.databaseProxy.getCachedEventCount() > 0) {
                // 需要发送老的数据
                sendNormalData(type, config)
                // Both sends are started without waiting for each other to finish.
                sendLastFailData(type, config) { success, data ->
                    handleSendResult(type, success, data)
                }
            } else {
                Logger2.debug(TAG, "没有发送失败数据 type=$type")
            }
        }
    }

    /**
     * 立刻执行发送一次
     */
    override fun addEvent(event: CacheEvent) {
        Logger2.debug(TAG, "sendAtOnce data=$event")

        // The send runs in a launched job, so addEvent returns before anything is sent.
        getCollectorCore().launch {
            BisdkCore.configRegistry.configs.forEach { (type, collectConfig) ->
                if (type == event.type) {
                    collectConfig.senderAdapter.sendBatch(listOf(event)) { cipher ->
                        collectConfig.sender.send(cipher) { result ->
                            logSendResult(type, collectConfig, event, result)
                        }
                    }
                }
            }
        }
    }

    override fun flush() {
        Logger2.debug(TAG, "send")
        // Each config decides in sendMemoryData whether it is ready to send.
        getCollectorCore().launch {
            BisdkCore.configRegistry.configs.forEach { (type, collectConfig) ->
                sendMemoryData(type, collectConfig)
            }
        }
    }

    companion object {
        const val TAG = "SenderModelImpl"
    }

}
