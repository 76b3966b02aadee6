/*
 * Turns a feed item into a player page item, returning null when the item has no positive video id
 * or no playable download URL. Both public entry points go through buildPageItem and differ only
 * in whether the item's algPath is kept or replaced by an empty string. Most displayed fields come
 * from fallback chains over the item's user, mv and audio data, where a blank value falls through
 * to the next source. pickPlaySource is also used by the refresher to choose a play source from
 * newly fetched items.
 */
package com.norratra.cylevel.video.player.feed

import com.zaltatro.android.app.player.utils.PlayerUtils2
import com.zaltatro.svplayer.api.SVPlayerUtils
import com.norratra.cylevel.video.player.CylevelVideoPageItem
import com.norratra.cylevel.video.player.CylevelVideoUiModel
import app.context2.AppState
import model2.TypedEntry

internal object CylevelVideoFeedConverter {

    /**
     * Passes an empty algPath, so the page item and its model carry none even if the feed item has
     * one.
     */
    fun toPageItem(item: CylevelVideoFeedItem?): CylevelVideoPageItem? {
        return buildPageItem(item, algPath = "")
    }

    fun toPageItemWithAlgPath(item: CylevelVideoFeedItem?): CylevelVideoPageItem? {
        return buildPageItem(item, algPath = item?.algPath.orEmpty())
    }

    private fun buildPageItem(
        item: CylevelVideoFeedItem?,
        algPath: String
    ): CylevelVideoPageItem? {
        if (item == null) return null
        val videoId = pickVideoId(item)
        // The video id comes from item.videoId, or from the mv base when that id is missing,
        // non-numeric or not positive; if neither gives a positive id, the item is dropped.
        if (videoId <= 0L) return null
        // With no usable URL in either codec the item cannot play, so it is dropped as well.
        val playSource = pickPlaySource(item) ?: return null
        // Computed once because the same value fills both the model's author id and the page
        // item's authorId.
        val authorKugouId = pickUserId(item)
        // The play source fills four fields: its key is the URL, its value the hash, its type the
        // quality and its count the codec number 265 or 264. mediaDuration is clamped, so "-5" and
        // "abc" both become "0".
        return CylevelVideoPageItem(
            model = CylevelVideoUiModel(
                videoId = videoId.toString(),
                title = item.mvInfo?.base?.mvName.orEmpty(),
                coverUrl = pickCoverUrl(item.mvInfo?.base),
                playUrl = playSource.key,
                mediaDuration = parseId(item.mvInfo?.base?.duration).coerceAtLeast(0L).toString(),
                firstFrameImg = item.mvInfo?.base?.firstFrameImg.orEmpty(),
                authorName = pickUserName(item),
                evleLioId = pickEvleLioId(item),
                authorKugouId = authorKugouId,
                authorVenusId = item.userData?.venusId.orEmpty(),
                authorAvatarUrl = item.userData?.avatar.orEmpty(),
                isAiGenerated = item.isAiMv == 1,
                likeCount = PlayerUtils2.formatCountText(item.likeInfo?.likeNum),
                commentCount = formatCommentCount(item.commentInfo),
                commentCountRaw = item.commentInfo?.commentNum?.toLongOrNull(),
                isLiked = item.likeInfo?.isLike == 1,
                userVideosStatus = item.cylevelMvInfo?.userVideosStatus ?: 0,
                isPregenerated = item.cylevelMvInfo?.isPregenerated == 1,
                algPath = algPath
            ),
            authorId = authorKugouId,
            algPath = algPath,
            playHash = playSource.value,
            playQuality = playSource.type,
            playStreamId = playSource.count,
            0,
            0
        )
    }

