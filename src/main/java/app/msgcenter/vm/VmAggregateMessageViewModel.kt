/*
 * Keeps a newest-first list of aggregated messages for one merge category. The list is filled by
 * cursor paging from a repository and by live pushes from MsgStore. Page loads run on the io
 * scheduler and their results arrive on the main thread, where the list, cursor and flags are
 * changed. Pushes pass from the listener into a serialized subject, are converted in order on io,
 * then merged on the main thread. requestFirstPage must come before requestNextPage, because it
 * stores the category that paging needs. cancelRequests tears everything down once and is called
 * from onCleared.
 */
package app.msgcenter.vm

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.account3.SubscriptionUtils
import app.msgcenter2.VmAggregateMessagePageResult
import app.msgcenter2.AggregateMessageRepositoryImpl
import app.msgcenter4.MsgCenterEntity
import com.zaltatro.android.msgcenter.VmMessageCategory
import com.zaltatro.android.msgcenter.repository.VmAggregateMessageRepository
import com.zaltatro.common.msgcenter.MsgStore
import com.zaltatro.common.msgcenter.entity.AbstractMsgCallback
import com.zaltatro.common.msgcenter.entity.MsgEntity
import com.zaltatro.common.msgcenter.entity.MsgMultiListEntity
import com.zaltatro.common.utils.DebugLog
import java.util.concurrent.atomic.AtomicBoolean
import rx.Observable
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import rx.subjects.PublishSubject
import rx.subjects.SerializedSubject

