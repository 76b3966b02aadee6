/*
 * Keeps per-song play totals, keyed by mixId, in a 1000-entry in-memory LRU map backed by
 * PlayCountRepository, and fills them into music lists. schedule() checks the caliber switch on a
 * worker thread and starts a paged server sync. handleResponse upserts each page, saves the
 * cursor, and either asks for the next page or reports the result and starts a periodic timer
 * whose ticks run the same chain. The fill methods read the repository, merge results into the map
 * and write playCount on each song, and countPlay bumps both stores. When isEnabled() is false,
 * filling goes to PlayCountApplier and counting does nothing.
 */
package com.zaltatro.framework.mymusic.playcount

import androidx.annotation.WorkerThread
import app.context2.AppState
import com.zaltatro.android.app.abtest.TmeABTestManager
import com.zaltatro.android.app.config.KGConfigKeysBase
import com.zaltatro.android.common.entity.KGMusicForUI
import com.zaltatro.android.common.entity.LocalMusic
import com.zaltatro.common.apm.auto.AutoApmStatsPrimary
import com.zaltatro.common.setting.CommonSettingPrefs
import com.zaltatro.common.utils.DebugLog
import com.zaltatro.common.utils.ThreadUtils2
import com.zaltatro.common.utils.SampleUtils
import com.zaltatro.framework.database.RecentPlayDao
import com.zaltatro.framework.mymusic.PlayCountApplier
import app.realtime.ConfigManager2
import playcount.PlayCountRecord
import playcount.PlayCountRepository
import retrofit2.HttpException
import rx.Observable
import rx.Subscription
import rx.schedulers.Schedulers
import app.user.CommonEnvManager
import java.net.UnknownHostException
import java.util.concurrent.TimeUnit

object PlayCountManager {
    // 按访问顺序排列，超过 1000 条时淘汰最久未访问的条目
    private class PlayCountLruCache : LinkedHashMap<Long, Long>(30, 0.75f, true) {
        /**
         * This runs after every insert, so adding the 1001st key returns true and drops the head
         * entry, leaving 1000. Only get and put move an entry to the tail; containsKey does not.
         */
        public override fun removeEldestEntry(eldest: MutableMap.MutableEntry<Long, Long>): Boolean {
            return size > 1000
        }
    }
    /**
     * Holds the periodic timer from startTimer; it is unsubscribed before being replaced and in
     * reset().
     */
    private var subscription: Subscription? = null
    /**
     * Set in schedule() from the user id, and stored as the first field of every record a sync
     * writes.
     */
    private var startTime: Long = 0
    /**
     * Sum of upsertAll results over the pages of one sync round; it is zeroed by schedule() and by
     * each timer tick, and sent by reportResult.
     */
    private var updateCount: Int = 0
    /**
     * Memoized caliber switch, where null means not yet decided; logout and reset() clear it.
     */
    private var caliberEnabled: Boolean? = null
    /**
     * True from the moment a request is sent until its response or error is handled; schedule()
     * does nothing while it is set.
     */
    private var requesting: Boolean = false

    /** 播放次数的内存缓存（mixId → total），最多保留 1000 条 */
    private val playCounts = PlayCountLruCache()

    /** 定时同步的间隔（毫秒），首次访问时从配置读取 */
    private val intervalLazy = lazy { loadIntervalMs() }


    /** 在后台线程开始一次同步，已有请求进行中时跳过 */
    fun schedule() {
        if (requesting) return
        ThreadUtils2.runOnWorkerThread {
            startTime = CommonEnvManager.getUserId()
            // When the switch is off, no request is sent and no timer is started.
            if (isCaliberEnabled()) {
                updateCount = 0
                flushReport()
                requestPlayCounts()
            }
        }
    }

    /**
     * 是否启用新的播放次数口径：口径 + 网络 + 设置三者同时满足
     */
    fun isEnabled(): Boolean {
        // Short-circuits, so the two settings reads happen only after the caliber check passes.
        return isCaliberEnabled() && isNetworkAllowed() && isSettingEnabled()
    }