    /**
     * A blank value counts as missing, so erectHdpic "  " with hdpic "a.jpg" yields "a.jpg"; if
     * all three are blank the result is thumb or "".
     */
    private fun pickCoverUrl(base: CylevelVideoMvBase?): String {
        base ?: return ""
        return when {
            !base.erectHdpic.isNullOrBlank() -> base.erectHdpic.orEmpty()
            !base.hdpic.isNullOrBlank() -> base.hdpic.orEmpty()
            else -> base.thumb.orEmpty()
        }
    }

    private fun pickUserName(item: CylevelVideoFeedItem): String {
        return when {
            !item.userData?.userName.isNullOrBlank() -> item.userData?.userName.orEmpty()
            !item.mvInfo?.base?.userName.isNullOrBlank() -> item.mvInfo?.base?.userName.orEmpty()
            else -> item.mvInfo?.base?.singer.orEmpty()
        }
    }

    private fun pickEvleLioId(item: CylevelVideoFeedItem): String {
        return when {
            !item.relAudio?.base?.mixsongid.isNullOrBlank() -> item.relAudio?.base?.mixsongid.orEmpty()
            else -> item.mvInfo?.base?.albumAudioId.orEmpty()
        }
    }

    /**
     * For example, a userData id of "0" and an mv userId of "42" give 42; if both fail to parse,
     * the result is 0.
     */
    private fun pickUserId(item: CylevelVideoFeedItem): Long {
        return parseId(item.userData?.kugouId).takeIf { it > 0L }
            ?: parseId(item.mvInfo?.base?.userId)
    }

    /**
     * Prefers the text form of the comment count and uses the numeric field only when the text is
     * null or blank.
     */
    private fun formatCommentCount(commentInfo: CylevelVideoCommentInfo?): String {
        return if (!commentInfo?.commentNumText.isNullOrBlank()) {
            PlayerUtils2.formatCountText(commentInfo?.commentNumText)
        } else {
            PlayerUtils2.formatCountText(commentInfo?.commentNum)
        }
    }

    internal fun formatPlayCount(item: CylevelVideoFeedItem?): String {
        return PlayerUtils2.formatCountText(item?.playInfo?.playNum)
    }

    // Prefers the H.265 stream when the device can decode HEVC, else falls back to H.264.
    internal fun pickPlaySource(item: CylevelVideoFeedItem?): TypedEntry? {
        val trackerInfo = item?.trackerInfo ?: return null
        // The H.265 source is used only if it yields a URL, so an HEVC-capable device still falls
        // back to H.264 when h265 has no download URL.
        if (isHevcSupported()) {
            buildPlaySource(trackerInfo.h265, 265)?.let { return it }
        }
        return buildPlaySource(trackerInfo.h264, 264)
    }

    private fun buildPlaySource(codecInfo: CylevelVideoTrackerCodecInfo?, streamId: Int): TypedEntry? {
        val urlInfo = codecInfo?.urlInfo ?: return null
        // A blank primary URL falls back to the first non-blank backup URL.
        val downUrl = urlInfo.downUrl?.takeIf { it.isNotBlank() }
            ?: urlInfo.backupDownUrls?.firstOrNull { it.isNotBlank() }
        return if (downUrl.isNullOrBlank()) {
            null
        } else {
            TypedEntry(
                downUrl,
                codecInfo.hash.orEmpty(),
                codecInfo.quality,
                streamId
            )
        }
    }

    private fun isHevcSupported(): Boolean {
        // Any exception from the capability check counts as unsupported, so playback falls back to
        // H.264 instead of failing.
        return runCatching { SVPlayerUtils.isHevcSupported(AppState.getContext()) }.getOrDefault(false)
    }

    private fun pickVideoId(item: CylevelVideoFeedItem): Long {
        return parseId(item.videoId).takeIf { it > 0L }
            ?: parseId(item.mvInfo?.base?.videoId)
    }

    /**
     * Null, blank, non-numeric and out-of-range values all become 0, which callers treat as "no
     * id".
     */
    private fun parseId(value: String?): Long {
        return value?.toLongOrNull() ?: 0L
    }
}
