/*
 * Collects song batches that a web page pushes as JSON, keeps them in state shared across the
 * process, and starts queued playback once the page signals the last batch. receivePageData parses
 * each payload. handlePageJson fills missing fields from the previous call. applyPageData resets
 * state on sendType 1 and appends deduplicated songs; on sendType 3 it snapshots and clears
 * everything, then hands the snapshot to playSongs. playSongs either falls back to a mixId-only
 * JSON callback or, on the IO thread, installs a paging loader and plays the queue. Separately,
 * createPlaySongsObservable fetches scene entries for the songs nearest the play position.
 */
package com.norratra.cylevel.player.feeds

import com.zaltatro.android.app.nplayer.privilege.NPlayerSceneEntriesManager
import com.zaltatro.android.app.nplayer.protocol.NPlayerSceneEntriesProtocol
import com.zaltatro.android.app.player.data.PlayerJumpHelper
import com.zaltatro.android.app.player.utils.GetSongProtocol
import com.zaltatro.android.app.player.utils.HashTag
import com.zaltatro.android.app.player.utils.PlayerUtils2
import com.zaltatro.android.app.player.utils.SongPlayInfoLoader
import com.zaltatro.android.app.player.utils.CylevelUser
import com.zaltatro.android.common.delegate.DelegateFragment
import com.zaltatro.android.common.entity.ExtraInfo
import com.zaltatro.android.common.entity.KGSong
import com.zaltatro.common.valrenix.ListenTraceModel
import com.zaltatro.common.player.manager.Initiator
import com.zaltatro.common.utils.DebugLog
import com.zaltatro.common.utils.ThreadUtils2
import com.zaltatro.datacollect.StarlinkReporter
import com.zaltatro.datacollect.starlink.StarlinkEvent
import com.zaltatro.framework.service.util.PlaybackServiceUtil
import kotlin.jvm.JvmOverloads
import kotlin.jvm.JvmStatic
import app.tallerel.TalleRelFactory
import order.ComparatorChainEnd
import org.json.JSONArray
import org.json.JSONObject
import app.playmode.ColdStartChecker
import app.playmode.CustomPagePlayLoader
import app.playmode.PagePlaySongLoader
import rx.Observable
import search.SearchParams

/**
 * 解析 H5 分页数据：
 * - 每次回调带来当前批次数据，合并全局缓存；
 * - sendType=3 时用全局缓存执行一次播放，并清空全局缓存；
 * - 若携带自定义接口URL，则同步更新本地内存中的自定义接口参数，播放时使用这些参数
 */
object PagePlayHelper {
    // 最近一次调用时的参数和页面数据
    private var lastTabType = 0
    private var lastPage = 0
    private var lastPlayMixId = 0L
    private var lastTabName: String? = null
    private var lastFfrom: String? = null
    // 自定义数据的接口和请求参数
    private var interfaceUrl: String? = null
    private var requestUri: JSONObject? = null
    private var requestBody: JSONObject? = null
    /**
     * Songs accumulated across batches in arrival order; emptied by clearPendingData, so it only
     * ever holds the current round from sendType 1 to sendType 3.
     */
    private val pendingSongs = mutableListOf<KGSong>()
    /**
     * Positive mixIds already in pendingSongs, used by appendSongs to drop repeats across batches;
     * copied into the loader so later pages can skip them too.
     */
    private val seenMixIds = mutableSetOf<Long>()
    /**
     * Page size remembered between batches and used as the fallback when a non-first batch omits
     * pageSize; reset to 10 by clearPendingData.
     */
    private var defaultPageSize = 10

