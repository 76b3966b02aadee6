package app.voicemsg

/**
 * 音色生成弹层 UI 状态
 */
data class VmVoiceMsgEditState(
    val pageState : ContentStatus = ContentStatus.LOADING,
    // 不要同一个字段同时表达“完整内容 / 当前选中值 / 输入草稿”三种含义。
    // 当前文件已经用 config(完整内容)、selectedMelody/selectedTimbre(选中值)、
    // inputContent(输入草稿) 分开了，这一点是对的。后续修改时也保持这个边界，不要反向混用。
    val config: VoiceMsgEditConfig? = null,
    val selectedMelody: VmVoiceMsgMelodyItem? = null,
    val selectedTimbre: TimbreItem? = null,
    val generateState: GenerateState = GenerateState.INPUT_EMPTY,
    val inputContent: String = "",
    val taskId: String = "",
    val result: VoiceMsgQueryResult? = null,
    val localAudioPath: String = "",
    val toastMsg: String? = null,
    val errorMsg: String? = null
)
