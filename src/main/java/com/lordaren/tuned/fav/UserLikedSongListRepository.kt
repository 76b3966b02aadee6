/*
 * Pages through the liked-songs list 20 songs at a time using LikedSongsFetcher, and drops songs
 * whose mixId already appeared earlier in the same run of pages. refresh and reload start over
 * from the first page, and loadMore continues from the saved cursor. All three go through
 * fetchPage, which updates the shared cursor, hasMore and seenMixIds only when its Observable is
 * subscribed. Each member first checks SwordSwitches.switches2; when it is set and SwordProxy
 * reports the call supported, the proxy's result is returned instead of the member's own body.
 */
package com.lordaren.tuned.fav

import app.favorite.list.SongListPageResult
import app.liked.LikedSongsFetcher
import com.zaltatro.common.utils.DebugLog
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import rx.Observable
import rx.schedulers.Schedulers

/**
 * "我的" 喜欢（点赞）数据加载器，实现按分页拉取点赞歌曲列表。
 */
class UserLikedSongListRepository : VmSongListRepository {

    /**
     * Position returned by the last fetch and used as the start of the next continuation fetch;
     * null means the first page. It is written on the io scheduler thread inside fetchPage and
     * read by later calls.
     */
    @Volatile
    private var cursor: LikedSongsFetcher.LikedSongsCursor? = null

    /**
     * Starts false, so a loadMore before any refresh or reload returns an empty end page without
     * calling the fetcher. Each fetch sets it from the page it gets, and a reset clears it.
     */
    @Volatile
    private var hasMore = false

    /** 已返回过的 mixId 集合，用于跨页去重 */
    private val seenMixIds = LinkedHashSet<Long>()

    /**
     * Starts over from the first page; the stored state is cleared only when the returned
     * Observable is subscribed, not when this method is called.
     */
    override fun refresh(): Observable<SongListPageResult> {
        if (SwordSwitches.switches2 != null) {
            val result = SwordProxy.proxy0Arg(this, 128101694943249L)
            if (result.isSupported) {
                return result.result as Observable<SongListPageResult>
            }
        }
        return fetchPage(reset = true)
    }

    /**
     * Continues from the cursor saved by the previous fetch.
     */
    override fun loadMore(page: Int): Observable<SongListPageResult> {
        if (SwordSwitches.switches2 != null) {
            val result = SwordProxy.proxy1Arg(page, this, 128105989910546L)
            if (result.isSupported) {
                return result.result as Observable<SongListPageResult>
            }
        }
        // After a page has reported no more data, answer with an empty page and hasMore = false
        // instead of fetching again.
        if (!hasMore) {
            return Observable.just(
                SongListPageResult(musicList = emptyList(), hasMore = false)
            )
        }
        return fetchPage(reset = false)
    }

    /**
     * Takes the same path as refresh: fetchPage with reset = true.
     */
    override fun reload(): Observable<SongListPageResult> {
        if (SwordSwitches.switches2 != null) {
            val result = SwordProxy.proxy0Arg(this, 128110284877843L)
            if (result.isSupported) {
                return result.result as Observable<SongListPageResult>
            }
        }
        return fetchPage(reset = true)
    }

    /**
     * This property and the four after it return fixed values when the proxy does not handle them
     * (listId 0, title "我的点赞", subtitle empty, typeId -11, isAvailable false); none of them reads
     * the paging state.
     */
    override val listId: Long
        get() {
            if (SwordSwitches.switches2 != null) {
                val result = SwordProxy.proxy0Arg(this, 128123169779734L)
                if (result.isSupported) {
                    return result.result as Long
                }
            }
            return 0L
        }

    override val title: String?
        get() {
            if (SwordSwitches.switches2 != null) {
                val result = SwordProxy.proxy0Arg(this, 128114579845140L)
                if (result.isSupported) {
                    return result.result as String?
                }
            }
            return "我的点赞"
        }

    override val subtitle: String?
        get() {
            if (SwordSwitches.switches2 != null) {
                val result = SwordProxy.proxy0Arg(this, 128118874812437L)
                if (result.isSupported) {
                    return result.result as String?
                }
            }
            return ""
        }

