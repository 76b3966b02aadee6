/*
 * Builds message-center lists from MsgManager and MsgStore data. getLatestItems gives the newest
 * chat or singer entry per tag with its unread count. loadMessagePage and loadSystemMessages page
 * through MsgStore via loadPage, which converts raw slices with toItems and narrows them with
 * filterItems. buildPushResult splits pushed messages into ordinary, system and official blocks.
 * Chat and singer items are built by toItem; all others go through MsgNotifyUtils.buildMsgItem.
 */
package app.msgcenter2

import android.text.TextUtils
import android.util.Pair
import app.friends.FriendDbHelper
import app.msgcenter3.MsgNotifyUtils
import app.msgcenter4.MsgCenterEntity
import app.user.CommonEnvManager
import com.zaltatro.android.msgcenter.VmMessageCategory
import com.zaltatro.common.R
import com.zaltatro.common.msgcenter.MsgFilter
import com.zaltatro.common.msgcenter.MsgManager
import com.zaltatro.common.msgcenter.MsgStore
import com.zaltatro.common.msgcenter.commonui.MsgChatDependInfo
import com.zaltatro.common.msgcenter.entity.MsgEntity
import com.zaltatro.common.msgcenter.utils.MsgItemHelper
import com.zaltatro.common.msgcenter.utils.StrangerListUtils
import java.util.Comparator

class MessageCenterLoader {
    fun getLatestItems(): List<MsgCenterEntity> {
        val latest = MsgManager.getMsgsByUser(CommonEnvManager.getUserId(), false)
            ?: return emptyList()
        val chatPairs = ArrayList<Pair<MsgEntity, Int>>()
        for (pair in latest) {
            val entity = pair.first ?: continue
            if (MsgItemHelper.isChatOrSingerTag(entity.tag)) {
                chatPairs.add(pair)
            }
        }
        // Keeps one pair per tag. A later pair replaces the stored one unless its addtime is
        // strictly older, so when addtimes are equal the last one seen wins. The insertion order
        // of tags is overridden by the final sort.
        val latestPairMap = LinkedHashMap<String, Pair<MsgEntity, Int>>()
        for (pair in chatPairs) {
            val entity = pair.first ?: continue
            val tag = entity.tag ?: continue
            val current = latestPairMap[tag]
            if (current != null && entity.addtime < current.first.addtime) {
                continue
            }
            latestPairMap[tag] = Pair.create<MsgEntity, Int>(entity, pair.second)
        }

        val result = toItemsFromPairs(latestPairMap.values.toList(), false)
        // Replaces the count toItem took from the pair with MsgStore's unread count for the tag.
        for (item in result) {
            item.count = MsgStore.getUnreadCountOfType(item.tag, true)
        }
        return result.sortedWith(ItemsNewestFirstComparator<MsgCenterEntity>())
    }

    /**
     * Pages only message-center tags that belong to no known category. filterItems then also drops
     * chat and singer items.
     */
    fun loadMessagePage(lastMsgId: Long, pageSize: Int): VmMessageCenterPageResult {
        return loadPage(getVisibleTags(), lastMsgId, pageSize, false, pageSize)
    }

    /**
     * The logical page size here is 1, so the result holds at most one system item. pageSize only
     * sets how many raw messages each slice scans.
     */
    fun loadSystemMessages(pageSize: Int): List<MsgCenterEntity> {
        return loadPage(
            VmMessageCategory.systemNotification.tags,
            -1L,
            1,
            true,
            pageSize
        ).list
    }

    fun buildPushResult(msgList: List<MsgEntity>): VmMessageCenterPushResult {
        // Passing isFromNew as true drops old messages from the ordinary and system blocks. The
        // official block is built from every non-null entity, old or not.
        val itemList = toItems(msgList, true)
        val chatPairs = ArrayList<Pair<MsgEntity, Int>>()
        for (entity in msgList) {
            // Each pair carries 0 as its unread count, so every officialList item ends up with
            // count 0.
            val pair = if (entity != null) Pair.create<MsgEntity, Int>(entity, 0) else null
            if (pair != null) {
                chatPairs.add(pair)
            }
        }
        val chatList = toItemsFromPairs(chatPairs, true)

        val ordinaryList = ArrayList<MsgCenterEntity>()
        for (item in itemList) {
            // Ordinary items belong to no known category and are neither chat nor singer. They
            // keep input order and are not sorted.
            if (VmMessageCategory.isKnownTag(item.tag) || MsgItemHelper.isChatOrSingerTag(item.tag)) {
                continue
            }
            ordinaryList.add(item)
        }

        val systemList = ArrayList<MsgCenterEntity>()
        for (item in itemList) {
            if (VmMessageCategory.systemNotification.hasMatchingRule(item.tag, item.msgType)) {
                systemList.add(item)
            }
        }
        val sortedSystemList = systemList.sortedWith(PushNewestFirstComparator<MsgCenterEntity>())

        return VmMessageCenterPushResult(
            ordinaryList = ordinaryList,
            systemList = sortedSystemList,
            officialList = chatList
        )
    }

