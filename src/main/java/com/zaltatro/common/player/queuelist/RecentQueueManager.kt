/*
 * Keeps a persistent history of up to 100 recently played queues in an ACache store and builds
 * display titles for them. On a queue switch, saveQueueRecords updates the newest stored entry for
 * the queue being left, then inserts the new current queue at the front through saveRecentQueue.
 * updateCurrentQueue later refreshes that front entry from live playback state. The store holds
 * one JSON array of queue entities under recent_queue_info, plus one song list per queue under a
 * key from getMusicCacheKey, stored either as full song JSON or, when allQueueInSql is set, as key
 * pairs that MusicQueueDao resolves on read. getRecentQueues reparses the array on every call and
 * drops entries that fail isCacheValid; writers edit that fresh copy and write it back with
 * saveQueueList, and every method first defers to SwordProxy when SwordSwitches.switches2 is
 * non-null.
 */
package com.zaltatro.common.player.queuelist

import android.text.TextUtils
import app.context2.AppState
import com.zaltatro.android.app.config.KGConfigKeys
import com.zaltatro.android.app.config.KGConfigKeysBase
import com.zaltatro.android.app.player.data.RadarModeName
import com.zaltatro.android.welberex.utils.WelbeRexComUtils
import com.zaltatro.common.R
import com.zaltatro.common.module.ringtone.torberio.BatchGetSongInfoProtocol
import com.zaltatro.common.player.queuelist.queueinfo.AiRankQueueInfo
import com.zaltatro.common.player.queuelist.queueinfo.AuthorQueueInfo
import com.zaltatro.common.player.queuelist.queueinfo.CollectionQueueInfo
import com.zaltatro.common.player.queuelist.queueinfo.FallbackTitleQueueInfo
import com.zaltatro.common.player.queuelist.queueinfo.FmQueueInfo
import com.zaltatro.common.player.queuelist.queueinfo.PlayListQueueInfo
import com.zaltatro.common.player.queuelist.queueinfo.RankQueueInfo
import com.zaltatro.common.player.queuelist.queueinfo.RecentQueueInfo
import com.zaltatro.common.player.queuelist.queueinfo.RecentQueueUtil
import com.zaltatro.common.player.queuelist.queueinfo.ScenePlaylistQueueInfo
import com.zaltatro.common.player.queuelist.queueinfo.SongRecQueueInfo
import com.zaltatro.common.player.queuelist.queueinfo.WebPageQueueInfo
import com.zaltatro.common.utils.ACache
import com.zaltatro.common.utils.DebugLog
import com.zaltatro.common.utils.StringUtils2
import com.zaltatro.common.utils.SystemUtils
import com.zaltatro.common.utils.ThreadUtils2
import com.zaltatro.framework.service.entity.KGTalleRel
import com.zaltatro.framework.service.util.PlaybackServiceUtil
import com.zaltatro.framework.setting.operator.QueueKey
import com.zaltatro.framework.statistics.easytrace.task.PlayTraceReporter
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import de.greenrobot.event.EventBus
import app.degrade.PlayConfigUtil
import iotdevice.IotDeviceUtil
import java.util.Calendar
import kotlin.jvm.JvmStatic
import app.filemonitor.MusicQueueDao
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import app.realtime.ConfigManager2
import app.config3.RecentPlayConfig

object RecentQueueManager {
    private var typeList: MutableList<Int> = ArrayList()
    private val mixIdToNameMap: MutableMap<Long, String> = LinkedHashMap()
    private var isSavingRecord = false
    /**
     * Holds the queue array under "recent_queue_info" and one song list per queue under the keys
     * built by getMusicCacheKey. All reads and writes in this object go through this one cache.
     */
    private val recentQueueCache: ACache =
        RecentQueueCacheFactory.openCache(AppState.getContext(), "recent_queue_list_all")
    private val queueInfoParser: QueueInfoFactory = QueueInfoFactory()
    private const val enabled = true

    /**
     * Used by isAllowedToShow only while the configured list is empty. A queue is kept only if its
     * musicLinkSource appears in the list that applies.
     */
    private var defaultBlockedTypes: List<Int> = listOf(
        1010, 1011, 1013, 1014,
        1016, 1017, 1018, 1021,
        1023, 1025, 1026, 1027,
        1042, 1045, 1046, 1049,
        1057, 1066
    )

    /**
     * Filled on first use by isAllowedToShow from configuration. Once it is non-empty it is never
     * reloaded, so configuration changes made after that have no effect until the process
     * restarts.
     */
    private var blockedQueueTypes: MutableList<Int> = ArrayList()

    /**
     * 检查队列是否被允许缓存/展示
     *
     * 列表为空时从外部配置加载；配置为空时使用默认值。
     * 只有类型在最终列表中的队列才允许展示。
     */
    fun isAllowedToShow(entity: QueueInfoEntity): Boolean {
        if (SwordSwitches.switches2 != null) {
            val proxyResult = SwordProxy.proxy1Arg(entity, this, 185757336783889L)
            if (proxyResult.isSupported) {
                return proxyResult.result as Boolean
            }
        }

        // 1. 列表为空时，尝试从配置加载
        if (blockedQueueTypes.isEmpty()) {
            // While configuration yields nothing, this re-reads the config on every call. Example:
            // config "1016,1017" gives [1016, 1017]; a 1016 queue that is not an FmQueueInfo with
            // fmType 10 returns true, and a 1010 queue returns false even though 1010 is in the
            // default list, because the default is only consulted when the configured list is
            // empty.
            blockedQueueTypes = loadBlockedTypes()
        }

        // 2. 优先使用业务配置，若未配置（为空），则使用默认值
        val finalBlockedList: List<Int> = blockedQueueTypes.takeIf { it.isNotEmpty() } ?: defaultBlockedTypes

        // 3. 如果最终列表为空 (即业务配置和默认值都为空列表)
        if (finalBlockedList.isEmpty()) {
            // 所有队列类型都展示
            return true
        }

        // 4. 当前类型在列表中且不是播客队列时才允许展示
        return finalBlockedList.contains(entity.musicLinkSource) && !isPodcastQueue(entity)
    }

    /**
     * 判断是否为播客队列
     */
    fun isPodcastQueue(entity: QueueInfoEntity): Boolean {
        if (SwordSwitches.switches2 != null) {
            val proxyResult = SwordProxy.proxy1Arg(entity, this, 185761631751186L)
            if (proxyResult.isSupported) {
                return proxyResult.result as Boolean
            }
        }

        // 1. 检查是否是 FmQueueInfo 类型。如果不是，直接返回 false。
        val fmItem = entity as? FmQueueInfo ?: return false

        // 2. 检查电台类型是否为 10。
        return fmItem.fmType == 10
    }

    /**
     * 判断当前是否允许保存队列（未发生 OOM、队列规模和可用内存满足要求）
     */
    val isMemoryEnough: Boolean
        get() {
            if (SwordSwitches.switches2 != null) {
                val proxyResult = SwordProxy.proxy0Arg(this, 185744451881494L)
                if (proxyResult.isSupported) {
                    return proxyResult.result as Boolean
                }
            }

            // All three must hold. No OOM may be recorded by RecentQueueListManager. The queue
            // must hold at most 5000 songs, but only when "optRecentAll" is allowed. Available
            // memory must be above 0.1.
            return !RecentQueueListManager.getInstance().oomCaught &&
                (!PlayConfigUtil.isSafeAllowed("optRecentAll") || PlaybackServiceUtil.getQueueIndex2() <= 5000) &&
                    SystemUtils.getAvailableMemoryPercent(AppState.getContext()) > 0.1
        }

    /**
     * 检查队列来源是否合法
     */
    @Synchronized
    fun isValidSource(musicLinkSource: Int): Boolean {
        if (SwordSwitches.switches2 != null) {
            val proxyResult = SwordProxy.proxy1Arg(musicLinkSource, this, 185525408546323L)
            if (proxyResult.isSupported) {
                return proxyResult.result as Boolean
            }
        }

        // Outside the proxy path every source passes, so the isValidSource checks in the callers
        // only filter anything when the proxy supplies a result.
        return true
    }

