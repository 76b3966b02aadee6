package com.norratra.cylevel.video.player

import app.comment.api.CommentApi
import rx.Observable

/**
 * Likes or unlikes a video through the comment service's like protocol, under the video page's
 * comment business code with the video id as the liked object (as the comment pager names it).
 * Emits the like state the server now holds; a failed status ends in onError.
 */
internal class VideoLikeUseCase {
    fun likeVideo(videoId: String, isLike: Boolean, authorKugouId: Long): Observable<Boolean> {
        return CommentApi.likeComment(
            CylevelVideoActionDispatcher.CMT_BIZ_ID,
            videoId,
            authorKugouId.toString(),
            null,
            isLike
        ).map { result ->
            if (result == null || result.status != 1) {
                throw IllegalStateException("like failed: status=${result?.status}, code=${result?.errCode}, msg=${result?.msg}")
            }
            result.isLike
        }
    }
}
