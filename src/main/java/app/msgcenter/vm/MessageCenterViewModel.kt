/*
 * Keeps the message center screen's three data sets: a time-sorted ordinary list paged by cursor,
 * tag-keyed official entries, and one top system entry. It publishes them together as a single
 * VmMessageCenterState through liveState. refresh clears the caches and starts three independent
 * background loads, and loadMore requests the next ordinary page. MsgStore callbacks feed a push
 * pipeline that maps messages on an io thread. Each result is merged into the caches on the main
 * thread and followed by publishState, and after onCleared, refresh, loadMore and incoming
 * callbacks return early.
 */
package app.msgcenter.vm

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.account3.SubscriptionUtils
import app.msgcenter2.MessageCenterLoader
import app.msgcenter2.VmMessageCenterPageResult
import app.msgcenter2.VmMessageCenterPushResult
import app.msgcenter4.MsgCenterEntity
import com.zaltatro.common.msgcenter.MsgStore
import com.zaltatro.common.msgcenter.entity.AbstractMsgCallback
import com.zaltatro.common.msgcenter.entity.MsgEntity
import com.zaltatro.common.msgcenter.entity.MsgMultiListEntity
import com.zaltatro.common.utils.DebugLog
import java.util.concurrent.atomic.AtomicBoolean
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import rx.subjects.PublishSubject

/**
 * 消息中心页面 ViewModel，统一维护三类页面数据。
 */
