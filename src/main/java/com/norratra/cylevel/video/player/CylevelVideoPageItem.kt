/*
 * Wraps a UI model as a player VideoItem and keeps the model itself in a property that can be
 * reassigned.
 */
package com.norratra.cylevel.video.player

import com.zaltatro.pulu.video.bean.VideoItem

/**
 * videoId and mediaDuration are strings parsed to Long, so a value like "12a" becomes 0L; algPath
 * defaults to the model's own value.
 */
internal class CylevelVideoPageItem(
    model: CylevelVideoUiModel,
    val authorId: Long = 0,
    algPath: String = model.algPath,
    playHash: String = "",
    playQuality: Int = 0,
    playStreamId: Int = 0,
    hasLufs: Int = 0,
    mLufs: Int = 0
) : VideoItem(
    model.videoId.toLongOrNull() ?: 0L,
    model.title,
    model.coverUrl,
    model.playUrl,
    0,
    model.mediaDuration.toLongOrNull() ?: 0L,
    algPath,
    playHash,
    playQuality,
    hasLufs,
    mLufs,
    model.firstFrameImg,
    playStreamId
) {
    var model: CylevelVideoUiModel = model
}
