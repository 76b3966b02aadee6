/*
 * Serves a paged video feed to the list provider base class, from a small cache in default prefs
 * and from blocking calls to `getRecommendVideos`. `loadPages` calls with `from <= 0` restart at
 * page 1, clear seen ids and reset the `loaded`/`loadCount` flags. Later calls continue from the
 * `nextPage` cursor, and ids already handed out are dropped. If `enableColdStartCacheBootstrap` is
 * on, `loadCachedPage` must run first: it seeds the seen ids from the cached page and points the
 * cursor at page 1. The next continuation call then probes up to three pages, skipping any whose
 * videos were all seen. `readCache` and `writeCache` store up to five items as JSON.
 */
package com.norratra.cylevel.video.player.feed

import android.content.Context
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.zaltatro.common.setting.DefaultPrefs
import com.zaltatro.pulu.video.bean.IVideo
import com.norratra.cylevel.video.player.CylevelVideoPageItem
import com.norratra.cylevel.video.player.VideoDebugLogger
import app.report4.StatReporter
import model2.FeedPage
import video.listdata.EmptyVideoListProvider
import java.lang.reflect.Type

/**
 * `hostBottomSpacePx` is returned unchanged as the top inset; the other state below is shared by
 * the cache and network load paths.
 */
internal class CylevelVideoFeedDataProvider(
    private val hostBottomSpacePx: Int = 0,
    /**
     * 冷启动用缓存首屏（[readCache]）作为"快速预览 + 续页种子"的功能。
     *
     * 默认关闭（false）。
     */
    private val enableColdStartCacheBootstrap: Boolean = false
) : EmptyVideoListProvider() {

    /**
     * Page to request on the next continuation; null means the feed is exhausted, so `loadRange`
     * returns an empty page with `hasMore=false`.
     */
    private var nextPage: Int? = null
    /**
     * True only between a cache bootstrap and the first continuation that commits a probe; it
     * routes that continuation through `loadPagesProbing`.
     */
    private var fromCache: Boolean = false
    /**
     * Set to 1 after a cache hit and reset to 0 when a load starts at `from <= 0`.
     */
    @Volatile
    private var loadCount: Int = 0
    /**
     * True after a cache hit or a non-empty first network page; reset when a load starts at `from
     * <= 0`.
     */
    @Volatile
    private var loaded: Boolean = false
    /**
     * Trimmed non-blank ids already returned, used to drop duplicates across pages.
     */
    private val seenVideoIds = mutableSetOf<String>()

    override fun getTopInset(): Int {
        return hostBottomSpacePx
    }

    fun getLoadCount() = loadCount

    fun isLoaded() = loaded

    fun isBootstrapped() = fromCache

    /**
     * A cache hit always counts as loaded. With bootstrap off, the cursor stays as it is, so on a
     * fresh instance a continuation sees a null `nextPage` and gets an empty page.
     */
    override fun loadCachedPage(context: Context?): FeedPage? {
        val cached = readCache() ?: return null
        loadCount = 1
        loaded = true
        StatReporter.updateState(1, false)
        if (!enableColdStartCacheBootstrap) return cached
        // Only cached entries that are `CylevelVideoPageItem` with non-blank ids are recorded, so
        // page 1 from the network can skip them.
        seenVideoIds.clear()
        cached.videos.orEmpty()
            .asSequence()
            .mapNotNull { asPageItem(it) }
            .map { videoIdOf(it) }
            .filter { it.isNotEmpty() }
            .forEach { seenVideoIds.add(it) }
        nextPage = STARTING_PAGE
        fromCache = true
        VideoDebugLogger.logDebug(
            "feed.cache.bootstrap",
            "count=${cached.videos.orEmpty().size}, nextPage=$nextPage, seen=${seenVideoIds.size}"
        )
        return cached
    }

    /**
     * A failure never escapes: any throwable is logged and becomes an empty page with
     * `hasMore=false`. A first page with no videos discards stale stats instead of marking the
     * feed loaded.
     */
    override fun loadPages(context: Context?, from: Int, to: Int): FeedPage {
        if (from <= 0) {
            loadCount = 0
            loaded = false
        }
        return try {
            loadRange(from, to).also {
                if (from <= 0) {
                    if (it.videos.orEmpty().isEmpty()) StatReporter.discardStale()
                    else {
                        loaded = true
                        StatReporter.updateState(0, false)
                    }
                }
            }
        } catch (t: Throwable) {
            VideoDebugLogger.logError("feed.load.failed", "from=$from, to=$to, reason=${t.message}", t)
            if (from <= 0) StatReporter.discardStale()
            // For example, `from=-3` gives an empty page spanning 0 to -1.
            emptyPage(safeFrom = from.coerceAtLeast(0), hasMore = false)
        }
    }

    /**
     * Bounds are clamped before use. For example, `from=5, to=2` gives `safeTo=5` and
     * `pageSize=1`, while `from=0, to=9` gives `pageSize=10`.
     */
    private fun loadRange(from: Int, to: Int): FeedPage {
        val safeFrom = from.coerceAtLeast(0)
        val safeTo = to.coerceAtLeast(safeFrom)
        val pageSize = (safeTo - safeFrom + 1).coerceAtLeast(1)
        // A refresh forgets dedupe and bootstrap state and requests page 1; otherwise the stored
        // cursor is used.
        val requestPage = when {
            safeFrom <= 0 -> {
                seenVideoIds.clear()
                fromCache = false
                STARTING_PAGE
            }

            else -> nextPage
        } ?: run {
            VideoDebugLogger.logDebug("feed.load.noMore", "from=$safeFrom, to=$safeTo")
            return emptyPage(safeFrom = safeFrom, hasMore = false)
        }
        VideoDebugLogger.logDebug("feed.load.start", "from=$safeFrom, to=$safeTo, size=$pageSize, page=$requestPage")
        return if (fromCache && safeFrom > 0) {
            loadPagesProbing(safeFrom, pageSize, requestPage)
        } else {
            loadPage(safeFrom, pageSize, requestPage)
        }
    }

    /**
     * A null or unsuccessful result throws, and `loadPages` turns that into an empty page. The
     * cursor is updated before filtering. Because the sequence is lazy, `take` stops the filter
     * after `pageSize` accepted items, so later ids are not recorded as seen.
     */
    private fun loadPage(safeFrom: Int, pageSize: Int, requestPage: Int): FeedPage {
        val result = CylevelVideoFeedProtocol.getRecommendVideos(requestPage, pageSize).toBlocking().first()
            ?: throw IllegalStateException("feed result is null")
        if (!result.isSuccess()) {
            throw IllegalStateException("status=${result.status}, code=${result.errcode}, msg=${result.errmsg}")
        }
        val data = result.data
        nextPage = parseNextPage(data?.nextPage)
        val rawItems = data?.items().orEmpty()
        val videos = rawItems.asSequence()
            .mapNotNull { CylevelVideoFeedConverter.toPageItemWithAlgPath(it) }
            .filter { acceptVideoItem(it) }
            .take(pageSize)
            .toList()
        // Inclusive end index: `safeFrom=10` with 4 videos gives 13, and no videos gives 9, an
        // empty range.
        val end = if (videos.isEmpty()) safeFrom - 1 else safeFrom + videos.size - 1
        val hasMore = nextPage != null
        VideoDebugLogger.logDebug(
            "feed.load.success",
            "from=$safeFrom, to=$end, count=${videos.size}, hasMore=$hasMore, nextPage=$nextPage, first=" +
                VideoDebugLogger.describeVideo(videos.firstOrNull())
        )
        return FeedPage(videos, safeFrom, end, hasMore)
    }

    /**
     * 从冷启动缓存恢复后，先按页探测 cursor，跳过其中视频全部已见的页。
     *
     * 只有全部探测成功后才提交 cursor 与 seenVideoIds；任何网络、协议或解析异常都会通过标准失败分支
     * 返回空页且 hasMore=false，避免半成功状态污染后续正常分页。
     */
    private fun loadPagesProbing(safeFrom: Int, pageSize: Int, requestPage: Int): FeedPage {
        var currentPage = requestPage
        // Dedupe works on a copy, so a throw during probing leaves `seenVideoIds`, `nextPage` and
        // `fromCache` unchanged, and the next continuation probes again.
        val candidateSeenVideoIds = seenVideoIds.toMutableSet()
        val visitedPages = mutableSetOf<Int>()
        repeat(COLD_START_MAX_PAGE_PROBE_COUNT) { index ->
            // a page that was already requested ends the probe
            if (!visitedPages.add(currentPage)) return@repeat
            val result =
                CylevelVideoFeedProtocol
                    .getRecommendVideos(currentPage, pageSize)
                    .toBlocking()
                    .first()
                    ?: throw IllegalStateException("feed result is null")
            if (!result.isSuccess()) {
                throw IllegalStateException("status=${result.status}, code=${result.errcode}, msg=${result.errmsg}")
            }
            val data = result.data
            val parsedNextPage = parseNextPage(data?.nextPage)
            // A next page that was already visited is treated as no next page, which breaks server
            // cursor cycles.
            val cursor = parsedNextPage?.takeIf { it !in visitedPages }
            if (parsedNextPage != null && cursor == null) {
                VideoDebugLogger.logInfo(
                    "feed.load.pageCycle",
                    "page=$currentPage, nextPage=$parsedNextPage, visited=$visitedPages"
                )
            }
            val rawItems = data?.items().orEmpty()
            val videos = rawItems.asSequence()
                .mapNotNull { CylevelVideoFeedConverter.toPageItemWithAlgPath(it) }
                .filter { acceptIfUnseenIn(it, candidateSeenVideoIds) }
                .take(pageSize)
                .toList()
            // Probing stops once a page yields unseen videos, the server returns no items, there
            // is no usable cursor, or the third page is reached. For example, if page 1 only
            // repeats cached ids and points to page 2, page 2 is requested next.
            if (videos.isNotEmpty() || rawItems.isEmpty() || cursor == null || index == COLD_START_MAX_PAGE_PROBE_COUNT - 1) {
                val page = buildPage(
                    safeFrom = safeFrom,
                    videos = videos,
                    candidateNextPage = cursor,
                    requestedPageCount = index + 1
                )
                commitProbeState(cursor, candidateSeenVideoIds)
                return page
            }
            VideoDebugLogger.logDebug(
                "feed.load.duplicatePage",
                "page=$currentPage, nextPage=$cursor, rawCount=${rawItems.size}"
            )
            currentPage = cursor
        }
        error("feed page probe ended unexpectedly, page=$currentPage, visited=$visitedPages")
    }

    /**
     * Same inclusive-end arithmetic as `loadPage`; `requestedPageCount` is used only in the log
     * line.
     */
    private fun buildPage(
        safeFrom: Int,
        videos: List<CylevelVideoPageItem>,
        candidateNextPage: Int?,
        requestedPageCount: Int
    ): FeedPage {
        val end = if (videos.isEmpty()) safeFrom - 1 else safeFrom + videos.size - 1
        val hasMore = candidateNextPage != null
        VideoDebugLogger.logDebug(
            "feed.load.success",
            "from=$safeFrom, to=$end, count=${videos.size}, hasMore=$hasMore, nextPage=$candidateNextPage, pages=$requestedPageCount, first=" +
                VideoDebugLogger.describeVideo(videos.firstOrNull())
        )
        return FeedPage(videos, safeFrom, end, hasMore)
    }

    /**
     * Clearing `fromCache` sends every later continuation through `loadPage` with the committed
     * cursor.
     */
    private fun commitProbeState(candidateNextPage: Int?, candidateSeenVideoIds: Set<String>) {
        nextPage = candidateNextPage
        seenVideoIds.clear()
        seenVideoIds.addAll(candidateSeenVideoIds)
        fromCache = false
    }

    /**
     * Blank ids are always accepted and never recorded. `Set.add` returns false for an id already
     * seen, which rejects the duplicate.
     */
    private fun acceptVideoItem(item: CylevelVideoPageItem): Boolean {
        val videoId = item.model.videoId.trim()
        return videoId.isBlank() || seenVideoIds.add(videoId)
    }

    private fun acceptIfUnseenIn(item: CylevelVideoPageItem, candidateSeenVideoIds: MutableSet<String>): Boolean {
        val videoId = item.model.videoId.trim()
        return videoId.isBlank() || candidateSeenVideoIds.add(videoId)
    }

    private fun videoIdOf(item: CylevelVideoPageItem): String = item.model.videoId.trim()

    /**
     * Null, non-numeric or values below 1 become null, meaning no more pages; "0" gives null and
     * "3" gives 3.
     */
    private fun parseNextPage(value: String?): Int? = value?.toIntOrNull()?.takeIf { it >= STARTING_PAGE }

    private fun asPageItem(video: IVideo): CylevelVideoPageItem? = video as? CylevelVideoPageItem

    /**
     * An end of `from - 1` marks an empty range starting at `from`.
     */
    private fun emptyPage(safeFrom: Int, hasMore: Boolean): FeedPage {
        return FeedPage(emptyList(), safeFrom, safeFrom - 1, hasMore)
    }

    companion object {
        private const val STARTING_PAGE = 1
        private const val COLD_START_MAX_PAGE_PROBE_COUNT = 3
        private const val CACHE_LIMIT = 5

        private val gson = Gson()
        private val cacheListType: Type = object : TypeToken<List<CylevelVideoCacheItem>>() {}.type

        /**
         * Returns null for a blank entry, a parse failure or no convertible items. A hit is
         * presented as positions 0 to n-1 with `hasMore=true`.
         */
        fun readCache(): FeedPage? {
            val cached = DefaultPrefs.getInstance()
                .getString("KEY_CYLEVEL_LAST_VIDEO_LIST_IN_HOME_TAB_V2", "")
            if (cached.isNullOrBlank()) return null
            return runCatching {
                val items = gson.fromJson<List<CylevelVideoCacheItem>>(cached, cacheListType).orEmpty()
                val videos = items.mapNotNull { it.toPageItem() }
                if (videos.isEmpty()) null else {
                    VideoDebugLogger.logDebug("feed.cache.hit", "count=${videos.size}")
                    FeedPage(videos, 0, videos.size - 1, true)
                }
            }.getOrElse {
                VideoDebugLogger.logInfo("feed.cache.failed", "reason=${it.message}")
                null
            }
        }

        /**
         * Keeps only the first five `CylevelVideoPageItem` entries. An empty result writes an
         * empty string, which `readCache` treats as no cache.
         */
        fun writeCache(videos: List<IVideo>?) {
            val list = videos.orEmpty().asSequence()
                .mapNotNull { it as? CylevelVideoPageItem }
                .take(CACHE_LIMIT)
                .map { CylevelVideoCacheItem.fromPageItem(it) }
                .toList()
            val json = if (list.isEmpty()) "" else gson.toJson(list) ?: ""
            DefaultPrefs.getInstance().putString(
                "KEY_CYLEVEL_LAST_VIDEO_LIST_IN_HOME_TAB_V2",
                json
            )
            VideoDebugLogger.logDebug("feed.cache.write", "count=${list.size}, empty=${json.isBlank()}")
        }
    }
}