class VmAggregateMessageViewModel @JvmOverloads constructor(
    private val repository: VmAggregateMessageRepository = AggregateMessageRepositoryImpl()
) : ViewModel() {
    companion object {
        private const val PAGE_SIZE = 20
    }

    private val pageStateLiveData = MutableLiveData<VmAggregateMessageState>()
    /**
     * Serialized so that push callbacks coming from different threads enter the concatMap chain
     * one at a time.
     */
    private val pushSubject: SerializedSubject<List<MsgEntity>, List<MsgEntity>> = PublishSubject.create<List<MsgEntity>>().toSerialized()

    private var pushSubscription: Subscription? = null
    private var firstPageSubscription: Subscription? = null
    private var nextPageSubscription: Subscription? = null

    /**
     * Set while a first-page load is running. It blocks repeat first-page requests and every
     * next-page request until that load ends.
     */
    private val isRequestingFirstPage = AtomicBoolean(false)
    private val isCleared = AtomicBoolean(false)

    /**
     * Written on the main thread by requestFirstPage and read on the io thread in convertToItems.
     */
    @Volatile
    private var currentMergeTag: VmMessageCategory? = null
    /**
     * Set to -1 to ask for the first page. After that it holds the nextMsgId of the latest page
     * received.
     */
    private var cursor = -1L
    var hasMore = true
        private set

    private val messages = mutableListOf<MsgCenterEntity>()
    private var loadingMore = false

    private val pushListener = object : AbstractMsgCallback() {
        override fun onNewMsgs(msgs: Array<out MsgEntity>?, isNoMore: Boolean, handleMask: Int): Int {
            logD { "VmAggregateMessageViewModel#onNewMsgs size=${msgs?.size}" }
            if (msgs.orEmpty().isNotEmpty() && !isCleared.get()) {
                pushSubject.onNext(msgs?.toList() ?: emptyList())
            }
            return 0
        }

        // Flattens every non-null inner list into one batch. The batch is emitted only if it is
        // non-empty and the model is not cleared.
        override fun onMultiListReceived(entity: MsgMultiListEntity?) {
            super.onMultiListReceived(entity)
            val pushedMessages = mutableListOf<MsgEntity>()
            entity?.msgLists?.forEach { messageList ->
                messageList?.let(pushedMessages::addAll)
            }
            if (pushedMessages.isNotEmpty() && !isCleared.get()) {
                pushSubject.onNext(pushedMessages.toList())
            }
        }
    }

    fun getPageState(): LiveData<VmAggregateMessageState> {
        return pageStateLiveData
    }

    init {
        MsgStore.updateMsgEntity("TAG_ALL", pushListener)
        // concatMap waits for each batch's conversion to finish before starting the next, so
        // pushes are applied in the order they arrived.
        pushSubscription = pushSubject
            .concatMap {
                transformPushObservable(it)
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    applyPushMessages(it)
                },
                {
                    onPushError(it)
                }
            )
    }

    private inline fun logD(message: () -> String) {
        if (DebugLog.isDebugEnabled) {
            DebugLog.e("dev_msg_aggregate", message())
        }
    }

    private fun transformPushObservable(
        pushedMessages: List<MsgEntity>
    ): Observable<List<MsgCenterEntity>> {
        // A conversion failure becomes an empty list rather than ending pushSubscription.
        // applyPushMessages then ignores that empty result.
        return Observable.just(pushedMessages)
            .subscribeOn(Schedulers.io())
            .map { list ->
                convertToItems(list)
            }
            .onErrorReturn {
                onTransformPushError(it)
            }
    }

    private fun onPushError(throwable: Throwable) {
        logD { "VmAggregateMessageViewModel#consumePush fail=${throwable.message}" }
    }

    private fun onTransformPushError(throwable: Throwable): List<MsgCenterEntity> {
        logD { "VmAggregateMessageViewModel#transformPush fail=${throwable.message}" }
        return emptyList()
    }

    fun requestFirstPage(mergeTag: String) {
        // An unknown merge tag, or a category with no detail page, publishes FAIL with hasMore
        // false and leaves the stored list untouched.
        val marked = VmMessageCategory.findByMergeTag(mergeTag) ?: run {
            pageStateLiveData.value = VmAggregateMessageState(pageState = PageState.FAIL, hasMore = false)
            return
        }
        if (!marked.hasDetailPage) {
            pageStateLiveData.value = VmAggregateMessageState(pageState = PageState.FAIL, hasMore = false)
            return
        }
        // If a first-page load is already running, this call is dropped and its mergeTag is
        // ignored.
        if (!isRequestingFirstPage.compareAndSet(false, true)) {
            return
        }
        logD { "VmAggregateMessageViewModel#requestFirstPage mergeTag=${marked.mergeTag}" }
        currentMergeTag = marked
        cursor = -1L
        hasMore = true
        // Pushes that arrive during the load collect here and are merged back in by
        // applyFirstPage.
        messages.clear()

        pageStateLiveData.value = VmAggregateMessageState(pageState = PageState.LOADING)
        SubscriptionUtils.unsubscribeArray(firstPageSubscription)
        firstPageSubscription = Observable.just(marked)
            .subscribeOn(Schedulers.io())
            .map {
                repository.loadMessagePage(it, -1L, PAGE_SIZE)
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(::onFirstPageLoaded, ::onFirstPageFailed)
    }

    private fun onFirstPageLoaded(page: VmAggregateMessagePageResult) {
        isRequestingFirstPage.set(false)
        applyFirstPage(page)
    }

    private fun onFirstPageFailed(throwable: Throwable) {
        isRequestingFirstPage.set(false)
        logD { "VmAggregateMessageViewModel#requestFirstPage fail=${throwable.message}" }
        pageStateLiveData.value = VmAggregateMessageState(pageState = PageState.FAIL, hasMore = false)
    }

    fun requestNextPage() {
        val marked = currentMergeTag ?: return
        // Returns early when no category is set, when the first page is loading, when a next page
        // is loading, or when the last page reported no more.
        if (isRequestingFirstPage.get() || loadingMore || !hasMore) {
            return
        }
        loadingMore = true
        logD { "VmAggregateMessageViewModel#requestNextPage mergeTag=${marked.mergeTag}, cursor=$cursor" }
        // Republishes the current list with isLoadingMore true, so observers see the flag before
        // the results come back.
        publishNormalState(appendTail = true)
        SubscriptionUtils.unsubscribeArray(nextPageSubscription)
        // The cursor value is captured here, when the call is made, rather than read later on the
        // io thread.
        nextPageSubscription = Observable.just(cursor)
            .subscribeOn(Schedulers.io())
            .map {
                repository.loadMessagePage(marked, it, PAGE_SIZE)
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(::onNextPageLoaded, ::onNextPageFailed)
    }

    private fun onNextPageLoaded(page: VmAggregateMessagePageResult) {
        loadingMore = false
        cursor = page.nextMsgId
        hasMore = page.hasMore
        mergeMessages(page.list)
        publishState(appendTail = true)
    }

    /**
     * Leaves cursor and hasMore unchanged, so a later requestNextPage retries from the same
     * cursor.
     */
    private fun onNextPageFailed(throwable: Throwable) {
        loadingMore = false
        logD { "VmAggregateMessageViewModel#requestNextPage fail=${throwable.message}" }
        publishState(appendTail = true)
    }

    private fun applyFirstPage(page: VmAggregateMessagePageResult) {
        // For example, if a push added message 7 during the load and the page also holds 7, the
        // page copy goes in first. The pushed copy then replaces it if its time is equal or later.
        val previousMessages = messages.toList()
        messages.clear()
        messages += page.list
        // Messages pushed while the first page was loading are merged back in.
        mergeMessages(previousMessages)
        cursor = page.nextMsgId
        hasMore = page.hasMore
        logD { "VmAggregateMessageViewModel#applyFirstPage size=${messages.size}, hasMore=$hasMore" }
        publishState(appendTail = false)
    }

    private fun applyPushMessages(pushedMessages: List<MsgCenterEntity>) {
        // Ignores empty batches, including those produced by conversion failures, and any batch
        // that arrives after clearing.
        if (pushedMessages.isEmpty() || isCleared.get()) {
            return
        }
        mergeMessages(pushedMessages)
        publishState(appendTail = false)
    }

    private fun convertToItems(pushedMessages: List<MsgEntity>): List<MsgCenterEntity> {
        // Until a category is set, pushes convert to nothing and are discarded.
        val marked = currentMergeTag ?: return emptyList()
        if (pushedMessages.isEmpty()) {
            return emptyList()
        }
        return repository.aggregateMessages(marked, pushedMessages)
    }

    private fun mergeMessages(source: List<MsgCenterEntity>) {
        source.forEach { newMessage ->
            val index = messages.indexOfFirst {
                it.msgId == newMessage.msgId && it.tag == newMessage.tag
            }
            if (index < 0) {
                messages += newMessage
            } else if (newMessage.time >= messages[index].time) {
                messages[index] = newMessage
            }
        }
        // Sorts newest first after every merge. sortWith on a MutableList is stable, so messages
        // with equal times keep their insertion order.
        if (messages.size > 1) {
            messages.sortWith(DescendingTimeComparator())
        }
    }

    private fun publishState(appendTail: Boolean) {
        // An empty list publishes EMPTY with no data but keeps hasMore, so the view can still tell
        // whether paging has ended.
        if (messages.isEmpty()) {
            pageStateLiveData.value = VmAggregateMessageState(
                pageState = PageState.EMPTY,
                hasMore = hasMore,
                appendTail = appendTail
            )
            return
        }
        publishNormalState(appendTail)
    }

    private fun publishNormalState(appendTail: Boolean) {
        pageStateLiveData.value = VmAggregateMessageState(
            pageState = PageState.NORMAL,
            dataList = messages.toMutableList(),
            hasMore = hasMore,
            isLoadingMore = loadingMore,
            appendTail = appendTail
        )
    }

    private class DescendingTimeComparator : Comparator<MsgCenterEntity> {
        override fun compare(lhs: MsgCenterEntity, rhs: MsgCenterEntity): Int {
            // The arguments are swapped to sort in descending order. For times 100 and 200,
            // compareValues(200, 100) is positive, which puts the 200 entry first.
            return compareValues(rhs.time, lhs.time)
        }
    }

    fun cancelRequests() {
        // compareAndSet makes the teardown run only once, whether it is reached from onCleared or
        // from an earlier direct call.
        if (!isCleared.compareAndSet(false, true)) {
            return
        }
        SubscriptionUtils.unsubscribeArray(firstPageSubscription, nextPageSubscription, pushSubscription)
        // Completing the subject ends the push stream. Later listener callbacks are already
        // filtered out by isCleared.
        pushSubject.onCompleted()
        MsgStore.saveEntity("TAG_ALL", pushListener)
    }

    override fun onCleared() {
        cancelRequests()
        super.onCleared()
    }
}
