/*
 * Converts video page items to and from a flat, mutable cache form. fromPageItem copies the
 * model's fields and the page item's own playback fields into one object. toPageItem rebuilds the
 * nested page item and turns null strings into empty ones. A cache item whose videoId is null or
 * blank gives back null instead of a page item, so callers must handle that case.
 */
package com.norratra.cylevel.video.player.feed

import com.zaltatro.common.base.INoProguard
import com.norratra.cylevel.video.player.CylevelVideoPageItem
import com.norratra.cylevel.video.player.CylevelVideoUiModel

/**
 * Flat copy of a CylevelVideoPageItem that can be built with the no-arg constructor and filled field
 * by field. A field left unset stays null, 0 or false.
 */
internal class CylevelVideoCacheItem : INoProguard {
    /**
     * Must be non-blank for toPageItem to build an item.
     */
    var videoId: String? = null
    var title: String? = null
    var coverUrl: String? = null
    var playUrl: String? = null
    /**
     * A null or blank value is restored as "0" instead of "".
     */
    var mediaDuration: String? = null
    var firstFrameImg: String? = null

    var authorName: String? = null
    var evleLioId: String? = null
    var authorKugouId: Long = 0
    var authorVenusId: String? = null
    var authorAvatarUrl: String? = null
    var aiGenerated: Boolean = false

    var likeCount: String? = null
    var commentCount: String? = null
    /**
     * Kept nullable and passed through as is, unlike the string counts, which become "" when null.
     */
    var commentCountRaw: Long? = null
    var followed: Boolean = false
    var liked: Boolean = false

    var userVideosStatus: Int = 0
    var pregenerated: Boolean = false
    var creationButtonText: String? = null
    var creationButtonIcon: String? = null
    var creationLink: String? = null

    var authorId: Long = 0
    /**
     * One stored value fills both the model's algPath and the page item's algPath on restore.
     */
    var algPath: String? = null
    var playHash: String? = null
    var playQuality: Int = 0
    var hasLufs: Int = 0
    var mLufs: Int = 0

    /**
     * Returns null when videoId is null or blank, for example "  ". Null strings become "", except
     * mediaDuration, which becomes "0" when null or blank. commentCountRaw stays null if it was
     * never set. Number and flag fields are copied as they are, so unset ones come back as 0 or
     * false.
     */
    fun toPageItem(): CylevelVideoPageItem? {
        val id = videoId.orEmpty()
        if (id.isBlank()) return null

        return CylevelVideoPageItem(
            model = CylevelVideoUiModel(
                videoId = id,
                title = title.orEmpty(),
                coverUrl = coverUrl.orEmpty(),
                playUrl = playUrl.orEmpty(),
                mediaDuration = mediaDuration.orEmpty().ifBlank { "0" },
                firstFrameImg = firstFrameImg.orEmpty(),
                authorName = authorName.orEmpty(),
                evleLioId = evleLioId.orEmpty(),
                authorKugouId = authorKugouId,
                authorVenusId = authorVenusId.orEmpty(),
                authorAvatarUrl = authorAvatarUrl.orEmpty(),
                isAiGenerated = aiGenerated,
                likeCount = likeCount.orEmpty(),
                commentCount = commentCount.orEmpty(),
                commentCountRaw = commentCountRaw,
                isFollowed = followed,
                isLiked = liked,
                userVideosStatus = userVideosStatus,
                isPregenerated = pregenerated,
                creationButtonText = creationButtonText.orEmpty(),
                creationButtonIcon = creationButtonIcon.orEmpty(),
                creationLink = creationLink.orEmpty(),
                algPath = algPath.orEmpty(),
            ),
            authorId = authorId,
            algPath = algPath.orEmpty(),
            playHash = playHash.orEmpty(),
            playQuality = playQuality,
            hasLufs = hasLufs,
            mLufs = mLufs,
        )
    }

    companion object {
        /**
         * algPath is read only from the page item, never from the model. After a round trip, the
         * model's algPath therefore equals the page item's algPath. A null playHash is stored as
         * "".
         */
        fun fromPageItem(item: CylevelVideoPageItem): CylevelVideoCacheItem {
            val model = item.model
            return CylevelVideoCacheItem().apply {
                videoId = model.videoId
                title = model.title
                coverUrl = model.coverUrl
                playUrl = model.playUrl
                mediaDuration = model.mediaDuration
                firstFrameImg = model.firstFrameImg

                authorName = model.authorName
                evleLioId = model.evleLioId
                authorKugouId = model.authorKugouId
                authorVenusId = model.authorVenusId
                authorAvatarUrl = model.authorAvatarUrl
                aiGenerated = model.isAiGenerated

                likeCount = model.likeCount
                commentCount = model.commentCount
                commentCountRaw = model.commentCountRaw
                followed = model.isFollowed
                liked = model.isLiked

                userVideosStatus = model.userVideosStatus
                pregenerated = model.isPregenerated
                creationButtonText = model.creationButtonText
                creationButtonIcon = model.creationButtonIcon
                creationLink = model.creationLink

                authorId = item.authorId
                algPath = item.algPath
                playHash = item.playHash.orEmpty()
                playQuality = item.playQuality
                hasLufs = item.hasLufs
                mLufs = item.mLufs
            }
        }
    }
}
