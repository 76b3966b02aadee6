/*
 * Routes cache events for the SDK. reportEvent builds an event through the registered config's
 * cache adapter and pushes it into the cache model. cacheEvent uses the config's state to send an
 * event to the sender, the proxy's in-memory cache or the database. Every path looks up the config
 * by type in the shared ConfigRegistry, and an event whose type has no config is silently dropped.
 * Storage and deletion go through the shared DatabaseProxy, so BisdkCore.instance must be set
 * before any method here runs.
 */
package app.crypt

import app.cache.CacheEvent
import com.lordaren.ixvanex.lib.base.CacheModelInterface
import com.lordaren.ixvanex.lib.base.CacheModelWorker
import com.lordaren.ixvanex.lib.base.SenderModelInterface
import app.logging.Logger2

class CacheEventRouter(private val sender : SenderModelInterface,
                       private val cache: CacheModelInterface) : CacheModelWorker {
    private var initialized = false

    fun reportEvent(type: String, bussniss: String, cacheMap: Map<String, String>) {
        val config = BisdkCore.configRegistry.getConfig(type)
        if (config != null) {
            // The adapter builds the event and the type is stamped afterwards, so a later
            // cacheEvent lookup finds the same config.
            val cacheEvent = config.cacheAdapter.buildEvent(bussniss, cacheMap)
            cacheEvent.type = type
            forwardToCache(cacheEvent)
        }
    }

    fun cacheEvent(cacheEvent: CacheEvent) {
        val type = cacheEvent.type
        val config = BisdkCore.configRegistry.getConfig(type)
        if (config != null) {
            // Order matters: a started config sends even if it is also finished or enabled, and a
            // config in none of the three states drops the event.
            if (config.isStarted()) {
                sender.addEvent(cacheEvent)
            } else if (config.isFinished()) {
                Logger2.debug("CacheModel", "add CacheEvent[$type] to memory")
                cacheInMemory(cacheEvent)
            } else if (config.isEnabled()) {
                Logger2.debug("CacheModel", "add CacheEvent[$type] to db")
                saveToDb(cacheEvent)
            }
        }
    }

    override fun forwardToCache(event: CacheEvent) {
        // Events that arrive while the send queue's channel job is not active are dropped, not
        // buffered.
        if (BisdkCore.sendQueue.isChannelJobActive()) {
            cache.addEvent(event)
        }
    }

    fun cacheInMemory(cacheEvent: CacheEvent) {
        Logger2.debug("CacheModel", "addCacheEventToMemory:$cacheEvent")
        BisdkCore.databaseProxy.addEvent(cacheEvent)
    }

    fun initMemoryCache() {
        if (initialized) return
        // The flag is set only from isFull's result, so a later call retries only when the cache
        // model returned false; ChannelCacheModel always returns true, which makes this run once.
        initialized = cache.isFull(10)
    }

    fun saveToDb(cacheEvent: CacheEvent) {
        Logger2.debug("CacheModel", "saveCacheEvent end")
        BisdkCore.databaseProxy.addEvents(listOf(cacheEvent))
    }

    fun saveBatchToDb(cacheEvent: List<CacheEvent>) {
        Logger2.debug("CacheModel", "saveCacheEvent end")
        BisdkCore.databaseProxy.addEvents(cacheEvent)
    }

    /**
     * Deletes the rows of a batch the sender delivered.
     */
    fun deleteSent(eventIds: List<Int>) {
        BisdkCore.databaseProxy.deleteByIds(eventIds)
    }

    /**
     * Stamps the beginId..endId rows of a batch whose send failed with its first-sent time.
     */
    fun updateFirstSentTime(firstSentTime: Int, beginId: Int, endId: Int) {
        BisdkCore.databaseProxy.updateDbWhenPackageSentFail(firstSentTime, beginId, endId)
    }
}
