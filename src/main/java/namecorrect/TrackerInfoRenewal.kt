/*
 * Refreshes tracker info that is close to expiring for queue entries near a given position.
 * checkRenewal skips a position already handled, judged by mixId plus index. scanQueue then walks
 * outward from that index and collects up to MAX_SCAN_COUNT entries whose openTime is within
 * preExpireTime of now, grouped by moduleId. renewTrackerInfos fetches fresh info for each group
 * on the io scheduler and writes valid results back onto the entries; completion and errors are
 * logged on the Android main thread. Each new renewal unsubscribes the previous one, and every
 * method first lets SwordProxy take the call when switches2 is set.
 */
package namecorrect

import app.account3.SubscriptionUtils
import app.json.util.ValreNixLauncher
import app.realtime.ConfigManager2
import com.zaltatro.android.app.player.utils.SongPlayInfoLoader
import com.zaltatro.common.config.ConfigKey
import com.zaltatro.common.valrenix.mediastore.entity.TrackerInfo
import com.zaltatro.common.utils.BiReportUtils
import com.zaltatro.common.utils.DebugLog
import com.zaltatro.framework.service.entity.KGTalleRel
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import kotlin.jvm.internal.Ref
import rx.Observable
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

object TrackerInfoRenewal {

    private const val TAG = "QueueTrackerInfoRenewal"
    private const val MAX_SCAN_COUNT = 20
    /**
     * Seconds, since openTime is compared with the current millis divided by 1000: 3 * 60 * 60 =
     * 10,800 s.
     */
    private const val DEFAULT_PRE_EXPIRED_TIME = 3 * 60 * 60L

    private var renewalSubscription: Subscription? = null
    /**
     * Key of the last position handed to scanQueue; checkRenewal compares against it to skip
     * repeats.
     */
    private var lastQueueKey: String = ""

    /**
     * Read from ConfigManager2 once, on first use, with 10,800 s as the default. The value is then
     * kept for the life of this object.
     */
    @get:JvmName("preExpireTimeValue")
    private val preExpireTime: Long by lazy {
        loadPreExpireTime()
    }

    private fun loadPreExpireTime(): Long {
        if (SwordSwitches.switches2 != null) {
            val proxy = SwordProxy.proxy0Arg(null, 188836828380694L)
            if (proxy.isSupported) {
                return proxy.result as Long
            }
        }
        val remote = ConfigManager2.getInstance()
            .getLong(ConfigKey("cylevel.common.params.ticket_info_pre_expire_time"), DEFAULT_PRE_EXPIRED_TIME)
        return remote
    }

    private fun onRenewError(e: Throwable?) {
        if (SwordSwitches.switches2 != null && (SwordProxy.proxy1Arg(
                e,
                null,
                188858303217683L
            )).isSupported
        ) {
            return
        }
        if (DebugLog.anyLogEnabled) {
            val msg = e?.message ?: null as String?
            DebugLog.logInfoWithStack(
                TAG,
                "更新trackerInfo异常:$msg"
            )
        }
    }

    /**
     * Logs completion only. renewTrackerInfos returns true whenever it finishes without throwing,
     * so the value is not checked.
     */
    private fun onRenewDone(b: Boolean?) {
        if (SwordSwitches.switches2 != null && (SwordProxy.proxy1Arg(
                b,
                null,
                188854008250386L
            )).isSupported
        ) {
            return
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoWithStack(
                TAG,
                "更新trackerInfo完成"
            )
        }
    }

    private fun getPreExpireTime(): Long {
        if (SwordSwitches.switches2 != null) {
            val proxy = SwordProxy.proxy0Arg(this, 188823943478803L)
            if (proxy.isSupported) {
                return proxy.result as Long
            }
        }
        return preExpireTime
    }

