/*
 * Holds one video's like and comment state, stamped with the creation time unless updatedAt is
 * given.
 */
package com.norratra.cylevel.video.player

data class CylevelVideoInteractionSnapshot(
    val videoId: Long,
    val isLiked: Boolean? = null,
    val likeCount: String? = null,
    val commentCount: String? = null,
    val commentCountRaw: Long? = null,
    val updatedAt: Long = System.currentTimeMillis()
)
