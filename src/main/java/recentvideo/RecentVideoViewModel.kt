package recentvideo

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.favorite.list.PageState
import app.favorite.list.RecentVideoItem
import app.favorite.list.RecentVideoMapper
import app.favorite.list.RecentVideoRepositoryImpl
import app.favorite.list.RecentVideoState
import com.lordaren.tuned.fav.VmRecentVideoRepository
import com.norratra.cylevel.video.player.api.ICylevelVideoPlayerFeature
import com.zaltatro.common.utils.DebugLog
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import rx.subscriptions.CompositeSubscription
import service.ServiceLocator

/**
 * Keeps the recently watched videos of VmRecentVideoListFragment over RecentVideoRepositoryImpl:
 * the first page, the next pages by record offset, the records the video player went on to load
 * through RecentVideoContinuation (applySync), and rows deleted from the history. Each load starts
 * a new generation, so a sync meant for an earlier list is dropped.
 */
class RecentVideoViewModel : ViewModel() {

    private val repository: VmRecentVideoRepository = RecentVideoRepositoryImpl()
    private val state = MutableLiveData<RecentVideoState>()
    private val subscriptions = CompositeSubscription()
    private val videoList = ArrayList<RecentVideoItem>()

    private var requesting = false
    private var hasMore = false
    private var isLoadingMore = false
    /** The number of history records the list has consumed, where the next page starts. */
    private var nextOffset = 0
    private var generation = 0L

    val uiState: LiveData<RecentVideoState> get() = state

    /** Loads the first page as a new generation; skipped while a first page is loading. */
    fun load() {
        if (requesting) return
        requesting = true
        generation += 1
        state.value = RecentVideoState(pageState = PageState.LOADING, generation = generation)
        subscriptions.add(
            repository.getVideoList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ page ->
                    requesting = false
                    isLoadingMore = false
                    videoList.clear()
                    videoList.addAll(page.videoList)
                    nextOffset = page.nextOffset
                    hasMore = page.hasMore
                    postState(appendTail = false)
                }, { error ->
                    requesting = false
                    state.value = RecentVideoState(pageState = PageState.ERROR, generation = generation, errorMsg = error.message)
                    DebugLog.logThrowable(error)
                })
        )
    }

    /** Appends the page at the current offset; nothing happens without more or while one is loading. */
    fun loadMore() {
        if (!hasMore || isLoadingMore || requesting) return
        isLoadingMore = true
        postState(appendTail = false)
        val requestGeneration = generation
        subscriptions.add(
            repository.getVideoPage(nextOffset)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ page ->
                    isLoadingMore = false
                    // A page asked for an older list, or for an offset a sync has moved past, is dropped.
                    if (requestGeneration != generation || page.requestOffset != nextOffset) {
                        postState(appendTail = false)
                        return@subscribe
                    }
                    videoList.addAll(page.videoList)
                    nextOffset = page.nextOffset
                    hasMore = page.hasMore
                    postState(appendTail = true)
                }, { error ->
                    isLoadingMore = false
                    postState(appendTail = false)
                    DebugLog.logThrowable(error)
                })
        )
    }

    /**
     * The player loaded the records up to nextOffset through the continuation of this generation:
     * the ones past the list's offset are read from the history and appended.
     */
    fun applySync(nextOffset: Int, hasMore: Boolean, generation: Long) {
        if (generation != this.generation || nextOffset <= this.nextOffset) return
        val feature = ServiceLocator.getService(ICylevelVideoPlayerFeature::class.java) ?: return
        val fromOffset = this.nextOffset
        subscriptions.add(
            feature.getRecentVideos(nextOffset - fromOffset, fromOffset)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ records ->
                    // Dropped when a load or another sync changed the list meanwhile.
                    if (generation != this.generation || fromOffset != this.nextOffset) return@subscribe
                    videoList.addAll(records.mapNotNull { RecentVideoMapper.toItem(it) })
                    this.nextOffset = fromOffset + records.size
                    this.hasMore = hasMore
                    postState(appendTail = true)
                }, { error ->
                    DebugLog.logThrowable(error)
                })
        )
    }

    /**
     * Drops the row of this video after it was deleted from the history; the records after it move
     * up by one, so the offset of the next page does too.
     */
    fun removeItem(videoId: String) {
        if (videoList.removeAll { it.getVideoId() == videoId }) {
            nextOffset = (nextOffset - 1).coerceAtLeast(0)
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

    private fun postState(appendTail: Boolean) {
        state.value = RecentVideoState(
            pageState = if (videoList.isEmpty()) PageState.EMPTY else PageState.NORMAL,
            videoList = videoList.toList(),
            hasMore = hasMore,
            isLoadingMore = isLoadingMore,
            appendTail = appendTail,
            nextOffset = nextOffset,
            generation = generation,
        )
    }
}
