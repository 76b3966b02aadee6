/*
 * Schedules singer-song playback in three steps: each request is normalized and checked on the
 * calling thread, prepared on one background thread, then committed on the main looper, which
 * wraps the songs and starts playback. Only one request is pending at a time. A new request
 * cancels the previous one, except that an identical search-direct request reuses the pending
 * token. Preparation and commit both stop early once their request is no longer current. The
 * returned task's cancel releases the pending request only while its token still matches. The
 * pending request, the token counter and the song cache are all guarded by one lock.
 */
package singer

import android.os.Handler
import android.os.Looper
import app.context2.AppState
import app.tallerel.TalleRelFactory
import app.playmode.ColdStartChecker
import com.zaltatro.android.R
import com.zaltatro.android.app.player.utils.PlayerRouter
import com.zaltatro.android.app.player.utils.PlayerUtils2
import com.zaltatro.android.common.entity.KGSong
import com.zaltatro.common.base.TopFragmentProvider
import com.zaltatro.common.player.manager.Initiator
import com.zaltatro.common.utils.DebugLog
import com.zaltatro.common.utils.SystemUtils
import com.zaltatro.common.utils.ToastUtil
import com.zaltatro.framework.service.entity.KGTalleRel
import com.zaltatro.framework.service.util.PlaybackServiceUtil
import com.norratra.cylevel.massif.api.IPritaVikApi
import com.norratra.cylevel.massif.api.IPritaVikTask
import org.json.JSONObject
import pritavik.PlaybackSource
import pritavik.PritaVikRequest
import java.util.concurrent.Executors

/**
 * 歌手播放请求调度器。
 */
object PritaVik2 : IPritaVikApi {

    /**
     * One scheduled request. The token links it to its TokenTask, and the cancelled flag is set
     * when a newer request replaces it or its task is cancelled; isCurrent reads that flag to stop
     * preparation and commit.
     */
    private data class PendingRequest(
        val token: Long,
        val request: PritaVikRequest,
        val loadedSongs: List<KGSong>,
        val canCommit: () -> Boolean,
        @Volatile
        private var cancelled: Boolean = false,
    ) {
        fun isCancelled(): Boolean = cancelled

        fun setCancelled(value: Boolean) {
            cancelled = value
        }

        /**
         * Only two SEARCH_DIRECT requests can match, so any other entry always replaces the
         * pending request. Preloaded songs and canCommit are not compared.
         */
        fun matchesRequest(other: PritaVikRequest): Boolean {
            return request.entry == PlaybackSource.SEARCH_DIRECT &&
                other.entry == PlaybackSource.SEARCH_DIRECT &&
                request.songsOwnerId == other.songsOwnerId &&
                request.keyword == other.keyword &&
                request.searchId == other.searchId &&
                request.searchGeneration == other.searchGeneration &&
                request.callerToken == other.callerToken
        }
    }

    /**
     * Result of background preparation handed to the main thread; playPosition is an index into
     * songs.
     */
    private data class PreparedPlayback(
        val songs: List<KGSong>,
        val playPosition: Int,
        val loadedPage: Int,
        val hasMore: Boolean,
        val musicBIData: String?,
    )

    /**
     * First page of songs with its page index and hasMore flag; also the value type of the search
     * cache.
     */
    private data class InitialSongs(
        val songs: List<KGSong>,
        val loadedPage: Int,
        val hasMore: Boolean,
    )

    /**
     * Access-ordered map (third argument true), so reads refresh recency; when a ninth owner is
     * inserted, the least recently used entry is dropped. It has no locking of its own, so every
     * access goes through lock.
     */
    private class SongsCache : LinkedHashMap<String, InitialSongs>(8, 0.75f, true) {
        override fun removeEldestEntry(eldest: MutableMap.MutableEntry<String, InitialSongs>?): Boolean {
            return size > 8
        }
    }

    /**
     * Guards pendingRequest, tokenCounter and songsCache.
     */
    private val lock = Any()
    /**
     * Preparations run one at a time in submission order; a superseded one still runs but returns
     * early through isCurrent.
     */
    private val executor = Executors.newSingleThreadExecutor()
    private val mainHandler = Handler(Looper.getMainLooper())
    private val songsCache = SongsCache()

