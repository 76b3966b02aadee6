/*
 * Records visited room ids in preferences and reads them back as a CachedRoomResult ordered newest
 * first. addRoomHistory queues a task that prepends a JSON entry to the '&'-joined
 * other_room_history string, keeps at most 20 entries and posts an event. getCachedRoomResult
 * reads the _room_history_ list and, when mergeYs is true, the other_room_history entries too,
 * then sorts them, caps them at 20 and splits them by source. Every method and accessor first
 * calls SwordProxy when SwordSwitches.switches2 is non-null, using the proxy's outcome in place of
 * its own body whenever that call reports isSupported. One lazily built Gson is shared.
 */
package ktv.center

import androidx.annotation.WorkerThread
import com.google.gson.Gson
import com.zaltatro.common.utils.SystemUtils
import com.zaltatro.common.utils.TaskExecutor
import com.zaltatro.ktv.android.oblerex.entity.CacheRoomEntity
import com.zaltatro.ktv.android.oblerex.entity.CachedRoomResult
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import de.greenrobot.event.EventBus
import app.event.Result2
import org.json.JSONException
import org.json.JSONObject
import app.ktv.preference.ObleRexPreference

class RoomHistoryCache {

    companion object {

        /**
         * Built on first access and reused through RoomHistoryManager.gson; a supported proxy
         * result becomes the shared instance instead of a new Gson.
         */
        private val gsonLazy: Lazy<Gson> = lazy {
            if (SwordSwitches.switches2 != null) {
                val proxyResult = SwordProxy.proxy0Arg(null, 136940737770003L)
                if (proxyResult.isSupported) {
                    return@lazy proxyResult.result as Gson
                }
            }
            Gson()
        }

        /**
         * 从二个来源缓存合并到一起
         */
        @JvmStatic
        @WorkerThread
        fun getCachedRoomResult(mergeYs: Boolean): CachedRoomResult {
            // Marked @WorkerThread because the fallback reads and parses the preference store
            // synchronously on the calling thread.
            if (SwordSwitches.switches2 != null) {
                val proxyResult = SwordProxy.proxy1Arg(mergeYs, null, 136949327704597L)
                if (proxyResult.isSupported) {
                    return proxyResult.result as CachedRoomResult
                }
            }
            return RoomHistoryManager.buildCachedRoomResult(mergeYs)
        }

        @JvmStatic
        fun addRoomHistory(roomId: Long) {
            // A supported proxy call replaces the write entirely, so nothing is scheduled.
            if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(roomId, null, 136945032737300L).isSupported) {
                return
            }
            RoomHistoryManager.addRoomHistory(roomId)
        }
    }

    /**
     * Pairs a stored room entity with the store it came from: isYs is true for entries from
     * other_room_history and false for those from _room_history_, which decides the group the room
     * lands in when results are merged.
     */
    class CacheRoomItem(
        private val cacheRoomValue: CacheRoomEntity,
        private val isYsValue: Boolean = false
        ) {

        val cacheRoom: CacheRoomEntity
            get() {
                if (SwordSwitches.switches2 != null) {
                    val proxyResult = SwordProxy.proxy0Arg(this, 136932147835409L)
                    if (proxyResult.isSupported) {
                        return proxyResult.result as CacheRoomEntity
                    }
                }
                return cacheRoomValue
            }
        val isYs: Boolean
            get() {
                if (SwordSwitches.switches2 != null) {
                    val proxyResult = SwordProxy.proxy0Arg(this, 136936442802706L)
                    if (proxyResult.isSupported) {
                        return proxyResult.result as Boolean
                    }
                }
                return isYsValue
            }
    }

    /**
     * Does the actual reading, merging and writing; the companion of RoomHistoryCache forwards to
     * it.
     */
    internal object RoomHistoryManager {

        private fun runInBackground(runnable: Runnable) {
            if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(runnable, this, 136983687443477L).isSupported) {
                return
            }
            // Every write from addRoomHistory goes through TaskExecutor.execute rather than
            // running inline.
            TaskExecutor.execute(runnable)
        }

        private val gson: Gson
            get() {
                if (SwordSwitches.switches2 != null) {
                    val proxyResult = SwordProxy.proxy0Arg(this, 136962212606992L)
                    if (proxyResult.isSupported) {
                        return proxyResult.result as Gson
                    }
                }
                // Falls back to the shared lazy instance, so repeated parses and writes do not
                // build new Gson objects.
                return RoomHistoryCache.gsonLazy.value
            }

        private fun loadRecentHistory(): List<CacheRoomItem> {
            if (SwordSwitches.switches2 != null) {
                val proxyResult = SwordProxy.proxy0Arg(this, 136979392476180L)
                if (proxyResult.isSupported) {
                    @Suppress("UNCHECKED_CAST")
                    return proxyResult.result as List<CacheRoomItem>
                }
            }
            // Each element is expected to be a JSON object text with room_id and historyTime
            // fields.
            var historyList: List<String?> = ObleRexPreference.getInstance().readStringList("_room_history_")
            if (historyList.isEmpty()) {
                return emptyList()
            }
            val result: MutableList<CacheRoomItem> = ArrayList()
            for (roomJson in historyList) {
                try {
                    // Null elements and unparsable JSON are skipped one at a time, so one bad
                    // entry does not drop the rest.
                    if (roomJson == null) continue
                    val obj = JSONObject(roomJson)
                    // A missing room_id reads as -1 and, like 0, fails the check below, so the
                    // entry is dropped; a missing historyTime stays -1 and sorts after any
                    // positive time.
                    val roomId = obj.optLong("room_id", -1)
                    val historyTime = obj.optLong("historyTime", -1)
                    if (roomId > 0) {
                        result.add(
                            CacheRoomItem(
                                CacheRoomEntity(roomId, historyTime, ""),
                                false
                            )
                        )
                    }
                } catch (e: JSONException) {
                    //解析失败忽略
                }
            }
            return result
        }

        private fun loadOtherHistory(): List<CacheRoomItem> {
            if (SwordSwitches.switches2 != null) {
                val proxyResult = SwordProxy.proxy0Arg(this, 136975097508883L)
                if (proxyResult.isSupported) {
                    @Suppress("UNCHECKED_CAST")
                    return proxyResult.result as List<CacheRoomItem>
                }
            }
            // Holds Gson JSON objects joined by '&', as written by saveHistoryEntry.
            val otherStr = ObleRexPreference.getInstance().getString("other_room_history", "")
            if (otherStr!!.isNotEmpty()) {
                val result: MutableList<CacheRoomItem> = ArrayList()
                for (item in otherStr.split("&")) {
                    // Parse failures are caught per item and skipped; a null result, which Gson
                    // gives for an empty item, is skipped as well.
                    val roomEntity = runCatching {
                        gson.fromJson(item, CacheRoomEntity::class.java)
                    }
                    if (roomEntity.isSuccess) {
                        roomEntity.getOrNull()?.let {
                            result.add(CacheRoomItem(it, true))
                        }
                    }
                }
                return result
            }
            return emptyList()
        }

        private fun saveHistoryEntry(roomId: Long) {
            if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(roomId, null, 136987982410774L).isSupported) {
                return
            }
            // The third argument is the room id followed by '#', the same text the filter below
            // looks for under "tag".
            val item = CacheRoomEntity(roomId, SystemUtils.getServerTime(), "$roomId" + "#")
            val resultString = runCatching {
                gson.toJson(item)
            }
            if (resultString.isSuccess) {
                resultString.getOrNull()?.let { targetPart ->
                    if (targetPart.isNotEmpty()) {
                        val list = mutableListOf<CharSequence>()
                        val orignal =
                            ObleRexPreference.getInstance().getString("other_room_history", "")
                        if (!orignal.isNullOrEmpty()) {
                            val original = orignal.split("&")
                            // Drops every earlier entry for this room so it is stored once; the
                            // quote before the id keeps room 5 from matching an entry tagged 15#.
                            val afterOldList = original.filter {
                                !it.contains("\"tag\":\"$roomId#\"")
                            }
                            list.addAll(afterOldList)
                        }
                        // The new entry goes first, so take(20) drops the oldest: with 20 already
                        // stored, the 21st item, the previous last one, is discarded.
                        list.add(0, targetPart)
                        val sublist = list.take(20)
                        ObleRexPreference.getInstance()
                            .putString("other_room_history", sublist.joinToString("&"))
                        // Posted only after the new string has been written, and only when
                        // serialization produced non-empty JSON.
                        EventBus.getDefault().post(Result2(2, roomId))
                    }
                }
            }
        }

        fun buildCachedRoomResult(mergeYs: Boolean): CachedRoomResult {
            if (SwordSwitches.switches2 != null) {
                val proxyResult = SwordProxy.proxy1Arg(mergeYs, this, 136970802541586L)
                if (proxyResult.isSupported) {
                    return proxyResult.result as CachedRoomResult
                }
            }
            // _room_history_ entries are always included; other_room_history entries only when
            // mergeYs is true.
            val cacheRecentList = loadRecentHistory()
            if (mergeYs) {
                val cacheHeiList = loadOtherHistory()
                // Sorts by timestamp descending (o2 compared before o1): times 100 and 200 put the
                // 200 entry first. The cap of 20 covers both sources together, so the two groups
                // below share it.
                val target = cacheRecentList.plus(cacheHeiList).sortedWith(object : Comparator<CacheRoomItem> {
                    override fun compare(o1: CacheRoomItem, o2: CacheRoomItem): Int {
                        if (SwordSwitches.switches2 != null) {
                            val proxyResult = SwordProxy.proxy2Arg(o1, o2, this, 136957917639191L)
                            if (proxyResult.isSupported) {
                                return proxyResult.result as Int
                            }
                        }
                        return compareValues(o2.cacheRoom.getTimeStamp(), o1.cacheRoom.getTimeStamp())
                    }
                }).take(20)
                // LinkedHashSet keeps the newest-first order of the sorted list and collapses
                // repeated room ids into one entry.
                val cachedRoomList: MutableSet<Long> = LinkedHashSet()
                val cachedRoomMap = HashMap<Long, Long>()
                val ysRoomList: MutableSet<Long> = LinkedHashSet()
                val ysRoomMap = HashMap<Long, Long>()
                // isYs alone picks the group, so a room id present in both stores can appear in
                // both groups.
                target.forEach {
                    if (it.isYs) {
                        ysRoomList.add(it.cacheRoom.getRoomId())
                        ysRoomMap[it.cacheRoom.getRoomId()] = it.cacheRoom.getTimeStamp()
                    } else {
                        cachedRoomList.add(it.cacheRoom.getRoomId())
                        cachedRoomMap[it.cacheRoom.getRoomId()] = it.cacheRoom.getTimeStamp()
                    }
                }
                return CachedRoomResult(cachedRoomList, cachedRoomMap, ysRoomList, ysRoomMap)
            } else {
                // Same descending order and cap of 20 as the merged branch, applied to the recent
                // list alone.
                val target = cacheRecentList.sortedWith(object : Comparator<CacheRoomItem> {
                    override fun compare(o1: CacheRoomItem, o2: CacheRoomItem): Int {
                        if (SwordSwitches.switches2 != null) {
                            val proxyResult = SwordProxy.proxy2Arg(o1, o2, this, 136953622671894L)
                            if (proxyResult.isSupported) {
                                return proxyResult.result as Int
                            }
                        }
                        return compareValues(o2.cacheRoom.getTimeStamp(), o1.cacheRoom.getTimeStamp())
                    }
                }).take(20)
                val cachedRoomList: MutableSet<Long> = LinkedHashSet()
                val cachedRoomMap = HashMap<Long, Long>()
                target.forEach {
                    cachedRoomList.add(it.cacheRoom.getRoomId())
                    cachedRoomMap[it.cacheRoom.getRoomId()] = it.cacheRoom.getTimeStamp()
                }
                // The Ys fields are null here rather than empty, so readers must handle null when
                // mergeYs was false.
                return CachedRoomResult(cachedRoomList, cachedRoomMap, null, null)
            }
        }

        /**
         * Only other_room_history is written here; since buildCachedRoomResult reads that store
         * only when mergeYs is true, a room added this way shows up only in merged results.
         */
        fun addRoomHistory(roomId: Long) {
            if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(roomId, this, 136966507574289L).isSupported) {
                return
            }
            runInBackground(Runnable {
                saveHistoryEntry(roomId)
            })
        }
    }
}