    /**
     * 为音乐列表填充播放次数，在读取线程（WorkerThread）中调用。
     * 优先使用内存缓存，未命中的歌曲从数据库查询；mixId <= 0 的歌曲由 RecentPlayDao 读取。
     * 若未启用，则交给 PlayCountApplier 处理。
     */
    @WorkerThread
    fun fillMusicPlayCounts(musicList: List<KGMusicForUI?>?) {
        if (musicList == null) return
        if (isEnabled()) {
            val onlineSongs = mutableListOf<KGMusicForUI>()
            val localSongs = mutableListOf<KGMusicForUI>()
            for (music in musicList) {
                if (music == null) continue
                if (music.getMixId() > 0) {
                    // The get on the next line refreshes this song's LRU position; songs already
                    // in the map are never queried.
                    if (playCounts.containsKey(music.getMixId())) {
                        val count = playCounts[music.getMixId()] ?: 0L
                        music.playCount = count
                    } else {
                        onlineSongs.add(music)
                    }
                } else {
                    localSongs.add(music)
                }
            }
            if (onlineSongs.isNotEmpty()) {
                // All cache misses are looked up in one batch, and the result map is keyed by
                // mixId.
                val cache = PlayCountRepository.findPlayCountsForMusic(onlineSongs)
                for (music in onlineSongs) {
                    val total = cache[music.getMixId()]
                    // Songs missing from the repository result keep their previous play count.
                    music.playCount = total ?: music.playCount
                }
                // Every returned total enters the map, which may evict the least recently used
                // entries once it passes 1000.
                mergeCounts(cache)
            }
            if (localSongs.isNotEmpty()) {
                RecentPlayDao.loadPlayCountForMusic(localSongs)
            }
        } else {
            PlayCountApplier.applyPlayCountsForUi(musicList)
        }
    }

    /**
     * 为 LocalMusic 列表填充播放次数，在读取线程（WorkerThread）中调用。
     * 若未启用，则交给 PlayCountApplier 处理。
     */
    @WorkerThread
    fun fillLocalPlayCounts(musicList: List<LocalMusic?>?) {
        if (musicList == null) return
        if (isEnabled()) {
            // Unlike fillMusicPlayCounts, this ignores the memory map and always queries the
            // repository for every positive mixId.
            val mixIds = mutableListOf<Long>()
            for (music in musicList) {
                if (music != null && music.getMixId() > 0) {
                    mixIds.add(music.getMixId())
                }
            }
            // An empty or all-local list leaves every playCount unchanged and makes no query.
            if (!mixIds.isEmpty()) {
                val cache = PlayCountRepository.queryByMixIds(mixIds)
                for (music in musicList) {
                    if (music == null) continue
                    val total = cache[music.getMixId()]
                    // Written to the play count the play-count sorts read (LocalMusicUtil.sortByMixId).
                    // Songs absent from the result keep their old value.
                    music.playCount = total ?: music.playCount
                }
                mergeCounts(cache)
            }
        } else {
            PlayCountApplier.applyPlayCountsForLocal(musicList)
        }
    }

    /**
     * 记录一次播放：启用时将内存缓存中已有的计数加一，并在后台线程将数据库中的计数加一；
     * 未启用或 mixId <= 0 时不做任何操作。
     */
    fun countPlay(mixId: Long) {
        if (!isEnabled()) return
        if (mixId <= 0) return
        // Only counts already in the map are bumped, so this never adds an entry; uncached songs
        // get the new total on a later fill.
        if (playCounts.containsKey(mixId)) {
            // Example: a cached 7 becomes 8, and the put also moves the entry to the LRU tail.
            playCounts[mixId] = playCounts[mixId]!! + 1
        }
        ThreadUtils2.runOnWorkerThread { recordPlay(mixId) }
    }

    /**
     * 口径开关：经过采样和登录检查后，前台进程以 AB 实验结果为准并持久化，
     * 其他进程使用持久化的值。
     */
    fun isCaliberEnabled(): Boolean {
        // When sampling says yes, the switch is off and caliberEnabled is left untouched.
        if (SampleUtils.isSampled(KGConfigKeysBase.historyUpdateProgramme, 100)) return false
        if (!CommonEnvManager.isLoggedIn()) {
            caliberEnabled = null
            return false
        }
        // Foreground precedence, in order: prefs, then the memo, then forced false if the mixId
        // column is missing, then AB params if present. Example: prefs true and column missing
        // gives false, but params with playcountcaliber=1 then give true, which is memoized and
        // saved.
        if (AppState.isForeProcess()) {
            var enabled = CommonSettingPrefs.getInstance().isPlayCountCaliberEnabled()
            if (caliberEnabled != null) {
                enabled = caliberEnabled!!
            }
            if (!PlayCountRepository.checkMixIdColumn()) enabled = false
            val abTestParams = TmeABTestManager.getTestValue("TMEAB0assets0playcountcaliber")?.getMapParams()
            if (abTestParams != null) {
                enabled = abTestParams.optInt("playcountcaliber", 0) == 1
                caliberEnabled = enabled
                CommonSettingPrefs.getInstance().setPlayCountCaliberEnabled(enabled)
            }
            return enabled
        }
        // Other processes use the memo; a missing column returns false without memoizing, so it is
        // checked again on the next call.
        return if (caliberEnabled != null) {
            caliberEnabled!!
        } else {
            if (!PlayCountRepository.checkMixIdColumn()) return false
            caliberEnabled = CommonSettingPrefs.getInstance().isPlayCountCaliberEnabled()
            caliberEnabled!!
        }
    }