    /**
     * 保存完整的播放队列记录
     *
     * @param lastQueueInfo 上一个播放队列信息
     * @param curQueueInfo  当前播放队列信息
     * @param recordEntity  播放队列记录信息
     */
    @JvmStatic
    @Synchronized
    fun saveQueueRecords(
        lastQueueInfo: QueueInfoEntity?,
        curQueueInfo: QueueInfoEntity?,
        recordEntity: RecentQueueListManager.RecordEntity
    ) {
        if (SwordSwitches.switches2 != null &&
            SwordProxy.proxy3Arg(lastQueueInfo, curQueueInfo, recordEntity, null, 185499638742037L).isSupported
        ) {
            return
        }
        // The flag is cleared only after the EventBus post at the end. Any subscriber run on this
        // thread during that post still sees a save in progress.
        isSavingRecord = true
        // 记录上一个队列和当前队列的首曲 mixId
        if (lastQueueInfo != null && recordEntity.wrappers != null && recordEntity.wrappers.isNotEmpty()) {
            // firstMixId is stamped onto both incoming entities before any comparison, because
            // several isSameQueue branches match queues by first song (FallbackTitleQueueInfo,
            // zero songId and source, and the listed sources).
            val newRecentQueueInfo = RecentQueueInfo()
            newRecentQueueInfo.firstMixId = recordEntity.wrappers.get(0).mixId
            lastQueueInfo.firstMixId = recordEntity.wrappers.get(0).mixId
            lastQueueInfo.recentQueueInfo = newRecentQueueInfo
        }
        if (curQueueInfo != null && recordEntity.wrappers1 != null && recordEntity.wrappers1.isNotEmpty()) {
            val newRecentQueueInfo = RecentQueueInfo()
            newRecentQueueInfo.firstMixId = recordEntity.wrappers1.get(0).mixId
            curQueueInfo.firstMixId = recordEntity.wrappers1.get(0).mixId
            curQueueInfo.recentQueueInfo = newRecentQueueInfo
        }
        // 处理“上一个”播放队列的记录更新
        if (lastQueueInfo != null && isValidSource(lastQueueInfo.musicLinkSource)) {
            // Wrappers holds the songs of the queue being left. Nothing is recorded for it when
            // that list is null or empty.
            val lastQueueWrappers = recordEntity.wrappers
            if (lastQueueWrappers != null && lastQueueWrappers.isNotEmpty()) {
                // Switching back into the same queue skips this branch. The current-queue branch
                // below then replaces the entry instead.
                val isSameQueueAsLast =
                    (curQueueInfo != null) && isSameQueue(lastQueueInfo, curQueueInfo)
                val recentQueues: MutableList<QueueInfoEntity> =
                    getRecentQueues()

                // 只有上一个队列与当前队列不同时才继续
                if (!isSameQueueAsLast && !recentQueues.isEmpty()) {
                    // Only the newest stored entry is checked. If the queue being left is not that
                    // entry, its record is left as it was.
                    val latteType = recentQueues.get(0)
                    val latestQueueInfo =
                        if (isSameQueue(lastQueueInfo, latteType)) latteType.recentQueueInfo else null

                    if (latestQueueInfo != null) {
                        // Keeping the stored playTime means that, with the same songId and source,
                        // getMusicCacheKey yields the old key. The song list written by
                        // saveRecentQueue then lands where the entry's earlier list was.
                        lastQueueInfo.playTime =
                            if (latteType.playTime > 0) latteType.playTime else Calendar.getInstance().timeInMillis

                        if (lastQueueWrappers.isNotEmpty()) {
                            val firstMusic: KGTalleRel = lastQueueWrappers.get(0)
                            latestQueueInfo.firstMixId = firstMusic.mixId
                            latestQueueInfo.firstHashValue = firstMusic.hashValue2
                            latestQueueInfo.firstDisplayName = firstMusic.songDisplayName
                            // Counts the songs whose queueRecordPlayed flag is 1. Example: five
                            // wrappers with flags 1,0,1,1,0 give a playedCount of 3.
                            var playedCount = 0
                            for (w in lastQueueWrappers) {
                                if (w.queueRecordPlayed == 1) {
                                    playedCount++
                                }
                            }
                            lastQueueInfo.playedCount = playedCount
                        }

                        val playedQueueSize = lastQueueWrappers.size
                        val originPlayPos = recordEntity.originPlayPos

                        // originPlayPos indexes the unfiltered wrappers, including recType 1
                        // songs. Example: with 8 wrappers, position 7 is accepted and position 8
                        // or -1 leaves the stored play position unchanged.
                        if (originPlayPos >= 0 && originPlayPos < playedQueueSize) {
                            latestQueueInfo.playPosition = originPlayPos
                            val playedMusic = lastQueueWrappers.get(latestQueueInfo.playPosition)
                            if (playedMusic != null) {
                                latestQueueInfo.playMixId = playedMusic.mixId
                                latestQueueInfo.playHashValue = playedMusic.hashValue2
                                latestQueueInfo.playDisplayName = playedMusic.songDisplayName
                            }
                        }

                        // Songs with recType 1 are left out of the saved list and its size.
                        // Example: 10 wrappers with 2 such songs save 8 songs and a queueSize of
                        // 8.
                        val temp: MutableList<KGTalleRel> =
                            ArrayList()
                        for (music in lastQueueWrappers) {
                            if (music.recType != 1) {
                                temp.add(music)
                            }
                        }
                        latestQueueInfo.queueSize =
                            kotlin.math.min(lastQueueWrappers.size, temp.size)
                        lastQueueInfo.recentQueueInfo = latestQueueInfo
                        // isLastQueue true lets saveRecentQueue store this list as key pairs when
                        // every song is already in MusicQueueDao.
                        saveRecentQueue(lastQueueInfo, temp.toTypedArray(), true)
                    }
                }
            }
        }

        // This runs after the last-queue save, so the current queue is inserted at index 0 last
        // and ends up as the newest entry.
        if (curQueueInfo != null && isValidSource(curQueueInfo.musicLinkSource)) {
            val queueWrappers1 = recordEntity.wrappers1
            if (queueWrappers1 != null && queueWrappers1.isNotEmpty()) {
                val newRecentQueueInfo = RecentQueueInfo()
                if (recordEntity.wrappers1 != null && recordEntity.wrappers1.isNotEmpty()) {
                    val firstMusic: KGTalleRel = recordEntity.wrappers1.get(0)
                    curQueueInfo.firstMixId = firstMusic.mixId
                    newRecentQueueInfo.firstMixId = firstMusic.mixId
                    newRecentQueueInfo.firstHashValue = firstMusic.hashValue2
                    newRecentQueueInfo.firstDisplayName = firstMusic.songDisplayName
                    var playedCount = 0
                    for (w in recordEntity.wrappers1) {
                        if (w.queueRecordPlayed == 1) {
                            playedCount++
                        }
                    }
                    curQueueInfo.playedCount = playedCount
                }

                // The play fields come from the live playback service, not from recordEntity, so
                // they reflect whatever is playing at the moment of the save.
                newRecentQueueInfo.playMixId = PlaybackServiceUtil.getCurrentMixId()
                newRecentQueueInfo.playHashValue = PlaybackServiceUtil.getCurrentSourcePath()
                newRecentQueueInfo.playDisplayName = PlaybackServiceUtil.getServiceInfo()
                newRecentQueueInfo.playPosition = PlaybackServiceUtil.getQueueIndex()

                val temp: MutableList<KGTalleRel> =
                    ArrayList()
                for (music in queueWrappers1) {
                    if (music.recType != 1) {
                        temp.add(music)
                    }
                }
                newRecentQueueInfo.queueSize =
                    kotlin.math.min(recordEntity.wrappers1.size, temp.size)
                newRecentQueueInfo.originalQueueSize =
                    kotlin.math.min(recordEntity.wrappers1.size, temp.size)
                curQueueInfo.recentQueueInfo = newRecentQueueInfo
                // isLastQueue is false here. With recentAllSaveNew on, saveRecentQueue writes an
                // empty song array for this entry, and getRecentMusic serves the live playing
                // wrappers for the current queue instead.
                saveRecentQueue(curQueueInfo, temp.toTypedArray())
            }
        }
        val queueConstants = QueueConstants()
        // Listeners are told after both entries have been written. The flag is still set while
        // they run.
        EventBus.getDefault().post(queueConstants)
        isSavingRecord = false
    }

