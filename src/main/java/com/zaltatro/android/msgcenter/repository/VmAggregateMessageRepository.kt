/*
 * Declares the data source for message-center categories: it loads one page of a category's
 * messages after a given message id, and it turns a category's raw messages into display entries.
 */
package com.zaltatro.android.msgcenter.repository

import app.msgcenter2.VmAggregateMessagePageResult
import app.msgcenter4.MsgCenterEntity
import com.zaltatro.android.msgcenter.VmMessageCategory
import com.zaltatro.common.msgcenter.entity.MsgEntity

interface VmAggregateMessageRepository {
    /**
     * 获取指定消息分类的一页消息。
     */
    fun loadMessagePage(
        config: VmMessageCategory,
        lastMsgId: Long,
        pageSize: Int
    ): VmAggregateMessagePageResult

    /**
     * 把单个消息分类的消息转换成界面显示的聚合列表。
     */
    fun aggregateMessages(
        config: VmMessageCategory,
        source: List<MsgEntity>?
    ): List<MsgCenterEntity>
}
