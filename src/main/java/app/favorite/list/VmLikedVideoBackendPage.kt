/*
 * Holds one backend page of liked videos with its paging counts.
 */
package app.favorite.list

data class VmLikedVideoBackendPage(
    val page: Int,
    val videos: List<LikedVideoItem>,
    val rawCount: Int,
    val total: Int,
    val hasMore: Boolean,
)
