package app.voicemsg

/**
 * 声音制作 任务 ID
 */
data class VmVoiceMsgSubmitResult(
    val taskId: String = "",
)
