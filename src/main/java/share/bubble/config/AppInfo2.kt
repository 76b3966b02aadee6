/*
 * Gives a read-only view of selected GlobalSettings fields; each getter reads the field anew on
 * every access, so later writes to GlobalSettings show through at once.
 */
package share.bubble.config

/**
 * App信息
 */
object AppInfo2 {
    val bubbleIcon get() = GlobalSettings.bubbleIcon
    val bubbleDesc get() = GlobalSettings.bubbleDesc
    val shareTitle get() = GlobalSettings.shareTitle
    val bubbleSource get() = GlobalSettings.bubbleSource
    val shareImageUrl get() = GlobalSettings.shareImageUrl
    val songListId get() = GlobalSettings.songListId
    val vipPrompt get() = GlobalSettings.vipPrompt
    val bubbleJumpUrl get() = GlobalSettings.bubbleJumpUrl
    val lastUpdateTime get() = GlobalSettings.lastUpdateTime
    val dailyLimit get() = GlobalSettings.dailyLimit
    val enabled get() = GlobalSettings.enabled
}
