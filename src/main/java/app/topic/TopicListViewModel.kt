/*
 * Keeps one paged topic song list per sort type, each with its own LiveData, a busy flag and the
 * current Rx subscription. refresh, loadFirstPage and loadMore pick a page number and all go
 * through loadPage. loadPage claims the busy flag, publishes a loading state, fetches on the io
 * scheduler and delivers on the main thread to applyResult or onLoadError. Both of those release
 * the flag and let TopicStateReducer build the next state. cancelAll, also run from onCleared,
 * unsubscribes everything and drops all entries, so a later getPageState call receives a new
 * LiveData.
 */
package app.topic

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.account3.SubscriptionUtils
import com.zaltatro.android.common.protocol.CodedProtocolException
import com.zaltatro.common.utils.DebugLog
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicBoolean
import rx.Observable
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

internal class TopicListViewModel : ViewModel() {

    /**
     * Keyed by sort type; entries are created lazily by stateFor.
     */
    private val states = ConcurrentHashMap<Int, SortTypeState>()

    fun getPageState(sortType: Int): LiveData<VmTopicListState> {
        return stateFor(sortType).state
    }

    /**
     * computeIfAbsent creates the state only once per sort type, even under concurrent first
     * access.
     */
    private fun stateFor(sortType: Int) = states.computeIfAbsent(sortType) { newState() }

    fun refresh(topicId: String, sortType: Int) {
        val page = stateFor(sortType).state.value
        // Only reload when nothing has been loaded yet or the first page failed.
        if (page != null && page.page >= 0 && page.pageState != PageState.ERROR) return
        loadPage(topicId, sortType, 0)
    }

    /**
     * Unlike refresh, this always asks for page 0, but it is still dropped while a request for
     * this sort type is running.
     */
    fun loadFirstPage(topicId: String, sortType: Int) {
        loadPage(topicId, sortType, 0)
    }

    fun loadMore(topicId: String, sortType: Int) {
        val current = stateFor(sortType).state.value ?: return
        // For example, with page 2 loaded, hasMore true and no load-more running, page 3 is
        // requested.
        if (current.page < 0 || !current.hasMore || current.isLoadingMore) return
        loadPage(topicId, sortType, current.page + 1)
    }

    fun cancelAll() {
        states.values.forEach { state ->
            state.subscription?.let { SubscriptionUtils.unsubscribeArray(it) }
            state.requestTag.set(false)
        }
        states.clear()
    }

    override fun onCleared() {
        cancelAll()
        super.onCleared()
    }

    private fun loadPage(topicId: String, sortType: Int, page: Int) {
        val sortTypeState = stateFor(sortType)
        // Only one request per sort type runs at a time; a call while the flag is set returns
        // silently.
        if (!sortTypeState.requestTag.compareAndSet(false, true)) return

        // Inside compute, setLoading cancels the previous subscription and publishes the loading
        // state before the new request is subscribed.
        states.compute(sortType) { _, current -> setLoading(page, current) }
        // The blocking fetch runs on io; results return to the main thread, where the LiveData
        // value is set.
        val sub = Observable.just(Unit)
            .subscribeOn(Schedulers.io())
            .map { fetchPage(topicId, page, sortType, it) }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ applyResult(sortTypeState, page, it) }, {
                onLoadError(sortTypeState, page, it)
            })
        // The subscription is stored so that cancelAll or the next loadPage can unsubscribe it.
        states.compute(sortType) { _, current -> attachSubscription(sub, current) }
    }

    private fun applyResult(sortTypeState: SortTypeState, page: Int, response: VmTopicResponse) {
        sortTypeState.requestTag.set(false)
        val current = sortTypeState.state.value ?: VmTopicListState()
        val updated = TopicStateReducer.mergeResponse(current, page, response)
        sortTypeState.state.value = updated
    }

    private fun onLoadError(sortTypeState: SortTypeState, page: Int, error: Throwable) {
        sortTypeState.requestTag.set(false)
        val current = sortTypeState.state.value ?: VmTopicListState()
        // Only a CodedProtocolException carries a code; any other error is recorded with code 0.
        val code = (error as? CodedProtocolException)?.code ?: 0
        sortTypeState.state.value = TopicStateReducer.toErrorState(current, page, code, error.message)
        if (DebugLog.isLogEnabled) DebugLog.logException("dev_topic", error)
    }

    /**
     * Page 0 resets to LOADING and clears all error fields, while later pages keep the list and
     * only mark load-more through markEnd. The returned copy has no subscription, and a null entry
     * yields null.
     */
    private fun setLoading(page: Int, current: SortTypeState?): SortTypeState? {
        if (current == null) return null
        current.subscription?.let { SubscriptionUtils.unsubscribeArray(it) }
        val base = current.state.value ?: VmTopicListState()
        val loading = if (page == 0) {
            base.copy(pageState = PageState.LOADING, errorCode = 0, errorMsg = null, loadMoreError = null)
        } else {
            TopicStateReducer.markEnd(base)
        }
        current.state.value = loading
        return current.copy(subscription = null)
    }

    private fun attachSubscription(sub: Subscription?, current: SortTypeState?): SortTypeState? {
        return current?.copy(subscription = sub)
    }

    private fun newState() = SortTypeState(
        MutableLiveData<VmTopicListState>().apply { value = VmTopicListState() },
        AtomicBoolean(false),
        null
    )

    private fun fetchPage(
        topicId: String,
        page: Int,
        sortType: Int,
        @Suppress("UNUSED_PARAMETER") ignored: Unit
    ): VmTopicResponse {
        return TopicProtocol.fetchTopicSongs(topicId, page, sortType = sortType)
    }

    private data class SortTypeState(
        val state: MutableLiveData<VmTopicListState>,
        val requestTag: AtomicBoolean,
        var subscription: Subscription?
    )

    companion object
}
