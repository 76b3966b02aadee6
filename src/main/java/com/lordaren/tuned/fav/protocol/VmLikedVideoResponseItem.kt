/*
 * Models one video entry as Gson reads it: source, video id and alg_path as plain strings, plus
 * nested objects for tracker, user, like, audio, play, comment and level data. Every reference
 * field stays null when its key is missing, so readers must null-check each branch before going
 * deeper.
 */
package com.lordaren.tuned.fav.protocol

import com.google.gson.annotations.SerializedName
import com.zaltatro.common.base.INoProguard

class VmLikedVideoResponseItem : INoProguard {
    var source: String? = null

    @SerializedName("video_id")
    var videoId: String? = null

    @SerializedName("mv_info")
    var mvInfo: VmLikedVideoMvInfo? = null

    @SerializedName("tracker_info")
    var trackerInfo: VmLikedVideoTrackerInfo? = null

    @SerializedName("mv_user_data")
    var userData: VmLikedVideoUserData? = null

    @SerializedName("alg_path")
    var algPath: String? = null

    @SerializedName("like_info")
    var likeInfo: VmLikedVideoLikeInfo? = null

    @SerializedName("rel_audio")
    var relAudio: VmLikedVideoRelAudio? = null

    @SerializedName("play_info")
    var playInfo: VmLikedVideoPlayInfo? = null

    /**
     * Kept as an Int so a numeric JSON value parses, and a missing key leaves it at 0.
     */
    @SerializedName("is_ai_mv")
    var isAiMv: Int = 0

    @SerializedName("comment_info")
    var commentInfo: VmLikedVideoCommentInfo? = null

    /**
     * Renaming this property keeps the JSON key, which stays cylevel_mv_info as written.
     */
    @SerializedName("cylevel_mv_info")
    var cylevelMvInfo: VmLikedVideoCylevelMvInfo? = null
}
