package com.norratra.cylevel.video.player

import app.cylevel.video.VideoPageInitialVideo

/**
 * Turns a loaded page item back into the serializable video info that video pages pass on
 * (continuations, recent records, the page sync events).
 */
internal object VideoContextUtils {

    /**
     * The model's fields plus the page item's own play fields (author id, alg path, play hash and
     * quality, loudness), as CylevelVideoCacheItem.fromPageItem copies them.
     */
    fun toVideoInfo(item: CylevelVideoPageItem): VideoPageInitialVideo {
        val model = item.model
        return VideoPageInitialVideo(
            videoId = model.videoId,
            title = model.title,
            coverUrl = model.coverUrl,
            playUrl = model.playUrl,
            mediaDuration = model.mediaDuration,
            firstFrameImg = model.firstFrameImg,
            authorName = model.authorName,
            evleLioId = model.evleLioId,
            authorKugouId = model.authorKugouId,
            authorVenusId = model.authorVenusId,
            authorAvatarUrl = model.authorAvatarUrl,
            isAiGenerated = model.isAiGenerated,
            likeCount = model.likeCount,
            commentCount = model.commentCount,
            commentCountRaw = model.commentCountRaw,
            isFollowed = model.isFollowed,
            isLiked = model.isLiked,
            status = model.status,
            userVideosStatus = model.userVideosStatus,
            authorId = item.authorId,
            algPath = item.algPath,
            playHash = item.playHash.orEmpty(),
            playQuality = item.playQuality,
            hasLufs = item.hasLufs,
            mLufs = item.mLufs,
            isPregenerated = model.isPregenerated
        )
    }
}