    fun checkRenewal(queue: List<KGTalleRel>, index: Int) {
        if (SwordSwitches.switches2 != null && (SwordProxy.proxy2Arg(
                queue,
                Integer.valueOf(index),
                this,
                188828238446100L
            )).isSupported
        ) {
            return
        }
        try {
            // When disableUpdateTicketInfo is set, nothing is checked or renewed.
            if (ValreNixLauncher.disableUpdateTicketInfo) {
                return
            } else {
                // The key joins mixId and index as text: mixId 123 at index 4 gives "1234". An
                // index outside the queue throws here and lands in the catch below.
                val queueKey = queue.get(index).mixId.toString() + index
                if (queueKey == lastQueueKey) {
                    return
                }
                if (DebugLog.anyLogEnabled) {
                    val str = BiReportUtils.formatMonthDayTime(System.currentTimeMillis())
                    DebugLog.logInfoWithStack(
                        TAG,
                        "QueueTrackerInfoRenewal check start, 当前时间:$str"
                    )
                }
                // Stored before scanning, so a position whose scan throws is not tried again on a
                // later call with the same key.
                lastQueueKey = queueKey
                scanQueue(queue, index)
                return
            }
        } catch (e: Exception) {
            if (DebugLog.anyLogEnabled) {
                val msg = e.message ?: null as String?
                DebugLog.logInfoWithStack(
                    TAG,
                    "QueueTrackerInfoRenewal check exception, $msg"
                )
            }
            return
        }
    }

    fun scanQueue(queue: List<KGTalleRel>, index: Int) {
        if (SwordSwitches.switches2 != null && (SwordProxy.proxy2Arg(
                queue,
                Integer.valueOf(index),
                this,
                188832533413397L
            )).isSupported
        ) {
            return
        }
        // An empty queue, or an index outside it, does nothing, since the walk needs a valid
        // start.
        if (queue.isEmpty() || index < 0 || index >= queue.size) {
            return
        }
        val expiredMap = LinkedHashMap<Int, MutableList<KGTalleRel>>()
        // Starts one below index because index itself is taken by the high side.
        val scanStart = index - 1
        // Counter passed to collectExpired, which raises it only for entries it actually adds. The
        // loop reads it to stop at the limit.
        val expiredCount = Ref.IntRef()
        // One timestamp for the whole scan, so every entry is judged against the same now.
        val current = System.currentTimeMillis()
        val nearExpiry: (TrackerInfo?) -> Boolean = { trackerInfo: TrackerInfo? ->
            isNearExpiry(current, trackerInfo)
        }
        val collect: (KGTalleRel) -> Unit = { w: KGTalleRel ->
            collectExpired(expiredMap, current, expiredCount, w)
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoWithStack(
                TAG,
                "开始遍历..."
            )
        }
        // Walk outward from the current index, alternating forward and backward
        var high = index
        var low = scanStart
        // For index 5 in an 8-entry queue, entries are checked in the order 5, 4, 6, 3, 7, 2, then
        // 1 and 0 on the low side only. The limit counts collected entries, not checked ones, so a
        // queue with few expiring entries is walked end to end.
        while (expiredCount.element < MAX_SCAN_COUNT && (low >= queue.indices.first ||
                    high <= queue.indices.last)
        ) {
            if (high <= queue.indices.last) {
                val trackerInfo = queue.get(high).trackerInfo
                val nearExpired = nearExpiry(trackerInfo)
                if (nearExpired) {
                    collect(queue.get(high))
                }
                high++
            }
            // Checked again between the two sides so the low side adds nothing once the high side
            // has reached the limit.
            if (expiredCount.element >= MAX_SCAN_COUNT) {
                break
            }
            if (low >= queue.indices.first) {
                val trackerInfo1 = queue.get(low).trackerInfo
                val nearExpired1 = nearExpiry(trackerInfo1)
                if (nearExpired1) {
                    collect(queue.get(low))
                }
                low--
            }
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoWithStack(
                TAG,
                "遍历完成，过期数量:${expiredCount.element}, 模块数量:${expiredMap.size}"
            )
        }
        // Only a non-empty result starts a renewal, and then any earlier renewal is unsubscribed
        // first.
        if (expiredMap.isNotEmpty()) {
            SubscriptionUtils.unsubscribe(renewalSubscription)
            // The fetch runs on io and the logging callbacks run on the main thread. The empty
            // string only feeds the map step and is passed on to renewTrackerInfos.
            renewalSubscription = Observable.just("")
                .subscribeOn(Schedulers.io())
                .map { str: String ->
                    renewTrackerInfos(expiredMap, str)
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    rx.functions.Action1<Boolean?> { bool ->
                        onRenewDone(bool)
                    },
                    rx.functions.Action1<Throwable> { err ->
                        onRenewError(err)
                    }
                )
        }
    }

