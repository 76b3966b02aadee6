/*
 * Extension helpers on CylevelVideoUiModel that check the creation button fields and return
 * updated copies from interaction snapshots or like toggles.
 */
package com.norratra.cylevel.video.player

val CylevelVideoUiModel.hasTitleAndSubtitle: Boolean
    get() = creationButtonText.trim().isNotEmpty() && creationLink.trim().isNotEmpty()

fun CylevelVideoUiModel.applySnapshot(snapshot: CylevelVideoInteractionSnapshot): CylevelVideoUiModel {
    return copy(
        isLiked = snapshot.isLiked ?: isLiked,
        likeCount = snapshot.likeCount ?: likeCount,
        commentCount = snapshot.commentCount ?: commentCount,
        commentCountRaw = snapshot.commentCountRaw ?: commentCountRaw,
    )
}

/**
 * The count comes from the trimmed likeCount, with text that does not parse counted as 0, and
 * never drops below zero. Zero is stored as an empty string, so unliking "1" gives "" and liking
 * "abc" gives "1".
 */
fun CylevelVideoUiModel.withLiked(liked: Boolean): CylevelVideoUiModel {
    if (liked == isLiked) return this
    val current = likeCount.trim().toLongOrNull() ?: 0L
    val nextCount = if (liked) current + 1 else (current - 1).coerceAtLeast(0L)
    return copy(
        isLiked = liked,
        likeCount = nextCount.takeIf { it > 0L }?.toString().orEmpty(),
    )
}