    /**
     * Entry point for every page payload, synchronized on the object so that batches arriving on
     * different threads cannot interleave their updates to the shared fields. Returns true once a
     * batch with sendType 1, 2 or 3 is accepted. Returns false for blank data, unparsable JSON, an
     * unknown sendType, or any exception thrown while applying or starting playback. In that last
     * case the state may already have been changed or cleared. JvmOverloads gives Java callers a
     * two-argument form with no fallback player.
     */
    @JvmStatic
    @JvmOverloads
    @Synchronized
    fun receivePageData(
        delegateFragment: DelegateFragment?,
        data: String?,
        onlyMixIdsPlayer: OnlyMixIdsPlayer? = null
    ): Boolean {
        if (data.isNullOrBlank()) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair(
                    "lsl_pageplay",
                    "receivePageData ignored: empty data"
                )
            }
            return false
        }
        // The broad Throwable catch keeps a malformed payload from propagating to the caller; it
        // also covers errors from parsing songs and from the synchronous part of playSongs.
        return try {
            handlePageJson(delegateFragment, JSONObject(data), onlyMixIdsPlayer)
        } catch (e: Throwable) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair(
                    "lsl_pageplay",
                    "receivePageData parse error=${e.message}"
                )
            }
            false
        }
    }

    private fun handlePageJson(
        delegateFragment: DelegateFragment?,
        root: JSONObject,
        onlyMixIdsPlayer: OnlyMixIdsPlayer? = null
    ): Boolean {
        // Missing sendType reads as 0, which applyPageData rejects.
        val sendType = root.optInt("sendType")
        // Each field absent from the JSON falls back to the value remembered from the previous
        // batch. These fallbacks are read before applyPageData clears state, so they reflect the
        // state as it stood when the payload arrived.
        val tabType = root.optInt("tabType", lastTabType)
        val page = root.optInt("page", lastPage)
        val playMixId = root.optLong("curPlayMixsongid", lastPlayMixId)
        // optString yields an empty string for an absent key, so blank or missing names become the
        // remembered value, which may be null.
        val tabName = root.optString("tabName").trim().ifEmpty { lastTabName }
        val ffrom = root.optString("ffrom").trim().ifEmpty { lastFfrom }
        // A first batch (sendType 1) defaults to 10 instead of the remembered size, because the
        // remembered size belongs to the round that is about to be cleared. For example, a first
        // batch without pageSize gets 10, and a later batch without it gets whatever the last
        // batch set.
        val pageSize =
            normalizePageSize(
                root.optInt(
                    "pageSize",
                    if (sendType == 1) 10 else defaultPageSize
                )
            )
        return applyPageData(
            delegateFragment = delegateFragment,
            sendType = sendType,
            songs = parseSongList(root.optJSONArray("info"), tabType),
            playMixId = playMixId,
            tabType = tabType,
            page = page,
            tabName = tabName,
            pageSize = pageSize,
            ffrom = ffrom,
            onlyMixIdsPlayer = onlyMixIdsPlayer,
            root = root
        )
    }

    private fun applyPageData(
        delegateFragment: DelegateFragment?,
        sendType: Int,
        songs: List<KGSong>?,
        playMixId: Long,
        tabType: Int,
        page: Int,
        tabName: String?,
        pageSize: Int,
        ffrom: String?,
        onlyMixIdsPlayer: OnlyMixIdsPlayer?,
        root: JSONObject?
    ): Boolean {
        if (sendType != 1 && sendType != 2 && sendType != 3) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair(
                    "lsl_pageplay",
                    "receivePageData ignored: invalid sendType=$sendType"
                )
            }
            return false
        }
        // Clearing happens before updateRequestConfig and appendSongs, so a first batch's own
        // interface settings and songs survive the reset.
        if (sendType == 1) {
            clearPendingData()
        }
        root?.let { updateRequestConfig(it) }
        lastTabType = tabType
        lastPage = page
        lastPlayMixId = playMixId
        // Songs are appended before the sendType 3 snapshot, so the final batch's songs are
        // included in the played list.
        appendSongs(songs.orEmpty())
        lastTabName = tabName?.trim()?.takeIf { it.isNotEmpty() } ?: lastTabName
        defaultPageSize = normalizePageSize(pageSize)
        lastFfrom = ffrom?.trim()?.takeIf { it.isNotEmpty() } ?: lastFfrom
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair(
                "lsl_pageplay",
                "receivePageData sendType=$sendType page=$lastPage tabType=$lastTabType " +
                        "tabName=${lastTabName.orEmpty()} pageSize=$defaultPageSize ffrom=${lastFfrom.orEmpty()} " +
                        "batch=${songs?.size ?: 0} total=${pendingSongs.size} playMixId=$lastPlayMixId"
            )
        }
        // The snapshot copies the list and set, and rebuilds each JSON object from its text,
        // before clearPendingData nulls and empties the fields. The playback started next,
        // possibly on another thread, therefore sees a stable copy even if a new round begins
        // immediately.
        if (sendType == 3) {
            val finalList = pendingSongs.toList()
            val finalLoadedMixIds = seenMixIds.toSet()
            val finalTabType = lastTabType
            val finalPage = lastPage
            val finalPlayMixId = lastPlayMixId
            val finalTabName = lastTabName
            val finalPageSize = defaultPageSize
            val finalFfrom = lastFfrom

            val finalInterfaceUrl = interfaceUrl
            val finalRequestUri = requestUri?.let { JSONObject(it.toString()) }
            val finalRequestBody = requestBody?.let { JSONObject(it.toString()) }
            clearPendingData()
            playSongs(
                delegateFragment = delegateFragment,
                songs = finalList,
                playMixId = finalPlayMixId,
                tabType = finalTabType,
                tabName = finalTabName,
                page = finalPage,
                pageSize = finalPageSize,
                loadedMixIds = finalLoadedMixIds,
                ffrom = finalFfrom,
                onlyMixIdsPlayer = onlyMixIdsPlayer,
                interfaceUrl = finalInterfaceUrl,
                requestUri = finalRequestUri,
                requestBody = finalRequestBody
            )
        }
        return true
    }

    /**
     * Only keys present in the payload replace stored values, so a batch without them keeps
     * earlier settings. A present but blank interfaceurl clears the URL, and a requestUri or
     * requestBody that is not an object becomes null.
     */
    private fun updateRequestConfig(root: JSONObject) {
        if (root.has("interfaceurl")) {
            interfaceUrl = root.optString("interfaceurl").trim().takeIf { it.isNotEmpty() }
        }
        if (root.has("requestUri")) {
            // Each object is rebuilt from its text so that later edits to the payload object
            // cannot reach the stored copy.
            requestUri = root.optJSONObject("requestUri")?.let {
                JSONObject(it.toString())
            }
        }
        if (root.has("requestBody")) {
            requestBody = root.optJSONObject("requestBody")?.let {
                JSONObject(it.toString())
            }
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair(
                "lsl_pageplay",
                "updateRequestConfig interfaceUrl=${interfaceUrl.orEmpty()} " +
                        "requestUriKeys=${requestUri?.length() ?: 0} requestBodyKeys=${requestBody?.length() ?: 0}"
            )
        }
    }

    /**
     * Songs with a positive mixId are kept only the first time that id is seen. For example,
     * mixIds 5, 5, 0, 0 yield 5, 0, 0, because ids of zero or below are never deduplicated.
     */
    private fun appendSongs(songs: List<KGSong>) {
        for (song in songs) {
            val mixId = song.mixId
            if (mixId > 0L && !seenMixIds.add(mixId)) {
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair(
                        "lsl_pageplay",
                        "appendSongs skip duplicate mixId=$mixId"
                    )
                }
                continue
            }
            pendingSongs.add(song)
        }
    }

    /**
     * Resets every piece of per-round state, including the custom interface settings, back to its
     * initial value.
     */
    private fun clearPendingData() {
        pendingSongs.clear()
        seenMixIds.clear()
        lastTabType = 0
        lastPage = 0
        lastPlayMixId = 0L
        lastTabName = null
        defaultPageSize = 10
        lastFfrom = null
        interfaceUrl = null
        requestUri = null
        requestBody = null
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair(
                "lsl_pageplay",
                "clearPendingData"
            )
        }
    }

    /**
     * Replaces zero or negative sizes with 10; for example, -5 becomes 10 and 20 stays 20.
     */
    private fun normalizePageSize(pageSize: Int): Int {
        return pageSize.takeIf { it > 0 } ?: 10
    }

    /**
     * Distinguishes an absent or JSON-null field (null) from a real 0, which optInt alone would
     * merge.
     */
    private fun optIntOrNull(obj: JSONObject, name: String): Int? {
        return if (obj.has(name) && !obj.isNull(name)) obj.optInt(name) else null
    }

    /**
     * Converts the page's info array into songs, skipping non-object elements, elements in an
     * unknown shape, and those parseSongItem rejects. Each element is guarded separately, so one
     * bad element does not drop the rest of the batch. A null or empty array gives an empty list.
     */
    @JvmStatic
    fun parseSongList(info: JSONArray?, tabType: Int): List<KGSong> {
        if (info == null || info.length() == 0) {
            return emptyList()
        }

        val result = mutableListOf<KGSong>()
        for (index in 0 until info.length()) {
            val songRaw = info.optJSONObject(index) ?: continue
            try {
                val songItem = extractSongItem(songRaw) ?: continue
                val song = parseSongItem(songItem.songData, songItem.mixId, tabType) ?: continue
                result.add(song)
            } catch (e: Throwable) {
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair(
                        "lsl_pageplay",
                        "parseInfo skip index=$index error=${e.message}"
                    )
                }
            }
        }

        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair(
                "lsl_pageplay",
                "parseInfo tabType=$tabType input=${info.length()} output=${result.size}"
            )
        }
        return result
    }

    /**
     * Accepts two element shapes. In the first, audio_rsp sits on the element itself and the mixId
     * comes from audio_rsp.base.album_audio_id. In the second, an object is keyed by mixId and the
     * inner object holds audio_rsp. In the keyed shape only the first matching key the iterator
     * yields is used, and a key that is not a number gives mixId 0. Anything else returns null.
     */
    private fun extractSongItem(container: JSONObject): SongJsonItem? {
        // 优先兼容每个元素直接带 audio_rsp 的结构
        container.optJSONObject("audio_rsp")?.let {
            val mixId = it.optJSONObject("base")?.optLong("album_audio_id") ?: 0L
            return SongJsonItem(mixId = mixId, songData = container)
        }

        // 其次兼容 { mixId: {...audio_rsp...} } 结构，从内层对象提取 song 数据
        for (key in container.keys()) {
            val child = container.optJSONObject(key) ?: continue
            child.optJSONObject("audio_rsp") ?: continue
            val mixId = key.toLongOrNull() ?: 0L
            return SongJsonItem(mixId = mixId, songData = child)
        }

        return null
    }

    /**
     * Requires both audio_rsp and base_info to be non-empty objects; otherwise the element is
     * logged and dropped. A null from buildSong also drops the song, but without that log line.
     */
    private fun parseSongItem(item: JSONObject, outerMixId: Long, tabType: Int): KGSong? {
        val audioRsp = item.optJSONObject("audio_rsp")
        val baseInfo = item.optJSONObject("base_info")
        if (audioRsp == null || audioRsp.length() == 0 || baseInfo == null || baseInfo.length() == 0) {
            logSongFiltered(outerMixId, audioRsp, baseInfo)
            return null
        }

        val song = GetSongProtocol.buildSong(audioRsp, "H5", tabType.toString()) ?: return null
        // The outer mixId fills in only when the built song lacks a positive one, so an id inside
        // audio_rsp takes precedence.
        if (song.mixId <= 0 && outerMixId > 0) {
            song.mixId = outerMixId
        }

        val baseParser = SongPlayInfoLoader()

        // Tracker info is attached only when ticket_info exists and builds to a non-null value; an
        // existing ExtraInfo is reused rather than replaced.
        item.optJSONObject("ticket_info")
            ?.let { GetSongProtocol.buildTrackerInfo(it) }
            ?.let {
                val extraInfo = song.extraInfo ?: ExtraInfo()
                extraInfo.trackerInfo = it
                song.extraInfo = extraInfo
            }

        val parsedBaseInfo = SongPlayInfoLoader.BaseInfo(
            avatar = baseInfo.optString("avatar"),
            cover = baseInfo.optString("cover"),
            prompt = baseInfo.optString("prompt"),
            singerName = baseInfo.optString("singer_name"),
            songName = baseInfo.optString("song_name"),
            songStatus = baseInfo.optInt("song_status"),
            isRelease = baseInfo.optInt("is_released"),
            aiBizType = optIntOrNull(baseInfo, "ai_biz_type"),
            aiSingEnable = optIntOrNull(baseInfo, "ai_sing_enable"),
            interpret = baseInfo.optString("interpret"),
            singerType = baseInfo.optInt("singer_type", 0),
            singerIds = mutableListOf<Long>().apply {
                // Only positive singer ids are kept, non-blank tags, and hash tag entries that are
                // objects; other entries are skipped silently.
                val singerIdsJson = baseInfo.optJSONArray("singer_ids")
                if (singerIdsJson != null) {
                    for (i in 0 until singerIdsJson.length()) {
                        val singerId = singerIdsJson.optLong(i)
                        if (singerId > 0) {
                            add(singerId)
                        }
                    }
                }
            },
            songTag = mutableListOf<String>().apply {
                val songTagJson = baseInfo.optJSONArray("song_tag")
                if (songTagJson != null) {
                    for (i in 0 until songTagJson.length()) {
                        songTagJson.optString(i).takeIf { it.isNotBlank() }?.let {
                            add(it)
                        }
                    }
                }
            },
            hashTags = mutableListOf<HashTag>().apply {
                val hashTagJson = baseInfo.optJSONArray("hash_tags")
                if (hashTagJson != null) {
                    for (i in 0 until hashTagJson.length()) {
                        val tagJson = hashTagJson.optJSONObject(i) ?: continue
                        add(
                            HashTag(
                                tag = tagJson.optString("tag"),
                                url = tagJson.optString("url"),
                                bizType = tagJson.optInt("biz_type"),
                                bizId = tagJson.optString("biz_id")
                            )
                        )
                    }
                }
            },
            cylevelUser = baseInfo.optJSONObject("cylevel_user")?.let {
                CylevelUser(
                    kugouId = it.optLong("kugou_id"),
                    userId = it.optString("user_id")
                )
            }
        )
        baseParser.applyBaseInfo(song, parsedBaseInfo)

        // This section is optional: songs without cylevel_song_info keep whatever buildSong and
        // applyBaseInfo set.
        item.optJSONObject("cylevel_song_info")?.let { cylevelSongJson ->
            val parsedCylevelSongInfo = SongPlayInfoLoader.CylevelSongInfo(
                workType = cylevelSongJson.optInt("work_type"),
                adaptionType = cylevelSongJson.optInt("adaption_type"),
                supportMv = cylevelSongJson.optInt("support_mv")
            )
            // The work type is set on the song before applyCylevelSongInfo runs.
            song.setWorkType(parsedCylevelSongInfo.workType)
            baseParser.applyCylevelSongInfo(song, parsedCylevelSongInfo)
        }
        return song
    }

    private fun logSongFiltered(
        outerMixId: Long,
        audioRsp: JSONObject?,
        baseInfo: JSONObject?
    ) {
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair(
                "lsl_pageplay",
                "parseSongItem filtered mixId=$outerMixId " +
                        "audioRspValid=${audioRsp != null && audioRsp.length() > 0} " +
                        "baseInfoValid=${baseInfo != null && baseInfo.length() > 0}"
            )
        }
    }

    /** 定位当前播放歌曲；找不到时交给 onlyMixIdsPlayer 按 mixId 播放，否则切换 loader 并播放 */
    private fun playSongs(
        delegateFragment: DelegateFragment?,
        songs: List<KGSong>,
        playMixId: Long,
        tabType: Int,
        tabName: String?,
        page: Int,
        pageSize: Int,
        loadedMixIds: Set<Long>,
        ffrom: String?,
        onlyMixIdsPlayer: OnlyMixIdsPlayer?,
        interfaceUrl: String?,
        requestUri: JSONObject?,
        requestBody: JSONObject?
    ) {
        // Looks up the song the page wants playing; -1 means it is absent, including when the list
        // is empty.
        val playPosition = songs.indexOfFirst { it.mixId == playMixId }
        // Carries the play context into the statistics report sent from both the fallback and the
        // loader path.
        val playEvleLioParamsJson = JSONObject().apply {
            put("ffrom", ffrom)
            put("currentPlayMixId", playMixId)
            put("playPosition", playPosition)
            put("size", songs.size)
        }
        // When the target song is not in the list, nothing is queued locally. Instead a JSON
        // describing just that mixId is passed to onlyMixIdsPlayer. If no player was given, only
        // the report is sent.
        if (playPosition < 0) {
            val json =
                JSONObject()
                    .put("info", JSONArray().put(playMixId))
                    .put("type", 1)
                    .put("playindex", 0)
                    .put("openPlayPage", 1)
                    .put("ffrom", ffrom.orEmpty())
                    .put("source", "作品")
                    .put("modeName", tabName.orEmpty())
                    .toString()
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair(
                    "lsl_pageplay",
                    "playSongs fallback: current song unavailable count=${songs.size} playMixId=$playMixId json=$json"
                )
            }
            onlyMixIdsPlayer?.onSongJson(json)
            reportLoadError(playEvleLioParamsJson)
            return
        }

        // Runs on the main thread. Every argument is a snapshot, so later batches cannot change
        // this run.
        ThreadUtils2.runOnIoThread {
            // The fragment's liveness and context are checked inside playSongsWithLoader, so they
            // reflect its state when the IO task runs rather than when it was scheduled.
            playSongsWithLoader(
                fragment = delegateFragment,
                interfaceUrl = interfaceUrl,
                requestUri = requestUri,
                requestBody = requestBody,
                tabType = tabType,
                tabName = tabName,
                page = page,
                loadedMixIds = loadedMixIds,
                pageSize = pageSize,
                songs = songs,
                position = playPosition,
                playMixId = playMixId,
                ffrom = ffrom,
                errorJson = playEvleLioParamsJson
            )
        }
    }

    /**
     * Stops silently, apart from a debug log, if the fragment is gone, not alive, has no context,
     * or yields no player interface.
     */
    private fun playSongsWithLoader(
        fragment: DelegateFragment?,
        interfaceUrl: String?,
        requestUri: JSONObject?,
        requestBody: JSONObject?,
        tabType: Int,
        tabName: String?,
        page: Int,
        loadedMixIds: Set<Long>,
        pageSize: Int,
        songs: List<KGSong>,
        position: Int,
        playMixId: Long,
        ffrom: String?,
        errorJson: JSONObject
    ) {
        val context = fragment?.context
        val mfi = PlayerUtils2.getValreNixInterface(fragment)
        if (fragment == null || !fragment.isAlive || context == null || mfi == null) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair(
                    "lsl_pageplay",
                    "playSongs failed fragment=${fragment != null} context=${context != null} fees=${mfi != null}"
                )
            }
            return
        }

        val resolvedInterfaceUrl = interfaceUrl?.trim().orEmpty()
        val sceneEntriesSongLoader: SceneEntriesSongLoader
        // A non-blank interface URL selects the custom loader, which gets an empty object when
        // requestUri is null but may receive a null requestBody. Otherwise the default page loader
        // is used, and only that one receives pageSize.
        if (resolvedInterfaceUrl.isNotEmpty()) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair(
                    "lsl_pageplay",
                    "playSongs switch custom loader interfaceUrl=$resolvedInterfaceUrl " +
                            "requestUriKeys=${requestUri?.length() ?: 0} requestBodyKeys=${requestBody?.length() ?: 0}"
                )
            }
            sceneEntriesSongLoader =
                CustomPagePlayLoader(
                    tabType = tabType,
                    tabName = tabName,
                    loadedPage = page,
                    loadedMixIds = loadedMixIds,
                    interfaceUrl = resolvedInterfaceUrl,
                    requestUri = requestUri ?: JSONObject(),
                    requestBody = requestBody
                )
        } else {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair(
                    "lsl_pageplay",
                    "playSongs switch default page loader"
                )
            }
            sceneEntriesSongLoader =
                PagePlaySongLoader(
                    tabType = tabType,
                    tabName = tabName,
                    loadedPage = page,
                    pageSize = pageSize,
                    loadedMixIds = loadedMixIds
                )
        }
        // The loader is registered before the queue starts and asked to load scene songs only
        // after playQueue, so it is in place once playback begins.
        ColdStartChecker.setSceneLoader(sceneEntriesSongLoader, tabName)
        PlaybackServiceUtil.playQueue(
            context,
            TalleRelFactory.wrapSongsWithBiData(
                songs.toTypedArray(),
                Initiator.fromEvent(fragment.pageKey),
                SearchParams("").apply {
                    // ffrom travels with the wrapped songs as a joined search parameter, an empty
                    // value when absent.
                    putParam("ffrom", ffrom.orEmpty())
                }.toJoinedString()
            ),
            position,
            -3L,
            mfi,
            ListenTraceModel().also {
                it.setPlayerJumper(
                    PlayerJumpHelper.createJumpTarget(
                        fragment,
                        "asset"
                    )
                )
            },
        )
        sceneEntriesSongLoader.loadSceneSongs(songs, position)
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair(
                "lsl_pageplay",
                "playSongs count=${songs.size} position=$position playMixId=$playMixId " +
                        "tabType=$tabType tabName=${tabName.orEmpty()} loadedPage=$page pageSize=$pageSize ffrom=${ffrom.orEmpty()}"
            )
        }
        // The same statistics event as the fallback path is sent here as well, carrying the
        // position and size of the started queue.
        reportLoadError(errorJson)
    }

    /**
     * Orders songs by distance from playPosition before filtering, so the nearest are requested
     * first. Only songs with a positive mixId whose sceneEntriesJson parses to null are kept, and
     * distinctBy keeps the nearest copy of each mixId. Up to three entry requests run at once
     * through flatMap.
     */
    private fun buildSceneObservable(
        songs: List<KGSong>,
        playPosition: Int
    ): Observable<NPlayerSceneEntriesManager.EntryResult> {
        val accountKey = NPlayerSceneEntriesProtocol.getAccountKey()
        val sortedSongs = songs
            .mapIndexed { index, song -> IndexedValue(index, song) }
            .sortedWith(DistanceComparator(playPosition))
            .map { it.value }
            .filter { it.mixId > 0L && NPlayerSceneEntriesProtocol.parseResponseData(it.sceneEntriesJson) == null }
            .distinctBy { it.mixId }

        return Observable.from(sortedSongs)
            .flatMap({ song -> buildEntryObservable(accountKey, song) }, 3)
    }

    /** 按与播放位置的距离从近到远排序 */
    private class DistanceComparator<T>(private val position: Int) :
        Comparator<IndexedValue<T?>> {
        /**
         * Ties keep their original order because sortedWith is stable. With position 2 and indices
         * 0 to 4, the distances are 2, 1, 0, 1, 2, so the order is 2, 1, 3, 0, 4.
         */
        override fun compare(o1: IndexedValue<T?>, o2: IndexedValue<T?>): Int {
            return compareValues(
                Math.abs(o1.index - position),
                Math.abs(o2.index - position)
            )
        }
    }

    private fun buildEntryObservable(
        accountKey: String,
        song: KGSong
    ): Observable<NPlayerSceneEntriesManager.EntryResult> {
        // The fetch is deferred until flatMap subscribes, so the account check inside happens at
        // request time. Unplayable results are dropped, and an error becomes an empty stream so
        // one failing song does not end the merged sequence.
        return Observable.defer { fetchSceneEntries(accountKey, song) }
            .filter { result -> isEntryPlayable(result) }
            .onErrorResumeNext(Observable.empty())
    }

    private fun fetchSceneEntries(
        accountKey: String,
        song: KGSong
    ): Observable<NPlayerSceneEntriesManager.EntryResult> {
        // If the account key changed since the chain was built, this song's request is skipped
        // rather than fetched for the other account.
        if (accountKey != NPlayerSceneEntriesProtocol.getAccountKey()) return Observable.empty()
        return NPlayerSceneEntriesManager.getSceneEntries(song.mixId)
    }

    private fun isEntryPlayable(result: NPlayerSceneEntriesManager.EntryResult): Boolean {
        // Needs both non-null data and the manager's own validity check.
        return result.data != null && NPlayerSceneEntriesManager.isValidResult(result)
    }

    private fun reportLoadError(ex5: JSONObject?) {
        // A null ex5 is put as null rather than as the text of an empty object.
        StarlinkReporter.report(
            StarlinkEvent.create("statistics")
                .put("element_id", "profile_song_list_load_error")
                .put("ex5", ex5?.toString())
        )
    }

    /**
     * Receives the single-song JSON built in playSongs when the requested song is not in the
     * collected list.
     */
    interface OnlyMixIdsPlayer {
        fun onSongJson(json: String)
    }

    /**
     * 面向外部使用：为 KGSong 列表创建可订阅的 Observable 链
     * */
    fun createPlaySongsObservable(songs: List<KGSong>, playPosition: Int): Observable<NPlayerSceneEntriesManager.EntryResult> {
        // Deferring means the sorting, filtering and account key are computed at each
        // subscription, not when this method is called.
        return Observable.defer { buildSceneObservable(songs, playPosition) }
    }

    /**
     * Pairs the mixId found outside the song data with the object that holds audio_rsp and
     * base_info.
     */
    private data class SongJsonItem(
        val mixId: Long,
        val songData: JSONObject
    )
}