    /** 对应的设置项是否已开启 */
    fun isSettingEnabled(): Boolean {
        return CommonSettingPrefs.getInstance().isPlayCountSettingEnabled()
    }

    /**
     * 判断是否为有效播放：播放时长达到 30 秒，或超过总时长的 90%
     */
    fun isValidPlay(realPlayDuration: Long, duration: Long): Boolean {
        // Example: 25000 of 200000 ms is invalid, because 25000 < 30000 and 25000 ≤ 180000; 18500
        // of a 20000 ms track is valid, because 18500 > 18000.
        return realPlayDuration >= 30000L || realPlayDuration > duration.toDouble() * 0.9
    }

    /** 根据设置检查当前网络条件下是否允许启用 */
    fun isNetworkAllowed(): Boolean {
        // Either preference alone is enough; no current network state is read here.
        return CommonSettingPrefs.getInstance().isNetworkAllowedOnWifi() ||
            CommonSettingPrefs.getInstance().isNetworkAllowedOnMobile()
    }

    /**
     * 重置状态并清空缓存，同时取消定时任务
     */
    fun reset() {
        // The interval held by intervalLazy is kept, and requesting and updateCount are not
        // changed.
        startTime = 0
        caliberEnabled = null
        playCounts.clear()
        subscription?.unsubscribe()
    }