    /**
     * 保存队列信息和对应的音乐列表
     * @param queueInfo      队列信息
     * @param musicWrappers 音乐列表
     * @param isLastQueue   是否为上一个播放队列
     */
    @JvmStatic
    @Synchronized
    private fun saveRecentQueue(
        queueInfo: QueueInfoEntity,
        musicWrappers: Array<KGTalleRel>,
        isLastQueue: Boolean = false
    ) {
        if (SwordSwitches.switches2 != null &&
            SwordProxy.proxy3Arg(queueInfo, musicWrappers, isLastQueue, null, 185508228676631L).isSupported
        ) {
            return
        }
        DebugLog.logWithCaller(("robinra " + isLastQueue + " --"))
        // Every path after this reports under "112266": code 101 for an empty song list, 102 for
        // low memory, success at the end, or the caught exception.
        QueueReportHelper.finishReport("112266")
        // 如果没有音乐则不保存
        if (musicWrappers.isEmpty()) {
            QueueReportHelper.reportErrorCode("112266", 101)
            return
        }

        // 检查内存是否足够
        if (!isMemoryEnough) {
            DebugLog.logWithCaller("RecentAllQueueListManager_musicQueue_saveRecentQueue 手机内存不足，暂不保存队列")
            QueueReportHelper.reportErrorCode("112266", 102)
            return  // 内存不足不保存
        }

        // A missing cover, or the placeholder strings "album" and "null", is replaced by the first
        // song's image. If that still gives nothing usable, a BatchGetSongInfoProtocol query for
        // the first song's mixId is used.
        if (queueInfo.imgUrl == null || queueInfo.imgUrl.isEmpty() ||
            queueInfo.imgUrl == "album" || queueInfo.imgUrl == "null"
        ) {
            queueInfo.imgUrl = musicWrappers[0].imgUrl
            if (queueInfo.imgUrl == null || queueInfo.imgUrl.isEmpty() || queueInfo.imgUrl == "album") {
                // Only the first song is queried, with its mixId as a string. The cover is set
                // only when the first result has a non-empty imgUrl.
                val getImg = ArrayList<BatchGetSongInfoProtocol.SongQuery>()
                getImg.add(BatchGetSongInfoProtocol.SongQuery(musicWrappers[0].mixId.toString(), ""))
                val result = BatchGetSongInfoProtocol.queryBatchSongInfo(
                    getImg,
                    BatchGetSongInfoProtocol.getBasicFields(), ""
                )
                if (result.size > 0 && !TextUtils.isEmpty(result[0].imgUrl)) {
                    queueInfo.imgUrl = result[0].imgUrl
                }
            }
        }

        try {
            // Queues with source 1060 are never stored. This return sits inside the try, so no
            // success or error is reported for them.
            if (queueInfo.musicLinkSource == 1060) {
                return
            }

            // 只保存允许展示的队列类型到本地
            if (!isAllowedToShow(queueInfo)) {
                // A queue that isAllowedToShow rejects leaves both the stored array and the song
                // lists untouched.
                DebugLog.logDebugPair("robinqueue", "$queueInfo not allow show return ")
                return
            }

            // Every stored entry that isSameQueue matches, or that shares source 1014 with the new
            // queue, is removed with its song list, so at most one such entry survives the insert
            // below.
            var queueList: MutableList<QueueInfoEntity> = getRecentQueues()
            if (!queueList.isEmpty()) {
                val iterator = queueList.iterator()
                while (iterator.hasNext()) {
                    val queue = iterator.next()
                    if (!isSameQueue(queue, queueInfo) && !isBothDailyRecommend(queue, queueInfo)) {
                        continue
                    }
                    DebugLog.logDebugPair("robinqueue", " access ")
                    // When both records start with the same song and the new queue has no cover,
                    // the old cover is carried over.
                    if (queueInfo.recentQueueInfo.firstMixId == queue.recentQueueInfo.firstMixId &&
                        (queueInfo.imgUrl == null || queueInfo.imgUrl.isEmpty())
                    ) {
                        queueInfo.imgUrl = queue.imgUrl
                    }
                    // 移除旧的相同队列
                    recentQueueCache.remove(getMusicCacheKey(queue))
                    // When the first song changed, the played-music key of the old entry is
                    // dropped as well. For queues other than PlayListQueueInfo and
                    // CollectionQueueInfo, the cover resets to the new first song's image.
                    if (queue.firstMixId != queueInfo.firstMixId) {
                        recentQueueCache.remove(getPlayedMusicCacheKey(queue))
                        if (queueInfo !is PlayListQueueInfo && queueInfo !is CollectionQueueInfo) {
                            queueInfo.imgUrl = musicWrappers[0].imgUrl
                        }
                    }

                    // Removing through the iterator keeps the loop valid while entries are
                    // dropped.
                    iterator.remove()
                }
            }


            val featureEnable = PlayConfigUtil.isOptPlayQueue()
            val needChat = RecentPlayConfig.isFeatureEnabled("recentAllSaveNew")

            DebugLog.logDebugPair("robinrecentall", " 队列开关：$featureEnable" + "  需求开关：" + needChat)

            var isAllQueueInSql = false
            // Only with both switches on are songs checked against MusicQueueDao. Example: 3
            // distinct queueKeyId values with an existing count of 3 set the flag; a count of 2,
            // or of 0, leaves it false.
            if (featureEnable && needChat) {
                val transferId: MutableSet<String> = HashSet()
                for (music in musicWrappers) {
                    val key = music.queueKeyId
                    transferId.add(key)
                }
                val existCount = MusicQueueDao.countExistingMixIds(transferId)
                isAllQueueInSql = existCount > 0 && existCount >= transferId.size
            }
            DebugLog.logDebugPair(
                "robinrecentall",
                " saveRecentQueue isAllQueueInSql: $isAllQueueInSql queue: ${queueInfo.title}",
            )
            // Stored with the entity, this flag later tells getRecentMusic and saveQueueMusic
            // whether the song list is full JSON or key pairs.
            queueInfo.allQueueInSql = isAllQueueInSql


            // Newest first. updateCurrentQueue relies on index 0 being the current queue.
            queueList.add(0, queueInfo)

            // Example: a 101-entry list removes the song list of index 100 and keeps indices 0 to
            // 99.
            if (queueList.size > 100) {
                val oldQueue = queueList.subList(100, queueList.size)
                for (queueInfoEntity in oldQueue) {
                    recentQueueCache.remove(getMusicCacheKey(queueInfoEntity))
                }
                queueList = queueList.subList(0, 100)
            }
            // The array is written before the song list. If the song write fails, the catch
            // removes only the song list, and getRecentQueues then drops the entry through
            // isCacheValid when the older mode applies.
            saveQueueList(queueList)

            // When RecentPlayFilter takes over this queue, no song list is written here, and
            // isCacheValid asks RecentPlayFilter instead of looking for this key.
            if (!RecentPlayFilter.isNewRecentPlayEnabled(queueInfo)) {
                val jArray = JSONArray()
                // recentAllSaveNew off writes full song JSON. With it on, a last queue writes key
                // pairs when all songs are in MusicQueueDao and full JSON otherwise, and a current
                // queue leaves the array empty.
                if (!needChat) {
                    for (wrapper in musicWrappers) {
                        jArray.put(wrapper.toJson())
                    }
                } else if (isLastQueue) {
                    if (isAllQueueInSql) {
                        for (wrapper in musicWrappers) {
                            val key = wrapper.queueKeyId
                            val value = SystemUtils.buildMusicHash(wrapper, false)
                            val item = QueueKey(key, value)
                            jArray.put(item.toJsonObject())
                        }
                    } else {
                        for (wrapper in musicWrappers) {
                            jArray.put(wrapper.toJson())
                        }
                    }
                }

                // The empty array for a current queue is written as well, so the key still exists
                // for isCacheValid.
                recentQueueCache.put(getMusicCacheKey(queueInfo), jArray.toString())
            }
            QueueReportHelper.reportSuccess("112266")
        } catch (e: Exception) {
            // Both Exception and OutOfMemoryError end here. The entry added to the stored array is
            // not removed.
            removeFromCache(queueInfo)
            DebugLog.logErrorPair("RecentAllQueueListManager", "播放队列保存失败：$e")
            QueueReportHelper.reportException("112266", e)
        } catch (e: OutOfMemoryError) {
            removeFromCache(queueInfo)
            DebugLog.logErrorPair("RecentAllQueueListManager", "播放队列保存失败：$e")
            QueueReportHelper.reportException("112266", e)
        }
    }

    private fun removeFromCache(queueInfo: QueueInfoEntity) {
        if (SwordSwitches.switches2 != null &&
            SwordProxy.proxy1Arg(queueInfo, this, 185512523644432L).isSupported
        ) {
            return
        }
        try {
            // Only the song list is dropped. The entry in the stored array is left in place.
            recentQueueCache.remove(getMusicCacheKey(queueInfo))
        } catch (e: Exception) {
            DebugLog.reportException(e)
        } catch (tr: OutOfMemoryError) {
            DebugLog.reportException(tr)
        }
    }

