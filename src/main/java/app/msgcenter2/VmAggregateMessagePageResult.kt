package app.msgcenter2

import app.msgcenter4.MsgCenterEntity

/**
 * 分页查询结果。
 */
data class VmAggregateMessagePageResult(
    val list: List<MsgCenterEntity>,
    val nextMsgId: Long,
    val hasMore: Boolean
)