    /**
     * 启动定时同步，间隔由 [getIntervalMs] 决定；
     * 已有旧的定时任务时会先取消，回调在 IO 线程执行。
     */
    fun startTimer() {
        subscription?.unsubscribe()
        // interval() first emits 0 after one full period and then every period; with the default,
        // that is every 1,800,000 ms.
        subscription = Observable.interval(getIntervalMs(), TimeUnit.MILLISECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .subscribe({ onTimerTick(it) }, { onTimerError(it) })
    }

    /**
     * The tick index is unused; updateCount is zeroed so the report counts only this round.
     */
    private fun onTimerTick(tick: Long) {
        updateCount = 0
        requestPlayCounts()
    }

    /**
     * Errors are ignored, and since an Rx error ends the interval stream, no ticks follow until
     * startTimer runs again.
     */
    private fun onTimerError(throwable: Throwable) {}

    /**
     * 从配置中读取定时同步的间隔（分钟），转换为毫秒；
     * 仅在 [getIntervalMs] 首次访问时调用，默认 30 分钟。
     */
    private fun loadIntervalMs(): Long {
        // Example: the default 30 gives 30 * 60 * 1000L = 1,800,000 ms.
        return ConfigManager2.getInstance().getInt(KGConfigKeysBase.playCountSyncInterval, 30) * 60 * 1000L
    }

    /**
     * 向服务端请求播放次数数据，在 IO 线程处理结果
     */
    private fun requestPlayCounts() {
        // This is set before subscribing, so schedule() stays out for the whole page chain.
        requesting = true
        PlayCountProtocol.syncPlayCount()
            .delay(50L, TimeUnit.MILLISECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .subscribe({ response: PlayCountProtocol.PlayCountResponse -> handleResponse(response) },
                { throwable: Throwable -> onRequestError(throwable) })
    }

    /**
     * 处理请求结果。
     * 失败时上报错误码；
     * 成功时将数据写入数据库，并更新内存缓存中已有的歌曲，同时保存下次请求的游标。
     * 若数据未取完（all == false）继续请求；已取完（all == true）则上报成功并启动定时任务。
     */
    private fun handleResponse(response: PlayCountProtocol.PlayCountResponse) {
        requesting = false
        // Success needs a status of exactly 1. A null errcode becomes an empty string, which still
        // takes the E3 branch, because only null skips it.
        if (response.status == null || response.status != 1) {
            val code = response.errcode
            val errcode = if (code == null) "" else code.toString()
            reportResult(false, null, errcode)
        } else {
            response.data?.let {
                val records = ArrayList<PlayCountRecord>()
                // Entries lacking mixsongid or total are skipped entirely.
                it.data_list?.forEach { single ->
                    single.mixsongid?.let { mixId -> single.total?.let { total ->
                        // 只更新内存缓存中已存在的歌曲
                        if (playCounts.containsKey(mixId)) playCounts[mixId] = total
                        // Every complete entry is persisted, whether or not it is in the memory
                        // map.
                        records.add(PlayCountRecord(startTime, mixId, total))
                    }}
                }
                updateCount += PlayCountRepository.upsertAll(records)
                CommonSettingPrefs.getInstance().setPlayCountCursor(it.next_cursor ?: 0L)
                // When all is null, neither branch runs: nothing is reported, no further request
                // is sent and the timer is not restarted.
                if (it.all == false) {
                    // 数据未取完，继续拉取下一批
                    requestPlayCounts()
                } else if (it.all == true) {
                    // 数据已全部取完
                    reportResult(true, null, null)
                    CommonSettingPrefs.getInstance().setPlayCountSynced(true)
                    // Each completed round restarts the timer, which replaces the old subscription
                    // and resets its period.
                    startTimer()
                }
            }
        }
    }

    /**
     * 请求失败：上报失败结果并记录异常
     */
    private fun onRequestError(throwable: Throwable) {
        // Throwables other than HttpException and UnknownHostException report only the state and
        // updateCount.
        reportResult(false, throwable, null)
        requesting = false
        DebugLog.reportException(throwable)
    }

    /**
     * 上报本次同步的结果（APM 事件 112313）。
     * - success：本次同步是否成功
     * - throwable：请求异常，HttpException 上报 E2 及状态码，UnknownHostException 上报 E1
     * - errorCode：服务端返回的错误码，上报 E3
     * - updateCount：写入数据库的条数
     */
    private fun reportResult(success: Boolean, throwable: Throwable?, errorCode: String?) {
        // Details are attached one by one, then recordEvent sends them. Example: HttpException 404
        // gives state 0, te E2, fs 404, then updateCount.
        AutoApmStatsPrimary.getInstance().recordWithDetail(
            "112313", "state",
            if (success) "1" else "0")
        if (!success) {
            throwable?.let {
                if (it is HttpException) {
                    AutoApmStatsPrimary.getInstance().recordWithDetail(
                        "112313", "te",
                        "E2")
                    AutoApmStatsPrimary.getInstance().recordWithDetail(
                        "112313", "fs",
                        it.code().toString())
                } else if (it is UnknownHostException) {
                    AutoApmStatsPrimary.getInstance().recordWithDetail(
                        "112313", "te",
                        "E1")
                }
            }
            errorCode?.let {
                AutoApmStatsPrimary.getInstance().recordWithDetail(
                    "112313", "te",
                    "E3")
                AutoApmStatsPrimary.getInstance().recordWithDetail(
                    "112313", "fs",
                    it)
            }
        }
        AutoApmStatsPrimary.getInstance().recordWithDetail(
            "112313", "updateCount",
            updateCount.toString())
        AutoApmStatsPrimary.getInstance().recordEvent("112313")
    }

    private fun flushReport() {
        AutoApmStatsPrimary.getInstance().getStringValue("112313")
    }

    /**
     * 获取定时同步的间隔（毫秒）
     */
    fun getIntervalMs(): Long {
        // The first call reads the config; later config changes are not seen for the life of this
        // object.
        return intervalLazy.value
    }

    /**
     * 后台线程：记录一次播放。
     * 读取数据库中该 mixId 的计数，加一后保存。
     */
    private fun recordPlay(mixId: Long) {
        val repo = PlayCountRepository
        val previous = repo.getTotalForMix(mixId)
        // Example: a stored total of 4 is saved as 5, under the signed-in user it was read for
        // (startTime is only set by schedule's sync).
        repo.save(PlayCountRecord(
            CommonEnvManager.getUserId(),
            mixId,
            previous + 1,
            false
        ))
    }

    /**
     * 将数据库查询结果写入内存缓存
     */
    private fun mergeCounts(cache: Map<Long, Long>) {
        // Each entry overwrites the cached total, refreshing its LRU position and possibly
        // evicting older entries.
        for ((mixId, total) in cache) {
            playCounts[mixId] = total
        }
    }
}
