package app.listenmode

/**
 * 按类型分组的模式
 */
data class ModeTypeGroup(
    val sort: Int,
    val modes: List<ModeItem>
)
