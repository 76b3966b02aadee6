/*
 * Assembles a positional queue from batches of items that arrive in pieces under one batch UUID.
 * startBatch resets all state and records the batch id, size and tag. saveBatchSongs keeps only
 * pieces whose UUID matches, storing each as a segment with a start position. reloadIfNeeded
 * decides whether rebuildCache should flatten the segments, sorted by start, into a null-padded
 * list published as cache; every state change runs under the instance lock.
 */
package app.tallerel

import com.zaltatro.android.priribex.PriribexUtilsCommon
import com.zaltatro.common.utils.DebugLog
import com.zaltatro.framework.service.entity.KGTalleRel
import com.zaltatro.framework.service.util.PlayBatchSongsParam
import com.zaltatro.framework.service.util.PlayerLogger

class BatchQueueInfoHelper {
    /**
     * Holds items for positions batchStart onward; equality is by identity, so two pieces with the
     * same start both stay in the set.
     */
    class BatchSegment(
        val batchStart: Int,
        val queueList: List<KGTalleRel?>,
    )

    /**
     * Ascending start order makes the segment with the larger start write last, so it wins where
     * ranges overlap.
     */
    class BatchStartComparator : Comparator<BatchSegment> {
        override fun compare(o1: BatchSegment, o2: BatchSegment): Int {
            return compareValues(o1.batchStart, o2.batchStart)
        }
    }

    @Volatile
    var batchId: String? = null
        private set

    @Volatile
    var batchTag: String? = null
        private set

    @Volatile
    var batchIndex: Int = 0
        private set

    @Volatile
    var hasMore: Boolean = false
        private set

    private val segments: MutableSet<BatchSegment> = HashSet<BatchSegment>()


    @get:Synchronized
    var cache = emptyList<KGTalleRel?>()
        private set

    @Synchronized
    private fun rebuildCache() {
        try {
            if (DebugLog.anyLogEnabled) {
                PriribexUtilsCommon.startTiming("KGPlayerBatchQueueInfoHelper-reloadCache")
            }
            // The set has no order, so segments with equal starts keep whatever order it yields.
            val segmentones = segments.toList().sortedWith(BatchStartComparator())
            val keysList: MutableList<KGTalleRel?> = ArrayList<KGTalleRel?>()
            segmentones.forEach { bs ->
                val end = bs.batchStart + bs.queueList.size
                // Example: segments (start 0, 2 items) and (start 5, 3 items) grow the list to 2,
                // then to 8, leaving slots 2 to 4 null.
                if(keysList.size<end){
                    // pad with empty slots up to the end of this segment
                    keysList.addAll(arrayOfNulls<KGTalleRel>(end - keysList.size).toList())
                }
                for (index in 0..<bs.queueList.size) {
                    val pos = bs.batchStart + index
                    keysList[pos] = bs.queueList.get(index)
                }
            }
            // Assigned only after the loop completes, so an exception leaves the previous cache in
            // place.
            cache = keysList.toList()
            if (DebugLog.anyLogEnabled) {
                PlayerLogger.logDebug(
                    "KGPlayerBatchQueueInfoHelper",
                    "reloadCache final:${keysList.size}, ${cache.size}"
                )
                PriribexUtilsCommon.stopTiming("KGPlayerBatchQueueInfoHelper-reloadCache")
            }
        } catch (e: Exception) {
            if (DebugLog.anyLogEnabled) {
                PlayerLogger.logError(
                    "KGPlayerBatchQueueInfoHelper",
                    "saveQueueInfoToLocal error",
                    e
                )
            }
        }
    }

    @Synchronized
    fun clear() {
        if (DebugLog.anyLogEnabled) {
            PlayerLogger.logDebug("KGPlayerBatchQueueInfoHelper", "clear ")
        }
        batchId = null
        batchIndex = 0
        batchTag = null
        hasMore = false
        resetCache()
    }

    @Synchronized
    fun resetCache() {
        segments.clear()
        cache = emptyList()
    }

    @Synchronized
    fun reloadIfNeeded(): Boolean {
        try {
            if (hasMore) {
                rebuildCache()
                return true
            }
            val count = segments.map { it.queueList.size }.sum()
            // Example: 3 segments of 400 items with a 300-item cache gives 1200 - 300 = 900, so no
            // rebuild; with fewer than 3 segments it always rebuilds.
            if (segments.size >= 3 && count - cache.size <= 999) {
                return false
            }
            rebuildCache()
            return true
        } catch (e: Exception) {
            if (DebugLog.anyLogEnabled) {
                PlayerLogger.logError(
                    "KGPlayerBatchQueueInfoHelper",
                    "reloadAllData error",
                    e
                )
            }
            return false
        }
    }

    @Synchronized
    fun saveBatchSongs(kgMusicList: List<KGTalleRel>, param: PlayBatchSongsParam) {
        if (DebugLog.anyLogEnabled) {
            PlayerLogger.logDebug(
                "KGPlayerBatchQueueInfoHelper",
                "saveBatchSongMusics :${kgMusicList.size}, $param"
            )
        }
        if (param.batchUUID != batchId) {
            if (DebugLog.anyLogEnabled) {
                PlayerLogger.logDebug(
                    "KGPlayerBatchQueueInfoHelper",
                    "saveBatchSongMusics not match: $batchId"
                )
            }
            return
        }
        segments.add(BatchSegment(param.batchStartPos, kgMusicList))
        // hasMore takes the isLastBatch flag of the latest accepted piece, and while it is set
        // every reloadIfNeeded call rebuilds.
        hasMore = param.isLastBatch
    }

    @Synchronized
    fun startBatch(param: PlayBatchSongsParam) {
        if (DebugLog.anyLogEnabled) {
            PlayerLogger.logDebug("KGPlayerBatchQueueInfoHelper", "startBatch $param")
        }
        // Clearing first drops segments from any earlier batch before the new id is recorded for
        // saveBatchSongs to match.
        clear()
        batchId = param.batchUUID
        batchIndex = param.allSongSize
        batchTag = param.allSongMd5
    }

    companion object

}
