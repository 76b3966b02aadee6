package app.voicemsg

/**
 * 教程信息
 */
data class VmVoiceMsgTutorialInfo(
    val jumpUrl: String = "",           // 跳转 URL
    val content: String = "",           // 内容
    val cover: String = "",             // 封面
)