    private fun loadPage(
        tags: List<String>,
        lastMsgId: Long,
        pageSize: Int,
        systemOnly: Boolean,
        scanPageSize: Int
    ): VmMessageCenterPageResult {
        val list = ArrayList<MsgCenterEntity>()
        var reachedEnd = false
        var nextMsgId = lastMsgId
        while (list.size < pageSize) {
            // With pageSize 1, a single match fills the page, so each slice scans scanPageSize raw
            // messages instead of just one. Example: loadSystemMessages(30) asks for 30 per slice.
            val expectedCount = if (pageSize == 1) scanPageSize else pageSize - list.size
            val entity = MsgStore.loadMsgSlice(tags, nextMsgId, expectedCount)
            val rawItems = entity?.d?.filterNotNull().orEmpty()
            if (rawItems.isEmpty()) {
                reachedEnd = true
                break
            }
            // The cursor moves to the last raw msgid before filtering. The scan ends with hasMore
            // false on an empty slice, a full slice that did not move the cursor, or a short
            // slice.
            val pageMinMsgId = rawItems.last().msgid
            val candidateItems = filterItems(toItems(rawItems, false), systemOnly)
            val needCount = pageSize - list.size
            // There is no dedup here. take caps the page at pageSize.
            list.addAll(candidateItems.take(needCount))
            val previousMsgId = nextMsgId
            nextMsgId = pageMinMsgId
            if (pageMinMsgId == previousMsgId && rawItems.size >= expectedCount) {
                reachedEnd = true
                break
            }
            if (rawItems.size < expectedCount) {
                reachedEnd = true
                break
            }
        }
        if (list.size > 1) {
            list.sortWith(ListNewestFirstComparator<MsgCenterEntity>())
        }
        return VmMessageCenterPageResult(
            list = list,
            nextMsgId = nextMsgId,
            hasMore = !reachedEnd
        )
    }

    private fun filterItems(itemList: List<MsgCenterEntity>, systemOnly: Boolean): List<MsgCenterEntity> {
        val result = ArrayList<MsgCenterEntity>()
        for (item in itemList) {
            // systemOnly keeps only system-notification matches and skips the category and chat
            // checks.
            if (systemOnly) {
                if (VmMessageCategory.systemNotification.hasMatchingRule(item.tag, item.msgType)) {
                    result.add(item)
                }
                continue
            }
            if (VmMessageCategory.isKnownTag(item.tag) || MsgItemHelper.isChatOrSingerTag(item.tag)) {
                continue
            }
            result.add(item)
        }
        return result
    }

    private fun toItems(msgList: List<MsgEntity>?, isFromNew: Boolean): ArrayList<MsgCenterEntity> {
        val result = ArrayList<MsgCenterEntity>()
        if (msgList == null) {
            return result
        }
        // Filtering runs first and building second. Input order is kept, and a null from
        // buildMsgItem drops the entity.
        val copy = ArrayList<MsgEntity>()
        for (entity in msgList) {
            if (entity == null
                || TextUtils.isEmpty(entity.message)
                || (isFromNew && entity.oldMsg)
                || !MsgFilter.canMsgCenterShow(entity.tag, entity.msgtype, entity.type)
            ) {
                continue
            }
            copy.add(entity)
        }
        for (entity in copy) {
            val item = MsgNotifyUtils.buildMsgItem(entity)
            if (item != null) {
                result.add(item)
            }
        }
        return result
    }

