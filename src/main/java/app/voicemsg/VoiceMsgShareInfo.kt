package app.voicemsg

/**
 * 分享信息
 */
data class VmVoiceMsgShareInfo(
    val jumpUrl: String = "",   // 跳转链接
    val title: String = "",     // 标题
    val desc: String = "",      // 描述
    val cover: String = "",     // 封面
)