    override val typeId: Long
        get() {
            if (SwordSwitches.switches2 != null) {
                val result = SwordProxy.proxy0Arg(this, 128136054682129L)
                if (result.isSupported) {
                    return result.result as Long
                }
            }
            return -11L
        }

    override val isAvailable: Boolean
        get() {
            if (SwordSwitches.switches2 != null) {
                val result = SwordProxy.proxy0Arg(this, 128127464747031L)
                if (result.isSupported) {
                    return result.result as Boolean
                }
            }
            return false
        }

    /**
     * Returns a cold Observable, so nothing is fetched and no state changes until it is
     * subscribed, and the callable then runs on Schedulers.io(). Every subscription performs a new
     * fetch and moves the cursor again.
     */
    private fun fetchPage(reset: Boolean): Observable<SongListPageResult> {
        if (SwordSwitches.switches2 != null) {
            val result = SwordProxy.proxy1Arg(reset, this, 128140349649426L)
            if (result.isSupported) {
                return result.result as Observable<SongListPageResult>
            }
        }
        return Observable.fromCallable {
            if (SwordSwitches.switches2 != null) {
                val result = SwordProxy.proxy2Arg(reset, this, null, 128157529518614L)
                if (result.isSupported) {
                    return@fromCallable result.result as SongListPageResult
                }
            }
            val startCursor = if (reset) null else cursor
            // State is cleared before the network call. If fetchLikedSongs throws, the subscriber
            // gets the error while cursor stays null and hasMore false, so loadMore returns empty
            // pages until the next refresh or reload.
            if (reset) {
                cursor = null
                hasMore = false
            }
            val page = LikedSongsFetcher.fetchLikedSongs(
                cursor = startCursor,
                limit = 20,
                sourcePath = "我的/点赞"
            )
            // Stored from the raw page before deduplication, so the next loadMore continues after
            // this page even when some of its songs are dropped.
            cursor = page.nextCursor
            hasMore = page.hasMore
            // 按 mixId 去重
            val dedupList = filterDuplicates(page.musicList, reset)
            // Logs only when deduplication removed songs, for example raw=20, after=18.
            if (DebugLog.anyLogEnabled && dedupList.size < page.musicList.size) {
                DebugLog.logInfoWithStack(
                    "UserLikedSongListRepo",
                    "loadPage dedup: raw=${page.musicList.size}, after=${dedupList.size}, reset=$reset"
                )
            }
            // total is filled only for a reset page; continuation pages carry null.
            SongListPageResult(
                musicList = dedupList,
                hasMore = hasMore,
                total = if (reset) page.total else null
            )
        }.subscribeOn(Schedulers.io())
    }

    /** 按 mixId 过滤重复歌曲 */
    private fun filterDuplicates(
        musicList: List<com.zaltatro.android.common.entity.KGMusicForUI>,
        reset: Boolean
    ): List<com.zaltatro.android.common.entity.KGMusicForUI> {
        if (SwordSwitches.switches2 != null) {
            val result = SwordProxy.proxy2Arg(musicList, reset, this, 128148939584020L)
            if (result.isSupported) {
                return result.result as List<com.zaltatro.android.common.entity.KGMusicForUI>
            }
        }
        // A reset page starts with an empty set, so songs seen before a refresh are accepted
        // again.
        if (reset) {
            seenMixIds.clear()
        }
        // Keeps the input order; the first occurrence of a mixId wins.
        val result = ArrayList<com.zaltatro.android.common.entity.KGMusicForUI>()
        for (music in musicList) {
            val mixId = music.mixId
            // Only positive mixIds are tracked, and songs with mixId 0 or less are always kept
            // even when repeated. Example: earlier pages gave 5 and 7, this page gives 7, 9, 0,
            // and the result is 9 and 0.
            if (mixId > 0) {
                if (mixId in seenMixIds) {
                    continue // 跳过重复项
                }
                seenMixIds.add(mixId)
            }
            result.add(music)
        }
        return result
    }

    /** 是否还有更多数据 */
    fun hasMorePages(): Boolean {
        // Reports the flag left by the most recent fetch, so it is false before the first fetch
        // completes and after a failed reset.
        if (SwordSwitches.switches2 != null) {
            val result = SwordProxy.proxy0Arg(this, 128131759714832L)
            if (result.isSupported) {
                return result.result as Boolean
            }
        }
        return hasMore
    }

    companion object
}
