/*
 * Serves the recent-play history as one unpaged song list, read from CloudHistorySync on the IO
 * scheduler whenever a returned Observable is subscribed. Each load labels songs that have no
 * source before returning the full list.
 */
package app.favorite.list

import app.config3.CloudHistorySync
import com.zaltatro.android.common.entity.KGMusicForUI
import com.zaltatro.common.utils.DebugLog
import com.zaltatro.common.utils.StringUtils2
import com.lordaren.tuned.fav.VmSongListRepository
import rx.Observable
import rx.schedulers.Schedulers

/**
 * 最近播放的 Repository：
 * - listId = 0, typeId = -5
 * - title = "最近播放"
 * - subtitle = ""
 * - 数据来源：[app.config3.CloudHistorySync.getKGMusicHistory]，播放历史，无分页
 */
class VmRecentPlayListRepository : VmSongListRepository {
    override val listId: Long = 0L
    override val typeId: Long = -5L
    override val title: String = "最近播放"
    override val subtitle: String = ""

    /**
     * Every entry point runs the same full history load; the page argument of loadMore is ignored.
     */
    override fun refresh(): Observable<SongListPageResult> = loadHistory()
    override fun reload(): Observable<SongListPageResult> = loadHistory()
    override val firstPage: Observable<SongListPageResult> get() = loadHistory()
    override fun loadMore(page: Int): Observable<SongListPageResult> = loadHistory()
    override val isAvailable: Boolean = false

    private fun loadHistory(): Observable<SongListPageResult> {
        return Observable.fromCallable { loadHistoryPage(this) }.subscribeOn(Schedulers.io())
    }

    /**
     * Changes the songs in place, giving only those with an empty source a fixed label.
     */
    private fun normalizeSource(musicList: List<KGMusicForUI>) {
        for (kgMusicForUI in musicList) {
            if (StringUtils2.isEmpty(kgMusicForUI.source)) {
                kgMusicForUI.source = "全部单曲/最近"
            }
        }
    }

    companion object {
        private fun loadHistoryPage(repo: VmRecentPlayListRepository): SongListPageResult {
            val musicList = CloudHistorySync.getKGMusicHistory(
                "",
                0,
                0,
                false,
                false,
                false,
            )
            repo.normalizeSource(musicList)
            // The size is logged with a stack only when report logging is enabled.
            if (DebugLog.getReportLogEnabled()) {
                DebugLog.logInfoWithStack(
                    "VmRecentPlayListRepository",
                    "loadHistoryData size=${musicList.size}",
                )
            }
            // The whole history is one page, so total equals the list size and hasMore is false.
            return SongListPageResult(
                musicList = musicList,
                hasMore = false,
                total = musicList.size,
            )
        }
    }
}