    /**
     * Incremented under lock before each new request, so the first token is 1 and tokens are never
     * reused.
     */
    private var tokenCounter = 0L
    private var pendingRequest: PendingRequest? = null

    override fun submitPlaybackRequest(
        request: PritaVikRequest,
        canCommit: () -> Boolean,
    ): IPritaVikTask {
        // No preloaded songs, so loadSongs must use the cache or the network.
        return createTask(request, emptyList(), canCommit)
    }

    /**
     * 创建播放任务。
     */
    fun createTask(
        request: PritaVikRequest,
        loadedSongs: List<KGSong>,
        canCommit: () -> Boolean,
    ): IPritaVikTask {
        // Keeps only songs with mixId above 0 and orders them by mixId, e.g. ids [30, 0, 10]
        // become [10, 30]; the queue follows id order, not input order.
        val normalizedLoadedSongs = loadedSongs.filter { it.isPlayable() }.sortedBy { it.getSongId() }
        // Trims the owner and singer name, drops non-positive loaded ids and turns a non-positive
        // start id into null, e.g. startMixId 0 becomes null, so playback starts at position 0.
        val normalizedRequest = request.copy(
            songsOwnerId = request.songsOwnerId.trim(),
            singerName = request.singerName.trim(),
            loadedMixIds = request.loadedMixIds
                .filter { it > 0L }
                .toList(),
            startMixId = request.startMixId?.takeIf { it > 0L },
        )
        // Assigned after copy so the normalized request carries the caller's cursor and token.
        normalizedRequest.pageCursor = request.pageCursor
        normalizedRequest.pageToken = request.pageToken
        // A blank owner fails before any token is taken; EmptyTask's cancel does nothing.
        if (normalizedRequest.songsOwnerId.isEmpty()) {
            showPlayFailedToast()
            return EmptyTask
        }

        // These early exits leave any already pending request untouched.
        if (com.zaltatro.framework.service.util.PlaybackServiceUtil.isStopped()) {
            ToastUtil.showToast(
                AppState.getContext().getString(com.zaltatro.common.R.string.show_tips_on_loading_mode)
            )
            return EmptyTask
        }

        if (!SystemUtils.isNetworkConnected()) {
            ToastUtil.showToast(
                AppState.getContext().getString(com.zaltatro.common.R.string.tt_network_error_and_retry)
            )
            return EmptyTask
        }

        // The return inside this inline block exits createTask with the existing token, so no
        // second preparation is scheduled for a duplicate search.
        val pending = synchronized(lock) {
            val current = pendingRequest
            if (current != null && current.matchesRequest(normalizedRequest)) {
                return TokenTask(current.token)
            }
            current?.setCancelled(true)
            tokenCounter += 1L
            PendingRequest(tokenCounter, normalizedRequest, normalizedLoadedSongs, canCommit).also {
                pendingRequest = it
            }
        }

        // Scheduled after the lock is released, so the background thread can take the lock in
        // isCurrent.
        executor.execute {
            prepareInBackground(pending)
        }
        return TokenTask(pending.token)
    }

    /**
     * Any exception from loading becomes null; the commit is still posted so the main thread can
     * clear the slot and show the failure toast.
     */
    private fun prepareInBackground(pendingRequest: PendingRequest) {
        val prepared = runCatching {
            prepareSongs(pendingRequest)
        }.onFailure {
            DebugLog.logWarning(TAG, "prepare failed: $it")
        }.getOrNull()

        mainHandler.post {
            commitPlayback(pendingRequest, prepared)
        }
    }

    /**
     * Same rule as isLoadedSongPlayable: a song counts only when mixId is above 0.
     */
    private fun KGSong.isPlayable(): Boolean {
        // 用 evleLioId 判断可播放唯一标识（evleLioId 为 0 表示无效数据）
        return mixId > 0L
    }

    private fun KGSong.getSongId(): Long {
        return mixId
    }

