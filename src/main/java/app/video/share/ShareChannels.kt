package app.video.share

import com.zaltatro.common.R

/** 分享弹窗默认渠道列表 */
internal object ShareChannels {

    /** 默认渠道列表：微信好友 · 微信朋友圈 · QQ好友 · QQ空间 · 复制链接 · 其他平台 */
    fun defaultChannels(): List<ShareChannel> = listOf(
        ShareChannel(
            channelType = ShareChannel.ChannelType.WECHAT,
            label = "微信好友",
            iconRes = R.drawable.ic_sharepopup_wechat,
            shareType = 1
        ),
        ShareChannel(
            channelType = ShareChannel.ChannelType.WECHAT_MOMENTS,
            label = "微信朋友圈",
            iconRes = R.drawable.ic_sharepopup_moment,
            shareType = 0
        ),
        ShareChannel(
            channelType = ShareChannel.ChannelType.QQ,
            label = "QQ好友",
            iconRes = R.drawable.ic_sharepopup_qq,
            shareType = 3
        ),
        ShareChannel(
            channelType = ShareChannel.ChannelType.QZONE,
            label = "QQ空间",
            iconRes = R.drawable.ic_sharepopup_qzone,
            shareType = 4
        ),
        ShareChannel(
            channelType = ShareChannel.ChannelType.COPY_LINK,
            label = "复制链接",
            iconRes = R.drawable.ic_sharepopup_copylink,
            shareType = 12
        ),
        ShareChannel(
            channelType = ShareChannel.ChannelType.OTHER,
            label = "其他平台",
            iconRes = R.drawable.ic_sharepopup_platform,
            shareType = 6
        )
    )
}
