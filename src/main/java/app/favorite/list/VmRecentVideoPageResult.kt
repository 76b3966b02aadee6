/*
 * Records a recent-video page together with the offsets used to request and continue it.
 */
package app.favorite.list

data class RecentVideoPageResult(
    val requestOffset: Int,
    val consumedCount: Int,
    val nextOffset: Int,
    val videoList: List<RecentVideoItem>,
    val hasMore: Boolean,
)
