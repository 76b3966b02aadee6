/*
 * Rebuilds play queues for a recommendation mode from two sources: songs the recommendation
 * service returns for a scene string, and song files already cached on disk. The instance methods
 * track the current and previous scene strings. loadSongsByMixIds and loadSongs both end in
 * getSongs or fetchSongs, and getSongs stores the scene string the response returns so that the
 * next loadSongs call continues from it. The companion's restore builds a list from the local
 * cache: at most one unconsumed recommended entry per process, then up to a configured number of
 * other cached songs with different keys. It finally hands the invalid record ids gathered along
 * the way to SongCacheExtDao for cleanup.
 */
package app.playmode

import app.tallerel.TalleRelFactory
import app.realtime.ConfigManager2
import com.zaltatro.android.app.player.utils.SongPlayInfoLoader
import com.zaltatro.android.common.entity.KGSong
import com.zaltatro.common.config.ConfigKey
import com.zaltatro.common.filemanager.dao.KGFileDao
import com.zaltatro.common.filemanager.entity.KGFile
import com.zaltatro.common.utils.CollectionUtils
import com.zaltatro.common.utils.DebugLog
import com.zaltatro.common.utils.FileUtil
import com.zaltatro.framework.database.KugouSongsDao
import com.zaltatro.framework.service.entity.KGTalleRel
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.norratra.cylevel.offlinecache.data.SongCacheExtDao
import math.MathUtils2
import app.evlelio.capsule.RecommendCapsuleCache
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong

/**
 * Open so subclasses can override isActive, isEnabled, canPlay, shouldRestore and both load
 * methods; the base versions return fixed values or delegate to getSongs and fetchSongs.
 */
open class RecommendCacheRestorer {
    /**
     * Never reassigned, so isEnabled, like isActive with the field below, returns true unless a
     * subclass overrides it.
     */
    private val enabled: Boolean = true

    private val active: Boolean = true

    /**
     * Scene string of an earlier load, set by setLastSceneArgs or loadSongsByMixIds; loadSongs and
     * getSongs compare it against the default scene.
     */
    private var lastSceneArgs: String? = null

    /**
     * Set to true by loadSongs when the scene moves to the default scene from another one; only
     * loadSongsByMixIds sets it back to false.
     */
    private var defaultSceneFlag: Boolean = false

    /**
     * Copy of defaultSceneFlag taken during each load and read through isDefaultSceneRestored.
     */
    private var defaultSceneRestored: Boolean = false

    @JvmField
    protected var sceneArgs: String = ""

    fun setLastSceneArgs(lastSceneArgs: String?) {
        // When SwordSwitches.switches2 is set and the proxy reports support for this call, the
        // method stops here and skips the assignment. Every other method in this class starts with
        // the same check and returns the proxy's result instead of running its own body.
        if (SwordSwitches.switches2 != null) {
            val proxy = SwordProxy.proxy1Arg(lastSceneArgs, this, 192461780832786L)
            if (proxy.isSupported) return
        }
        this.lastSceneArgs = lastSceneArgs
    }

    fun isDefaultSceneRestored(): Boolean {
        if (SwordSwitches.switches2 != null) {
            val proxy = SwordProxy.proxy0Arg(this, 192474665734677L)
            if (proxy.isSupported) return proxy.result as Boolean
        }
        return defaultSceneRestored
    }

    fun getSceneArgs(): String {
        if (SwordSwitches.switches2 != null) {
            val proxy = SwordProxy.proxy0Arg(this, 192466075800083L)
            if (proxy.isSupported) return proxy.result as String
        }
        return sceneArgs
    }

    fun setSceneArgs(sceneArgs: String) {
        if (SwordSwitches.switches2 != null) {
            val proxy = SwordProxy.proxy1Arg(sceneArgs, this, 192470370767380L)
            if (proxy.isSupported) return
        }
        this.sceneArgs = sceneArgs
    }

    open fun isActive(): Boolean {
        if (SwordSwitches.switches2 != null) {
            val proxy = SwordProxy.proxy0Arg(this, 192500435538963L)
            if (proxy.isSupported) return proxy.result as Boolean
        }
        return active
    }

    open fun isEnabled(): Boolean {
        if (SwordSwitches.switches2 != null) {
            val proxy = SwordProxy.proxy0Arg(this, 192496140571666L)
            if (proxy.isSupported) return proxy.result as Boolean
        }
        return enabled
    }

