package app.voicemsg

// The declarations of this package carry a "VmVoiceMsg" prefix while their callers use the short names.
typealias TimbreItem = VmVoiceMsgTimbreItem
typealias TutorialInfo = VmVoiceMsgTutorialInfo
typealias VoiceMsgShareInfo = VmVoiceMsgShareInfo
typealias VoiceMsgSubmitResult = VmVoiceMsgSubmitResult
internal typealias VoiceMsgQueryInfo = VmVoiceMsgQueryInfo
typealias VoiceMsgMelodyItem = VmVoiceMsgMelodyItem
typealias VoiceMsgEditState = VmVoiceMsgEditState

/** 页面内容状态 */
enum class ContentStatus {
    LOADING,
    NORMAL,
    FAIL
}

/** 输入 / 生成按钮状态 */
enum class GenerateState {
    INPUT_EMPTY,
    INPUT_READY,
    GENERATING,
    GENERATED
}

/** 生成任务查询结果；taskStatus 1 为完成，2 为失败，其他为进行中 */
data class VoiceMsgQueryResult(
    val taskStatus: Int = 0,
    val audioUrl: String = "",
    val duration: Int = 0,
    val timbreNameTag: String = "",
    val songName: String = "",
    val ugcId: String = ""
)

/** 音色生成页配置 */
data class VoiceMsgEditConfig internal constructor(
    val optionList: List<VoiceMsgMelodyItem> = emptyList(),
    val shareInfo: VoiceMsgShareInfo? = null,
    val tutorialInfo: TutorialInfo? = null,
    internal val queryInfo: VoiceMsgQueryInfo? = null,
    val maxContentLength: Int = 100
)
