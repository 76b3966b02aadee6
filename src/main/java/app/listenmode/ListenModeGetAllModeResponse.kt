package app.listenmode

/**
 * 获取所有模式的返回结果
 */
data class ListenModeGetAllModeResponse(
    val status: Int,
    val errmsg: String?,
    val data: AllModeData?
)