    /**
     * Resets both default-scene values to false and records sceneArgs as the last scene. With no
     * ids, it asks the recommendation service for the scene and allows a cold-start page. With
     * ids, it keeps sceneArgs for later loadSongs calls and loads those ids directly, with no
     * algorithm paths or start times.
     */
    open fun loadSongsByMixIds(
            defMixId: List<Long>?,
            sceneArgs: String,
            moduleId: Int,
            biInfo: Map<String, String>?,
            playMode: Int
    ): List<KGSong>? {
        if (SwordSwitches.switches2 != null) {
            val proxy = SwordProxy.proxy5Arg(defMixId, sceneArgs, moduleId, biInfo, playMode, this, 192478960701974L)
            if (proxy.isSupported) return proxy.result as List<KGSong>?
        }

        lastSceneArgs = sceneArgs
        defaultSceneFlag = false
        defaultSceneRestored = defaultSceneFlag
        return if (CollectionUtils.isEmpty(defMixId)) {
            getSongs(sceneArgs, playMode, moduleId, true)
        } else {
            this.sceneArgs = sceneArgs
            fetchSongs(defMixId!!, emptyMap(), emptyMap(), moduleId, biInfo)
        }
    }

    /**
     * Continues from the stored sceneArgs rather than one passed by the caller, never asks for a
     * cold-start page, and does not update lastSceneArgs itself.
     */
    open fun loadSongs(
            moduleId: Int,
            playMode: Int
    ): List<KGSong>? {
        if (SwordSwitches.switches2 != null) {
            val proxy = SwordProxy.proxy2Arg(moduleId, playMode, this, 192483255669271L)
            if (proxy.isSupported) return proxy.result as List<KGSong>?
        }

        // No scene is known yet, so nothing is fetched and callers get an empty list rather than
        // null.
        if (sceneArgs == "") {
            return emptyList()
        }

        sceneArgs.let {
            // If the last scene was another one and the stored scene is the default, the flag
            // becomes true; if both are the default, the flag keeps whatever value it already had.
            if (it == "recommend_mod://scene=default" && lastSceneArgs != "recommend_mod://scene=default") {
                defaultSceneFlag = true
            }
            defaultSceneRestored = defaultSceneFlag
            return getSongs(it, playMode, moduleId, false)
        }
    }

    /**
     * Returns null when the fetch fails, the status is not 1 or the response carries no song list.
     * It returns an empty list when no entry has a positive id, and otherwise the songs fetchSongs
     * loads for those ids.
     */
    fun getSongs(
            sceneArgs: String,
            playMode: Int = 2,
            moduleId: Int,
            includeColdStartPage: Boolean = false,
            cylevelModel: String? = null
    ): List<KGSong>? {
        if (SwordSwitches.switches2 != null) {
            val proxy = SwordProxy.proxy5Arg(sceneArgs, playMode, moduleId, includeColdStartPage, cylevelModel, this, 192504730506260L)
            if (proxy.isSupported) return proxy.result as List<KGSong>?
        }

        // A cold-start page is requested only when the caller allows it and ColdStartChecker
        // reports a cold start.
        val coldStart = includeColdStartPage && ColdStartChecker.isColdStart()
        val fetchRecommend = RecommendSongFetcher().fetchRecommend(sceneArgs, playMode, coldStart, cylevelModel)

        if (fetchRecommend != null && fetchRecommend.status == 1) {
            val mixIdList = mutableListOf<Long>()
            // The scene string in the response replaces the stored one, so the next loadSongs
            // continues from it.
            this.sceneArgs = fetchRecommend.sceneArgs
            // An empty returned scene falls back to the default scene unless the last scene was
            // already the default. In that case sceneArgs stays empty, and the next loadSongs
            // returns an empty list.
            if (this.sceneArgs == "" && "recommend_mod://scene=default" != lastSceneArgs) {
                this.sceneArgs = "recommend_mod://scene=default"
            }

            // Capsule ids are stored for the whole list before filtering; saveSongInfos skips ids
            // of 0 or less on its own.
            fetchRecommend.songInfos?.let { infoList ->
                saveSongInfos(infoList)

                val algPathMap = mutableMapOf<Long, String>()
                val startTimeMap = mutableMapOf<Long, Long>()
                // Builds the id list plus two lookup maps keyed by id; an id that appears twice is
                // listed twice, and its later entry wins in both maps.
                for (recommendSong in infoList) {
                    if (recommendSong.getEvleLioId() > 0) {
                        mixIdList.add(recommendSong.getEvleLioId())
                        algPathMap[recommendSong.getEvleLioId()] = recommendSong.getAlgPath()
                        // Only positive start times are kept, so fetchSongs leaves the start time
                        // of other songs unchanged.
                        if (recommendSong.getStartTimeMs() > 0) {
                            startTimeMap[recommendSong.getEvleLioId()] = recommendSong.getStartTimeMs()
                        }
                    }
                }
                if (mixIdList.size > 0) {
                    // fetchSongs 返回非空列表
                    return fetchSongs(mixIdList, algPathMap, startTimeMap, moduleId, null)
                }
                // 空列表（成功但无歌曲）
                return emptyList()
            }
        }

        // 请求失败或无结果时返回 null
        return null
    }

