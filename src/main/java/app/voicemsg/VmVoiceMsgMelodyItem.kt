package app.voicemsg

/**
 * 音乐模板信息接口
 */
data class VmVoiceMsgMelodyItem(
    val id: String = "",
    val templateId: String = "",
    val melodyName: String = "",
    val melodyCoverUrl: String = "",
    val melodyDemoUrl: String = "",
    val isDefault: Boolean = false,
    val timbreList: List<TimbreItem> = emptyList()
)
