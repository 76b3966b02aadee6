package app.listenmode

/**
 * 推荐模式的数据
 */
data class RecommendModeData(
    val id: String,
    val name: String,
    val desc: String,
    val icon: String
)
