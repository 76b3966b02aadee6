/*
 * Immutable record for one singer: string IDs, name, optional avatar and tag, song count and
 * follow state.
 */
package app.search.model

data class SingerUiModel(
    val singerId: String,
    val cylevelId: String,
    val name: String,
    val avatar: String?,
    val songCount: Int,
    val freeTag: String?,
    val followState: FollowState,
    val kugouUserId: Long?
)
