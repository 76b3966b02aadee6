package app.playmode

/**
 * 推荐接口返回。
 */
class RecommendResult(
    val status: Int,
    val songInfos: List<RecommendSong>?,
    val sceneArgs: String,
    private val originJSON: String? = null,
    val errCode: Int = 0,
    val errMsg: String = "",
)
