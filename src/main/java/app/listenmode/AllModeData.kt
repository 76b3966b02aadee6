package app.listenmode

// 顶层: 模式查找 Map + 推荐模式 List
data class AllModeData(
    val typeMap: Map<String, ModeTypeGroup>,
    val recommendModelData: List<RecommendModeData>
)