    @JvmStatic
    fun saveQueueMusic(queueInfo: QueueInfoEntity, wrappers: Array<KGTalleRel>) {
        if (SwordSwitches.switches2 != null &&
            SwordProxy.proxy2Arg(queueInfo, wrappers, null, 185658552534546L).isSupported
        ) {
            return
        }
        // 保存音乐列表映射关系
        try {
            // Picks the same two formats as saveRecentQueue, based on the entity's allQueueInSql
            // flag. It overwrites any list already under the key, and is not @Synchronized itself.
            val jArray = JSONArray()
            if (queueInfo.allQueueInSql) {
                for (wrapper in wrappers) {
                    val key = wrapper.queueKeyId
                    val value = SystemUtils.buildMusicHash(wrapper, false)
                    val item = QueueKey(key, value)
                    jArray.put(item.toJsonObject())
                }
            } else {
                for (wrapper in wrappers) {
                    jArray.put(wrapper.toJson())
                }
            }
            recentQueueCache.put(getMusicCacheKey(queueInfo), jArray.toString())
        } catch (e: Exception) {
            DebugLog.reportException(e)
        } catch (e: OutOfMemoryError) {
            DebugLog.reportException(e)
        }
    }

    /**
     * 用当前播放队列刷新最近队列列表中的第一条记录
     */
    @JvmStatic
    @Synchronized
    fun updateCurrentQueue() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(null, 185546883383312L).isSupported) {
            return
        }
        // Skips the refresh while saveQueueRecords is running on this thread, which would
        // otherwise overwrite a front entry that is still being replaced.
        if (isSavingRecord) {
            return
        }

        // Uses the same memory gate as saveRecentQueue, so a refresh never writes when a save
        // would have been refused.
        if (!isMemoryEnough) {
            DebugLog.logWithCaller("RecentAllQueueListManager_musicQueue_updateCurrentQueue 手机内存不足，暂不保存队列")
            return
        }

        try {
            val queueList = getRecentQueues()
            if (queueList.isEmpty()) {
                return
            }

            // In repeat-one mode these wrappers carry link source 1023, set by getPlayingWrappers.
            val nowWrappers =
                getPlayingWrappers()
            if (nowWrappers.isEmpty()) {
                return
            }

            // recType 1 songs are dropped, as in saveQueueRecords, and played songs are counted
            // with isRecordPlayed. Example: wrappers of recType 0,1,0 with the first played give
            // temp of size 2 and playedCount 1.
            var playedCount = 0
            val temp: MutableList<KGTalleRel> =
                ArrayList()
            for (wrapper in nowWrappers) {
                if (wrapper.recType == 1) {
                    continue
                }
                temp.add(wrapper)
                // 统计已播放的歌曲数
                if (wrapper.isRecordPlayed) playedCount++
            }

            if (temp.isEmpty()) {
                return
            }

            val firstWrapper = temp[0]
            // The source check uses the first kept song's linkSource, not the queue entity's.
            if (!isValidSource(firstWrapper.linkSource)) {
                return
            }

            val latestQueueInfo = queueList[0]
            // Falls back to building an entity from the kept songs when RecentQueueUtil has no
            // current queue. createQueueInfo returns null only for an empty array, which cannot
            // happen here.
            val currentQueueInfo =
                RecentQueueUtil.getCurQueueInfo() ?: createQueueInfo(temp.toTypedArray())

            // Only the newest entry is refreshed. If playback has moved to a different queue,
            // nothing is written until saveQueueRecords runs.
            if (!isSameQueue(currentQueueInfo, latestQueueInfo)) {
                return
            }

            var queueInfoToUpdate = latestQueueInfo.recentQueueInfo
            if (queueInfoToUpdate == null) {
                queueInfoToUpdate = RecentQueueInfo()
                latestQueueInfo.recentQueueInfo = (queueInfoToUpdate)
            }

            // A size change alone marks the songs as changed. When the size is the same, the songs
            // are compared one by one below.
            val needUpdateFlag = queueInfoToUpdate.queueSize != temp.size

            // A zero count keeps the earlier stored count instead of clearing it.
            if (playedCount > 0) latestQueueInfo.playedCount = playedCount

            latestQueueInfo.firstMixId = firstWrapper.mixId
            queueInfoToUpdate.firstMixId = (firstWrapper.mixId)
            queueInfoToUpdate.firstHashValue = (firstWrapper.hashValue2)
            queueInfoToUpdate.firstDisplayName = (firstWrapper.songDisplayName)
            queueInfoToUpdate.playMixId = PlaybackServiceUtil.getCurrentMixId()
            queueInfoToUpdate.playHashValue = PlaybackServiceUtil.getCurrentSourcePath()
            queueInfoToUpdate.playDisplayName = PlaybackServiceUtil.getServiceInfo()
            queueInfoToUpdate.playPosition = PlaybackServiceUtil.getQueueIndex()
            queueInfoToUpdate.queueSize = (temp.size)
            queueInfoToUpdate.originalQueueSize = (temp.size)

            // Repeats the MusicQueueDao check from saveRecentQueue for the current songs, so the
            // song format written below matches the flag.
            val featureEnable = PlayConfigUtil.isOptPlayQueue()
            val needChat = RecentPlayConfig.isFeatureEnabled("recentAllSaveNew")
            var isAllQueueInSql = false
            if (featureEnable && needChat) {
                val transferId: MutableSet<String> = HashSet()
                for (music in temp) {
                    val key = music.queueKeyId
                    transferId.add(key)
                }
                val existCount = MusicQueueDao.countExistingMixIds(transferId)
                isAllQueueInSql = existCount > 0 && existCount >= transferId.size
            }
            latestQueueInfo.allQueueInSql = isAllQueueInSql

            // The updated metadata is written whether or not the song list changed.
            saveQueueList(queueList)

            var isUpdated = true
            // 队列大小未变时，逐首比较 mixId 判断内容是否变化
            if (!needUpdateFlag) {
                    // With recentAllSaveNew on and this entry matching
                    // RecentQueueUtil.getCurQueueInfo(), getRecentMusicList returns the live
                    // playing wrappers rather than the cached list. These still include recType 1
                    // songs, so they are what temp is compared with.
                    val saveQueue = getRecentMusicList(latestQueueInfo)
                    // Example: stored mixIds [5, 6, 7] against current [5, 6, 7] leave isUpdated
                    // false. [5, 7, 6] sets it true, and so does a stored list of a different
                    // length.
                    if (saveQueue.size == temp.size) { // 只有长度相同时才比较
                        var allSame = true
                        for (i in saveQueue.indices) {
                            if (saveQueue[i].mixId != temp[i].mixId) {
                                allSame = false
                                break
                            }
                        }
                        if (allSame) {
                            // 全部一致，认为队列内容没变
                            isUpdated = false
                        }
                    }
            }

            if (isUpdated && !isSavingRecord) {
                val context = AppState.getContext()
                val name = context.getString(R.string.lbook_hot_radio_rec_title)
                val queueName = latestQueueInfo.title
                // The title is compared with a localized string resource, so the match depends on
                // the app's current language.
                if (latestQueueInfo.fromEvbeVikRec && queueName == name) {

                    queueList.get(0).imgUrl = firstWrapper.imgUrl
                    saveQueueList(queueList)
                }
                // Rewrites the song list under the entry's current key and posts EmptyQueue only
                // when the songs changed.
                saveQueueMusic(latestQueueInfo, temp.toTypedArray())
                EventBus.getDefault().post(EmptyQueue())
            }
        } catch (e: Exception) {
            DebugLog.reportException(e)
        } catch (e: OutOfMemoryError) {
            DebugLog.reportException(e)
        }
    }

    @JvmStatic
    fun updateCurrentQueueInBackground() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(null, 185551178350609L).isSupported) {
            return
        }
        // Runs the refresh off the calling thread on ThreadUtils2's scheduler.
        ThreadUtils2.executeOnScheduler(Runnable { this.updateCurrentQueueAndNotify() })
    }

    @JvmStatic
    private fun updateCurrentQueueAndNotify() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(null, 185770221685780L).isSupported) {
            return
        }
        updateCurrentQueue()
        // QueueConstants is posted even when updateCurrentQueue returned early without writing.
        EventBus.getDefault().post(QueueConstants())
    }

    @JvmStatic
    fun getPlayingWrappers(): Array<KGTalleRel> {
        if (SwordSwitches.switches2 != null) {
            val proxyResult = SwordProxy.proxy0Arg(null, 185533998480917L)
            if (proxyResult.isSupported) {
                return proxyResult.result as Array<KGTalleRel>
            }
        }

        val nowWrappers: Array<KGTalleRel>
        // In repeat-one mode the whole queue is taken, and every wrapper's link source is set to
        // 1023 on the returned objects themselves.
        if (PlaybackServiceUtil.isRepeatOne()) {
            nowWrappers = PlaybackServiceUtil.getAllQueueWrappers()
            for (wrapper in nowWrappers) {
                wrapper.setLinkSourceValue(1023)
            }
        } else {
            nowWrappers = PlaybackServiceUtil.getQueueWrappers2()
        }
        return nowWrappers
    }

    @JvmStatic
    fun createQueueInfo(wrappers: Array<KGTalleRel>?): QueueInfoEntity? {
        if (SwordSwitches.switches2 != null) {
            val proxyResult = SwordProxy.proxy1Arg(wrappers, null, 185538293448214L)
            if (proxyResult.isSupported) {
                return proxyResult.result as QueueInfoEntity?
            }
        }

        var result: QueueInfoEntity? = null
        // A null or empty array gives null.
        if (wrappers != null && wrappers.size > 0) {
            val wrapper = wrappers[0]
            // 单曲循环且存在当前频道时，按频道创建队列信息
            if (PlaybackServiceUtil.isRepeatOne()) {
                val channel = PlaybackServiceUtil.getCurrentChannel()
                if (channel != null) {
                    wrapper.setLinkSourceValue(1023)
                    result = queueInfoParser.createChannelQueueInfo(wrapper, channel, null)
                }
            }

            result = result ?: queueInfoParser.createQueueInfo(wrapper)
        }

        return result
    }

    @JvmStatic
    fun getQueueNameByMixId(mixId: Long): String? {
        if (SwordSwitches.switches2 != null) {
            val proxyResult = SwordProxy.proxy1Arg(mixId, null, 185680027371031L)
            if (proxyResult.isSupported) {
                return proxyResult.result as String?
            }
        }
        return mixIdToNameMap.get(mixId)
    }

    /**
     * 判断缓存中的队列记录是否有效。
     *
     * @param queueInfo 队列信息实体。
     * @return 来源合法、带有最近队列信息且对应歌曲数据存在时返回true。
     */
    private fun isCacheValid(queueInfo: QueueInfoEntity?): Boolean {
        if (SwordSwitches.switches2 != null) {
            val proxyResult = SwordProxy.proxy1Arg(queueInfo, this, 185632782730260L)
            if (proxyResult.isSupported) {
                return proxyResult.result as Boolean
            }
        }
        // Needs a valid source and a recentQueueInfo. Then either RecentPlayFilter judges the
        // entry, or the entry's song-list key must exist in the cache.
        if (queueInfo != null && isValidSource(queueInfo.musicLinkSource) && queueInfo.recentQueueInfo != null) {
            if (RecentPlayFilter.isNewRecentPlayEnabled(queueInfo)) {
                return RecentPlayFilter.isValidQueueInfo(queueInfo)
            } else {
                return recentQueueCache.exists(getMusicCacheKey(queueInfo))
            }
        }
        return false
    }

    /**
     * 获取与指定QueueInfoEntity相关联的最近播放音乐列表。
     *
     * @param queueInfoEntity    队列信息实体，用于查找对应的最近播放音乐列表。
     * @param ignoreCurrentQueue 是否忽略当前播放队列。
     * @return 返回一个ArrayList<KGTalleRel>，包含最近播放的音乐列表。
     * 如果发生错误，则返回空列表。
     */
    @JvmStatic
    fun getRecentMusicList(
        queueInfoEntity: QueueInfoEntity,
        ignoreCurrentQueue: Boolean = false
    ): ArrayList<KGTalleRel> {
        if (SwordSwitches.switches2 != null) {
            val proxyResult = SwordProxy.proxy2Arg(queueInfoEntity, ignoreCurrentQueue, null, 185641372664854L)
            if (proxyResult.isSupported) {
                return proxyResult.result as ArrayList<KGTalleRel>
            }
        }
        // Int.MAX_VALUE lifts the count limit in getRecentMusic.
        return getRecentMusic(queueInfoEntity, Int.MAX_VALUE, ignoreCurrentQueue)
    }

    /**
     * 获取与指定队列信息实体关联的最近播放音乐。
     *
     * @param queueInfoEntity    队列信息实体，包含播放历史等重要信息。
     * @param limitCount         最大获取音乐数量，限制返回的音乐列表大小。
     * @param ignoreCurrentQueue 是否忽略当前播放队列。
     * @return 返回一个ArrayList<KGTalleRel>，包含最近播放的音乐列表。
     */
    @JvmStatic
    fun getRecentMusic(
        queueInfoEntity: QueueInfoEntity,
        limitCount: Int,
        ignoreCurrentQueue: Boolean
    ): ArrayList<KGTalleRel> {
        if (SwordSwitches.switches2 != null) {
            val proxyResult = SwordProxy.proxy3Arg(
                queueInfoEntity, limitCount, ignoreCurrentQueue, null,
                185645667632151L
            )
            if (proxyResult.isSupported) {
                return proxyResult.result as ArrayList<KGTalleRel>
            }
        }

        // Every path reports under "112267": code 103 when no queue array is stored, 104 when the
        // song list is missing, success, or the caught exception.
        QueueReportHelper.finishReport("112267")
        var allMusicList = ArrayList<KGTalleRel>()

        try {
            // Without the stored queue array, no song list is read, even if one exists under the
            // queue's key.
            if (!recentQueueCache.exists("recent_queue_info")) {
                QueueReportHelper.reportErrorCode("112267", 103)
                return allMusicList
            }

            val queue = RecentQueueUtil.getCurQueueInfo()
            // For the queue that is playing now, with recentAllSaveNew on, the live wrappers are
            // returned unfiltered and limitCount is not applied. Passing ignoreCurrentQueue true
            // forces the cached list.
            if (RecentPlayConfig.isFeatureEnabled("recentAllSaveNew") && isSameQueue(
                    queue,
                    queueInfoEntity
                ) && !ignoreCurrentQueue
            ) {
                allMusicList = ArrayList<KGTalleRel>(getPlayingWrappers().toMutableList())
                QueueReportHelper.reportSuccess("112267")
                return allMusicList
            }

            // The key depends on songId, musicLinkSource and playTime, so the entity must carry
            // the same values as when its list was saved.
            val jsonArray = recentQueueCache.getAsJSONArray(
                getMusicCacheKey(queueInfoEntity)
            )
            if (jsonArray == null) {
                QueueReportHelper.reportErrorCode("112267", 104)
                return allMusicList
            }
            if (!queueInfoEntity.allQueueInSql) {
                // The limit is checked after each index, whether or not that item parsed. Example:
                // limitCount 2 with items valid, invalid, valid returns the first and third songs.
                for (i in 0..<jsonArray.length()) {
                    val item = jsonArray.optJSONObject(i)
                    if (item != null) {
                        try {
                            val wrapper = KGTalleRel(item)
                            allMusicList.add(wrapper)
                        } catch (ex: Exception) {
                            if (DebugLog.reportLogEnabled()) {
                                ex.printStackTrace()
                            }
                        }
                    }
                    if (allMusicList.size >= limitCount) {
                        break
                    }
                }
            } else {
                // In this format each item holds a key pair, and the songs themselves come from
                // MusicQueueDao.
                val keys = ArrayList<QueueKey>()

                try {
                    // Parses the array again from its string form, so entries are read from a
                    // fresh copy.
                    val jsonString: String = jsonArray.toString()
                    val jsonArrayAll: JSONArray = JSONArray(jsonString)

                    if (jsonArrayAll.length() > 0) {
                        for (i in 0..<jsonArrayAll.length()) {
                            try {
                                val jsonObject = jsonArrayAll.get(i) as JSONObject
                                // Missing fields read as empty strings through optString, and a
                                // non-object item is reported and skipped.
                                val key = jsonObject.optString("a")
                                val value = jsonObject.optString("b")
                                keys.add(QueueKey(key, value))
                            } catch (e: JSONException) {
                                PlayTraceReporter.reportQueueException(
                                    false, "getRecent1",
                                    "forE:" + e.localizedMessage
                                )
                            }
                        }
                    }
                } catch (e: JSONException) {
                    PlayTraceReporter.reportQueueException(
                        false, "getRecent2",
                        e.localizedMessage
                    )
                }
                // Songs come back in the order MusicQueueDao returns them, which is not
                // necessarily the stored key order.
                val songList: MutableList<String> = MusicQueueDao.queryQueueByKeys(keys)
                if (!songList.isEmpty()) {
                    for (songJson in songList) {
                        try {
                            val songObj = JSONObject(songJson)
                            val talleRel = KGTalleRel(songObj)
                            // Songs in file mode lose their local-file flag, duration and cloud
                            // version before being handed back.
                            if (talleRel.isKgFileMode) {
                                talleRel.setFileLocalFlag(false)
                                talleRel.fileDuration = 0
                                talleRel.setCloudVersion(0)
                            }
                            if (WelbeRexComUtils.isWelbeRexWrapper(talleRel)) {
                                talleRel.source = "跟听-普通模式-历史播放队列"
                            }
                            // Each restored song also drops the user's quality choice and any
                            // tracker info, so replaying it starts from defaults.
                            talleRel.cancelUserSelQuality()
                            if (talleRel.music != null) {
                                val extraInfo = talleRel.music.extraInfo
                                if (extraInfo != null && extraInfo.trackerInfo != null) {
                                    extraInfo.clearTrackerInfo()
                                    talleRel.music.applyExtraInfo(extraInfo)
                                }
                            }
                            allMusicList.add(talleRel)
                            if (allMusicList.size >= limitCount) {
                                break
                            }
                        } catch (ex: Exception) {
                            if (DebugLog.reportLogEnabled()) {
                                ex.printStackTrace()
                            }
                        }
                    }
                }
            }

            QueueReportHelper.reportSuccess("112267")
        } catch (e: Exception) {
            DebugLog.reportException(e)
            QueueReportHelper.reportException("112267", e)
        } catch (e: OutOfMemoryError) {
            DebugLog.reportException(e)
            QueueReportHelper.reportException("112267", e)
        }
        return allMusicList
    }

    /**
     * 获取最近播放队列。
     * @return 返回一个包含最近播放队列信息的列表。
     */
    @JvmStatic
    @Synchronized
    fun getRecentQueues(): MutableList<QueueInfoEntity> {
        if (SwordSwitches.switches2 != null) {
            val proxyResult = SwordProxy.proxy0Arg(null, 185598422991380L)
            if (proxyResult.isSupported) {
                return proxyResult.result as MutableList<QueueInfoEntity>
            }
        }

        // A new list is built on every call, so callers can edit it freely. Nothing changes in the
        // cache until they call saveQueueList.
        val queueList: MutableList<QueueInfoEntity> = ArrayList<QueueInfoEntity>()
        try {
            // 检查缓存中是否存在“最近播放队列”这个key
            if (recentQueueCache.exists("recent_queue_info")) {
                // 从缓存中获取代表“最近播放队列”的JSONArray
                val jArray = recentQueueCache.getAsJSONArray("recent_queue_info")
                if (jArray != null) {
                    // 遍历JSONArray，解析每一项为QueueInfoEntity对象，并添加到queueList中
                    for (i in 0..<jArray.length()) {
                        //获取每一项的JSONObject
                        val queueStr = jArray.optJSONObject(i)
                        if (queueStr != null) {
                            //将字符串解析为QueueInfoEntity对象
                            val queueInfo = queueInfoParser.parseQueueInfo(queueStr.toString())
                            // Entries that fail isCacheValid are skipped. Writing the returned
                            // list back therefore removes them from the store for good.
                            if (isCacheValid(queueInfo)) {
                                queueList.add(queueInfo)
                            }
                        }
                    }
                }
            }
        } catch (e: Exception) {
            DebugLog.reportException(e)
        } catch (tr: OutOfMemoryError) {
            DebugLog.reportException(tr)
        }
        return queueList
    }

    /**
     * 比较两个QueueInfoEntity对象是否代表相同的队列。
     *
     * @param queue1 第一个队列信息实体，可以为null。
     * @param queue2 第二个队列信息实体，可以为null。
     * @return 如果两个队列代表的是同一资源或实体，则返回true；否则返回false。
     */
    @JvmStatic
    fun isSameQueue(queue1: QueueInfoEntity?, queue2: QueueInfoEntity?): Boolean {
        if (SwordSwitches.switches2 != null) {
            val proxyResult = SwordProxy.proxy2Arg(queue1, queue2, null, 185516818611729L)
            if (proxyResult.isSupported) {
                return proxyResult.result as Boolean
            }
        }

        // Checks run in a fixed order and the first decisive branch wins. The PlayListQueueInfo,
        // CollectionQueueInfo and SongRecQueueInfo branches fall through to the source and title
        // rules when their ids or entities are missing.
        var result = false
        // 任一队列为null，则直接返回false。
        if (queue1 == null || queue2 == null) {
            return result
        }

        // 场景歌单：比较场景歌单 id
        if (queue1 is ScenePlaylistQueueInfo && queue2 is ScenePlaylistQueueInfo)
            return queue1.scenePlaylist.id == queue2.scenePlaylist.id

        // 针对排行榜直接判断id相等情况
        if (queue1 is RankQueueInfo && queue2 is RankQueueInfo) {
            return queue1.rankId == queue2.rankId
        }

        // 针对不同的h5页面 简单对比一下
        if (queue1 is WebPageQueueInfo && queue2 is WebPageQueueInfo) {
            // WebPageQueueInfo pairs are compared with equals(), so the result depends on that
            // class's equals.
            return queue1 == queue2
        }


        // 针对收藏歌单 简单对比一下
        if (queue1 is PlayListQueueInfo && queue2 is PlayListQueueInfo) {
            val id1 = queue1.globalCollectionId
            val id2 = queue2.globalCollectionId
            if (!TextUtils.isEmpty(id1) && !TextUtils.isEmpty(id2)) {
                return id1 == id2
            }
        } else if (queue1 is CollectionQueueInfo && queue2 is CollectionQueueInfo) {
            // 针对收藏的单对比一下
            val id1 = queue1.globalCollectionId
            val id2 = queue2.globalCollectionId
            if (!TextUtils.isEmpty(id1) && !TextUtils.isEmpty(id2)) {
                return id1 == id2
            }
        } else if (queue1 is SongRecQueueInfo && queue2 is SongRecQueueInfo) {
            // 针对推荐列表简单对比一下
            val songRecEntity1 = queue1.songRecEntity
            // Both entities must be non-null. Otherwise comparison falls through to the rules at
            // the end.
            if (songRecEntity1 != null) {
                val songRecEntity2 = queue2.songRecEntity
                if (songRecEntity2 != null) {
                    return songRecEntity1 == songRecEntity2
                }
            }
        } else {
            if (queue1 is AuthorQueueInfo && queue2 is AuthorQueueInfo) {
                // When both have fromEvbeVikRec, titles must match, plus first songs when both
                // mixIds are above 0. Example: same title with mixIds 9 and 0 counts as the same
                // queue.
                return if (queue1.fromEvbeVikRec && queue2.fromEvbeVikRec) {
                    val sameTitle = queue1.title == queue2.title
                    val mixId1: Long = queue1.firstMixId
                    if (mixId1 > 0 && queue2.firstMixId > 0) {
                        sameTitle && mixId1 == queue2.firstMixId
                    } else {
                        sameTitle
                    }
                } else {
                    queue1.songId == queue2.songId
                }
            }

            /**
             * 标题相同时，首曲 mixId 相同或 uniqueId 相同都视为同一个队列
             */
            if (queue1 is FallbackTitleQueueInfo && queue2 is FallbackTitleQueueInfo &&
                getQueueTitle(queue1) == getQueueTitle(queue2)
            ) {
                // uniqueId counts only when both are non-empty. Example: same titles, mixIds 3 and
                // 4, uniqueIds "u" and "u" give true.
                val hasSameUniqueId = !queue1.uniqueId.isNullOrEmpty() &&
                    !queue2.uniqueId.isNullOrEmpty() && queue1.uniqueId == queue2.uniqueId
                val firstMixIdEquals = queue1.firstMixId == queue2.firstMixId
                return firstMixIdEquals || hasSameUniqueId
            }

            if (queue1 is AiRankQueueInfo && queue2 is AiRankQueueInfo) {
                return queue1.volId == queue2.volId // 使用 volId 进行比较
            }

            // songId 与来源都为 0 时，按首曲 mixId 或 uniqueId 比较
            if (queue1.songId == 0 && queue1.musicLinkSource == 0 &&
                queue2.songId == 0 && queue2.musicLinkSource == 0
            ) {
                // Entities with songId and source both 0 are matched only by first song or
                // uniqueId, and this result is final.
                val hasSameUniqueId = !queue1.uniqueId.isNullOrEmpty() &&
                    !queue2.uniqueId.isNullOrEmpty() && queue1.uniqueId == queue2.uniqueId
                return queue1.firstMixId == queue2.firstMixId || hasSameUniqueId
            }
        }

        // 以下来源类型相同时，按首曲 mixId 或 uniqueId 比较
        val musicSource = queue1.musicLinkSource
        // For these sources, a matching first song or uniqueId decides, and titles and songIds are
        // not compared.
        if (musicSource == queue2.musicLinkSource &&
            (musicSource == 1030 || musicSource == 1038 || musicSource == 1042 ||
                musicSource == 1001 || musicSource == 1043 || musicSource == 1007 ||
                musicSource == 1020 || musicSource == 1014 || musicSource == 1017)
        ) {
            val hasSameUniqueId = !queue1.uniqueId.isNullOrEmpty() &&
                !queue2.uniqueId.isNullOrEmpty() && queue1.uniqueId == queue2.uniqueId
            return queue1.firstMixId == queue2.firstMixId || hasSameUniqueId
        }

        // songId、来源和标题都相等，才认为是同一个队列
        if (queue1.songId == queue2.songId && queue1.musicLinkSource == queue2.musicLinkSource && getQueueTitle(
                queue1
            ) == getQueueTitle(queue2)
        ) {
            // After songId, source and title match, playFromUserId decides. -1 on either side
            // matches anything. Example: -1 and 42 give true, 41 and 42 give false.
            val playFrom1 = queue1.playFromUserId
            val playFrom2 = queue2.playFromUserId

            // 只要存在 -1，则视为同一个队列
            if (playFrom1 != -1L && playFrom2 != -1L) {
                // 相等认为是相同队列，不等认为是不同队列
                result = playFrom1 == playFrom2
            } else {
                result = true
            }
        }
        return result
    }

    /**
     * 获取队列的显示信息。
     *
     * @param data 队列信息实体，包含队列的相关数据。
     * @return 返回带类型的队列标题。
     */
    @JvmStatic
    fun getQueueTitle(data: QueueInfoEntity): String {
        if (SwordSwitches.switches2 != null) {
            val proxyResult = SwordProxy.proxy1Arg(data, null, 185688617306129L)
            if (proxyResult.isSupported) {
                return proxyResult.result as String
            }
        }
        return getQueueDisplayName(data, true)
    }

    /**
     * 获取队列的显示名称。
     *
     * @param data       队列信息实体，包含队列的相关数据。
     * @param isNeedType 是否需要追加队列类型信息。
     * @return 返回队列的显示名称，可能包含队列类型信息。
     */
    @JvmStatic
    fun getQueueDisplayName(data: QueueInfoEntity, isNeedType: Boolean): String {
        if (SwordSwitches.switches2 != null) {
            val proxyResult = SwordProxy.proxy2Arg(data, isNeedType, null, 185692912273426L)
            if (proxyResult.isSupported) {
                return proxyResult.result as String
            }
        }
        // 获取队列的原始标题和音源类型。
        var title = data.title
        val musicSource = data.musicLinkSource

        // 智能设备来源：优先返回设备名称
        if (musicSource > 10000) {
            if (IotDeviceUtil.getIotDeviceMineData() != null) {
                val deviceName = IotDeviceUtil.getIotDeviceMineData().getDeviceName(data.musicLinkSource - 10000)
                if (deviceName.isNotEmpty()) {
                    return deviceName
                }
            }
            return "智能设备"
        }

        // 针对其他类型的音源，进行标题的处理和自定义逻辑的应用。
        when (musicSource) {
            // Cases that return leave out the "type：" prefix even when isNeedType is true. Cases
            // that assign fall through to the final return.
            1001 -> return "本地音乐"
            1025, 1027 -> title = getPlaylistDisplayName(data, isNeedType)
            1054 -> title = RadarModeName.modeName
            1056 -> title = data.customTitle
            1049 -> title = "猜你喜欢"
            1050 -> title = "场景音乐"
            1065 -> return "专属助眠疗愈音乐"
            // These branches need a non-null title when isNeedType is false, since title!! throws
            // a NullPointerException otherwise.
            1066 -> title = if (isNeedType) joinTypeAndTitle("专区", title) else title!!
            1005 -> return "最近播放"
            1006 -> return "下载管理"
            1007 -> return "我喜欢"
            1008, 1009, 1010, 1011, 1012, 1013 ->
                title = if (isNeedType) joinTypeAndTitle("歌单", title) else title!!
            1014 -> title = "每日推荐"
            1015 -> title = getFollowNewSongsTitle(isNeedType, data)
            1016 -> title = if (isNeedType) joinTypeAndTitle("歌手", title) else title!!
            1017 -> title = if (isNeedType) joinTypeAndTitle("专辑", title) else title!!
            1018, 1019 -> title = if (isNeedType) joinTypeAndTitle("排行榜", title) else title!!
            1021 -> if (!title.isNullOrEmpty()) {
                if (isNeedType) {
                    title = joinTypeAndTitle("有声书", title)
                }
            } else {
                title = "播放队列"
            }
            1022 -> title = if (isNeedType) joinTypeAndTitle("分类", title) else title!!
            // A non-empty title goes through buildQueueTitle for its prefix. An empty one becomes
            // "播放队列".
            1023, 1032 -> title = if (!title.isNullOrEmpty()) {
                buildQueueTitle(data, isNeedType)
            } else {
                "播放队列"
            }
            1029 -> if (!title.isNullOrEmpty()) {
                val prefix = "歌曲推荐："
                // Without the type, the prefix is removed everywhere it occurs. Example: "歌曲推荐：晴天"
                // becomes "晴天", while a title that is only the prefix is kept as it is.
                if (!isNeedType && title.startsWith(prefix)) {
                    val stripped = title.replace(prefix, "")
                    if (stripped.isNotEmpty()) {
                        title = stripped
                    }
                }
            } else {
                title = "播放队列"
            }
            1030, 1031 -> title = if (isNeedType) joinTypeAndTitle("首页", title) else title!!
            1033 -> title = "智能设备 - 全部"
            1034 -> title = "音箱"
            1035 -> title = "车载"
            1036 -> title = "可穿戴"
            1037 -> title = "TV"
            1038 -> title = getNewSongsTitle(isNeedType, data)
            1039 -> if (isNeedType) {
                val extraTag = data.extraTag
                // A null extraTag gives an empty type. Example: title "A" then becomes "：A".
                title = joinTypeAndTitle(if (extraTag != null) extraTag else "", title)
            } else {
                title = title!!
            }
            1040 -> title = if (isNeedType) joinTypeAndTitle("会员页", title) else title!!
            1042 -> title =
                if (StringUtils2.isEmpty(data.customTitle)) "风格推荐" else data.customTitle
            1043 -> title = "云盘"
            1044 -> title = "已购音乐"
            1045 -> title = "已播视频"
            else -> if (title.isNullOrEmpty()) {
                // Any other source keeps its own title and only falls back to "播放队列" when that
                // title is null or empty.
                title = "播放队列"
            }
        }
        return title
    }

    private fun getFollowNewSongsTitle(isNeedType: Boolean, data: QueueInfoEntity): String {
        if (SwordSwitches.switches2 != null) {
            val proxyResult = SwordProxy.proxy2Arg(isNeedType, data, this, 185701502208020L)
            if (proxyResult.isSupported) {
                return proxyResult.result as String
            }
        }

        val title: String
        // With isNeedType the fixed "首页：新歌" wins whatever the source. Only without it does the
        // source path choose between the two plain titles.
        if (isNeedType) {
            title = "首页：新歌"
        } else if (data.source != null) {
            val source = "听首页/导航栏/推荐/关注歌手新歌"
            if (data.source.contains(source)) {
                title = "关注歌手发新歌"
            } else {
                title = "新歌"
            }
        } else {
            title = "新歌"
        }

        return title
    }

    private fun getNewSongsTitle(isNeedType: Boolean, data: QueueInfoEntity): String {
        if (SwordSwitches.switches2 != null) {
            val proxyResult = SwordProxy.proxy2Arg(isNeedType, data, this, 185705797175317L)
            if (proxyResult.isSupported) {
                return proxyResult.result as String
            }
        }

        val title: String
        // Same pattern as getFollowNewSongsTitle, with a different source path and titles.
        if (isNeedType) {
            title = "乐库：新歌"
        } else if (data.source != null) {
            val source = "听首页/导航栏/乐库/编辑精选/那年今日"
            if (data.source.contains(source)) {
                title = "那年今日"
            } else {
                title = "新歌"
            }
        } else {
            title = "新歌"
        }

        return title
    }

    /**
     * 获取播放列表的显示名称。
     *
     * @param data       队列信息实体，包含队列的相关数据。
     * @param isNeedType 是否在显示名称中包含类型信息。
     * @return 返回播放列表的显示名称。如果队列信息实体有场景歌单对象，则优先使用场景歌单的标题。
     */
    @JvmStatic
    private fun getPlaylistDisplayName(data: QueueInfoEntity, isNeedType: Boolean): String {
        if (SwordSwitches.switches2 != null) {
            val proxyResult = SwordProxy.proxy2Arg(data, isNeedType, null, 185722977045009L)
            if (proxyResult.isSupported) {
                return proxyResult.result as String
            }
        }
        // A scene playlist with a non-empty Chinese title uses it. Example: isDailyTheme true with
        // title "T" gives "每日主题：T", or "T" without the type.
        if (data is ScenePlaylistQueueInfo) {
            val scenePlaylist = data.scenePlaylist
            if (scenePlaylist != null) {
                val titleCn = scenePlaylist.mainTitleCn
                if (titleCn != null && !titleCn.isEmpty()) {
                    val typeName =
                        if (scenePlaylist.isDailyTheme) "每日主题" else "主题歌单"
                    return if (isNeedType) "$typeName：$titleCn" else titleCn
                }
            }
        }
        // Otherwise the plain playlist title is used, or an empty string when it is null and no
        // type is wanted.
        return if (isNeedType) joinTypeAndTitle("歌单", data.title) else (if (data.title != null) data.title else "")
    }

    /**
     * 合并类型和标题以生成一个描述性字符串。
     *
     * @param type  类型字符串，表示某个分类或集合的类别描述。
     * @param title 标题字符串，表示具体某个项目的标题。
     * @return 如果标题不为空，则返回"类型：标题"的格式；否则仅返回类型字符串。
     */
    @JvmStatic
    private fun joinTypeAndTitle(type: String, title: String?): String {
        if (SwordSwitches.switches2 != null) {
            val proxyResult = SwordProxy.proxy2Arg(type, title, null, 185718682077712L)
            if (proxyResult.isSupported) {
                return proxyResult.result as String
            }
        }

        // A full-width colon joins the two. Example: ("专辑", "A") gives "专辑：A", while ("专辑", null)
        // or ("专辑", "") gives "专辑".
        if (title != null && !title.isEmpty()) {
            return type + "：" + title
        }
        return type
    }

    /**
     * 获取默认的队列类型名称，未配置时返回“频道”。
     */
    @JvmStatic
    fun getDefaultQueueName(): String {
        if (SwordSwitches.switches2 != null) {
            val proxyResult = SwordProxy.proxy0Arg(null, 185731566979603L)
            if (proxyResult.isSupported) {
                return proxyResult.result as String
            }
        }

        var defaultName = ConfigManager2.getInstance()
            .getString(KGConfigKeys.discoveryRadioTitle)
        // An empty or missing configured value falls back to "频道".
        if (TextUtils.isEmpty(defaultName)) {
            defaultName = "频道"
        }
        return defaultName
    }

    /**
     * 构建队列标题。
     *
     * @param data     队列信息实体。
     * @param needType 是否需要在标题前添加类型信息。
     * @return 返回构建好的队列标题。
     */
    @JvmStatic
    private fun buildQueueTitle(data: QueueInfoEntity, needType: Boolean): String {
        if (SwordSwitches.switches2 != null) {
            val proxyResult = SwordProxy.proxy2Arg(data, needType, null, 185727272012306L)
            if (proxyResult.isSupported) {
                return proxyResult.result as String
            }
        }
        // An FmQueueInfo titled "猜你喜欢" with dradeRexMode above 0 keeps that title with no
        // prefix.
        if (data is FmQueueInfo && data.title == "猜你喜欢" &&
            data.dradeRexMode > 0
        ) {
            return "猜你喜欢"
        }
        // Example: with the default name "频道" and title "X", the result is "频道：X" with the type
        // and "X" without. A null title gives "频道" either way.
        return if (needType)
            joinTypeAndTitle(getDefaultQueueName(), data.title)
        else
            data.title ?: getDefaultQueueName()
    }

    /**
     * 从配置中读取以逗号分隔的队列类型列表。
     */
    private fun loadBlockedTypes(): MutableList<Int> {
        if (SwordSwitches.switches2 != null) {
            val proxyResult = SwordProxy.proxy0Arg(this, 185503933709334L)
            if (proxyResult.isSupported) {
                return proxyResult.result as MutableList<Int>
            }
        }

        val buss = ConfigManager2.getInstance().getString(KGConfigKeysBase.showedRecentQueueList)
        if (!TextUtils.isEmpty(buss)) {
            // Parts are not trimmed, and any part that fails to parse is reported and skipped.
            // Example: "1010,1016" gives [1010, 1016], while "1010, 1016" gives only [1010].
            val strArray = buss.split(",")
            val intArray: MutableList<Int> = ArrayList<Int>()
            for (s in strArray) {
                try {
                    val type = s.toInt()
                    intArray.add(type)
                } catch (e: Exception) {
                    DebugLog.reportException(e)
                }
            }
            return intArray
        }
        return ArrayList<Int>()
    }

    /**
     * 判断两个队列是否都是每日推荐队列。
     * @param queue1 第一个队列信息实体。
     * @param queue2 第二个队列信息实体。
     * @return 如果两个队列都是每日推荐队列，则返回true；否则返回false。
     */
    @JvmStatic
    fun isBothDailyRecommend(queue1: QueueInfoEntity?, queue2: QueueInfoEntity?): Boolean {
        if (SwordSwitches.switches2 != null) {
            val proxyResult = SwordProxy.proxy2Arg(queue1, queue2, null, 185521113579026L)
            if (proxyResult.isSupported) {
                return proxyResult.result as Boolean
            }
        }
        // Two source-1014 entries replace each other in saveRecentQueue even when isSameQueue
        // tells them apart.
        return queue1 != null && queue1.musicLinkSource == 1014 &&
                queue2 != null && queue2.musicLinkSource == 1014
    }

    /**
     * 获取播放队列的缓存键。
     *
     * @param queueInfo 播放队列信息实体。
     * @return 返回由歌曲ID、音乐链接源和播放时间组成的字符串作为缓存键。
     */
    private fun getMusicCacheKey(queueInfo: QueueInfoEntity): String {
        if (SwordSwitches.switches2 != null) {
            val proxyResult = SwordProxy.proxy1Arg(queueInfo, this, 185559768285203L)
            if (proxyResult.isSupported) {
                return proxyResult.result as String
            }
        }
        // The fields are joined without separators. Example: songId 12, source 1016 and playTime
        // 5000 give "recent_queue_music1210165000".
        return "recent_queue_music" + queueInfo.songId + queueInfo.musicLinkSource + queueInfo.playTime
    }


    /***
     * 生成已播放音乐缓存的键。
     * @param queueInfo 队列信息实体。
     * @return 返回生成的缓存键。
     */
    private fun getPlayedMusicCacheKey(queueInfo: QueueInfoEntity): String {
        if (SwordSwitches.switches2 != null) {
            val proxyResult = SwordProxy.proxy1Arg(queueInfo, this, 185564063252500L)
            if (proxyResult.isSupported) {
                return proxyResult.result as String
            }
        }
        // Built the same way as getMusicCacheKey with another prefix. In this object it is only
        // used to remove entries.
        return "recent_queue_played_music" + queueInfo.songId + queueInfo.musicLinkSource + queueInfo.playTime
    }

    /**
     * 保存最近播放队列列表至缓存。
     *
     * @param queueInfos 待保存的队列信息列表。
     */
    @Synchronized
    private fun saveQueueList(queueInfos: MutableList<QueueInfoEntity>) {
        if (SwordSwitches.switches2 != null &&
            SwordProxy.proxy1Arg(queueInfos, this, 185555473317906L).isSupported
        ) {
            return
        }
        try {
            // An empty list returns without writing, so the stored array keeps its previous
            // contents and cannot be cleared this way.
            if (queueInfos.isEmpty()) {
                return  // 如果没有队列信息，则不进行保存
            }
            val jArray = JSONArray()
            for (i in queueInfos.indices) {
                val musicInfo = queueInfos.get(i)
                jArray.put(musicInfo.toJsonObject())
            }
            // Replaces the whole stored array. Entries that are not in the given list, including
            // those getRecentQueues filtered out, are gone after this call.
            recentQueueCache.put("recent_queue_info", jArray.toString())
        } catch (e: Exception) {
            DebugLog.reportException(e)
        } catch (tr: OutOfMemoryError) {
            DebugLog.reportException(tr)
        }
    }
}
