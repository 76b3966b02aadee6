/*
 * Holds share-bubble settings as mutable fields of one process-wide object. They start at 0, false
 * or empty strings, except defaultCode and the private separator, which have preset values. Any
 * code can assign them without checks, and readers such as AppInfo2 see whatever value was written
 * last.
 */
package share.bubble.config

object GlobalSettings {
    /**
     * 最后更新时间
     */
    var lastUpdateTime: Long = 0

    /**
     * 每日限制次数
     */
    var dailyLimit: Int = 0

    /**
     * 是否已启用分享
     */
    var enabled: Boolean = false

    /**
     * 当前分享的文案
     */
    var shareTitle: String = ""

    /**
     * 当前分享的URL
     */
    var shareUrl: String = ""

    /**
     * 当前分享的图片地址
     */
    var shareImageUrl: String = ""

    /**
     * 泡泡文案
     */
    var bubbleText: String = ""

    /**
     * 泡泡图标
     */
    var bubbleIcon: String = ""

    /**
     * 泡泡跳转地址
     */
    var bubbleJumpUrl: String = ""

    /**
     * 分享歌单id
     */
    var songListId: String = ""

    /**
     * 兜底码
     */
    var defaultCode: String = "00000000"

    /**
     * 右键来源
     */
    var bubbleSource: String = ""

    /**
     * 泡泡分隔符
     */
    private var separator: String = "-"

    /**
     * 泡泡文案
     */
    var bubbleDesc: String = ""

    /**
     * VIP弹框标题
     */
    var vipPrompt: String = ""

    /**
     * VIP弹框跳转地址
     */
    var vipPromptUrl: String = ""

    /**
     * VIP弹框副文案
     */
    var vipPromptSubtitle: String = ""
}
