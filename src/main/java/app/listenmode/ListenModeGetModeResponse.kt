package app.listenmode

/**
 * 获取单个模式的返回结果
 */
data class ListenModeGetModeResponse(
    val status: Int,
    val errmsg: String?,
    val data: ModeData?
)
