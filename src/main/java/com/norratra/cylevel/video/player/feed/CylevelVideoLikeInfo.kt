/*
 * Like state for a video, read by Gson from is_like and like_num, with the count kept as a string.
 */
package com.norratra.cylevel.video.player.feed

import com.google.gson.annotations.SerializedName
import com.zaltatro.common.base.INoProguard

class CylevelVideoLikeInfo : INoProguard {
    @SerializedName("is_like")
    var isLike: Int = 0

    @SerializedName("like_num")
    var likeNum: String? = null
}
