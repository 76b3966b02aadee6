package app.favorite.list

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.lordaren.tuned.fav.VmLikedVideoRepository
import com.zaltatro.common.utils.DebugLog
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import rx.subscriptions.CompositeSubscription

/**
 * Keeps the liked-video list of VmLikedVideoListFragment over VmLikedVideoRepositoryImpl: the first
 * page, the next pages, the pages the video player loaded through the continuation (taken back by
 * session id and generation), and the rows dropped after an unlike.
 */
class LikedVideoViewModel : ViewModel() {

    private val repository: VmLikedVideoRepository = VmLikedVideoRepositoryImpl()
    private val stateLiveData = MutableLiveData<VmLikedVideoState>()
    private val subscriptions = CompositeSubscription()
    private val videoList = ArrayList<LikedVideoItem>()

    private var requesting = false
    private var hasMore = false
    private var isLoadingMore = false
    /** The session and generation of the list shown, and its last page number. */
    private var sessionId = ""
    private var generation = 0L
    private var lastPage = 0

    internal fun getStateLiveData(): LiveData<VmLikedVideoState> = stateLiveData

    /** Starts a new session and shows its first page; skipped while a first page is loading. */
    fun loadFirstPage() {
        if (requesting) return
        requesting = true
        stateLiveData.value = VmLikedVideoState(pageState = PageState.LOADING)
        subscriptions.add(
            repository.observeVideos()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ page ->
                    requesting = false
                    isLoadingMore = false
                    sessionId = page.sessionId
                    generation = page.generation
                    lastPage = page.page
                    videoList.clear()
                    videoList.addAll(page.videoList)
                    hasMore = page.hasMore
                    postState(appendTail = false)
                }, { error ->
                    requesting = false
                    stateLiveData.value = VmLikedVideoState(pageState = PageState.ERROR, errorMsg = error.message)
                    DebugLog.logThrowable(error)
                })
        )
    }

    /** Appends the next page; nothing happens without more pages or while one is loading. */
    fun loadMore() {
        if (!hasMore || isLoadingMore || requesting) return
        isLoadingMore = true
        postState(appendTail = false)
        subscriptions.add(
            repository.observeUpdates()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ page ->
                    isLoadingMore = false
                    appendPages(listOf(page))
                }, { error ->
                    isLoadingMore = false
                    postState(appendTail = false)
                    DebugLog.logThrowable(error)
                })
        )
    }

    /**
     * Takes in the pages the player loaded after the ones shown, when they belong to the session
     * and generation shown; pages of another session are dropped.
     */
    fun syncContinuation(sessionId: String, generation: Long) {
        if (sessionId != this.sessionId || generation != this.generation) return
        val fromPage = lastPage + 1
        subscriptions.add(
            Observable.fromCallable { repository.fetchPage(sessionId, generation, fromPage) }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ pages ->
                    appendPages(pages)
                }, { error ->
                    DebugLog.logThrowable(error)
                })
        )
    }

    /** The continuation for the player, starting after the last page shown; null when there is none. */
    fun getContinuationContext(): VmLikedVideoContinuationContext? {
        return repository.fetchContinuation(lastPage + 1, videoList.map { it.getVideoId() })
    }

    /** Drops the rows with these video ids. */
    fun removeVideos(videoIds: List<String>) {
        if (videoIds.isEmpty()) return
        val ids = videoIds.toSet()
        if (videoList.removeAll { it.getVideoId() in ids }) {
            postState(appendTail = false)
        }
    }

    /** Cancels the pending loads. */
    fun release() {
        subscriptions.clear()
        requesting = false
        isLoadingMore = false
    }

    override fun onCleared() {
        subscriptions.unsubscribe()
        super.onCleared()
    }

    private fun appendPages(pages: List<VmLikedVideoPageResult>) {
        var changed = false
        for (page in pages) {
            // Pages of an older session, or ones already shown, are skipped.
            if (page.sessionId != sessionId || page.generation != generation || page.page <= lastPage) continue
            videoList.addAll(page.videoList)
            lastPage = page.page
            hasMore = page.hasMore
            changed = true
        }
        if (changed || !isLoadingMore) {
            postState(appendTail = changed)
        }
    }

    private fun postState(appendTail: Boolean) {
        stateLiveData.value = VmLikedVideoState(
            pageState = if (videoList.isEmpty()) PageState.EMPTY else PageState.NORMAL,
            videoList = videoList.toList(),
            hasMore = hasMore,
            isLoadingMore = isLoadingMore,
            appendTail = appendTail,
        )
    }
}
