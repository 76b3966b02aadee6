package app.homepage

/**
 * 推荐歌曲项
 * 包含歌曲、作者和热度信息
 */
data class RecommendItem(
    val songInfo: SongDisplayInfo,
    val authorInfo: AuthorDisplayInfo,
    val hot: String  // 热度
)
