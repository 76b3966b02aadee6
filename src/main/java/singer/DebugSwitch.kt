/*
 * Loads and holds two independent parts of a singer page: the header info and a paged song list.
 * Each part is exposed read-only as LiveData. Each request calls SingerPageProtocol on the io
 * scheduler and delivers its result on the main thread, where the state is replaced with a copied
 * value. One AtomicBoolean per part allows only one request in flight at a time; result callbacks
 * and cancelRequests clear it. Because LiveData setValue must run on the main thread, the public
 * methods must also be called there.
 */
package singer

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.account3.SubscriptionUtils
import app.topic.PageState
import com.zaltatro.android.common.protocol.CodedProtocolException
import com.zaltatro.common.utils.DebugLog
import java.util.concurrent.atomic.AtomicBoolean
import rx.Observable
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class DebugSwitch : ViewModel() {
    
    /**
     * Kept so cancelRequests and onCleared can unsubscribe; each new request overwrites it.
     */
    private var headerSubscription: Subscription? = null
    private var songsSubscription: Subscription? = null
    
    // LiveData
    private val headerState = MutableLiveData(SingerHeaderState())
    private val songsState = MutableLiveData(VmSingerSongsState())
    
    val headerData: LiveData<SingerHeaderState> = headerState
    val songsData: LiveData<VmSingerSongsState> = songsState
    
    /**
     * Claimed with compareAndSet before a request starts and released in both callbacks or in
     * cancelRequests; while it is set, new requests for that part are ignored.
     */
    private val headerLoading = AtomicBoolean(false)
    private val songsLoading = AtomicBoolean(false)
    
    /**
     * Reload the first page of songs
     */
    fun loadSinger(singerId: String) {
        requestSongPage(singerId, page = 0)
    }
    
    /**
     * Load header info unless it is already present
     */
    fun loadHeader(cylevelId: String?, singerId: String) {
        // Short-circuit order matters: the flag is claimed only after the blank-id and
        // already-loaded checks pass, so an early return never leaves it stuck at true.
        if ((cylevelId.isNullOrBlank() && singerId.isBlank()) || 
            headerState.value?.info != null ||
            !headerLoading.compareAndSet(false, true)) {
            return
        }
        
        // Copies the current state so any existing fields stay visible while the state shows
        // loading.
        headerState.value = (headerState.value ?: SingerHeaderState()).copy(pageState = PageState.LOADING)
        
        headerSubscription = Observable.just(Unit)
                .subscribeOn(Schedulers.io())
                .map { _ -> 
                    SingerPageProtocol.getSingerInfo(cylevelId, singerId)
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { info ->
                        headerLoading.set(false)
                        // Re-reads the state at delivery time so changes made during the request
                        // are not lost.
                        val current = headerState.value ?: SingerHeaderState()
                        headerState.value = current.copy(
                            pageState = PageState.NORMAL,
                            info = info
                        )
                    },
                    { e ->
                        headerLoading.set(false)
                        val current = headerState.value ?: SingerHeaderState()
                        headerState.value = current.copy(pageState = PageState.ERROR)
                        DebugLog.i("VmSingerViewModel", "requestHeader failed: $e")
                    }
                )
    }
    
    /**
     * Load the first page of songs unless it was already loaded without error
     */
    fun loadSongsIfEmpty(singerId: String) {
        val current = songsState.value
        // A page of zero or more means a page was stored. A failed reload keeps its old page, so
        // its ERROR state still lets this call retry.
        if (current != null && current.page >= 0 && current.pageState != PageState.ERROR) {
            return
        }
        requestSongPage(singerId, page = 0)
    }
    
    /**
     * Load next page
     */
    fun loadNextPage(singerId: String) {
        val current = songsState.value ?: return
        // For example, with page 2 stored, hasMore true and no load running, this requests page 3.
        if (current.page < 0 || !current.hasMore || current.isLoadingMore) {
            return
        }
        requestSongPage(singerId, current.page + 1)
    }
    
    /**
     * Set follow state
     */
    fun setFollowed(followed: Boolean) {
        // Falls back to a default VmSingerInfo, so the follow flag can be set before any header
        // has arrived.
        val current = headerState.value ?: SingerHeaderState()
        val info = current.info ?: VmSingerInfo()
        headerState.value = current.copy(
            info = info.copy(isFollowed = followed)
        )
    }
    
    /**
     * Cancel pending requests
     */
    fun cancelRequests() {
        SubscriptionUtils.unsubscribeArray(headerSubscription)
        SubscriptionUtils.unsubscribeArray(songsSubscription)
        headerSubscription = null
        songsSubscription = null
        // An unsubscribed request delivers no callback, so the flags are reset here; otherwise
        // later loads would stay blocked.
        headerLoading.set(false)
        songsLoading.set(false)
    }
    
    private fun requestSongPage(singerId: String, page: Int) {
        // Checked before any state change. An overlapping request is dropped rather than replacing
        // the one already running.
        if (singerId.isBlank() || !songsLoading.compareAndSet(false, true)) {
            return
        }
        
        SubscriptionUtils.unsubscribeArray(songsSubscription)
        
        val current = songsState.value ?: VmSingerSongsState()
        // Page 0 clears the old error and shows a full loading state. Later pages only set
        // isLoadingMore, so the current list stays visible.
        if (page == 0) {
            songsState.value = current.copy(
                pageState = PageState.LOADING,
                errorCode = 0,
                errorMsg = null
            )
        } else {
            songsState.value = current.copy(isLoadingMore = true)
        }
        
        songsSubscription = Observable.just(Unit)
                .subscribeOn(Schedulers.io())
                .map { _ ->
                    SingerPageProtocol.getSingerSongs(singerId, page)
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { response -> onSongsLoaded(page, response) },
                    { e -> onSongsError(page, e) }
                )
    }
    
    private fun onSongsLoaded(page: Int, response: VmSingerSongsResponse) {
        songsLoading.set(false)
        val current = songsState.value ?: VmSingerSongsState()
        // For example, 20 songs stored plus 20 from page 1 gives 40, while a page 0 response
        // replaces the list.
        val nextSongs = if (page == 0) response.songList else current.songList + response.songList
        val pageState = when {
            nextSongs.isNotEmpty() -> PageState.NORMAL
            else -> PageState.EMPTY
        }
        // Built fresh rather than copied, so fields not passed here take VmSingerSongsState's
        // defaults.
        songsState.value = VmSingerSongsState(
            pageState = pageState,
            total = response.total,
            songList = nextSongs,
            page = page,
            hasMore = response.hasMore,
            isLoadingMore = false
        )
    }
    
    private fun onSongsError(page: Int, e: Throwable) {
        songsLoading.set(false)
        val current = songsState.value ?: VmSingerSongsState()
        // A first-page failure becomes a full ERROR with the CodedProtocolException code, or 0 for
        // other errors. A later-page failure only clears isLoadingMore, keeping the page number so
        // loadNextPage retries the same page.
        val state = if (page == 0) {
            val protocolError = e as? CodedProtocolException
            current.copy(
                pageState = PageState.ERROR,
                errorCode = protocolError?.code ?: 0,
                errorMsg = e.message,
                isLoadingMore = false
            )
        } else {
            current.copy(isLoadingMore = false)
        }
        songsState.value = state
        DebugLog.i("VmSingerViewModel", "requestSongs page=$page failed: $e")
    }
    
    override fun onCleared() {
        // Stops both requests so their callbacks no longer write to a cleared ViewModel.
        cancelRequests()
        super.onCleared()
    }

    companion object
}
