/*
 * Builds the message-center lists from MsgStore and MsgManager, converts them to MsgCenterEntity
 * items and publishes each kind through its own LiveData. Every load runs on the Rx io scheduler
 * and hands its result to a setter on the main thread. Each kind of load keeps its own
 * Subscription and cancels it before starting again, so only the newest result of that kind
 * arrives. New messages reach MsgNotifyCallback, which init registers with MsgStore under
 * "TAG_ALL". The callback posts them to a handler on the fragment's work looper, which splits each
 * batch into common, play-count and chat/singer lists. release() ends the subscriptions, passes
 * the callback to MsgStore.saveEntity and drops pending handler messages.
 */
package app.msgcenter.vm

import android.os.Looper
import android.os.Message
import android.os.RemoteException
import android.text.TextUtils
import android.util.Pair
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.zaltatro.android.R
import com.zaltatro.android.common.delegate.DelegateFragment
import com.zaltatro.common.msgcenter.MsgFilter
import com.zaltatro.common.msgcenter.MsgManager
import com.zaltatro.common.msgcenter.MsgStore
import com.zaltatro.common.msgcenter.commonui.MsgChatDependInfo
import com.zaltatro.common.msgcenter.entity.AbstractMsgCallback
import com.zaltatro.common.msgcenter.entity.MsgEntity
import com.zaltatro.common.msgcenter.entity.MsgListEntity
import com.zaltatro.common.msgcenter.entity.MsgMultiListEntity
import com.zaltatro.common.msgcenter.utils.MsgItemHelper
import com.zaltatro.common.msgcenter.utils.StrangerListUtils
import com.zaltatro.common.userinfo.entity.FriendEntity
import com.zaltatro.common.utils.DebugLog
import com.zaltatro.framework.common.utils.stacktrace.SafeHandler
import app.account3.SubscriptionUtils
import app.user.CommonEnvManager
import app.msgcenter3.MsgNotifyUtils
import app.msgcenter4.MsgCenterEntity
import app.friends.FriendDbHelper
import java.lang.ref.WeakReference
import java.util.Comparator
import java.util.LinkedHashMap
import java.util.concurrent.atomic.AtomicBoolean
import rx.Observable
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class MsgCenterViewModel(delegateFragment: DelegateFragment) : ViewModel() {

    /**
     * Used by loadPage. Replacing it cancels a page load that is still in flight.
     */
    private var pageSubscription: Subscription? = null
    /**
     * Used only by loadPlayCountMsgs.
     */
    private var moreSubscription: Subscription? = null
    /**
     * Shared by loadAllMsgs and selectTag, so starting either one cancels a load the other
     * started.
     */
    private var tagSubscription: Subscription? = null
    /**
     * Used by the dispatch handler for new-message batches. Only the latest batch's result is
     * applied.
     */
    private var newMsgSubscription: Subscription? = null
    /**
     * Null or empty means the all-tags view. buildDispatchResult uses it to filter official items,
     * and applyDispatchResult uses it to pick the LiveData they go to.
     */
    private var currentTag: String? = null
    /**
     * Kept weak so this view model does not on its own keep the fragment reachable.
     */
    private val fragmentRef = WeakReference(delegateFragment)
    /**
     * Runs on the fragment's work looper, so callback threads only enqueue batches and never build
     * lists themselves.
     */
    private val dispatchHandler = MsgDispatchHandler(delegateFragment.workLooper)
    private val pageLiveData: MutableLiveData<List<MsgCenterEntity>> = MutableLiveData()
    private val commonLiveData: MutableLiveData<List<MsgCenterEntity>> = MutableLiveData()
    private val inspireLiveData: MutableLiveData<List<MsgCenterEntity>> = MutableLiveData()
    private val tagPageLiveData: MutableLiveData<List<MsgCenterEntity>> = MutableLiveData()
    private val officialLiveData: MutableLiveData<List<MsgCenterEntity>> = MutableLiveData()
    private val tagListLiveData: MutableLiveData<List<MsgCenterEntity>> = MutableLiveData()
    private val tagOfficialLiveData: MutableLiveData<List<MsgCenterEntity>> = MutableLiveData()
    /**
     * Guards loadPage against overlapping requests. Both onPageLoaded and onPageError clear it; if
     * either did not, loadPage would stay blocked for good.
     */
    private val loadingFlag = AtomicBoolean(false)
    /**
     * Lazy, so init and release work with the same callback instance.
     */
    private val notifyCallbackLazy = lazy { createNotifyCallback() }

    init {
        MsgStore.updateMsgEntity("TAG_ALL", getNotifyCallback())
    }

    private fun getNotifyCallback(): MsgNotifyCallback {
        return notifyCallbackLazy.value
    }

    private fun createNotifyCallback(): MsgNotifyCallback = MsgNotifyCallback()

    private fun isHiddenTag(tag: String?): Boolean = MsgItemHelper.isChatOrSingerTag(tag)

    /**
     * The list is copied before the play-count tag is removed, so the list MsgFilter returns is
     * left untouched. Play-count messages are paged on their own through loadPlayCountMsgs.
     */
    private fun getShowInMsgCenterTags(): MutableList<String> {
        val result = ArrayList(MsgFilter.getShowInMsgCenterTags())
        result.remove("cylevel_play_count_msg")
        return result
    }

    /**
     * Returns a new list without chat/singer-tagged items. Null or empty input gives an empty
     * list.
     */
    private fun filterOutHidden(messages: List<MsgCenterEntity>?): List<MsgCenterEntity> {
        if (messages.isNullOrEmpty()) {
            return ArrayList()
        }

        val result = ArrayList<MsgCenterEntity>()
        for (s in messages) {
            if (!isHiddenTag(s.tag)) {
                result.add(s)
            }
        }
        return result
    }

    /**
     * Drops both play-count and chat/singer items, leaving what the common list shows.
     */
    private fun applyVisibleFilter(messages: List<MsgCenterEntity>?): List<MsgCenterEntity> {
        if (messages.isNullOrEmpty()) {
            return ArrayList()
        }

        val result = ArrayList<MsgCenterEntity>()
        for (s in messages) {
            if (TextUtils.equals("cylevel_play_count_msg", s.tag)) {
                continue
            }
            if (MsgItemHelper.isChatOrSingerTag(s.tag)) {
                continue
            }
            result.add(s)
        }
        return result
    }

    /**
     * The inverse of the play-count part of applyVisibleFilter: only play-count items are kept.
     */
    private fun filterPlayCount(messages: List<MsgCenterEntity>?): List<MsgCenterEntity> {
        if (messages.isNullOrEmpty()) {
            return ArrayList()
        }

        val result = ArrayList<MsgCenterEntity>()
        for (s in messages) {
            if (TextUtils.equals("cylevel_play_count_msg", s.tag)) {
                result.add(s)
            }
        }
        return result
    }

    /**
     * Keeps entries that are non-null, have a non-empty message and pass
     * MsgFilter.canMsgCenterShow. When filterOldMsg is true, entries marked oldMsg are dropped as
     * well. A null list gives an empty result.
     */
    private fun convertMsgList(list: List<MsgEntity?>?, filterOldMsg: Boolean): ArrayList<MsgCenterEntity> {
        val items = ArrayList<MsgCenterEntity>()
        if (list == null) {
            return items
        }

        val arrayList = ArrayList<MsgEntity?>()
        for (t in list) {
            if (t != null
                    && !TextUtils.isEmpty(t.message)
                    && (!filterOldMsg || !t.oldMsg)
                    && MsgFilter.canMsgCenterShow(t.tag, t.msgtype, t.type)) {
                arrayList.add(t)
            }
        }
        
        for (item in arrayList) {
            items.add(MsgNotifyUtils.buildMsgItem(item))
        }
        return items
    }

    /**
     * Keeps only pairs whose entity has a chat/singer tag and a non-empty message, which is the
     * reverse of the tag rule in filterOutHidden. Results come back newest first: items at times
     * 100, 300 and 200 end up ordered 300, 200, 100.
     */
    private fun convertMsgPairs(list: List<Pair<MsgEntity, Int>>?, filterOldMsg: Boolean): ArrayList<MsgCenterEntity> {
        val items = ArrayList<MsgCenterEntity>()
        if (list != null) {
            for (pair in list) {
                val msgEntity = pair.first
                val unreadCount = pair.second
                if (msgEntity == null || !isHiddenTag(msgEntity.tag) || TextUtils.isEmpty(msgEntity.message)) {
                    continue
                }
                items.add(buildCenterEntity(msgEntity, unreadCount, filterOldMsg))
            }
        }
        
        val sorted = items.sortedWith(NewestFirstComparator())
        return ArrayList(sorted)
    }

    /**
     * Only fills an empty title, so any title set earlier is kept.
     */
    private fun applyDefaultTitle(messageItem: MsgCenterEntity) {
        if (TextUtils.isEmpty(messageItem.title)) {
            messageItem.title = "Melotune官方"
        }
    }

    /**
     * The unread count becomes 0 when filterInbox is set and the sender uid is the current user.
     * For example, unreadCount 3 from the user's own uid gives 0, and from any other uid stays 3.
     */
    private fun buildEntity(msgEntity: MsgEntity, unreadCount: Int, filterInbox: Boolean): MsgCenterEntity {
        val item = MsgCenterEntity()
        item.tag = msgEntity.tag
        item.time = msgEntity.addtime
        item.msgEntity = msgEntity
        item.message = msgEntity.message
        item.uid = msgEntity.uid
        item.msgId = msgEntity.msgid

        val shouldZeroUnread = filterInbox && CommonEnvManager.getUserId() == msgEntity.uid
        item.count = if (shouldZeroUnread) 0 else unreadCount

        item.msgType = MsgNotifyUtils.getSourceType(msgEntity.message)
        item.source = StrangerListUtils.getSource(msgEntity.message)
        item.firstMsg = MsgNotifyUtils.getAlertText(msgEntity.message)
        item.hasEcho = false
        return item
    }

    /**
     * applyTagStyle runs first and may set the title and resource. The branches below only fill
     * what is still missing, except chat entries, which always get sender info and the default
     * head drawable.
     */
    private fun buildCenterEntity(msgEntity: MsgEntity, unreadCount: Int, filterInbox: Boolean): MsgCenterEntity {
        val messageItem = buildEntity(msgEntity, unreadCount, filterInbox)
        MsgNotifyUtils.applyTagStyle(messageItem)
        
        if (messageItem.tag.startsWith("mchat:")) {
            fillSenderInfo(messageItem, msgEntity)
            applyDefaultTitle(messageItem)
            messageItem.resource = com.zaltatro.common.R.drawable.kg_default_user_head
        } else {
            // For singer tags, a title is parsed from the message text only when styling left it
            // empty.
            if (messageItem.tag.startsWith("singer:") && TextUtils.isEmpty(messageItem.title)) {
                messageItem.title = MsgNotifyUtils.parseHeadOrTitle(messageItem.message)
            }
            applyDefaultTitle(messageItem)
            // A resource of 0 means styling set no icon, so the official icon is used.
            if (messageItem.resource == 0) {
                messageItem.resource = R.drawable.tt_msg_official_icon
            }
        }
        return messageItem
    }

    /**
     * Replaces uid with the id parsed from the chat tag. The friend database is checked first; if
     * there is no friend or the friend has no nickname, the title and avatar come from
     * getPlayerInfo. Slot 0 is the title and slot 1 the avatar, and each is applied only when
     * non-empty.
     */
    private fun fillSenderInfo(item: MsgCenterEntity, msgEntity: MsgEntity) {
        item.uid = MsgChatDependInfo.parseMchatId(item.tag)

        val friend: FriendEntity? = FriendDbHelper.findByFriendId(item.uid.toString(), 0)
        if (friend != null && !TextUtils.isEmpty(friend.getNickName())) {
            item.title = friend.getNickName()
            item.url = MsgNotifyUtils.processMessageText(friend.getAvatarUrl())
        } else {
            val playerInfo = MsgNotifyUtils.getPlayerInfo(msgEntity)
            if (playerInfo != null) {
                if (!TextUtils.isEmpty(playerInfo[0])) {
                    item.title = playerInfo[0]
                }
                if (!TextUtils.isEmpty(playerInfo[1])) {
                    item.url = MsgNotifyUtils.processMessageText(playerInfo[1])
                }
            }
        }
    }

    /**
     * Builds one entry per chat/singer tag for the current user, holding that tag's latest message
     * and its unread count from MsgStore.
     */
    private fun loadInspireMsgs(): ArrayList<MsgCenterEntity> {
        val list = MsgManager.getMsgsByUser(CommonEnvManager.getUserId(), false)
        if (list == null) {
            return ArrayList()
        }

        // Keep only msgs with a hidden tag
        val interestedList = ArrayList<Pair<MsgEntity, Int>>()
        for (pair in list) {
            val msgEntity = pair.first ?: continue
            if (isHiddenTag(msgEntity.tag)) {
                interestedList.add(pair)
            }
        }

        if (interestedList.isEmpty()) {
            return ArrayList()
        }

        // Group by tag, keeping the latest msg entity
        val groupedList = LinkedHashMap<String, Pair<MsgEntity, Int>>()
        for (pair in interestedList) {
            val entity = pair.first ?: continue
            val tag = entity.tag ?: continue
            val existingPair = groupedList[tag]
            // Latest wins, and on a tie the later element in the list wins because of >=. For
            // example, tag "mchat:5" at times 100 then 200 keeps 200, and two at time 200 keep the
            // second.
            if (existingPair == null || entity.addtime >= existingPair.first.addtime) {
                groupedList[tag] = Pair.create(entity, pair.second)
            }
        }

        // Convert to MsgCenterEntity items, refresh unread counts, and sort
        val items = convertMsgPairs(groupedList.values.toList(), false)
        for (item in items) {
            item.count = MsgStore.getUnreadCountOfType(item.tag, true)
        }

        // The list is ordered by time again after the counts are set.
        val sorted = items.sortedWith(LatestFirstComparator())
        return ArrayList(sorted)
    }

    /**
     * Loads one page of up to 20 messages for the tag, starting from id -1L. Entries from other
     * tags are dropped, and so are non-chat/singer tags, since convertMsgPairs discards them. An
     * empty tag or a missing page gives an empty list.
     */
    private fun loadTagMsgs(tag: String?): ArrayList<MsgCenterEntity> {
        if (tag.isNullOrEmpty()) {
            return ArrayList()
        }

        val page = MsgStore.loadMsgPage(tag, -1L, 20)
        if (page == null || page.d == null) {
            return ArrayList()
        }

        // Filter out nulls and msg entities that don't match the selected tag
        val filteredList = ArrayList<MsgEntity>()
        for (msgEntity in page.d.filterNotNull()) {
            if (TextUtils.equals(tag, msgEntity.tag)) {
                filteredList.add(msgEntity)
            }
        }

        // Convert to Pair<MsgEntity, Int> format for common processing
        val pairs = ArrayList<Pair<MsgEntity, Int>>(filteredList.size)
        for (msgEntity in filteredList) {
            // Count 0 is only a placeholder for the pair format. buildEntity copies it as is
            // because filterInbox is false.
            pairs.add(Pair.create(msgEntity, 0))
        }

        return convertMsgPairs(pairs, false)
    }

    /**
     * Reads up to 20 messages after lastMsgId, across every tag shown in the message center except
     * play-count.
     */
    private fun queryLatestPage(lastMsgId: Long): MsgListEntity {
        val tags = getShowInMsgCenterTags()
        return MsgStore.loadMsgSlice(tags, lastMsgId, 20)
    }

    private fun fetchPlayCountMsg(pageLimit: Int, lastMsgId: Long): MsgListEntity {
        return MsgStore.loadMsgPage("cylevel_play_count_msg", lastMsgId, pageLimit)
    }

    private fun convertPageEntities(entity: MsgListEntity?): ArrayList<MsgCenterEntity> {
        return convertMsgList(entity?.d, false)
    }

    private fun convertOfficialEntities(entity: MsgListEntity?): ArrayList<MsgCenterEntity> {
        return convertMsgList(entity?.d, false)
    }

    /**
     * Chat/singer items are removed here on the main thread before publishing.
     */
    private fun onPageLoaded(items: ArrayList<MsgCenterEntity>) {
        loadingFlag.set(false)
        pageLiveData.value = filterOutHidden(items)
    }

    /**
     * Publishes an empty list, so observers see that the load ended rather than keeping a stale
     * page.
     */
    private fun onPageError(error: Throwable) {
        loadingFlag.set(false)
        pageLiveData.value = ArrayList()
    }

    /**
     * The argument only satisfies the map signature and is ignored.
     */
    private fun loadAllMsgsTask(dummy: Int): ArrayList<MsgCenterEntity> {
        return loadInspireMsgs()
    }

    private fun onAllMsgsLoaded(items: ArrayList<MsgCenterEntity>) {
        tagPageLiveData.value = items
    }

    private fun onAllMsgsError(error: Throwable) {
        tagPageLiveData.value = ArrayList()
    }

    private fun onTagMsgsLoaded(items: ArrayList<MsgCenterEntity>) {
        tagListLiveData.value = items
    }

    private fun onTagMsgsError(error: Throwable) {
        tagListLiveData.value = ArrayList()
    }

    private fun postInspireList(items: ArrayList<MsgCenterEntity>) {
        inspireLiveData.value = items
    }

    private fun onInspireError(error: Throwable) {
        inspireLiveData.value = ArrayList()
    }

    fun getInspireLiveData(): LiveData<List<MsgCenterEntity>> {
        return inspireLiveData
    }

    /**
     * The handler's messages are removed last, so batches still queued are not turned into new
     * subscriptions.
     */
    fun release() {
        SubscriptionUtils.unsubscribeArray(pageSubscription, moreSubscription, tagSubscription, newMsgSubscription)
        MsgStore.saveEntity("TAG_ALL", getNotifyCallback())
        dispatchHandler.removeCallbacksAndMessages(null)
    }

    fun getPageLiveData(): LiveData<List<MsgCenterEntity>> = pageLiveData

    /**
     * Calls made while a load runs are dropped, not queued. The first call finds the flag false
     * and proceeds; a second call before the result arrives gets true from getAndSet and returns.
     */
    fun loadPage(lastMsgId: Long) {
        if (loadingFlag.getAndSet(true)) {
            return
        }
        SubscriptionUtils.unsubscribeArray(pageSubscription)
        pageSubscription = Observable.just(lastMsgId)
                .subscribeOn(Schedulers.io())
                .map { queryLatestPage(it) }
                .map { convertPageEntities(it) }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ onPageLoaded(it) }, { onPageError(it) })
    }

    fun getCommonLiveData(): LiveData<List<MsgCenterEntity>> = commonLiveData

    fun getTagListLiveData(): LiveData<List<MsgCenterEntity>> = tagListLiveData

    fun getTagOfficialLiveData(): LiveData<List<MsgCenterEntity>> = tagOfficialLiveData

    fun getTagPageLiveData(): LiveData<List<MsgCenterEntity>> = tagPageLiveData

    fun getOfficialLiveData(): LiveData<List<MsgCenterEntity>> = officialLiveData

    /**
     * Clearing currentTag first makes new-message batches count as the all-tags view from now on.
     */
    fun loadAllMsgs() {
        currentTag = null
        SubscriptionUtils.unsubscribeArray(tagSubscription)
        tagSubscription = Observable.just(0)
                .subscribeOn(Schedulers.io())
                .map { loadAllMsgsTask(it) }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ onAllMsgsLoaded(it) }, { onAllMsgsError(it) })
    }

    /**
     * currentTag is set before loading, so batches arriving meanwhile are already filtered to this
     * tag.
     */
    fun selectTag(tag: String?) {
        currentTag = tag
        SubscriptionUtils.unsubscribeArray(tagSubscription)
        tagSubscription = Observable.just(tag)
                .subscribeOn(Schedulers.io())
                .map { loadTagMsgs(it) }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ onTagMsgsLoaded(it) }, { onTagMsgsError(it) })
    }

    /**
     * Results go to inspireLiveData, the same target as play-count items from new-message batches.
     */
    fun loadPlayCountMsgs(lastMsgId: Long, pageLimit: Int) {
        SubscriptionUtils.unsubscribeArray(moreSubscription)
        moreSubscription = Observable.just(lastMsgId)
                .subscribeOn(Schedulers.io())
                .map { fetchPlayCountMsg(pageLimit, it) }
                .map { convertOfficialEntities(it) }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ postInspireList(it) }, { onInspireError(it) })
    }

    /**
     * The common list is always replaced. The inspire list is replaced only if the batch held a
     * play-count message, and official items only if there are any. currentTag at this moment
     * decides whether official items go to officialLiveData or tagOfficialLiveData.
     */
    private fun applyDispatchResult(result: NewMsgDispatchResult) {
        commonLiveData.value = filterOutHidden(applyVisibleFilter(result.commonList))
        if (result.hasTrafficInspireMsg) {
            inspireLiveData.value = result.trafficInspireList
        }
        if (result.officialList.isNotEmpty()) {
            if (TextUtils.isEmpty(currentTag)) {
                officialLiveData.value = result.officialList
            } else {
                tagOfficialLiveData.value = result.officialList
            }
        }
    }

    private inner class MsgNotifyCallback : AbstractMsgCallback() {
        /**
         * Non-empty batches are posted as message 10 with the array itself as obj; empty or null
         * batches are ignored. The return value is always 0.
         */
        override fun onNewMsgs(list: Array<MsgEntity?>?, isLast: Boolean, msgCount: Int): Int {
            val isDebug = DebugLog.anyLogEnabled
            if (isDebug) {
                DebugLog.logDebugPair("lsl_msg", "onNewMsgs:" + list?.size)
            }
            if (!list.isNullOrEmpty()) {
                val msg = Message.obtain()
                msg.what = 10
                msg.obj = list
                dispatchHandler.sendMessage(msg)
            }
            return 0
        }

        @Throws(RemoteException::class)
        override fun onMultiListReceived(msgMultiList: MsgMultiListEntity?) {
            super.onMultiListReceived(msgMultiList)

            val entities = ArrayList<MsgEntity>()
            if (msgMultiList != null && msgMultiList.msgLists != null) {
                for (list in msgMultiList.msgLists) {
                    if (list != null) {
                        for (item in list) {
                            if (item != null) {
                                entities.add(item)
                            }
                        }
                    }
                }
            }

            val array = entities.toTypedArray()
            val msg = Message.obtain()
            msg.what = 10
            msg.obj = array
            dispatchHandler.sendMessage(msg)
        }
    }

    /**
     * Everything one batch produces, built on the io thread and applied on the main thread.
     */
    private data class NewMsgDispatchResult(
        val commonList: List<MsgCenterEntity>,
        val trafficInspireList: List<MsgCenterEntity>,
        val officialList: List<MsgCenterEntity>,
        val hasTrafficInspireMsg: Boolean
    )

    /**
     * Handles only message 10 and silently ignores every other code.
     */
    private inner class MsgDispatchHandler(looper: Looper) : SafeHandler(looper) {
        override fun handleMessage(msg: Message) {
            if (msg.what != 10) {
                return
            }

            // Cancelling the previous batch means that if two batches overlap, only the later
            // one's result is applied.
            SubscriptionUtils.unsubscribeArray(newMsgSubscription)
            newMsgSubscription = Observable.just(msg.obj)
                    .subscribeOn(Schedulers.io())
                    .map { buildDispatchResult(it) }
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ applyDispatchResult(it) }, { ignoreDispatchError(it) })
        }

        /**
         * One batch feeds three lists. The common list goes through convertMsgList with old
         * messages dropped, the play-count list is taken from it, and the official list is the
         * chat/singer items from convertMsgPairs.
         */
        private fun buildDispatchResult(message: Any?): NewMsgDispatchResult {
            // If obj is not an array, list is null and every list in the result is empty.
            val array = message as? Array<MsgEntity?>
            val list = array?.asList()

            val processedCommon = convertMsgList(list, true)

            val hasTrafficInspire = list?.any {
                it != null && TextUtils.equals("cylevel_play_count_msg", it.tag)
            } ?: false

            // Each entity is wrapped with count 0. Because filterInbox is true, entities from the
            // current user also get 0.
            val pairList = list?.mapNotNull { msgEntity ->
                if (msgEntity != null) {
                    Pair.create(msgEntity, 0)
                } else {
                    null
                }
            }

            val allOfficial = convertMsgPairs(pairList, true)

            // In a tag view, only official items for that exact tag are kept.
            val filteredOfficial = if (!currentTag.isNullOrEmpty()) {
                allOfficial.filter { TextUtils.equals(currentTag, it.tag) }
            } else {
                allOfficial
            }

            return NewMsgDispatchResult(
                    commonList = processedCommon,
                    trafficInspireList = filterPlayCount(processedCommon),
                    officialList = filteredOfficial,
                    hasTrafficInspireMsg = hasTrafficInspire
            )
        }

        /**
         * Errors are dropped, so every LiveData keeps its previous value.
         */
        private fun ignoreDispatchError(error: Throwable) {
        }
    }

    /**
     * Orders by time, descending: items at 100 and 300 compare as compareValues(100, 300) < 0, so
     * 300 comes first.
     */
    private class LatestFirstComparator : Comparator<MsgCenterEntity> {
        override fun compare(a: MsgCenterEntity, b: MsgCenterEntity): Int {
            return compareValues(b.time, a.time)
        }
    }

    /**
     * Same ordering as LatestFirstComparator: later time first.
     */
    private class NewestFirstComparator : Comparator<MsgCenterEntity> {
        override fun compare(a: MsgCenterEntity, b: MsgCenterEntity): Int {
            return compareValues(b.time, a.time)
        }
    }

    companion object
}
