package app.video.share

/**
 * 分享面板上的一个渠道：类型、文案、图标，以及交给分享接口的分享类型
 * (与 ShareItem(iconId, title, type) 的三项一致)。
 */
internal data class ShareChannel(
    val channelType: ChannelType,
    val label: String,
    val iconRes: Int,
    val shareType: Int
) {
    /** share_click / share_success 的 type 字段：渠道名, 与其他分享埋点上报 ShareItem 标题一致 */
    val reportType: String
        get() = label

    enum class ChannelType {
        WECHAT,
        WECHAT_MOMENTS,
        QQ,
        QZONE,
        COPY_LINK,
        OTHER
    }
}