public class MessageCenterViewModel @JvmOverloads constructor(
    private val repository: MessageCenterLoader = MessageCenterLoader(),
) : ViewModel() {

    /**
     * Backing holder for liveState; each publishState replaces its value with a fresh snapshot.
     */
    private val mutableLiveState = MutableLiveData<VmMessageCenterState>()

    /**
     * 页面最新状态，UI 层只订阅这里即可。
     */
    public val liveState: LiveData<VmMessageCenterState>
        get() = mutableLiveState

    /**
     * Ordinary messages, unique per msgId and tag pair and kept newest first by mergeEntries; both
     * page results and push results land here.
     */
    private val entries = ArrayList<MsgCenterEntity>()

    /**
     * Official entries keyed by tag, at most one per tag; map order does not matter because
     * publishState sorts the values by time.
     */
    private val entriesByKey = LinkedHashMap<String, MsgCenterEntity>()

    /**
     * The single system entry, the newest seen from the system query or from pushes; null until
     * one arrives and again after refresh.
     */
    private var topEntry: MsgCenterEntity? = null

    private var pageSubscription: Subscription? = null

    private var systemSubscription: Subscription? = null

    private var officialSubscription: Subscription? = null

    /**
     * Lets only one page request run at a time; it is set when a request starts and cleared in
     * both of its callbacks.
     */
    private val loading = AtomicBoolean(false)

    /**
     * True while a loadMore request is pending; published as isLoadingMore and reset when that
     * request finishes either way.
     */
    private var loadingMore: Boolean = false

    /**
     * Cursor passed to loadMessagePage; -1 means the first page, and after each successful page it
     * holds page.nextMsgId.
     */
    private var cursor: Long = -1L

    /**
     * Counts push batches merged since construction; refresh does not reset it, and it is
     * published as pushVersion.
     */
    private var revision: Long = 0L

    public var hasMore: Boolean = true
        private set

    /**
     * Set once in onCleared; the listener and the public methods check it so nothing is emitted or
     * requested after teardown.
     */
    private val cleared = AtomicBoolean(false)

    private var pushSubscription: Subscription? = null

    /**
     * Only forwards batches to pushSubject; all mapping and cache writes happen in the pipeline
     * built in init.
     */
    private val msgListener = object : AbstractMsgCallback() {
        override fun onNewMsgs(msgs: Array<MsgEntity>?, isNoMore: Boolean, handleMask: Int): Int = run {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair(
                    "lsl_msg",
                    "VmMessageCenterViewModel#onNewMsgs size=${msgs?.size}"
                )
            }

            // Null or empty batches are dropped and return 0, the same value returned for
            // forwarded batches.
            if (msgs.isNullOrEmpty()) {
                return@run 0
            }

            if (cleared.get()) {
                return@run 0
            }

            // Converts the array to a list so the subject carries the same type as the flattened
            // groups from onMultiListReceived.
            pushSubject.onNext(msgs.toList())
            0
        }

        override fun onMultiListReceived(entity: MsgMultiListEntity?) {
            super.onMultiListReceived(entity)

            // 把多组消息数组展平为统一的 MsgEntity 列表后推送。
            val resolvedList = ArrayList<MsgEntity>()
            // Null groups are skipped, so groups [a, b], null, [c] become [a, b, c].
            entity?.msgLists?.forEach { msgList ->
                if (msgList != null) {
                    resolvedList += msgList
                }
            }

            if (resolvedList.isEmpty()) {
                return
            }

            if (cleared.get()) {
                return
            }

            pushSubject.onNext(resolvedList)
        }
    }

    /**
     * Serialized so that overlapping onNext calls are delivered one at a time. Kotlin runs
     * initializers and init blocks in declaration order, so this must stay above the init block
     * that registers msgListener, which refers to it.
     */
    private val pushSubject =
        PublishSubject.create<List<MsgEntity>>()
            .toSerialized()

    init {
        // 一开始就订阅 MsgStore 广播，但推送映射会放到子线程处理。
        MsgStore.updateMsgEntity("TAG_ALL", msgListener)

        // concatMap maps one batch at a time in arrival order, so a slow buildPushResult delays
        // later batches instead of reordering them. A mapping failure becomes an empty result,
        // which keeps the stream alive. That empty result still increments revision and
        // republishes.
        pushSubscription = pushSubject
            .concatMap { sources ->
                rx.Observable.just(sources)
                    .subscribeOn(Schedulers.io())
                    .map { list ->
                        repository.buildPushResult(list)
                    }
                    .onErrorReturn { e ->
                        if (DebugLog.anyLogEnabled) {
                            DebugLog.logDebugPair(
                                "lsl_msg",
                                "VmMessageCenterViewModel#transformPush fail=${e.message}"
                            )
                        }
                        VmMessageCenterPushResult(emptyList(), emptyList(), emptyList())
                    }
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { result ->
                    // 推送映射结果统一在主线程写入本地缓存。
                    mergeEntries(entries, result.ordinaryList, replaceExisting = true)
                    // Pushes may overwrite an official entry with an equal time, whereas the
                    // initial official load keeps the one already stored.
                    result.officialList.forEach { entity ->
                        putEntry(entity, replaceOnSameTime = true)
                    }
                    // Only the first system message of a batch is considered for the top entry.
                    result.systemList.firstOrNull()?.let { entity ->
                        updateTopEntry(entity, replaceOnSameTime = true)
                    }
                    revision += 1
                    publishState()
                },
                { e ->
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logDebugPair(
                            "lsl_msg",
                            "VmMessageCenterViewModel#consumePush fail=${e.message}"
                        )
                    }
                }
            )
    }

    /**
     * Keeps the newer entity per tag and ignores entities without a tag. With stored time 200, an
     * incoming 200 replaces it only when replaceOnSameTime is true, and an incoming 150 never
     * does.
     */
    private fun putEntry(entity: MsgCenterEntity, replaceOnSameTime: Boolean) {
        val key = entity.tag ?: return
        val current = entriesByKey[key]
        if (current == null ||
            entity.time > current.time ||
            (replaceOnSameTime && entity.time == current.time)) {
            entriesByKey[key] = entity
        }
    }

    /**
     * Applies the same newer-wins rule as putEntry to the single top entry.
     */
    private fun updateTopEntry(entity: MsgCenterEntity, replaceOnSameTime: Boolean) {
        val current = topEntry
        if (current == null ||
            entity.time > current.time ||
            (replaceOnSameTime && entity.time == current.time)) {
            topEntry = entity
        }
    }

    /**
     * Matches each source entity by a linear search on msgId and tag. New pairs are appended. A
     * match is replaced only when replaceExisting is set and the incoming time is not older. For
     * example, stored (5, a, time 100) meeting incoming (5, a, 100) is replaced by a push but kept
     * by a page load. The list is then resorted newest first.
     */
    private fun mergeEntries(
        target: MutableList<MsgCenterEntity>,
        source: List<MsgCenterEntity>,
        replaceExisting: Boolean,
    ) {
        // 按 msgId 和 tag 去重，已存在的条目按需替换，最后按时间倒序排列。
        source.forEach { entity ->
            val existingIndex = target.indexOfFirst { current ->
                current.msgId == entity.msgId && current.tag == entity.tag
            }
            if (existingIndex < 0) {
                target.add(entity)
            } else if (replaceExisting && entity.time >= target[existingIndex].time) {
                target[existingIndex] = entity
            }
        }
        if (target.size > 1) {
            target.sortWith(EntityTimeComparator())
        }
    }

    /**
     * Copies the caches into new lists so that later cache changes do not alter a state already
     * delivered.
     */
    private fun publishState() {
        // 把当前缓存的三类数据打包成一份状态发布出去。
        mutableLiveState.value = VmMessageCenterState(
            officialEntryList = ArrayList(entriesByKey.values.sortedWith(EntityTimeSortComparator())),
            systemEntryList = topEntry?.let { listOf(it) }.orEmpty(),
            ordinaryList = ArrayList(entries),
            hasMore = hasMore,
            isLoadingMore = loadingMore,
            pushVersion = revision,
        )
    }

    /**
     * Unsubscribes any earlier official request first so that a stale result cannot arrive after a
     * newer one.
     */
    private fun loadOfficialEntries() {
        // 官方入口是独立请求，不占普通列表的分页状态。
        SubscriptionUtils.unsubscribeArray(officialSubscription)
        officialSubscription = rx.Observable.just(0)
            .subscribeOn(Schedulers.io())
            .map {
                repository.getLatestItems()
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { list ->
                    list.forEach { entity ->
                        putEntry(entity, replaceOnSameTime = false)
                    }
                    publishState()
                },
                { e ->
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logDebugPair(
                            "lsl_msg",
                            "VmMessageCenterViewModel#requestOfficialEntries fail=${e.message}"
                        )
                    }
                    publishState()
                }
            )
    }

    /**
     * On success the cursor and hasMore advance. On failure both stay unchanged, so the next
     * loadMore retries the same cursor.
     */
    private fun requestPage(isFirstRequest: Boolean) {
        // 首次请求从 -1 游标开始，之后沿用上一页返回的游标。
        if (!loading.compareAndSet(false, true)) {
            // A call made while a page request is in flight is dropped, not queued.
            return
        }

        val currentCursor = if (isFirstRequest) -1L else cursor
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair(
                "lsl_msg",
                "VmMessageCenterViewModel#requestOrdinaryPage first=$isFirstRequest, cursor=$currentCursor"
            )
        }
        SubscriptionUtils.unsubscribeArray(pageSubscription)

        pageSubscription = rx.Observable.just(currentCursor)
            .subscribeOn(Schedulers.io())
            .map { lastMsgId ->
                repository.loadMessagePage(lastMsgId, PER_PAGE_NUM)
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { page: VmMessageCenterPageResult ->
                    loading.set(false)
                    loadingMore = false
                    cursor = page.nextMsgId
                    hasMore = page.hasMore

                    // Page data never overwrites a row with the same msgId and tag, so a newer
                    // pushed version survives a later page load.
                    mergeEntries(entries, page.list, replaceExisting = false)
                    publishState()
                },
                { e ->
                    loading.set(false)
                    loadingMore = false
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logDebugPair(
                            "lsl_msg",
                            "VmMessageCenterViewModel#requestOrdinaryPage fail=${e.message}"
                        )
                    }
                    // Publishing on failure also clears the isLoadingMore flag in the state.
                    publishState()
                },
            )
    }

    private fun loadSystemEntry() {
        // 系统消息单独走一条查询，取第一条作为系统入口。
        SubscriptionUtils.unsubscribeArray(systemSubscription)
        // Requests up to PER_PAGE_NUM system messages but uses only the first. It does not
        // displace an equal-time entry already set by a push.
        systemSubscription = rx.Observable.just(0)
            .subscribeOn(Schedulers.io())
            .map {
                repository.loadSystemMessages(PER_PAGE_NUM)
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { list ->
                    list.firstOrNull()?.let { entity ->
                        updateTopEntry(entity, replaceOnSameTime = false)
                    }

                    publishState()
                },
                { e ->
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logDebugPair(
                            "lsl_msg",
                            "VmMessageCenterViewModel#requestSystemEntry fail=${e.message}"
                        )
                    }
                    publishState()
                }
            )
    }

    /**
     * 清空缓存后重新拉一次首页列表和入口数据。
     */
    public fun refresh() {
        if (cleared.get()) {
            return
        }
        // Cancels pending loads so their results cannot merge into the cleared caches. loading is
        // reset because the cancelled page request never runs its callbacks, and otherwise
        // requestPage would stay blocked.
        SubscriptionUtils.unsubscribeArray(pageSubscription, systemSubscription, officialSubscription)
        loading.set(false)
        entries.clear()
        entriesByKey.clear()
        topEntry = null
        cursor = -1L
        hasMore = true
        loadingMore = false
        // Publishes the empty state immediately, before any of the new requests return.
        publishState()

        requestPage(isFirstRequest = true)
        loadOfficialEntries()
        loadSystemEntry()
    }

    /**
     * 继续追加下一页普通消息。
     */
    public fun loadMore() {
        // Skips the call after teardown, while any page request is running, when a load-more is
        // already pending, or when the last page reported no more data.
        if (cleared.get() || loading.get() || loadingMore || !hasMore) {
            return
        }
        // Published before the request starts, so the loading-more flag reaches the UI
        // immediately.
        loadingMore = true
        publishState()
        requestPage(isFirstRequest = false)
    }

    override fun onCleared() {
        // ViewModel 销毁后结束所有异步源，并释放 MsgStore 和 RxJava 的订阅。
        if (!cleared.compareAndSet(false, true)) {
            super.onCleared()
            return
        }
        SubscriptionUtils.unsubscribeArray(
            pageSubscription,
            systemSubscription,
            officialSubscription,
            pushSubscription,
        )
        pushSubject.onCompleted()
        // Passes the same listener instance, under the same TAG_ALL key, that init gave to
        // updateMsgEntity.
        MsgStore.saveEntity("TAG_ALL", msgListener)
        super.onCleared()
    }

    companion object {

        /**
         * Page size for ordinary pages and for the system message query.
         */
        private const val PER_PAGE_NUM: Int = 20
    }

    /**
     * Sorts newest first, because compareValues(right, left) reverses the natural order of time;
     * publishState uses it for official entries.
     */
    private class EntityTimeSortComparator : Comparator<MsgCenterEntity> {

        override fun compare(left: MsgCenterEntity, right: MsgCenterEntity): Int = compareValues(right.time, left.time)
    }

    /**
     * Gives the same newest-first order; mergeEntries uses it for the ordinary list.
     */
    private class EntityTimeComparator : Comparator<MsgCenterEntity> {

        override fun compare(left: MsgCenterEntity, right: MsgCenterEntity): Int = compareValues(right.time, left.time)
    }
}
