/*
 * A thin facade over the EventCache dao, used by the router and the sender. It inserts, caches,
 * deletes and queries events, and it rebuilds a failed batch from the begin and end ids recorded
 * for its type. Each call goes straight to the dao on the caller's thread, most of them after a
 * debug log.
 */
package app.crypt

import app.cache.CacheEvent
import app.cache.LastSentFailInfo
import app.datacache.EventCache
import app.device2.AppInfo2
import app.logging.Logger2

class DatabaseProxy(private val dao: EventCache) {

    // resolved on first access, without locking
    private val resolvedVersion: Lazy<Int> = lazy(LazyThreadSafetyMode.NONE) { resolveVersion() }

    /**
     * Uses the stored value when it is non-zero and otherwise falls back to the app build number;
     * resolvedVersion computes this once.
     */
    private fun resolveVersion(): Int {
        // toInt keeps only the low 32 bits of the stored Long.
        val v = getLastDataVersion().toInt()
        if (v == 0) {
            Logger2.debug(
                "siganid",
                "旧数据版本号为0：上个版本号=当前版本号curDatasAppVersion取0"
            )
            return AppInfo2.getBuildNumber()
        }
        return v
    }

    fun addEvents(events: List<CacheEvent>) {
        Logger2.debug("database-proxy", "add event count=" + events.size)
        // Rows are inserted one at a time, so an exception stops the loop after the earlier rows
        // are already in.
        for (event in events) {
            dao.insert(event)
        }
    }

    fun addEvent(cacheEvent: CacheEvent) {
        // Unlike addEvents, this goes through the dao's cache call, which is the path
        // CacheEventRouter uses for finished configs.
        dao.cache(cacheEvent)
    }

    fun deleteByIds(ids: List<Int>) {
        Logger2.debug("database-proxy", "delete ids=$ids")
        dao.deleteByIds(ids)
    }

    fun findSentFailRecord(type: String): LastSentFailInfo? {
        Logger2.debug("database-proxy", "findSentFailRecord")
        return dao.queryState(type)
    }

    fun getCachedEventCount(): Int {
        return dao.getPendingCount()
    }

    fun getTotalCacheSize(): Int {
        return dao.getStartTime()
    }

    fun getTotalCacheSpace(): Int {
        return dao.getLastStartTime()
    }

    fun getLastDataVersion(): Long {
        return dao.getLastSentTime()
    }

    fun getLastSentFailData(type: String): Pair<Int, Array<CacheEvent>> {
        val lastSentFailInfo = findSentFailRecord(type)
        Logger2.debug("database-proxy", "getLastSentFailData $lastSentFailInfo")
        val pair: Pair<Int, Array<CacheEvent>>
        // Without a fail record the result is (0, empty array), so callers can test the array size
        // instead of checking for null.
        if (lastSentFailInfo != null) {
            val array = loadEventsInRange(
                type,
                lastSentFailInfo.lastSentBeginId,
                lastSentFailInfo.lastSentEndId
            )
            // Example: a record with begin id 10, end id 20 and firstPostTime 500 yields 500
            // paired with the events the dao returns for 10..20.
            pair = Pair(lastSentFailInfo.firstPostTime, array)
        } else {
            pair = Pair(
                0,
                emptyArray()
            )
        }
        return pair
    }

    fun getEventsByType(type: String): List<CacheEvent> {
        return dao.drainPending(type)
    }

    fun getAllEvents(type: String): Array<CacheEvent> {
        // Passes 0 for both bounds; the dao decides what range that selects.
        return loadEventsInRange(type, 0, 0)
    }

    fun loadEventsInRange(type: String, beginId: Int, endId: Int): Array<CacheEvent> {
        Logger2.debug(
            "database-proxy",
            "syncDataFromDbToCache() called with: type = $type, beginId = $beginId, endId = $endId"
        )
        return dao.queryEvents(type, beginId, endId)
    }

    fun updateDbWhenPackageSentFail(lastSentTime: Int, beginId: Int, endId: Int) {
        Logger2.debug(
            "database-proxy",
            "updateDbWhenPackageSentFail() called with: lastSentTime = $lastSentTime, beginId = $beginId, endId = $endId"
        )
        // Stamps the rows of the failed range with lastSentTime, which CacheEventRouter passes in
        // as the batch's first-sent time.
        dao.markSent(lastSentTime, beginId, endId)
    }
}
