/*
 * Converts a liked-video response item into a LikedVideoItem, or null when it has no video id or
 * no playable stream. The extension function drives the work. Private resolvers each take the
 * first non-blank field from a fixed fallback order, another helper picks a stream by codec, and a
 * third fills image size placeholders. No state is shared between calls.
 */
package app.favorite.list

import com.zaltatro.android.app.player.utils.PlayerUtils2
import com.lordaren.tuned.fav.protocol.VmLikedVideoMvBase
import com.lordaren.tuned.fav.protocol.VmLikedVideoResponseItem
import com.lordaren.tuned.fav.protocol.VmLikedVideoTrackerCodecInfo
import com.lordaren.tuned.fav.protocol.VmLikedVideoTrackerInfo
import math.MathUtils2

fun VmLikedVideoResponseItem.toLikedVideoItem(): LikedVideoItem? {
    val videoId = resolveVideoId(this)
    if (videoId.isBlank()) {
        return null
    }
    // Items with an id but no usable download URL in either codec are dropped, so a returned item
    // never has a blank playUrl.
    val streamInfo = selectStreamInfo(trackerInfo) ?: return null
    val mvInfo = mvInfo
    val mvBase = mvInfo?.base
    val userId = resolveUserId(this)
    val title = mvBase?.mvName.orEmpty()
    val coverUrl = resolveCoverUrl(mvBase)
    val streamUrl = streamInfo.streamUrl
    // A missing or unparsable duration becomes 0 through toLongOrZero before atLeast is applied.
    val durationSeconds = MathUtils2.atLeast(
        mvBase?.duration.toLongOrZero(),
        0L
    )
    val artistName = resolveUserName(this)
    val artistCover = applyImageSize(userData?.avatar, "150")
    val audioId = resolveAudioId(this)
    val playId = streamInfo.playId
    val encodeType = streamInfo.encodeType
    val transType = streamInfo.streamId
    return LikedVideoItem(
        videoId = videoId,
        title = title,
        coverUrl = coverUrl,
        playUrl = streamUrl,
        mediaDuration = durationSeconds.toString(),
        authorName = artistName,
        authorAvatarUrl = artistCover,
        evleLioId = audioId,
        authorKugouId = userId,
        authorVenusId = userData?.venusId.orEmpty(),
        isAiGenerated = isAiMv == 1,
        playCountText = PlayerUtils2.formatCountText(playInfo?.playNum),
        likeCountText = PlayerUtils2.formatCountText(likeInfo?.likeNum),
        commentCountText = formatCommentCount(commentInfo?.commentNumText, commentInfo?.commentNum),
        commentCountRaw = commentInfo?.commentNum?.toLongOrNull(),
        // Missing like info or like flag counts as liked
        isLiked = (likeInfo?.isLike?.toInt() ?: 1) == 1,
        userVideosStatus = cylevelMvInfo?.userVideosStatus ?: 0,
        authorId = userId,
        algPath = algPath.orEmpty(),
        playHash = playId,
        playQuality = encodeType,
        playStreamId = transType,
    )
}

/**
 * A non-blank top-level videoId wins over the one in the MV base; an empty result makes
 * toLikedVideoItem return null.
 */
private fun resolveVideoId(item: VmLikedVideoResponseItem): String {
    if (!item.videoId.isNullOrBlank()) {
        return item.videoId.orEmpty()
    }
    return item.mvInfo?.base?.videoId.orEmpty()
}

private fun resolveAudioId(item: VmLikedVideoResponseItem): String {
    val evleLioId = item.relAudio?.base?.mixsongid
    if (!evleLioId.isNullOrBlank()) {
        return item.relAudio?.base?.mixsongid.orEmpty()
    }
    return item.mvInfo?.base?.albumAudioId.orEmpty()
}

/**
 * A kugouId that is missing, unparsable, zero or negative falls back to the MV base userId, which
 * itself gives 0 when unusable.
 */
private fun resolveUserId(item: VmLikedVideoResponseItem): Long {
    return item.userData?.kugouId.toLongOrZero().takeIf { it > 0 }
        ?: item.mvInfo?.base?.userId.toLongOrZero()
}

private fun resolveUserName(item: VmLikedVideoResponseItem): String {
    val userName = item.userData?.userName
    if (!userName.isNullOrBlank()) {
        return userName
    }
    val baseUserName = item.mvInfo?.base?.userName
    if (!baseUserName.isNullOrBlank()) {
        return item.mvInfo?.base?.userName.orEmpty()
    }
    return item.mvInfo?.base?.singer.orEmpty()
}

/**
 * Preference is erectHdpic, then hdpic, then thumb; a null base or null thumb ends as an empty
 * string because applyImageSize maps null to empty.
 */
private fun resolveCoverUrl(base: VmLikedVideoMvBase?): String {
    val rawCover = when {
        !base?.erectHdpic.isNullOrBlank() -> base?.erectHdpic
        !base?.hdpic.isNullOrBlank() -> base?.hdpic
        else -> base?.thumb
    }
    return applyImageSize(rawCover, "400")
}

/**
 * A non-blank commentNum wins; otherwise the trimmed text is used, and blank text is passed on as
 * null.
 */
private fun formatCommentCount(commentNumText: String?, commentNum: String?): String {
    return if (commentNum.isNullOrBlank()) {
        PlayerUtils2.formatCountText(commentNumText?.trim()?.takeIf { it.isNotBlank() })
    } else {
        PlayerUtils2.formatCountText(commentNum)
    }
}

// Prefers the H.264 stream and falls back to H.265
private fun selectStreamInfo(trackerInfo: VmLikedVideoTrackerInfo?): StreamInfo? {
    return buildStreamInfo(trackerInfo?.h264, 264) ?: buildStreamInfo(trackerInfo?.h265, 265)
}

/**
 * The codec is used only when its primary downUrl is non-blank or some backup URL is non-blank,
 * with the first non-blank backup chosen; the streamId argument becomes playStreamId.
 */
private fun buildStreamInfo(codecInfo: VmLikedVideoTrackerCodecInfo?, streamId: Int): StreamInfo? {
    val urlInfo = codecInfo?.urlInfo ?: return null
    val downUrl = if (urlInfo.downUrl.isNullOrBlank()) {
        urlInfo.backupDownUrls.orEmpty().firstOrNull { it.isNotBlank() }
    } else {
        urlInfo.downUrl
    }?.takeIf { it.isNotBlank() } ?: return null
    return StreamInfo(
        playId = codecInfo.hash.orEmpty(),
        encodeType = codecInfo.quality,
        streamUrl = downUrl,
        streamId = streamId,
    )
}

/**
 * Replaces every "{size}" placeholder, so "a/{size}/b.jpg" with "400" gives "a/400/b.jpg"; a URL
 * without the placeholder is returned unchanged.
 */
private fun applyImageSize(raw: String?, size: String): String {
    return raw.orEmpty().replace("{size}", size)
}

/**
 * Null, blank or non-numeric input, and values beyond Long range, all give 0.
 */
private fun String?.toLongOrZero(): Long = this?.toLongOrNull() ?: 0L
