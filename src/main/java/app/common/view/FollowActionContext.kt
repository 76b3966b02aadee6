/*
 * File-private data class holding the parameters of one follow request, compared by value.
 */
package app.common.view

private data class FollowActionContext(
    val requestToken: Int,
    val userId: Long,
    val keyword: String,
    val generation: Int,
    val targetUserId: Long,
    val desiredFollowed: Boolean,
    val singerId: String,
    val tabIndex: Int
)
