/*
 * Reads the player queue from the playback service through one shared instance. Queue ids are
 * fetched in chunks, and a list of ids can then be turned into KGTalleRel objects by loading their
 * stored JSON through MusicQueueDao. Both paths time themselves with PriribexUtilsCommon. If any
 * throwable occurs, they log it and return an empty result instead of throwing.
 */
package com.zaltatro.framework.service.util

import android.util.LruCache
import com.zaltatro.android.priribex.PriribexUtilsCommon
import com.zaltatro.common.utils.DebugLog
import com.zaltatro.framework.service.entity.KGTalleRel
import com.zaltatro.framework.setting.operator.QueueKey
import org.json.JSONObject
import app.filemonitor.MusicQueueDao
import java.lang.ref.WeakReference

class PlayerQueueManager {

    private val queueCache: LruCache<String, WeakReference<KGTalleRel>> =
        LruCache<String, WeakReference<KGTalleRel>>(10000)

    fun getQueueIds(): List<String> {
        // Asks for the ids from position 0, using the count returned by getQueueIndex2.
        return getQueueIdRange(0, PlaybackServiceUtil.getQueueIndex2())
    }

    fun getQueueIdRange(start: Int, number: Int): List<String> {
        try {
            PriribexUtilsCommon.startTiming("KGPlayerSongInfoManager_getQueueIdList")
            var from = start
            var remaining = number
            val list = ArrayList<String>(number)
            // fetch the ids in chunks of at most 5000
            while (remaining > 0) {
                // Example: 12000 ids are fetched as 5000, 5000 and 2000, with from at 0, 5000 and
                // 10000; a zero or negative number skips the loop and returns an empty list.
                val count = Math.min(remaining, 5000)
                val ids: List<String> = PlaybackServiceUtil.getPlaybackService().getQueueIdList(from, count)
                remaining -= count
                from += count
                list.addAll(ids)
            }
            PriribexUtilsCommon.stopTiming("KGPlayerSongInfoManager_getQueueIdList")
            return list
        } catch (e: Throwable) {
            PlayerLogger.logError("KGPlayerSongInfoManager", "getQueueIdList", e)
            DebugLog.printException(e)
            return emptyList()
        }
    }

    fun getQueueWrappers(queueId: List<String>): Array<KGTalleRel> {
        try {
            PriribexUtilsCommon.startTiming("KGPlayerSongInfoManager_getQueueWrapper")
            val keys = ArrayList<QueueKey>(queueId.size)
            for (id in queueId) {
                // Every lookup key is built with an empty second field.
                keys.add(QueueKey(id, ""))
            }
            val jsonList: List<String> = MusicQueueDao.queryQueueByKeys(keys)
            val size = jsonList.size
            val wrappers = ArrayList<KGTalleRel>(size)
            for (i in 0 until size) {
                // A row whose JSON fails to parse is logged and skipped, so the returned array can
                // be shorter than queueId and its positions need not line up with the ids.
                try {
                    val json = jsonList[i]
                    wrappers.add(KGTalleRel(JSONObject(json)))
                } catch (e: Exception) {
                    PlayerLogger.logError("KGPlayerSongInfoManager", "getQueueWrapper", e)
                }
            }
            val result = Array(wrappers.size) { wrappers[it] }
            PriribexUtilsCommon.stopTiming("KGPlayerSongInfoManager_getQueueWrapper")
            return result
        } catch (e: Throwable) {
            PlayerLogger.logError("KGPlayerSongInfoManager", "getQueueWrapperById", e)
            return emptyArray()
        }
    }

    companion object {
        @Volatile
        private var currentInstance: PlayerQueueManager? = null

        val instance: PlayerQueueManager
            get() {
                // Double-checked locking: the volatile field lets this unlocked check skip the
                // lock once an instance exists, and the second check inside the lock keeps two
                // racing threads from each creating one.
                if (currentInstance == null) {
                    synchronized(
                        PlayerQueueManager::class.java
                    ) {
                        if (currentInstance == null) {
                            currentInstance = PlayerQueueManager()
                        }
                    }
                }
                return currentInstance!!
            }
    }
}
