/*
 * Holds the polling interval and maximum poll count for voice message queries.
 */
package app.voicemsg

/**
 * 语音消息查询配置接口
 *
 */
internal data class VmVoiceMsgQueryInfo(
    val queryInterval: Int = 3, // 查询间隔
    val queryMaxTimes: Int = 20 // 查询最大次数
) {
    companion object
}
