/*
 * Keeps a paged song list that is loaded through repository observables and publishes each change
 * as a whole SongListState through LiveData. Loads subscribe on the io scheduler and deliver on
 * the main thread. Full reloads (loadFirstPage, refreshRealtimeData, refreshData) share the
 * `requesting` guard, replace the list and reset the page to 0. Next-page loads are guarded only
 * by `hasMore` and `isLoadingMore`, and they append to the list. A repository must be set through
 * setRepository before any load can reach it, and release() cancels both subscriptions and drops
 * the repository.
 */
package app.favorite.list

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.zaltatro.android.common.entity.KGMusicForUI
import com.zaltatro.common.utils.DebugLog
import com.lordaren.tuned.fav.VmSongListRepository
import java.util.concurrent.atomic.AtomicBoolean
import rx.Observable
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class VmSongListViewModel : ViewModel() {

    private val stateLiveData = MutableLiveData<SongListState>()

    private var repository: VmSongListRepository? = null
    private var loadSubscription: Subscription? = null
    private var nextPageSubscription: Subscription? = null

    /**
     * Guards full reloads only: compareAndSet drops a second reload that starts while one is
     * pending. The flag is cleared in both callbacks and in release().
     */
    private val requesting = AtomicBoolean(false)
    /**
     * Backing list that is mutated in place. Emitted states get `toList()` copies, so later
     * appends don't change lists that were already delivered, although the song objects are
     * shared.
     */
    private val songList = ArrayList<KGMusicForUI>()

    /**
     * Zero after any full reload and advanced once per appended page. A next-page request asks for
     * `pageIndex + 1`.
     */
    private var pageIndex = 0
    private var hasMore = false
    private var isLoadingMore = false
    private var totalCount = 0

    fun getStateLiveData(): LiveData<SongListState> = stateLiveData

    fun setRepository(repository: VmSongListRepository?) {
        this.repository = repository
    }

    fun getRepository(): VmSongListRepository? = repository

    fun getSongList(): List<KGMusicForUI> = songList.toList()

    fun canLoadMore(): Boolean = isLoadingMore && hasMore

    fun loadFirstPage() {
        // A reload already in flight makes this call return without changing state.
        if (!requesting.compareAndSet(false, true)) {
            DebugLog.logInfoWithStack(TAG, "requestFirstPage: 正在请求中，跳过")
            return
        }
        // Emitted before subscribing and carries no items, so the previous list is not shown while
        // loading.
        stateLiveData.value = SongListState(pageState = PageState.LOADING)
        loadSubscription = repository?.refresh()
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe(
                { result ->
                    songList.clear()
                    songList.addAll(result.musicList)
                    pageIndex = 0
                    hasMore = result.hasMore
                    // Runs after the list is replaced, because the fallback in updateTotalCount
                    // reads the new list size.
                    updateTotalCount(result)
                    // Cleared before the state is set, so an observer that reacts by starting
                    // another reload is not rejected.
                    requesting.set(false)
                    // For example, a result with 0 songs gives EMPTY and one with 20 songs gives
                    // NORMAL.
                    stateLiveData.value = SongListState(
                        pageState = if (result.musicList.isEmpty()) PageState.EMPTY else PageState.NORMAL,
                        musicList = songList.toList(),
                        total = totalCount,
                        hasMore = hasMore,
                        currentPage = pageIndex
                    )
                    DebugLog.logInfoWithStack(
                        TAG,
                        "requestFirstPage 成功，数量: ${result.musicList.size}, hasMore: $hasMore, total: $totalCount"
                    )
                },
                { error ->
                    requesting.set(false)
                    // Unlike loadFromObservable, a failure here always shows ERROR, even when
                    // songs are already loaded.
                    stateLiveData.value = SongListState(
                        pageState = PageState.ERROR,
                        errorMsg = error.message
                    )
                    DebugLog.logThrowable(error)
                }
            )
    }

    fun loadNextPage() {
        if (!hasMore) {
            DebugLog.logInfoWithStack(TAG, "requestNextPage: 没有更多数据")
            return
        }
        if (isLoadingMore) {
            DebugLog.logInfoWithStack(TAG, "requestNextPage: 正在刷新中，跳过")
            return
        }
        isLoadingMore = true
        // Re-emits the current list as NORMAL before the request starts, without appendTail.
        stateLiveData.value = SongListState(
            pageState = PageState.NORMAL,
            musicList = songList.toList(),
            total = totalCount,
            hasMore = hasMore,
            currentPage = pageIndex
        )
        // For example, right after a full reload pageIndex is 0, so page 1 is requested.
        val nextPage = pageIndex + 1
        nextPageSubscription = repository?.loadMore(nextPage)
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe(
                { result ->
                    songList.addAll(result.musicList)
                    // Advanced only on success, so a failed page is requested again on the next
                    // call.
                    pageIndex = nextPage
                    hasMore = result.hasMore
                    isLoadingMore = false
                    // appendTail marks that the new songs were added at the end of the list.
                    stateLiveData.value = SongListState(
                        pageState = PageState.NORMAL,
                        musicList = songList.toList(),
                        total = totalCount,
                        hasMore = hasMore,
                        currentPage = pageIndex,
                        appendTail = true
                    )
                    DebugLog.logInfoWithStack(
                        TAG,
                        "requestNextPage 成功，页码: $nextPage, 数量: ${result.musicList.size}"
                    )
                },
                { error ->
                    isLoadingMore = false
                    // Failure keeps the list and leaves hasMore unchanged, so a later call retries
                    // the same page.
                    stateLiveData.value = SongListState(
                        pageState = PageState.NORMAL,
                        musicList = songList.toList(),
                        total = totalCount,
                        hasMore = hasMore,
                        currentPage = pageIndex
                    )
                    DebugLog.logThrowable(error)
                }
            )
    }

    fun appendSongs(musicList: List<KGMusicForUI>, newHasMore: Boolean) {
        // An empty batch only updates hasMore and leaves pageIndex unchanged.
        if (musicList.isEmpty()) {
            hasMore = newHasMore
            // Only a NORMAL state is refreshed, so LOADING, EMPTY and ERROR screens are not
            // overwritten. postValue lets this run off the main thread and delivers later.
            if (stateLiveData.value?.pageState == PageState.NORMAL) {
                postCurrentState()
            }
            return
        }
        songList.addAll(musicList)
        // Keeps page numbering in step with loadNextPage. For example, pageIndex 2 becomes 3, so
        // the next request asks for page 4.
        pageIndex++
        hasMore = newHasMore
        if (stateLiveData.value?.pageState == PageState.NORMAL) {
            postCurrentState(true)
        }
    }

    fun refreshRealtimeData() {
        // With no repository, the null observable makes this a no-op.
        loadFromObservable(repository?.firstPage, "refreshRealtimeData")
    }

    fun refreshData() {
        loadFromObservable(repository?.reload(), "refreshData")
    }

    fun resetState() {
        if (stateLiveData.value?.pageState != PageState.NORMAL) return
        val state = stateLiveData.value
        // copy() gives an equal new instance, and setting it notifies observers again with the
        // same content. This happens only in NORMAL.
        stateLiveData.value = state?.copy()
    }

    /**
     * The list and the last state are kept. Refresh calls return early until a repository is set
     * again.
     */
    fun release() {
        unsubscribeSafely(loadSubscription)
        unsubscribeSafely(nextPageSubscription)
        requesting.set(false)
        isLoadingMore = false
        repository = null
    }

    fun setCoverByMixId(mixId: Long, imgUrl: String?): Int {
        // Returns -1 for a non-positive id, an empty url or an empty list.
        if (mixId <= 0 || imgUrl.isNullOrEmpty() || songList.isEmpty()) return -1
        val index = songList.indexOfFirst { it.mixId == mixId }
        if (index < 0) return -1
        val song = songList[index]
        // An existing cover is never overwritten; only the first song with this mixId is
        // considered.
        if (!song.imgUrl.isNullOrEmpty()) return -1
        // Changes the shared song object in place and emits no state, so earlier emitted lists see
        // the new url and the returned index is the only signal of the change.
        song.imgUrl = imgUrl
        return index
    }

    private fun postCurrentState(appendTail: Boolean = false) {
        // Uses postValue so that appendSongs can call it from any thread.
        stateLiveData.postValue(
            SongListState(
                pageState = PageState.NORMAL,
                musicList = songList.toList(),
                total = totalCount,
                hasMore = hasMore,
                currentPage = pageIndex,
                appendTail = appendTail
            )
        )
    }

    private fun loadFromObservable(
        observable: Observable<app.favorite.list.SongListPageResult>?,
        tag: String
    ) {
        // Returns before touching the guard, so a missing observable can't leave `requesting`
        // stuck.
        observable ?: return
        if (!requesting.compareAndSet(false, true)) {
            DebugLog.logInfoWithStack(TAG, "$tag: 正在请求中，跳过")
            return
        }
        loadSubscription = observable
            .subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe(
                { result ->
                    songList.clear()
                    songList.addAll(result.musicList)
                    pageIndex = 0
                    hasMore = result.hasMore
                    updateTotalCount(result)
                    requesting.set(false)
                    stateLiveData.value = SongListState(
                        pageState = if (result.musicList.isEmpty()) PageState.EMPTY else PageState.NORMAL,
                        musicList = songList.toList(),
                        total = totalCount,
                        hasMore = hasMore,
                        currentPage = pageIndex
                    )
                    // Builds the log message only when logging is enabled.
                    if (DebugLog.isAnyLogEnabled) {
                        DebugLog.logInfoWithStack(
                            TAG,
                            "$tag 成功，数量: ${result.musicList.size}, total: $totalCount, first = ${songList.firstOrNull()?.trackName}"
                        )
                    }
                },
                { error ->
                    requesting.set(false)
                    // For example, a failed refresh over 30 loaded songs keeps showing them as
                    // NORMAL; with no songs it shows ERROR.
                    if (songList.isNotEmpty()) {
                        stateLiveData.value = SongListState(
                            pageState = PageState.NORMAL,
                            musicList = songList.toList(),
                            total = totalCount,
                            hasMore = hasMore,
                            currentPage = pageIndex
                        )
                    } else {
                        stateLiveData.value = SongListState(
                            pageState = PageState.ERROR,
                            errorMsg = error.message
                        )
                    }
                    DebugLog.logThrowable(error)
                }
            )
    }

    // Prefers the total reported by the page; otherwise falls back to the local list size.
    private fun updateTotalCount(result: app.favorite.list.SongListPageResult) {
        // A total of null or 0 counts as absent. With no total, 20 songs and totalCount 0, it
        // becomes 20; if totalCount is already 50, it stays 50; with an empty list it becomes 0.
        totalCount = when {
            result.total != null && (result.total ?: 0) > 0 -> result.total ?: 0
            songList.isEmpty() -> 0
            totalCount == 0 -> songList.size
            else -> totalCount
        }
    }

    private fun unsubscribeSafely(subscription: Subscription?) {
        // Catching here lets release() go on to the second subscription even if the first throws.
        try {
            subscription?.unsubscribe()
        } catch (e: Exception) {
            DebugLog.logThrowable(e)
        }
    }

    companion object {
        private const val TAG = "VmSongListViewModel"
    }
}