    private fun toItemsFromPairs(
        source: List<Pair<MsgEntity, Int>>?,
        isFromNew: Boolean
    ): ArrayList<MsgCenterEntity> {
        val result = ArrayList<MsgCenterEntity>()
        if (source == null) {
            return result
        }
        for (pair in source) {
            val entity = pair.first ?: continue
            // Only chat or singer tags with a message are kept. oldMsg is not checked here.
            if (!MsgItemHelper.isChatOrSingerTag(entity.tag) || TextUtils.isEmpty(entity.message)) {
                continue
            }
            result.add(toItem(entity, pair.second, isFromNew))
        }
        val sorted = result.sortedWith(PairNewestFirstComparator<MsgCenterEntity>())
        return ArrayList(sorted)
    }

    private fun toItem(source: MsgEntity, unreadCount: Int, isFromNew: Boolean): MsgCenterEntity {
        val item = MsgCenterEntity()
        item.tag = source.tag
        item.time = source.addtime
        item.msgEntity = source
        item.message = source.message
        item.uid = source.uid
        item.msgId = source.msgid
        // A pushed message from the current user counts as read. Otherwise the caller's unread
        // count is used.
        item.count = if (isFromNew && CommonEnvManager.getUserId() == source.uid) 0 else unreadCount
        item.msgType = MsgNotifyUtils.getSourceType(source.message)
        item.source = StrangerListUtils.getSource(source.message)
        item.firstMsg = MsgNotifyUtils.getAlertText(source.message)
        item.hasEcho = false
        // applyTagStyle runs first, so the branches below override it. mchat always gets the
        // default head icon, while singer gets a parsed title only when none was set.
        MsgNotifyUtils.applyTagStyle(item)

        if (item.tag.startsWith("mchat:")) {
            fillUserInfo(item, source)
            item.resource = R.drawable.kg_default_user_head
        } else if (item.tag.startsWith("singer:") && TextUtils.isEmpty(item.title)) {
            item.title = MsgNotifyUtils.parseHeadOrTitle(item.message)
        }
        // Any item still without an icon falls back to the official icon.
        if (item.resource == 0) {
            item.resource = com.zaltatro.android.R.drawable.tt_msg_official_icon
        }
        return item
    }

    private fun fillUserInfo(result: MsgCenterEntity, source: MsgEntity) {
        // Overwrites the entity's uid with the id parsed from the mchat tag. The own-message check
        // in toItem has already used the entity's uid.
        result.uid = MsgChatDependInfo.parseMchatId(result.tag)
        val friend = FriendDbHelper.findByFriendId(result.uid.toString(), 0)
        // A friend record with a nickname wins. Otherwise the player info's index 0 (name) and
        // index 1 (avatar) are each applied only when non-empty.
        if (friend != null && !TextUtils.isEmpty(friend.getNickName())) {
            result.title = friend.getNickName()
            result.url = MsgNotifyUtils.processMessageText(friend.getAvatarUrl())
            return
        }
        val playerInfo = MsgNotifyUtils.getPlayerInfo(source)
        if (playerInfo == null) {
            return
        }
        if (!TextUtils.isEmpty(playerInfo[0])) {
            result.title = playerInfo[0]
        }
        if (!TextUtils.isEmpty(playerInfo[1])) {
            result.url = MsgNotifyUtils.processMessageText(playerInfo[1])
        }
    }

    private fun getVisibleTags(): List<String> {
        val tags = ArrayList<String>()
        // The loop iterates a copy, not the list MsgFilter returns.
        for (tag in ArrayList<String>(MsgFilter.getShowInMsgCenterTags())) {
            if (!VmMessageCategory.isKnownTag(tag)) {
                tags.add(tag)
            }
        }
        return tags
    }

    /**
     * Orders by time descending. The three comparators below are identical.
     */
    private class ListNewestFirstComparator<T : MsgCenterEntity> : Comparator<T> {
        override fun compare(entity: T, entity2: T): Int {
            return compareValues(
                entity2.time,
                entity.time
            )
        }
    }

    private class ItemsNewestFirstComparator<T : MsgCenterEntity> : Comparator<T> {
        override fun compare(entity: T, entity2: T): Int {
            return compareValues(
                entity2.time,
                entity.time
            )
        }
    }

    private class PairNewestFirstComparator<T : MsgCenterEntity> : Comparator<T> {
        override fun compare(entity: T, entity2: T): Int {
            return compareValues(
                entity2.time,
                entity.time
            )
        }
    }

    private class PushNewestFirstComparator<T : MsgCenterEntity> : Comparator<T> {
        override fun compare(entity: T, entity2: T): Int {
            return compareValues(
                entity2.time,
                entity.time
            )
        }
    }
}
