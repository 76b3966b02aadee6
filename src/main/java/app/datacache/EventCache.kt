/*
 * Keeps events by type: subclasses store them and track send progress, while this base holds an
 * in-memory list per type that cache appends to and drainPending empties, and cache never calls
 * insert.
 */
package app.datacache

import app.cache.CacheEvent
import app.cache.LastSentFailInfo

abstract class EventCache {
    private val pendingEvents: MutableMap<String, MutableList<CacheEvent>> = HashMap()

    abstract fun insert(event: CacheEvent)

    fun cache(cacheEvent: CacheEvent) {
        val list =
            pendingEvents[cacheEvent.type] ?: mutableListOf<CacheEvent>().also { newList ->
                pendingEvents[cacheEvent.type] = newList
            }
        list.add(cacheEvent)
    }

    abstract fun deleteByIds(id: List<Int>)

    abstract fun queryState(type: String): LastSentFailInfo?

    abstract fun getPendingCount(): Int

    abstract fun getStartTime(): Int

    abstract fun getLastStartTime(): Int

    abstract fun getLastSentTime(): Long

    fun drainPending(type: String): List<CacheEvent> {
        val list = pendingEvents[type]
        if (list != null) {
            // The copy is taken before clearing so the returned list survives the clear; events
            // cached afterwards go to the next drain, and an unknown type gives an empty list.
            val copy = list.toList()
            list.clear()
            return copy
        }
        return emptyList()
    }

    abstract fun queryEvents(type: String, beginId: Int, endId: Int): Array<CacheEvent>

    abstract fun markSent(lastSentTime: Int, beginId: Int, endId: Int)
}
