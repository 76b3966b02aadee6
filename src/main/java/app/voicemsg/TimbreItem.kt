package app.voicemsg

/**
 * 声音列表的音色
 */
data class VmVoiceMsgTimbreItem(
    val timbreId: String = "",        // 音色 ID
    val timbreName: String = "",      // 音色名称
    val timbreSongDemoUrl: String = "", // 音色对应的参考歌曲链接
)
