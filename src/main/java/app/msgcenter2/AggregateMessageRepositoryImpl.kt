/*
 * Builds message-center pages and lists for one VmMessageCategory. loadMessagePage walks a msgid
 * cursor through raw MsgStore slices fetched by the category's tags. Each slice goes through
 * toFilteredItems, and the survivors are merged into the page without tag#msgId duplicates. The
 * page is then sorted newest first by time. aggregateMessages runs the same filter over a list it
 * is given, also drops old messages, and sorts the same way.
 */
package app.msgcenter2

import android.text.TextUtils
import app.msgcenter3.MsgNotifyUtils
import app.msgcenter4.MsgCenterEntity
import com.zaltatro.android.msgcenter.VmMessageCategory
import com.zaltatro.android.msgcenter.repository.VmAggregateMessageRepository
import com.zaltatro.common.msgcenter.MsgFilter
import com.zaltatro.common.msgcenter.MsgStore
import com.zaltatro.common.msgcenter.entity.MsgEntity
import java.util.Comparator

class AggregateMessageRepositoryImpl : VmAggregateMessageRepository {

    /**
     * Each slice asks for as many messages as the page still lacks. Example: with pageSize 20, the
     * first slice returns 20 raw and 12 pass, so the next slice asks for 8 from the new cursor. If
     * it returns 5, those are filtered and appended, and then the short slice ends the scan with
     * hasMore false.
     */
    override fun loadMessagePage(
        config: VmMessageCategory,
        lastMsgId: Long,
        pageSize: Int
    ): VmAggregateMessagePageResult {
        val matchedList = ArrayList<MsgCenterEntity>()
        // `hasReachedEnd` 用于判断是底层已经无更多数据可读
        // 还是本次只是根据过滤命中数提前结束。
        var hasReachedEnd = false
        var nextMsgId = lastMsgId
        while (matchedList.size < pageSize) {
            val expectedMessageCount = pageSize - matchedList.size
            val newEntity = MsgStore.loadMsgSlice(
                config.tags,
                nextMsgId,
                expectedMessageCount
            )

            val rawItems = newEntity?.d?.filterNotNull().orEmpty()
            if (rawItems.isEmpty()) {
                // 底层已无更多原始分页数据，提前结束扫描。
                hasReachedEnd = true
                break
            }

            // The next cursor is the msgid of the last raw item, taken before filtering, so
            // messages the filter rejects are still skipped over.
            val pageMinMsgId = rawItems.last().msgid

            appendUniqueItems(
                target = matchedList,
                source = toFilteredItems(
                    config = config,
                    msgList = rawItems,
                    excludeOldMsg = false
                ),
                maxSize = pageSize
            )
            val previousMsgId = nextMsgId
            nextMsgId = pageMinMsgId

            // This slice's items are already appended at this point, so the check only stops
            // further reads.
            if (pageMinMsgId == previousMsgId && rawItems.size >= expectedMessageCount) {
                // 分页游标没有推进，无法继续读取，直接结束。
                hasReachedEnd = true
                break
            }

            if (rawItems.size < expectedMessageCount) {
                // 当前这次查询没有拿满原始分页大小，
                // 说明底层可读数据已经用完。
                hasReachedEnd = true
                break
            }
        }

        if (matchedList.size > 1) {
            matchedList.sortWith(PageNewestFirstComparator<MsgCenterEntity>())
        }
        // hasMore stays true when the loop ends only because the page filled. The caller passes
        // nextMsgId back as lastMsgId.
        return VmAggregateMessagePageResult(
            list = matchedList,
            nextMsgId = nextMsgId,
            hasMore = !hasReachedEnd
        )
    }

    override fun aggregateMessages(config: VmMessageCategory, msgList: List<MsgEntity>?): List<MsgCenterEntity> {
       return toFilteredItems(
            config = config,
            msgList = msgList,
            excludeOldMsg = true
        ).sortedWith(SortedNewestFirstComparator<MsgCenterEntity>())
    }

    /**
     * 将去重后的新消息拼接到 [target] 尾部，最多拼接到 [maxSize] 条
     */
    private fun appendUniqueItems(
        target: MutableList<MsgCenterEntity>,
        source: List<MsgCenterEntity>,
        maxSize: Int
    ) {
        // The set is seeded from everything already in target, so a duplicate is rejected whether
        // it came from an earlier slice or earlier in source. The caller enters with target below
        // maxSize, and the check after each item caps it there.
        val seenIds = HashSet<String>()
        for (item in target) {
            seenIds.add(itemKey(item))
        }
        for (item in source) {
            val key = itemKey(item)
            if (!seenIds.contains(key)) {
                // 去重以[tag#msgId]为key
                target.add(item)
                seenIds.add(key)
            }
            if (target.size >= maxSize) {
                break
            }
        }
    }

    /**
     * 消息去重 key
     */
    private fun itemKey(item: MsgCenterEntity): String {
        return item.tag + "#" + item.msgId
    }

    /**
     * 将原始消息转成消息列表
     */
    private fun toFilteredItems(
        config: VmMessageCategory,
        msgList: List<MsgEntity>?,
        excludeOldMsg: Boolean
    ): List<MsgCenterEntity> {
        // The category rule is tested against the tag and msgType of the built item, not the raw
        // entity. A null from buildMsgItem drops the message.
        val result = ArrayList<MsgCenterEntity>()
        if (msgList == null) {
            return result
        }
        for (entity in msgList) {
            if (entity == null || TextUtils.isEmpty(entity.message)) {
                continue
            }
            if (excludeOldMsg && entity.oldMsg) {
                continue
            }
            if (!MsgFilter.canMsgCenterShow(entity.tag, entity.msgtype, entity.type)) {
                continue
            }
            val item = MsgNotifyUtils.buildMsgItem(entity) ?: continue
            if (!config.hasMatchingRule(item.tag, item.msgType)) {
                continue
            }
            result.add(item)
        }
        return result
    }

    private class SortedNewestFirstComparator<T : MsgCenterEntity> : Comparator<T> {
        override fun compare(entity: T, entity2: T): Int {
            return compareValues(
                entity2.time,
                entity.time
            )
        }
    }

    private class PageNewestFirstComparator<T : MsgCenterEntity> : Comparator<T> {
        override fun compare(entity: T, entity2: T): Int {
            return compareValues(
                entity2.time,
                entity.time
            )
        }
    }
}