    /**
     * The base version accepts every list, including null.
     */
    open fun canPlay(list: Array<KGTalleRel?>?): Boolean {
        if (SwordSwitches.switches2 != null) {
            val proxy = SwordProxy.proxy1Arg(list, this, 192487550637072L)
            if (proxy.isSupported) return proxy.result as Boolean
        }

        return true
    }

    /**
     * The base version never asks for a restore.
     */
    open fun shouldRestore(): Boolean {
        if (SwordSwitches.switches2 != null) {
            val proxy = SwordProxy.proxy0Arg(this, 192491845604369L)
            if (proxy.isSupported) return proxy.result as Boolean
        }

        return false
    }

    /**
     * Puts the capsule ids once for each occurrence of an id, so a duplicated id is put twice, in
     * list order; entries with id 0 or less are skipped.
     */
    fun saveSongInfos(songInfos: List<RecommendSong>) {
        if (SwordSwitches.switches2 != null) {
            val proxy = SwordProxy.proxy1Arg(songInfos, this, 192509025473557L)
            if (proxy.isSupported) return
        }

        var i = 0
        val size = songInfos.size
        while (i < size) {
            songInfos[i].let {
                if (it.getEvleLioId() > 0) {
                    RecommendCapsuleCache.putRecommendKugouIds(it.getEvleLioId(), it.getRecommendKugouIds())
                }
            }
            i++
        }
    }

