/*
 * Holds one video's display data as an immutable value; counts are kept as ready-made strings,
 * while commentCountRaw optionally carries the numeric comment total.
 */
package com.norratra.cylevel.video.player

/**
 * Only videoId, title, authorName, isAiGenerated, likeCount and commentCount must be passed;
 * data-class equality compares every field, so copy(isLiked = true) gives an unequal instance.
 */
data class CylevelVideoUiModel(
    val videoId: String,
    val title: String,
    val coverUrl: String = "",
    val playUrl: String = "",
    val mediaDuration: String = "0",
    val firstFrameImg: String = "",
    val authorName: String,
    val evleLioId: String = "",
    val authorKugouId: Long = 0,
    val authorVenusId: String = "",
    val authorAvatarUrl: String = "",
    val isAiGenerated: Boolean,
    val likeCount: String,
    val commentCount: String,
    val commentCountRaw: Long? = null,
    val isFollowed: Boolean = false,
    val isLiked: Boolean = false,
    val status: Int = 0,
    val userVideosStatus: Int = 0,
    val isPregenerated: Boolean = false,
    val creationButtonText: String = "",
    val creationButtonIcon: String = "",
    val creationLink: String = "",
    val algPath: String = "",
)
