package app.msgcenter2

import app.msgcenter4.MsgCenterEntity

/**
 * 消息中心分页结果。
 */
data class VmMessageCenterPageResult(
    val list: List<MsgCenterEntity>,
    val nextMsgId: Long,
    val hasMore: Boolean
)