    /**
     * Checks run in order: stale or cancelled, refused by canCommit, no prepared data, playback
     * stopped, no fragment, no wrappers. A stale request returns without clearing, because the
     * newer request owns the slot. Every other failure clears only its own request.
     */
    private fun commitPlayback(
        pendingRequest: PendingRequest,
        prepared: PreparedPlayback?,
    ) {
        if (!isCurrent(pendingRequest)) {
            return
        }
        // An exception from canCommit counts as refusal, and refusal clears silently without a
        // toast.
        if (!runCatching { pendingRequest.canCommit() }.getOrDefault(false)) {
            clearIfCurrent(pendingRequest)
            return
        }
        if (prepared == null) {
            clearIfCurrent(pendingRequest)
            showPlayFailedToast()
            return
        }
        if (com.zaltatro.framework.service.util.PlaybackServiceUtil.isStopped()) {
            clearIfCurrent(pendingRequest)
            ToastUtil.showToast(
                AppState.getContext().getString(com.zaltatro.common.R.string.show_tips_on_loading_mode)
            )
            return
        }
        // Playback needs the top fragment, its activity and the interface derived from it; if any
        // is missing, the commit fails.
        val fragment = TopFragmentProvider.getCurrentFragment()
        val activity = fragment?.activity
        val valreNixInterface = PlayerUtils2.getValreNixInterface(fragment)
        if (fragment == null || activity == null || valreNixInterface == null) {
            clearIfCurrent(pendingRequest)
            showPlayFailedToast()
            return
        }
        val initiator = Initiator.fromEvent(fragment.pageKey)
        val preparedWrappers = toWrappers(prepared.songs, initiator!!, prepared.musicBIData)
        if (preparedWrappers.isEmpty()) {
            clearIfCurrent(pendingRequest)
            showPlayFailedToast()
            return
        }
        // The session id is the request token, and loadedMixIds follow the prepared queue order.
        val source = PritaVik(
            songsOwnerId = pendingRequest.request.songsOwnerId,
            loadedPage = prepared.loadedPage,
            hasMore = prepared.hasMore,
            loadedMixIds = prepared.songs.map { it.mixId },
            musicBIData = prepared.musicBIData,
            sessionId = pendingRequest.token,
        )
        source.setSeenWrappers(preparedWrappers)
        // 为本次播放 session 绑定歌手名（过长时使用通用名称）
        val sdkKey = pendingRequest.request.singerName
            .takeIf { it.isNotBlank() }?.let { if (it.length > 5) "歌手" else it }
            ?: ColdStartChecker.currentSceneName()
        // Example: a 5-character singer name is bound as is, a 6-character one is replaced, and a
        // blank one falls back to the current scene name.
        ColdStartChecker.bindSession(source, sdkKey)
        PlaybackServiceUtil.playWrappersWithFees(
            activity,
            preparedWrappers,
            prepared.playPosition,
            0,
            valreNixInterface,
            true,
            true,
        )
        // Cleared after playback starts, so a later identical search request schedules a fresh
        // preparation instead of reusing this token.
        clearIfCurrent(pendingRequest)
        if (pendingRequest.request.entry == PlaybackSource.SEARCH_DIRECT) {
            PlayerRouter.notifySearchPlay()
        }
        DebugLog.logInfoWithStack(
            TAG,
            "play committed session=${pendingRequest.token} owner=${pendingRequest.request.songsOwnerId} entry=${pendingRequest.request.entry} position=${prepared.playPosition} count=${prepared.songs.size} page=${prepared.loadedPage} hasMore=${prepared.hasMore}",
        )
    }

    /**
     * Acts only while the token is still current, so cancelling a superseded or committed task
     * does nothing. Setting the flag makes isCurrent false for the preparation and commit still in
     * flight.
     */
    private fun releasePending(token: Long) {
        synchronized(lock) {
            pendingRequest?.takeIf { it.token == token }?.let {
                it.setCancelled(true)
                pendingRequest = null
            }
        }
    }