    companion object {
        /**
         * Config keys for the number of other cached songs to restore and the limit passed to
         * cleanup; both are clamped when read.
         */
        private val restoreCountKey = ConfigKey("listen.params.cylevel.song_cache_restore_count")
        private val maxExtCountKey = ConfigKey("listen.params.cylevel.song_cache_ext_max_count")
        /**
         * Process-wide flag; the first restore call flips it and is the only one that tries an
         * unconsumed recommended entry.
         */
        private val restoreAttempted = AtomicBoolean()
        /**
         * Gives each restore call an increasing id that only ties its log lines together.
         */
        private val restoreIdCounter = AtomicLong()

        /**
         * Returns the combined list with the recommended song first, the other songs on their own,
         * and a consumption summary that is either empty or has one entry with count 1. Example:
         * with the restore count at 5, the first call in a process can return up to 6 songs, and
         * later calls up to 5.
         */
        fun restore(listenModeId: String?, callerTraceId: Long): CacheRestoreResult {
            if (SwordSwitches.switches2 != null) {
                val proxy = SwordProxy.proxy2Arg(listenModeId, callerTraceId, this, 191959269651477L)
                if (proxy.isSupported) return proxy.result as CacheRestoreResult
            }
            val restoreId = restoreIdCounter.incrementAndGet()
            val recommendTargetCount = readRestoreCount()
            val invalidRecordIds = LinkedHashSet<Long>()
            // Trims the id, and turns blank or "-1" ids into null; for example, " 7 " becomes "7".
            // That value is passed as is to every DAO query below.
            val normalizedModeId = listenModeId?.trim()?.takeIf { it.isNotEmpty() && it != "-1" }
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair(
                    "CacheRecommend",
                    "[restore_start] restoreId=$restoreId, callerTraceId=$callerTraceId, modeId=${normalizedModeId.orEmpty()}, thread=${Thread.currentThread().name}"
                )
            }
            // 同一进程内只尝试一次推荐缓存恢复，最多选中一首合法歌曲。
            val recommendCache = if (restoreAttempted.compareAndSet(false, true)) {
                // Only the caller whose compareAndSet wins gets here, even under concurrent calls;
                // the flag stays set even when nothing is restored.
                restoreFromCandidates(normalizedModeId, invalidRecordIds, restoreId, callerTraceId)
            } else {
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair(
                        "CacheRecommend",
                        "[recommend_restore_skip] restoreId=$restoreId, callerTraceId=$callerTraceId, modeId=${normalizedModeId.orEmpty()}, pid=${android.os.Process.myPid()}, thread=${Thread.currentThread().name}, reason=already_attempted_in_process"
                    )
                }
                null
            }
            // Excludes the restored song's key so collectSongs cannot add the same song again; a
            // missing or blank key excludes nothing.
            val excludedSongKeys = recommendCache?.record?.songKey?.takeIf { it.isNotBlank() }?.let { setOf(it) }.orEmpty()
            val otherSongs = try {
                collectSongs(normalizedModeId, recommendTargetCount, excludedSongKeys, invalidRecordIds)
            } finally {
                // Runs even if collectSongs throws, so the invalid ids from both stages reach the
                // cleanup together.
                SongCacheExtDao.cleanupAfterRestore(invalidRecordIds, readMaxExtCount())
            }
            val allSongs = ArrayList<KGSong>()
            recommendCache?.let { allSongs.add(it.song) }
            allSongs.addAll(otherSongs)
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair(
                    "CacheRecommend",
                    "[restore_summary] restoreId=$restoreId, callerTraceId=$callerTraceId, modeId=${normalizedModeId.orEmpty()}, recommendActualCount=${if (recommendCache == null) 0 else 1}, otherTargetCount=$recommendTargetCount, otherActualCount=${otherSongs.size}, mixIds=${allSongs.joinToString(",") { songIdText(it) }}"
                )
            }
            return CacheRestoreResult(
                allSongs,
                otherSongs,
                if (recommendCache == null) {
                    emptyList()
                } else {
                    listOf(
                        CacheConsumptionSummary(
                            cacheSource = recommendCache.record.cacheSource,
                            listenModeId = recommendCache.record.listenModeId.orEmpty(),
                            count = 1
                        )
                    )
                }
            )
        }

        private fun buildSongFromRecord(
            record: SongCacheExtDao.CacheEntry,
            invalidRecordIds: MutableSet<Long>,
            restoreId: Long = 0
        ): KGSong? {
            if (SwordSwitches.switches2 != null) {
                val proxy = SwordProxy.proxy3Arg(record, invalidRecordIds, restoreId, this, 191989334423060L)
                if (proxy.isSupported) return proxy.result as KGSong?
            }
            val file = KGFileDao.findById(record.fileId)
            if (file == null) {
                markInvalidRecord(record, invalidRecordIds)
                logBuildFailed(restoreId, record, "kg_file_missing")
                return null
            }
            if (!isFileValid(file)) {
                markInvalidRecord(record, invalidRecordIds)
                logBuildFailed(restoreId, record, "cache_file_invalid")
                return null
            }
            val song = KugouSongsDao.findByMixIdAndHash(record.mixId, record.hash) ?: (record.mixId.takeIf { it > 0 }?.let {
                KugouSongsDao.findByMixId(it)
            } ?: file.toKGMusic())
            song.setFileId(file.fileId)
            song.setFileDownloaded(true)
            song.setDownloadStatus(1)
            val wrapper = KGTalleRel(song, "CylevelCacheRestore")
            wrapper.setKgFile(file)
            val result = TalleRelFactory.toSong(wrapper)
            result.setSqType(0)
            result.setFileId(file.fileId)
            result.setFilePath(file.filePath)
            result.setCached(true)
            result.setLocalFile(true)
            record.applyToSong(result)
            return result
        }

        private fun applyListenMode(song: KGSong, listenModeId: String?) {
            if (SwordSwitches.switches2 != null) {
                val proxy = SwordProxy.proxy2Arg(song, listenModeId, this, 191976449521169L)
                if (proxy.isSupported) return
            }
            // 没有听歌模式时清空歌曲上的模式
            listenModeId ?: song.setListenMode(null)
        }

        private fun collectSongs(
            listenModeId: String?,
            targetCount: Int,
            excludedSongKeys: Set<String>,
            invalidRecordIds: MutableSet<Long>
        ): List<KGSong> {
            if (SwordSwitches.switches2 != null) {
                val proxy = SwordProxy.proxy4Arg(listenModeId, targetCount, excludedSongKeys, invalidRecordIds, this, 191972154553872L)
                if (proxy.isSupported) return proxy.result as List<KGSong>
            }
            val songs = ArrayList<KGSong>()
            val finished = excludedSongKeys.toMutableSet()
            // Asks the DAO for three times the target per query, e.g. 5 gives 15, because records
            // can share a key or fail to build.
            val queryCount = maxOf(targetCount * 3, targetCount)
            try {
                // Repeats the query with the growing finished set until enough songs are found or
                // the DAO returns nothing.
                while (songs.size < targetCount) {
                    val candidates = SongCacheExtDao.pickCacheCandidates(finished, queryCount, listenModeId)
                    if (candidates.isEmpty()) {
                        return songs
                    }
                    // Groups records by song key so each key yields at most one song; a missing
                    // key becomes the empty string and is skipped below.
                    val songKeyMap = candidates.groupBy { it.songKey.orEmpty() }
                    for ((songKey, records) in songKeyMap) {
                        // finished.add is false for keys from earlier rounds or excluded by
                        // restore. A key is marked finished even when none of its records builds,
                        // so it is not tried again.
                        if (songs.size >= targetCount || songKey.isBlank() || !finished.add(songKey)) {
                            continue
                        }
                        // Tries the key's records in order and stops at the first that builds; an
                        // exception on one record is reported, and the next record is tried.
                        for (record in records) {
                            try {
                                // No restoreId is passed, so logBuildFailed stays silent for
                                // failures found here.
                                val song = buildSongFromRecord(record, invalidRecordIds) ?: continue
                                applyListenMode(song, listenModeId)
                                songs.add(song)
                                break
                            } catch (e: Exception) {
                                DebugLog.reportException(e)
                            }
                        }
                    }
                }
                return songs
            } catch (e: Exception) {
                DebugLog.reportException(e)
            }
            return songs
        }

        /**
         * Keeps the consumed record next to its built song so restore can read songKey,
         * cacheSource and listenModeId for the exclusion and the summary.
         */
        private data class RestoredRecommendCache(
            val record: SongCacheExtDao.CacheEntry,
            val song: KGSong,
        )

        /**
         * Walks the unconsumed entries in the order the DAO returns them, marks each as consumed,
         * and returns the first one that builds into a song. Records marked but failing to build
         * stay marked and are counted in invalidAfterConsumeCount. Null means no entry built or
         * the query itself failed.
         */
        private fun restoreFromCandidates(
            listenModeId: String?,
            invalidRecordIds: MutableSet<Long>,
            restoreId: Long,
            callerTraceId: Long
        ): RestoredRecommendCache? {
            if (SwordSwitches.switches2 != null) {
                val proxy = SwordProxy.proxy4Arg(listenModeId, invalidRecordIds, restoreId, callerTraceId, this, 191963564618774L)
                if (proxy.isSupported) return proxy.result as RestoredRecommendCache?
            }
            try {
                val candidates = SongCacheExtDao.listUnconsumedEntries(listenModeId)
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair(
                        "CacheRecommend",
                        "[recommend_candidates] restoreId=$restoreId, callerTraceId=$callerTraceId, modeId=${listenModeId.orEmpty()}, candidateCount=${candidates.size}, candidates=${candidates.joinToString(limit = 20) { "${it.id}:${it.mixId}:${it.fileId}" }}"
                    )
                }
                var casSuccessCount = 0
                var invalidAfterConsumeCount = 0
                // forEachIndexed is inline, so the plain return below leaves restoreFromCandidates
                // with the selected song, while return@forEachIndexed moves on to the next
                // candidate.
                candidates.forEachIndexed { index, record ->
                    var consumed = false
                    try {
                        // A false result skips the record without building it and leaves
                        // casSuccessCount unchanged.
                        consumed = SongCacheExtDao.markCacheConsumed(record)
                        if (consumed) casSuccessCount++
                        if (DebugLog.anyLogEnabled) {
                            DebugLog.logDebugPair(
                                "CacheRecommend",
                                "[consume] restoreId=$restoreId, callerTraceId=$callerTraceId, candidateIndex=$index, recordId=${record.id}, cacheSource=${record.cacheSource}, modeId=${record.listenModeId.orEmpty()}, mixId=${record.mixId}, fileId=${record.fileId}, consumeResult=$consumed, casSuccessCount=$casSuccessCount"
                            )
                        }
                        if (!consumed) return@forEachIndexed
                        val song = buildSongFromRecord(record, invalidRecordIds, restoreId)
                        if (song == null) {
                            invalidAfterConsumeCount++
                            if (DebugLog.anyLogEnabled) {
                                DebugLog.logDebugPair(
                                    "CacheRecommend",
                                    "[consume_result] restoreId=$restoreId, candidateIndex=$index, recordId=${record.id}, mixId=${record.mixId}, result=consumed_but_invalid, casSuccessCount=$casSuccessCount, invalidAfterConsumeCount=$invalidAfterConsumeCount"
                                )
                            }
                            return@forEachIndexed
                        }
                        applyListenMode(song, listenModeId)
                        if (DebugLog.anyLogEnabled) {
                            DebugLog.logDebugPair(
                                "CacheRecommend",
                                "[consume_success] restoreId=$restoreId, callerTraceId=$callerTraceId, recordId=${record.id}, cacheSource=${record.cacheSource}, modeId=${record.listenModeId.orEmpty()}, mixId=${record.mixId}, songName=${song.getSongName().orEmpty()}, artistName=${song.getArtistName().orEmpty()}, casSuccessCount=$casSuccessCount, invalidAfterConsumeCount=$invalidAfterConsumeCount"
                            )
                            // Writes a line only when more than one candidate was marked, which
                            // means earlier marked ones failed to build.
                            logMultipleConsumed(restoreId, callerTraceId, casSuccessCount, invalidAfterConsumeCount, "selected_after_invalid_candidates")
                        }
                        return RestoredRecommendCache(record, song)
                    } catch (e: Exception) {
                        // Counts only records this call had already marked, so an exception inside
                        // markCacheConsumed itself is not counted.
                        if (consumed) invalidAfterConsumeCount++
                        if (DebugLog.anyLogEnabled) {
                            DebugLog.logDebugPair(
                                "CacheRecommend",
                                "[consume_exception] restoreId=$restoreId, callerTraceId=$callerTraceId, candidateIndex=$index, recordId=${record.id}, mixId=${record.mixId}, consumedBeforeException=$consumed, exception=${e.javaClass.simpleName}, casSuccessCount=$casSuccessCount, invalidAfterConsumeCount=$invalidAfterConsumeCount"
                            )
                        }
                        DebugLog.reportException(e)
                        return@forEachIndexed
                    }
                }
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair(
                        "CacheRecommend",
                        "[recommend_restore_end] restoreId=$restoreId, callerTraceId=$callerTraceId, selected=false, casSuccessCount=$casSuccessCount, invalidAfterConsumeCount=$invalidAfterConsumeCount"
                    )
                    logMultipleConsumed(restoreId, callerTraceId, casSuccessCount, invalidAfterConsumeCount, "no_valid_candidate_selected")
                }
                return null
            } catch (e: Exception) {
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair(
                        "CacheRecommend",
                        "[recommend_query_exception] restoreId=$restoreId, callerTraceId=$callerTraceId, exception=${e.javaClass.simpleName}"
                    )
                }
                DebugLog.reportException(e)
                return null
            }
        }

        /**
         * Records without an id, or with id 0 or less, are never collected for cleanup; the set
         * ignores repeats.
         */
        private fun markInvalidRecord(
            record: SongCacheExtDao.CacheEntry,
            invalidRecordIds: MutableSet<Long>
        ) {
            if (SwordSwitches.switches2 != null) {
                val proxy = SwordProxy.proxy2Arg(record, invalidRecordIds, this, 191997924357654L)
                if (proxy.isSupported) return
            }
            record.id?.takeIf { it > 0 }?.let(invalidRecordIds::add)
        }

        /**
         * Checks only that the file path exists through FileUtil.
         */
        private fun isFileValid(file: KGFile): Boolean {
            if (SwordSwitches.switches2 != null) {
                val proxy = SwordProxy.proxy1Arg(file, this, 192002219324951L)
                if (proxy.isSupported) return proxy.result as Boolean
            }
            return FileUtil.isFileExist(file.filePath)
        }

        /**
         * Silent when restoreId is 0, the default that collectSongs uses.
         */
        private fun logBuildFailed(
            restoreId: Long,
            record: SongCacheExtDao.CacheEntry,
            reason: String
        ) {
            if (SwordSwitches.switches2 != null) {
                val proxy = SwordProxy.proxy3Arg(restoreId, record, reason, this, 191993629390357L)
                if (proxy.isSupported) return
            }
            if (DebugLog.anyLogEnabled && restoreId > 0) {
                DebugLog.logDebugPair(
                    "CacheRecommend",
                    "[consume_build_failed] restoreId=$restoreId, recordId=${record.id}, mixId=${record.mixId}, fileId=${record.fileId}, reason=$reason"
                )
            }
        }

        /**
         * Does not check DebugLog.anyLogEnabled itself; both callers call it only inside that
         * check.
         */
        private fun logMultipleConsumed(
            restoreId: Long,
            callerTraceId: Long,
            casSuccessCount: Int,
            invalidAfterConsumeCount: Int,
            reason: String
        ) {
            if (SwordSwitches.switches2 != null) {
                val proxy = SwordProxy.proxy5Arg(restoreId, callerTraceId, casSuccessCount, invalidAfterConsumeCount, reason, this, 191967859586071L)
                if (proxy.isSupported) return
            }
            // Zero or one marked record is the expected case and is not logged.
            if (casSuccessCount <= 1) return
            DebugLog.logDebugPair(
                "CacheRecommend",
                "[multiple_consumed] restoreId=$restoreId, callerTraceId=$callerTraceId, casSuccessCount=$casSuccessCount, invalidAfterConsumeCount=$invalidAfterConsumeCount, reason=$reason"
            )
        }

        /**
         * Used only to list mix ids in the restore summary log.
         */
        private fun songIdText(song: KGSong): CharSequence {
            if (SwordSwitches.switches2 != null) {
                val proxy = SwordProxy.proxy1Arg(song, null, 192010809260049L)
                if (proxy.isSupported) return proxy.result as CharSequence
            }
            return song.getMixId().toString()
        }

        /**
         * Loads play info for the ids, then gives each returned song its algorithm path and
         * positive start time, matched by mix id, plus the MAIN_BIINFO entry of biInfo.
         */
        fun fetchSongs(
            mixIds: List<Long>,
            algPathMap: Map<Long, String>,
            startTimeMap: Map<Long, Long>,
            moduleId: Int,
            biInfo: Map<String, String>?
        ): List<KGSong> {
            if (SwordSwitches.switches2 != null) {
                val proxy = SwordProxy.proxy5Arg(mixIds, algPathMap, startTimeMap, moduleId, biInfo, this, 192006514292752L)
                if (proxy.isSupported) return proxy.result as List<KGSong>
            }

            val kdl = SongPlayInfoLoader.fetchSongs("recommend", "100", mixIds, moduleId)
            val mainBiinfo = biInfo?.get("MAIN_BIINFO")
            for (kg in kdl) {
                val algPath = algPathMap.get(kg.getMixId())
                algPath?.let {
                    kg.setAlgPath(it)
                }
                val startTime = startTimeMap.get(kg.getMixId())
                startTime?.let {
                    if (it > 0) {
                        kg.setStartTimeMs(it)
                    }
                }
                // Only an empty string skips this; a missing map or key gives null, which is
                // passed on.
                if (mainBiinfo != "") {
                    kg.setBiInfo(mainBiinfo)
                }
            }
            return kdl
        }

        /**
         * Reads the count with 5 as the second argument and clamps the result to 1..20, so 0
         * becomes 1 and 50 becomes 20.
         */
        private fun readRestoreCount(): Int {
            if (SwordSwitches.switches2 != null) {
                val proxy = SwordProxy.proxy0Arg(this, 191980744488466L)
                if (proxy.isSupported) return proxy.result as Int
            }
            return MathUtils2.clamp(ConfigManager2.getInstance().getInt(restoreCountKey, 5), 1, 20)
        }

        /**
         * Reads the limit with 100 as the second argument and clamps the result to 1..1000, so
         * 5000 becomes 1000.
         */
        private fun readMaxExtCount(): Int {
            if (SwordSwitches.switches2 != null) {
                val proxy = SwordProxy.proxy0Arg(this, 191985039455763L)
                if (proxy.isSupported) return proxy.result as Int
            }
            return MathUtils2.clamp(ConfigManager2.getInstance().getInt(maxExtCountKey, 100), 1, 1000)
        }
    }
}