    private fun isNearExpiry(l: Long, info: TrackerInfo?): Boolean {
        if (SwordSwitches.switches2 != null) {
            val proxy2Arg = SwordProxy.proxy2Arg(
                l,
                info,
                null,
                188841123347991L
            )
            if (proxy2Arg.isSupported) {
                return proxy2Arg.result as Boolean
            }
        }
        // A missing info counts as openTime 0, and so does any exception while converting
        // openTime.
        val openTime: Long = try {
            if (info != null) {
                (info?.openTime?.toLong() ?: 0)
            } else {
                0
            }
        } catch (e: Exception) {
            0
        }
        // Take now = 1,000,000,000 ms (1,000,000 s) and openTime 1,009,000. The gap is 9,000 s,
        // which is at most 10,800, so the entry is near expiry. A past openTime gives a negative
        // gap and also counts, while an openTime of 0 or below never does.
        val isExpiring =
            openTime > 0 && (openTime - l.toLong() / 1000 <= getPreExpireTime())
        return isExpiring
    }

    private fun collectExpired(
        map: MutableMap<Int, MutableList<KGTalleRel>>,
        l: Long,
        expiredCount: Ref.IntRef,
        wrapper: KGTalleRel
    ) {
        if (SwordSwitches.switches2 != null && (SwordProxy.proxy4Arg(
                map,
                l,
                expiredCount,
                wrapper,
                null,
                188845418315792L
            )).isSupported
        ) {
            return
        }
        val trackerInfo = wrapper.trackerInfo
        val moduleId: Int
        // Entries without tracker info, or with moduleId 0 or below, are dropped without counting
        // toward MAX_SCAN_COUNT, since entries are grouped and fetched by module.
        if (trackerInfo != null) {
            moduleId = trackerInfo.moduleId
        } else {
            moduleId = 0
        }
        if (moduleId <= 0) {
            return
        }
        var list = map.get(moduleId)
        if (list == null) {
            list = ArrayList<KGTalleRel>()
        }
        if (DebugLog.anyLogEnabled) {
            val songName = wrapper.getSongDisplayName()
            val ticket = trackerInfo?.ticket ?: null as String?
            val openTime = trackerInfo?.openTime ?: null as String?
            val currentTime: Long = l / 1000
            DebugLog.logInfoWithStack(
                TAG,
                "歌曲TicketInfo过期:$songName, ticket:$ticket, openTime:$openTime, currentTime:$currentTime, PRE_EXPIRED_TIME:${getPreExpireTime()}"
            )
        }
        // The list is put back into the map each time, which also stores a list newly created
        // above.
        list.add(wrapper)
        expiredCount.element++
        map.put(moduleId, list)
    }

    private fun renewTrackerInfos(
        expiredMap: Map<Int, MutableList<KGTalleRel>>,
        str: String
    ): Boolean {
        if (SwordSwitches.switches2 != null) {
            val proxy = SwordProxy.proxy2Arg(expiredMap, str, null, 188849713283089L)
            if (proxy.isSupported) {
                return proxy.result as Boolean
            }
        }
        // Modules are processed in the order first met during the walk, because the map is a
        // LinkedHashMap. There is no try here, so an exception in one module skips the rest and
        // reaches onRenewError.
        for (entry in expiredMap.entries) {
            val moduleId = entry.key
            val wrappers = entry.value
            val loader = SongPlayInfoLoader()
            val mixIdList = mutableListOf<Long>()
            // Maps mixId text back to its entry. If two entries share a mixId, only the one added
            // last receives the new info.
            val wrapperMap = mutableMapOf<String, KGTalleRel>()
            for (w in wrappers) {
                mixIdList.add(w.mixId)
                wrapperMap.put(w.mixId.toString(), w)
            }
            val infoMap = loader.fetchTrackerPlayInfo(mixIdList, moduleId)
            infoMap?.entries?.forEach { infoEntry ->
                val trackerInfo = infoEntry.value?.trackerInfo
                // Only valid info is written back, and returned ids with no matching entry are
                // passed over by the safe call.
                if (TrackerInfo.isValid(trackerInfo)) {
                    val mixId = infoEntry.key
                    val wrapper = wrapperMap.get(mixId)
                    wrapper?.setPrimaryTrackerInfo(infoEntry.value?.trackerInfo)
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logInfoWithStack(
                            TAG,
                            "更新TrackerInfo, 模块ID:$moduleId, 歌曲ID:$mixId，trackerInfo${infoEntry.value?.trackerInfo}"
                        )
                    }
                }
            }
        }
        return true
    }
}
