package app.homepage

/**
 * 子榜单排名项
 */
data class SubRankItem(
    val id: Int,
    val rank_type: String,
    val title: String,
    val desc: String,
    val update_time: String,
    val update_tips: String,
    val sceneArgs: String?,
)
