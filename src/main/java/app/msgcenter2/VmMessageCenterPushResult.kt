package app.msgcenter2

import app.msgcenter4.MsgCenterEntity

/**
 * 底层消息推送后，消息中心三个区块的数据。
 */
data class VmMessageCenterPushResult(
    val ordinaryList: List<MsgCenterEntity>,
    val systemList: List<MsgCenterEntity>,
    val officialList: List<MsgCenterEntity>
)
