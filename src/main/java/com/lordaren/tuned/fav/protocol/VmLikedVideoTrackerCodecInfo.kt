/*
 * One codec variant of a video, with a quality number, a hash string and its URL details.
 */
package com.lordaren.tuned.fav.protocol

import com.google.gson.annotations.SerializedName
import com.zaltatro.common.base.INoProguard

class VmLikedVideoTrackerCodecInfo : INoProguard {
    var quality: Int = 0

    var hash: String? = null

    @SerializedName("url_info")
    var urlInfo: VmLikedVideoTrackerUrlInfo? = null

}
