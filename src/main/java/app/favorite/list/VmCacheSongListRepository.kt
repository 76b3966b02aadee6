/*
 * Exposes locally cached songs as a song-list repository. The first page, refresh, loadMore and
 * reload all run the same query on the IO scheduler. That query counts local rows, reads them in
 * one call and wraps each in KGMusicForUI. Paging is not supported, so hasMore is always false and
 * loadMore ignores its page argument.
 */
package app.favorite.list

import com.zaltatro.android.common.entity.KGMusicForUI
import com.zaltatro.common.utils.CollectionUtils
import com.zaltatro.common.utils.DebugLog
import com.zaltatro.common.utils.StringUtils2
import com.zaltatro.framework.database.LocalMusicDao
import com.lordaren.tuned.fav.VmSongListRepository
import rx.Observable
import rx.schedulers.Schedulers

class VmCacheSongListRepository : VmSongListRepository {
    override val listId: Long = 0L

    override val typeId: Long = -6L

    override val title: String? = "缓存"

    override val subtitle: String? = ""

    override val isAvailable: Boolean = false

    /**
     * Declared as a getter, so each read builds a new deferred Observable instead of holding one.
     */
    override val firstPage: Observable<SongListPageResult> get() = loadCacheObservable()

    override fun refresh(): Observable<SongListPageResult> = loadCacheObservable()

    override fun loadMore(page: Int): Observable<SongListPageResult> {
        // 不支持分页，返回全部数据
        return loadCacheObservable()
    }

    override fun reload(): Observable<SongListPageResult> = loadCacheObservable()

    private fun loadCacheObservable(): Observable<SongListPageResult> {
        // fromCallable defers the database work until subscription, and subscribeOn runs it on an
        // IO thread.
        return Observable.fromCallable {
            queryCachePage()
        }.subscribeOn(Schedulers.io())
    }

    private fun queryCachePage(): SongListPageResult {
        val total = LocalMusicDao.LocalMusicQuery.queryLocalMusicCount()
        // A zero or negative count returns an empty page at once, reporting a total of 0.
        if (total <= 0) {
            return SongListPageResult(
                musicList = emptyList(),
                hasMore = false,
                total = 0,
            )
        }
        val localMusicList = LocalMusicDao.LocalMusicQuery.queryLocalMusicPage(0, 0, total)
        val musicList = if (CollectionUtils.isEmpty(localMusicList)) {
            emptyList()
        } else {
            // Null rows are skipped, so the list size can fall below total; each song without a
            // source gets the cache label as its source.
            localMusicList.mapNotNull { localMusic -> localMusic?.let { music ->
                KGMusicForUI(music).apply {
                    if (StringUtils2.isEmpty(getSource())) {
                        setSource("全部单曲/缓存")
                    }
                }
            } }
        }
        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logInfoWithStack("VmCacheSongListRepository", "loadCacheData size=${musicList.size}, total=$total")
        }
        return SongListPageResult(
            musicList = musicList,
            hasMore = false,
            total = total,
        )
    }

    companion object
}
