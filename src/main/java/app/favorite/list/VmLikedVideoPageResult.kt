package app.favorite.list

/** One page of liked videos together with the session and generation it was loaded for. */
data class VmLikedVideoPageResult(
    val sessionId: String,
    val generation: Long,
    val page: Int,
    val videoList: List<LikedVideoItem>,
    val hasMore: Boolean,
)
