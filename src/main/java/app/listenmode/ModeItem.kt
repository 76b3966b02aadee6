package app.listenmode

/**
 * 模式项
 */
data class ModeItem(
    val modeId: String,
    val modeName: String,
    val modeDesc: String,
    val modeType: String,
    val modeIcon: String
)