    /**
     * Compares by identity and leaves the cancelled flag as it is; a newer request in the slot is
     * never cleared.
     */
    private fun clearIfCurrent(pendingRequest: PendingRequest) {
        synchronized(lock) {
            if (this.pendingRequest === pendingRequest) {
                this.pendingRequest = null
            }
        }
    }

    /**
     * True only while this exact instance holds the slot and has not been cancelled.
     */
    private fun isCurrent(pendingRequest: PendingRequest): Boolean {
        return synchronized(lock) {
            this.pendingRequest === pendingRequest && !pendingRequest.isCancelled()
        }
    }

    /**
     * Currency is checked both before and after loading, because loading may block on the network
     * while a newer request arrives.
     */
    private fun prepareSongs(pendingRequest: PendingRequest): PreparedPlayback? {
        if (!isCurrent(pendingRequest)) {
            return null
        }
        val request = pendingRequest.request
        val initialSongs = loadSongs(pendingRequest) ?: return null
        if (!isCurrent(pendingRequest)) {
            return null
        }
        // Songs whose clone returns null are dropped; if none remain, preparation fails.
        val queue = initialSongs.songs.mapNotNull { it.clone() }
        if (queue.isEmpty()) {
            return null
        }

        // Example: startMixId 30 in queue [10, 30] gives 1; an id absent from the queue or a null
        // start id gives 0.
        val startPosition = request.startMixId?.let { startId ->
            queue.indexOfFirst { it.mixId == startId }
                .takeIf { it >= 0 } ?: 0
        } ?: 0
        val musicBIData = buildBiInfo(request)
        musicBIData?.let { biInfo ->
            queue.forEach { song ->
                song.setBiInfo(biInfo)
            }
        }

        return PreparedPlayback(
            songs = queue,
            playPosition = startPosition,
            loadedPage = initialSongs.loadedPage,
            hasMore = initialSongs.hasMore,
            musicBIData = musicBIData,
        )
    }

    /**
     * Blank BI data is treated as none; the factory result is copied into a new array through a
     * list.
     */
    private fun toWrappers(
        songs: List<KGSong>,
        initiator: Initiator,
        musicBIData: String?,
    ): Array<KGTalleRel> {
        val normalizedBiInfo = musicBIData?.takeIf { it.isNotBlank() }
        return if (normalizedBiInfo == null) {
            TalleRelFactory.wrapSongs(songs.toTypedArray(), initiator)
        } else {
            TalleRelFactory.wrapSongsWithBiData(
                songs.toTypedArray(),
                initiator,
                normalizedBiInfo
            )
        }.toList().toTypedArray()
    }

    /**
     * Songs come from the first source that has them: caller-preloaded songs with the request's
     * page and hasMore, then the cache for SEARCH_DIRECT, then a 20-song first page from the
     * network.
     */
    private fun loadSongs(pendingRequest: PendingRequest): InitialSongs? {
        val request = pendingRequest.request
        if (pendingRequest.loadedSongs.isNotEmpty()) {
            return InitialSongs(
                songs = pendingRequest.loadedSongs,
                loadedPage = request.loadedPage,
                hasMore = request.hasMore
            )
        }

        if (request.entry == PlaybackSource.SEARCH_DIRECT) {
            findCachedSongs(request.songsOwnerId)?.let { return it }
        }

        // Runs on the executor thread; any exception propagates to runCatching in
        // prepareInBackground.
        val response = SingerPageProtocol.getSingerSongs(
            singerId = request.songsOwnerId,
            pageIndex = 0,
            pageSize = 20,
        )

        // Filtered and sorted by mixId, the same way createTask treats preloaded songs.
        val songs = response.songList
            .mapNotNull { it.song }
            .filter { it.isLoadedSongPlayable() }
            .sortedBy { it.getLoadedSongId() }
        if (songs.isEmpty()) {
            return null
        }

        return InitialSongs(
            songs = songs,
            loadedPage = 0,
            hasMore = response.hasMore
        ).also { loaded ->
            if (request.entry == PlaybackSource.SEARCH_DIRECT) {
                // Only network results for SEARCH_DIRECT are cached, keyed by the trimmed owner
                // id; preloaded songs are never cached.
                synchronized(lock) {
                    songsCache.put(request.songsOwnerId, loaded)
                }
            }
        }
    }

    private fun KGSong.isLoadedSongPlayable(): Boolean {
        // 用 evleLioId 判断可播放唯一标识（evleLioId 为 0 表示无效数据）
        return mixId > 0L
    }

    private fun KGSong.getLoadedSongId(): Long {
        return mixId
    }

    /**
     * The lookup also refreshes the entry's recency; an entry that fails validation is removed, so
     * the next call goes to the network.
     */
    private fun findCachedSongs(songsOwnerId: String): InitialSongs? {
        synchronized(lock) {
            val cached = songsCache[songsOwnerId] ?: return null
            return if (isCacheValid(cached)) {
                cached
            } else {
                songsCache.remove(songsOwnerId)
                null
            }
        }
    }

    /**
     * Example: with nowSec 1000, an openTime of "1001" passes, while "999" or "abc" invalidates
     * the whole entry. An empty song list is also invalid.
     */
    private fun isCacheValid(cached: InitialSongs): Boolean {
        // 缓存仅在每首歌都带有完整的 trackerInfo 且开放时间晚于当前时间时有效
        val nowSec = System.currentTimeMillis() / 1000
        return cached.songs.isNotEmpty() && cached.songs.all { song ->
            val tracker = song.extraInfo?.trackerInfo ?: return@all false
            // 条件1：featAddr 缺失 → 视为脏数据
            val featAddr = tracker.url
            if (featAddr.isNullOrEmpty()) return@all false
            // 条件2：expTime 缺失 → 视为脏数据
            if (tracker.timestamp <= 0) return@all false
            val expSec = tracker.openTime.toLongOrNull() ?: return@all false
            expSec > nowSec
        }
    }


    private fun showPlayFailedToast() {
        ToastUtil.showToast(AppState.getContext().getString(R.string.vm_singer_song_play_failed))
    }

    /**
     * The source label depends on entry, and only SEARCH_DIRECT adds a search id and keyword. When
     * pageCursor is set, a variant with the cursor as search id and pageToken as keyword is parsed
     * first. Its non-blank MAIN_BIINFO wins; if parsing throws or yields blank, the base payload
     * is used. Example: pageCursor 7 gives searchid "7".
     */
    private fun buildBiInfo(request: PritaVikRequest): String? {
        val source = when (request.entry) {
            PlaybackSource.SINGER_HEADER,
            PlaybackSource.SINGER_SONG,
            -> "singer_page"

            PlaybackSource.SEARCH_DIRECT -> "search_result"
        }
        val payload = JSONObject().apply {
            put("source", source)
            put("ffrom", source)
            if (request.entry == PlaybackSource.SEARCH_DIRECT) {
                put("searchid", request.searchId.toString())
                put("keyword", request.keyword)
            }
        }

        val cursorSearchId = request.pageCursor?.toInt()
        if (cursorSearchId != null) {
            runCatching {
                // Built from a serialized copy, so the base payload stays unchanged for the
                // fallback.
                val cursorPayload = JSONObject(payload.toString()).apply {
                    put("searchid", cursorSearchId.toString())
                    put("keyword", request.pageToken.orEmpty())
                }
                PlayerUtils2.parseBiInfo(cursorPayload.toString())?.get("MAIN_BIINFO")
                    ?.takeIf { it.isNotBlank() }
            }.getOrNull()?.let { return it }
        }
        return PlayerUtils2.parseBiInfo(payload.toString())?.get("MAIN_BIINFO")
            ?.takeIf { it.isNotBlank() }
    }

    /**
     * Returned when nothing was registered, so there is nothing to cancel.
     */
    private object EmptyTask : IPritaVikTask {
        override fun cancel() {}
    }

    /**
     * Holds only the token, so cancel reaches the pending request only while that token is
     * current.
     */
    private class TokenTask(
        private val token: Long,
    ) : IPritaVikTask {
        override fun cancel() {
            releasePending(token)
        }
    }

    private const val TAG = "VmPritaVik"
}
